/*
 * Downloads an upgrade package to external storage and reports on a Handler. fileDownLoad streams
 * the url on its own thread into a temporary file, posting progress after each chunk, then renames
 * it into place. getFileSize may be called first to learn the total; both methods fill the shared
 * fileSize. installUpdateApk belongs after the success message, since it points the installer at
 * the final file.
 */
package com.talrilia.fund.network;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talrilia.fund.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级包下载类。把url下载到SD卡根目录的fund_temp.apk，完成后改名为fund.apk（启动页会删除这两个文件）。
 * 通过handler通知：what=1 进度（Bundle里int "size"为已下载字节数），what=2 下载完成，what=-1 下载失败。
 */
public class FileDownLoaderUtil {

	private static final String FILE_NAME = "fund.apk";
	private static final String TEMP_FILE_NAME = "fund_temp.apk";

	private Handler handler;
	private String url;
	/**
	 * -1 means not yet fetched. A failed fetch leaves it at -1 so the next call tries again; it
	 * becomes 0 when the server sent no length.
	 */
	private int fileSize = -1;

	public FileDownLoaderUtil(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	public String getFileName() {
		return FILE_NAME;
	}

	/**
	 * 文件大小（字节），取服务器返回的Content-Length。尚未取得时在后台线程里请求一次并等待结果，
	 * 所以可以在界面线程调用；取不到时返回0
	 */
	public int getFileSize() {
		if (fileSize < 0) {
			Thread thread = new Thread() {
				public void run() {
					HttpURLConnection conn = null;
					try {
						conn = openConnection();
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							fileSize = Math.max(conn.getContentLength(), 0);
						}
					} catch (Exception e) {
						LogUtils.e("getFileSize", e.getMessage());
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
			};
			thread.start();
			try {
				// join makes the call synchronous: the caller waits until the request finishes or
				// times out.
				thread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag; fileSize may still be -1, and 0 is returned.
				Thread.currentThread().interrupt();
			}
		}
		return Math.max(fileSize, 0);
	}

	/**
	 * 在后台线程下载文件
	 */
	public void fileDownLoad() {
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = openConnection();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						handler.sendEmptyMessage(-1);
						return;
					}
					// Fills the total only when getFileSize has not already fetched it.
					if (fileSize <= 0) {
						fileSize = Math.max(conn.getContentLength(), 0);
					}
					File temp = getFile(TEMP_FILE_NAME);
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(temp);
					int downLoadSize = 0;
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
							downLoadSize += len;
							// Sends one message per read of up to 8192 bytes, so a 1 MB file sends
							// at least 128 progress messages.
							sendProgress(downLoadSize);
						}
					} finally {
						fos.close();
						is.close();
					}
					// The old package is removed first because renameTo can fail when the target
					// exists; a failed rename is reported as -1.
					File apk = getFile(FILE_NAME);
					if (apk.exists()) {
						apk.delete();
					}
					if (temp.renameTo(apk)) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					LogUtils.e("fileDownLoad", e.getMessage());
					handler.sendEmptyMessage(-1);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * 打开系统安装界面安装下载好的升级包
	 */
	public void installUpdateApk(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(getFile(FILE_NAME)),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	private HttpURLConnection openConnection() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private File getFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	private void sendProgress(int size) {
		Message msg = handler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putInt("size", size);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
