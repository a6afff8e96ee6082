/*
 * Downloads images over HTTP and decodes them into Bitmaps, optionally rewriting the URL first to
 * request a resized variant. The sized overload builds the variant URL through getFormatBitmapUrl.
 * Both overloads then go through getImageFromUrl, which reads the whole response into memory with
 * getByteFromStream before decoding. Failures end as a null result rather than a thrown exception.
 */
package com.talrilia.fund.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;

public class BasicImageLoadUtils {
	

	/**
	 * 获取图片转化为bitmap
	 * @param url
	 * @return
	 */
	public static Bitmap getBitmapFromUrl(String url){
		return getImageFromUrl(url);
	}
	
	public static Bitmap getBitmapFromUrl(String url,int imgW,int imgH){
		
		String reqUrl = getFormatBitmapUrl(url,imgW,imgH);
		return getImageFromUrl(reqUrl);
	}
	
	private static String getFormatBitmapUrl(String url,int imgW,int imgH){
		String reqUrl = null;
		if(!Utility.isNull(url)){
			String[] imgdata = url.split("\\|");
			String closedimgUrl = imgdata[0].replace("http://", "http://minimg.example/");
			String finalImgName = closedimgUrl.substring(0,closedimgUrl.lastIndexOf(".")) + "_" + imgW + "x" + imgH 
					+ closedimgUrl.substring(closedimgUrl.lastIndexOf("."));
			
			
			reqUrl = finalImgName;
		}
		return reqUrl;
	}
	
	/**
	 * 下载图片
	 * @param imgurl
	 * @return
	 */
	public static Bitmap getImageFromUrl(String imgurl)
	{
		Bitmap bm=null ;
		if(Utility.isNull(imgurl)) return null;
		
		LogUtils.d("newslist", "列表图片 REAL URL:" + imgurl);
		
		try
		{
			URL aURL = new URL(imgurl);
			URLConnection conn = aURL.openConnection();
			// Connect timeout of 8000 ms. Only a 200 status leads to decoding; any other status
			// returns null.
			conn.setConnectTimeout(8000);
			HttpURLConnection con = ((HttpURLConnection) conn);
			if (con.getResponseCode() == 200) {
				InputStream is = con.getInputStream();

				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPurgeable = true;
				byte[] is2byte = getByteFromStream(is);
				bm = BitmapFactory.decodeByteArray(is2byte, 0, is2byte.length, opt);

			}
		} catch (ClientProtocolException e) {
		} catch (UnknownHostException e) {
		} catch (SocketTimeoutException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			// Running out of memory while reading or decoding requests a collection and returns
			// null. All the exceptions listed above are swallowed with bm still null.
			System.gc();
			bm = null;
		}
		return bm;
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, so the full image is held in
	 * memory once before decoding.
	 */
	private static byte[] getByteFromStream(InputStream in) throws IOException
	{
		ByteArrayOutputStream baos  = new ByteArrayOutputStream();
        byte  buffer[]=new byte[1024];
        int len;
        while((len=in.read(buffer))!=-1)
        {  
            baos.write(buffer, 0, len);
        }  
        return baos.toByteArray();
	}

	
	

}
