/*
 * Supplies images for sharing. md5 turns a string into a cache file name, getCacheImgPath gives
 * the directory, loadImages reads a cached file or downloads it there, and compressBitmap shrinks
 * the result under a size limit.
 */
package com.talrilia.fund.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 分享图片工具类：图片缓存路径、下载、读取和压缩
 */
public class ImageUtil {

	/**
	 * 字符串的MD5值，32位小写十六进制，用作缓存图片的文件名
	 */
	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// Each byte gives two hex digits, high nibble first. Masking with 0x0f undoes sign
				// extension, so byte 0xA3 (-93) gives "a3".
				sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
				sb.append(Character.forDigit(b & 0x0f, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 缓存图片目录（应用缓存目录下的img/），以"/"结尾，不存在时创建
	 */
	public static String getCacheImgPath(Context context) {
		File dir = new File(context.getCacheDir(), "img");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * 读取本地图片，文件不存在或无法解码时返回null
	 */
	public static Bitmap getImageFromLocal(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 取图片：本地已有时直接读取，否则把url下载到path后再读取。下载失败返回null
	 */
	public static Bitmap loadImages(String path, String url) {
		Bitmap bitmap = getImageFromLocal(path);
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection conn = null;
		File file = new File(path);
		// The download goes to path.tmp and is renamed only when complete, so a failed or partial
		// download does not leave a truncated file at path. The finally block tries to remove the
		// temp file in every outcome.
		File temp = new File(path + ".tmp");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} finally {
				os.close();
				is.close();
			}
			if (!temp.renameTo(file)) {
				return null;
			}
			return getImageFromLocal(path);
		} catch (Exception e) {
			LogUtils.e("loadImages", e.getMessage());
			return null;
		} finally {
			temp.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 把图片压缩成不超过maxKB千字节的JPEG数据：先逐步降低质量，仍然过大时再缩小尺寸。bitmap为null时返回null
	 */
	public static byte[] compressBitmap(Bitmap bitmap, float maxKB) {
		if (bitmap == null) {
			return null;
		}
		// For example, maxKB 32 gives 32768 bytes.
		long maxBytes = (long) (maxKB * 1024);
		Bitmap current = bitmap;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (true) {
			// Tries quality 100, 90 and so on down to 10, ten tries in all, and returns the first
			// result that fits.
			for (int quality = 100; quality >= 10; quality -= 10) {
				baos.reset();
				current.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				if (baos.size() <= maxBytes) {
					if (current != bitmap) {
						current.recycle();
					}
					return baos.toByteArray();
				}
			}
			// Each round shrinks both sides to three quarters with integer division, so 400x300
			// becomes 300x225. A 1-pixel side would become 0, so the last data, still too large,
			// is returned.
			int width = current.getWidth() * 3 / 4;
			int height = current.getHeight() * 3 / 4;
			if (width < 1 || height < 1) {
				if (current != bitmap) {
					current.recycle();
				}
				return baos.toByteArray();
			}
			Bitmap scaled = Bitmap.createScaledBitmap(current, width, height, true);
			// Intermediate bitmaps are recycled once replaced; the caller's bitmap is not.
			if (current != bitmap) {
				current.recycle();
			}
			current = scaled;
		}
	}
}
