/*
 * Sends share requests to the WeChat client through one static IWXAPI handle. regToWeiXin must run
 * first: until it does, api is null, and every share method stops at its install check with a
 * not-installed toast. Each share method checks the install, refuses timeline shares on older
 * clients, and shows a version warning without stopping. It then builds a WXMediaMessage around a
 * web page or an image, attaches a thumbnail (caller bytes, a stored image or the bundled logo)
 * and sends a SendMessageToWX.Req. The private and public helpers below trim the description text,
 * find offline image files, stamp transaction ids and turn bitmaps into PNG bytes.
 */
package com.talrilia.fund.weixin;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.FileUtils;
import com.talrilia.fund.util.Filter;
import com.talrilia.fund.util.ImageUtil;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.ToastBasic;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WeiXinUtils {

	/**
	 * Shared by all methods; stays null until regToWeiXin creates it, and is never reset
	 * afterwards.
	 */
	public static IWXAPI api;
	/**
	 * Used both for creating and registering the api and as the tag of every log line in this
	 * class.
	 */
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String isNotInstalled="您的手机还未安装微信";
	private static final String WeiXinVersionCheck="该功能需要微信4.0或以上版本";
	private static final String ImgIsNotDownload="抱歉，图片尚未加载完成，请稍后进行微信分享";
	
	/**
	 * Edge length in pixels of the square thumbnail built for image shares.
	 */
	private static final int THUMB_SIZE = 100;

	/**
	 * 分享到朋友圈所需的最低微信API版本
	 */
	public static final int TIMELINE_SUPPORTED_VERSION = 553779201;

	/**
	 * Creates and registers the api only on the first call; later calls, even from another
	 * activity, keep that first instance.
	 */
	public static void regToWeiXin(Activity activity) {
		if (api == null) {
			LogUtils.d(APP_ID, "微信获取IWXAPI的实例");
			api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
			api.registerApp(APP_ID);
		}
	}

	/**
	 * A null api counts as not installed, so a missing regToWeiXin call looks the same to callers
	 * as a missing client.
	 */
	private static boolean isWeiXinInstalled() {
		boolean isWXAppInstalled=false;
		if (api != null) {
			if(api.isWXAppInstalled()){
				isWXAppInstalled=true;
			}else{
				isWXAppInstalled=false;
			}
		}
		return isWXAppInstalled;
	}

	/**
	 * Reports false both for an old client and for a null api.
	 */
	private static boolean weiXinVersionCheck() {
		boolean isSupportWXAPI=false;
		if (api != null) {
			if(api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION){
				isSupportWXAPI=true;
			}else{
				isSupportWXAPI=false;
			}
		}
		return isSupportWXAPI;
	}
	
	
	/**
	 * Shares a web page whose thumbnail comes straight from the caller's bytes. isshareToFrends
	 * equal to 1 targets the timeline; any other value goes to a chat session.
	 */
	public static void shareToWeiXin(Activity act, String title,
			String content, String weburl, String newsid,
			int isshareToFrends, byte[] thumb) {
		if (!isWeiXinInstalled()){//是否安装了微信
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,未安装微信");
			ToastBasic.showToast(isNotInstalled);
			return;
		}
		//当前安装的微信支持的API level
		int wxSdkVersion = api.getWXAppSupportAPI();

		//不支持朋友圈分享
		if (isshareToFrends == 1 && wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			// Only timeline requests stop here; a chat share on the same old client carries on.
			Toast.makeText(act, "微信版本低于4.2,不支持分享到朋友圈",
					Toast.LENGTH_LONG).show();
			return;
		}

		// 检测微信版本，是否支持微信API
		if (!weiXinVersionCheck()) {// 是否支持微信API
			// Only a warning: the flow falls through, and the request is still built and sent.
			ToastBasic.showToast(WeiXinVersionCheck);
		}
		
		try{
			// An empty title ends the share with a log line only; the user sees nothing.
			if (title == null||title.length()==0) {
				LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,新闻异常");
				return;
			}
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享");
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			if (weburl != null && weburl.length()>5) {
				webpage.webpageUrl = weburl;
			}

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = getContent(content);

			// Caller bytes are passed on unchanged; only when they are missing is the logo decoded
			// and handed to the SDK's setThumbImage.
			if (thumb != null && thumb.length > 0) {
				msg.thumbData = thumb;
			} else {
				Bitmap thumbBmp = BitmapFactory.decodeResource(
						act.getResources(), R.drawable.logo);
				msg.setThumbImage(thumbBmp);
			}
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The id is "webpage" followed by the current milliseconds, so two calls in the same
			// millisecond get the same id.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			if (isshareToFrends == 1) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			// 调用api接口发送数据到微信
			api.sendReq(req);
		} catch (Exception e) {
			// Any failure while building or sending is only printed; the caller gets no signal.
			e.printStackTrace();
		}
	}

	/**
	 * Same web page share, but the thumbnail is looked up in the image cache and compressed, and
	 * the send result is shown to the user.
	 */
	public static void shareToWeiXin(Activity act, String title,
			String content, String img, String weburl, String newsid,
			int isshareToFrends) {
		if (!isWeiXinInstalled()){//是否安装了微信
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,未安装微信");
			ToastBasic.showToast(isNotInstalled);
			return;
		}
		//当前安装的微信支持的API level
		int wxSdkVersion = api.getWXAppSupportAPI();
		//不支持朋友圈分享
		if (isshareToFrends == 1 && wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(act, "微信版本低于4.2,不支持分享到朋友圈",
					Toast.LENGTH_LONG).show();
			return;
		}
        //检测微信版本，是否支持微信API
		if (!weiXinVersionCheck()) {
			ToastBasic.showToast(WeiXinVersionCheck);
		}
		
		try{
			if (title == null||title.length()==0) {
				LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,新闻异常");
				return;
			}
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享");
		    // 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			if (weburl != null && weburl.length()>5) {
				webpage.webpageUrl = weburl;
			}
			
			   WXMediaMessage msg = new WXMediaMessage(webpage);
			   msg.title = title;
			   msg.description = getContent(content);

			   Bitmap thumb = null;
			   //优先使用本地缓存的图片作为缩略图
				if (img != null && img.length()>=3) {
					// Cached files are named by the MD5 of the img string, appended to the cache
					// directory path.
					String imgname=ImageUtil.md5(img);
					String path=ImageUtil.getCacheImgPath(act).concat(imgname);
					thumb = ImageUtil.getImageFromLocal(path);
					if(thumb==null){
						thumb=BitmapFactory.decodeResource(act.getResources(),R.drawable.logo);
					}
				}else{
					thumb=BitmapFactory.decodeResource(act.getResources(),R.drawable.logo);
				}
				if (thumb != null) {
					msg.thumbData = ImageUtil.compressBitmap(thumb, 32.0F);
				}
			   // 构造一个Req
			   SendMessageToWX.Req req = new SendMessageToWX.Req();
			   req.transaction = buildTransaction("webpage");
			   req.message = msg;
				if (isshareToFrends == 1) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
			   boolean i=api.sendReq(req);  //调起微信
			   // Shows the boolean from sendReq as the literal text "true" or "false".
			   Toast.makeText(act, i+"", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		   e.printStackTrace();
	   }
	}
	
	/**
	 * Resolves img to a file in the offline news image folder through getPath. getPath returns an
	 * empty string when that folder has no such file, and the logo is used if no bitmap can be
	 * read.
	 */
	public static void sendToWeiXin(Activity act, String title,String content,String img, String weburl, String newsid,int isshareToFrends) {
		if (!isWeiXinInstalled()){//是否安装了微信
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,未安装微信");
			ToastBasic.showToast(isNotInstalled);
			return;
		}
		//当前安装的微信支持的API level
		int wxSdkVersion = api.getWXAppSupportAPI();
		//是否支持朋友圈分享
		if (isshareToFrends == 1 && wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(act, "微信版本低于4.2,不支持分享到朋友圈",
					Toast.LENGTH_LONG).show();
			return;
		}
		// 检测微信版本，是否支持微信API
		if (!weiXinVersionCheck()) {
			ToastBasic.showToast(WeiXinVersionCheck);
		}

		try{
			if (title == null||title.length()==0) {
				LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,新闻异常");
				return;
			}
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享");
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			if (weburl != null && weburl.length() > 5) {
				webpage.webpageUrl = weburl;
			}

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = getContent(content);

			Bitmap thumb = null;

			if (img != null && img.length() >= 3) {
				String path = getPath(img);
				// The thumbnail is read from the resolved offline path with the argument 50 passed
				// to FileUtils.
				thumb = FileUtils.getBitmapFileFromPath(path, 50);
				if (thumb == null) {
					Bitmap thumbBmp = BitmapFactory.decodeResource(act.getResources(), R.drawable.logo);
					thumb = thumbBmp;
				}
			} else {
				Bitmap thumbBmp = BitmapFactory.decodeResource(act.getResources(),R.drawable.logo);
				thumb = thumbBmp;
			}
			if (thumb != null) {
				// Passing true recycles the bitmap, including a freshly decoded logo, once its
				// bytes are taken.
				byte[] thumbinfo = bmpToByteArray(thumb, true);
				msg.thumbData = thumbinfo;
			}

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			if (isshareToFrends == 1) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			// 调用api接口发送数据到微信
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Treats img as a local file path directly, and sends content without the HTML filtering and
	 * 30-character trimming of getContent.
	 */
	public static void sendToWeiXin(Activity act, String title,
			String content, String img, String weburl,
			int isshareToFrends) {
		if (!isWeiXinInstalled()){//是否安装了微信
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,未安装微信");
			ToastBasic.showToast(isNotInstalled);
			return;
		}
		//当前安装的微信支持的API level
		int wxSdkVersion = api.getWXAppSupportAPI();

		// 不支持朋友圈分享
		if (isshareToFrends == 1 && wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(act, "微信版本低于4.2,不支持分享到朋友圈",
					Toast.LENGTH_LONG).show();
			return;
		}

		// 检测微信版本，是否支持微信API
		if (!weiXinVersionCheck()) {
			ToastBasic.showToast(WeiXinVersionCheck);
		}

		try{
			if (title ==null||title.length()==0) {
				LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,新闻异常");
				return;
			}
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享");

			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			if (weburl != null && weburl.length() > 5) {
				webpage.webpageUrl = weburl;
			}

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			// Raw content goes in unchanged, so long or HTML text reaches WeChat as is.
			msg.description = content;

			Bitmap thumb=null;
			if (img != null && img.length() >= 3) {
				thumb = FileUtils.getBitmapFileFromPath(img, 50);
				if (thumb == null) {
					Bitmap thumbBmp = BitmapFactory.decodeResource(act.getResources(),R.drawable.logo);
					thumb = thumbBmp;
				}
			} else {
				Bitmap thumbBmp = BitmapFactory.decodeResource(act.getResources(),R.drawable.logo);
				thumb = thumbBmp;
			}
			if (thumb != null) {
				byte[] thumbinfo = bmpToByteArray(thumb, true);
				msg.thumbData = thumbinfo;
			}

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			if (isshareToFrends == 1) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			// 调用api接口发送数据到微信
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like the previous method, but the bitmap goes to the SDK's setThumbImage rather than
	 * bmpToByteArray, and the send result is toasted.
	 */
	public static void shareToWeiXin(Activity act, String title,
			String content, String img, String weburl,
			int isshareToFrends) {
		if (!isWeiXinInstalled()){//是否安装了微信
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,未安装微信");
			ToastBasic.showToast(isNotInstalled);
			return;
		}
		//当前安装的微信支持的API level
		int wxSdkVersion = api.getWXAppSupportAPI();

		// 不支持朋友圈分享
		if (isshareToFrends == 1 && wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(act, "微信版本低于4.2,不支持分享到朋友圈",
					Toast.LENGTH_LONG).show();
			return;
		}

		// 检测微信版本，是否支持微信API
		if (!weiXinVersionCheck()) {
			ToastBasic.showToast(WeiXinVersionCheck);
		}

		try{
			if (title ==null||title.length()==0) {
				LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,新闻异常");
				return;
			}
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享");

			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			if (weburl != null&&weburl.length()>5) {
				webpage.webpageUrl = weburl;
			}

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = content;

			Bitmap thumb=null;
			if (img != null && img.length() >= 3) {
				thumb = FileUtils.getBitmapFileFromPath(img,50);
				if(thumb==null){
					thumb=BitmapFactory.decodeResource(act.getResources(), R.drawable.logo);
				}
			}else{
				thumb=BitmapFactory.decodeResource(act.getResources(), R.drawable.logo);
			}

			if (thumb != null) {
				msg.setThumbImage(thumb);
			}
  
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			if (isshareToFrends == 1) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			//调起微信
			boolean i=api.sendReq(req);
			// Displays the sendReq result as "true" or "false".
			Toast.makeText(act, i+"", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shares a stored image file. The version check here reads the installed package's version
	 * name, not the SDK API level, and the target is always a chat session.
	 */
	public static void sendToWeiXin(Activity act, String imgpath) {
		if (!isWeiXinInstalled()) {
			LogUtils.d(APP_ID, "发送图片微信分享,未安装微信");
			ToastBasic.showToast(isNotInstalled);
			return;
		}
		// A failed check only warns; sending continues.
		if(!isSupport(act)){
			ToastBasic.showToast(WeiXinVersionCheck);
		}

		try{
			File file = new File(imgpath);
			// 文件不存在弹出提示
			if (!file.exists()) {
				LogUtils.d(APP_ID, "发送图片微信分享,图片尚未加载");
				ToastBasic.showToast(ImgIsNotDownload);
				return;
			}
			LogUtils.d(APP_ID, "发送图片微信分享");
			// 初始化一个WXImageObject对象
			WXImageObject imgObj = new WXImageObject();
			// 设置文件路径
			imgObj.setImagePath(imgpath);
			// 初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			//设置微信多媒体对象
			msg.mediaObject = imgObj;
			// 设置缩略图
			Bitmap bmp = FileUtils.getBitmapFileFromPath(imgpath, 50);
			// The scale forces 100x100 whatever the aspect ratio. If the bitmap could not be read,
			// bmp is null, this call throws, the catch below prints it, and nothing is sent.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,THUMB_SIZE, true);
			// The full-size bitmap is freed once the scaled copy exists; the copy itself is
			// recycled inside bmpToByteArray.
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			// 调用api接口发送数据到微信
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取新闻资讯分享内容
	 */
	private static String getContent(String newscontent) {
		// Returns "" when CommonUtils.isNull reports the input. Otherwise the HTML is filtered
		// out, and text longer than 30 characters is cut to its first 29 plus "...". For example,
		// 40 characters become 29 + 3 = 32, while exactly 30 are kept whole before the
		// WeiXinFilter pass.
		String content = "";
		if (!CommonUtils.isNull(newscontent)) {
			String s = Filter.htmlFilter(newscontent);
			if (s.length() > 30) {
				content = Filter.WeiXinFilter(s.substring(0, 29))
						+ "...";
			} else {
				content = Filter.WeiXinFilter(s);
			}

		}
		return content;
	}

	private static String getPath(String newsImg) {
		String picPath = "";

		// Needs an img value longer than five characters and mounted external storage; otherwise
		// the result stays "".
		if (newsImg != null && newsImg.length() > 5
				&& Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
			// The offline folder lies under the external storage root; the file name within it is
			// derived from the image URL by FileUtils.
			String path = Environment.getExternalStorageDirectory().toString()
					+ "/.com.talrilia.fund/offline/newsimg/";
			File imageDir = new File(path
					+ FileUtils.getOfflinefileNameFromUrl(newsImg));
			// Returns the path only if the file already exists, so callers never get a path to a
			// file not yet downloaded.
			if (imageDir.exists()) {
				picPath = path
						+ FileUtils.getOfflinefileNameFromUrl(newsImg);
			}
		}
		return picPath;
	}

	/**
	 * A null type gives the milliseconds alone; any other type is prefixed, for example "img"
	 * followed by the millis.
	 */
	public static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so Bitmap.compress ignores the quality value of 30 and the size depends
		// only on the pixels.
		bmp.compress(Bitmap.CompressFormat.PNG, 30, output);
		// Recycling after compress is safe for the result because the bytes have already been
		// written to the stream.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 微信是否支持微信API, 去掉点后的版本号必须大于39
	 */
	private static boolean isSupport(Activity mActivity) {
		// Strips the dots from versionName and parses the rest. For example, "6.0.2" becomes 602,
		// which passes, while "3.9" becomes 39, which fails. A missing package, a null name or any
		// non-digit left after stripping ends in a catch and returns false.
		boolean isSupport = false;
		try {
			PackageInfo info = mActivity.getPackageManager().getPackageInfo(
					"com.tencent.mm", 0);
			if (info != null) {
				int versionCode = Integer.parseInt(info.versionName.replace(
						".", ""));// 获取微信版本号
				LogUtils.d("weixint", "version:" + versionCode);
				if (versionCode > 39) {
					isSupport = true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSupport;
	}

}
