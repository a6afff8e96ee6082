/*
 * Describes a share request carrying text content and, optionally, a PNG image. The request method
 * is SHARE and the query string is empty. The content goes out through getPostParams and the image
 * bytes through getBitmapDatas. The cookie is the global Utility.USER_TOKEN read once at
 * construction, so a token change afterwards is not seen by this instance.
 */
package com.talrilia.fund.com.data.request;

import android.graphics.Bitmap;

import com.talrilia.fund.util.FileUtils;
import com.talrilia.fund.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

/** 分享新闻 */
public class ShareNewsPackage extends DataPackage {

	/**
	 * Shadows the inherited cookie field, and getCookie returns this copy rather than the
	 * parent's.
	 */
	private String cookie;
	private File bitmapFile;
	private Bitmap bitmap;
	private String url;

	private String content;
	private static final String CONTENT_TAG = "content";
	private static final String IMAGE_TAG = "image";
	private static final String SUB_TAG = "#";

	/**
	 * 分享新闻 requestID 请求id content 分享信息 bitmap 图片 url 图片地址
	 */
	public ShareNewsPackage(int requestID, String content, Bitmap bitmap,String url) {
		this.requestID = requestID;
		this.content = content;
		this.bitmap = bitmap;
		this.cookie = Utility.USER_TOKEN;
		this.url = url;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getCookie() {
		return this.cookie;
	}

	@Override
	public String getRequestMethod() {
		return "SHARE";
	}

	@Override
	public String getRequestData() {
		return "";
	}

	@Override
	public HashMap<String, String> getPostParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		if (url != null) {
			map.put(CONTENT_TAG, content);
		} else {
			map.put(CONTENT_TAG, content);
		}

		return map;
	}

	@Override
	public HashMap<String, Object> getBitmapDatas() {
		HashMap<String, Object> map = null;
		// Returns null unless both url and bitmap are set, so callers must handle a null map when
		// only text is shared.
		if (url != null && bitmap != null) {
			map = new HashMap<String, Object>();

			// The image name is derived from the url by FileUtils, so the url is needed even
			// though the bytes come from the bitmap.
			String bitmapName = FileUtils.getOfflinefileNameFromUrl(url);
			map.put("name", bitmapName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Encodes the whole bitmap as PNG into memory; Android ignores the quality value for
			// PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);
			map.put("bitmap_data", baos.toByteArray());
		}
		return map;
	}

	@Override
	public Object getData() throws Exception {
		// Decodes the response through the inherited getDataToStr using UTF-8.
		return super.getDataToStr("utf-8");
	}

}
