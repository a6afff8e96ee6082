/*
 * Checks for a newer app version and steers the Splash screen. A background thread reads the saved
 * update record and compares its dotted version with the running one. It picks a download URL by
 * channel. It then either posts message 1 to the Splash handler with the update details or calls
 * moveToGrid.
 */
package com.talrilia.fund.util;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.talrilia.fund.Splash;
import com.talrilia.fund.com.CommonUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 更新处理
 * 
 */
public class CheckUpdate {
	private Splash mSplash = null;

	public CheckUpdate(Splash splash) {
		mSplash = splash;
	}

	/**
	 * The check runs off the calling thread, so the Splash methods and the handler are reached
	 * from that worker thread.
	 */
	public void startCheckUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				checkUpdate();
			}
		}).start();
	}

	/**
	 * 删除更新的apk
	 */
	public void delete360MarketApk() {
		try {
			final String extPath = Environment
					.getExternalStorageDirectory().toString();
			final File fileTmp = new File(extPath);
			if (fileTmp.exists() && fileTmp.isDirectory()) {
				File[] files = fileTmp.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return filename.toLowerCase().endsWith(".apk");
					}
				});

				// listFiles returns null if the directory can't be read; the resulting exception
				// is caught below.
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().startsWith("com.talrilia.fund")) {
						files[i].delete();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新回调message消息
	 */
	private void checkUpdate() {
		String _LocalData = Utility.getSoftUpdateData(mSplash);
		LogUtils.e("CheckUpdate", _LocalData);
		if (TextUtils.isEmpty(_LocalData)) {
			mSplash.moveToGrid();
			return;
		}
		// The record is "$|"-separated: [0] version code, [2] wap URL, [3] version name, [4]
		// channel, [5] argument to getSoftUpdate.
		if (!_LocalData.contains("$|")) {
			mSplash.moveToGrid();
			return;
		}

		String[] tempdata = CommonUtils.split(_LocalData, "$|");
		// Versions are compared with their dots removed, so "2.0.1" becomes 201.
		int version = Integer.parseInt(Utility.VERSIONNAME.replace(".", ""));
		int newversion = Integer.parseInt(tempdata[0].replace(".", ""));
		String updateUrl = null;
		try {
			// A 360 channel tries getSoftUpdate(tempdata[5]). A null result, a short array or any
			// exception falls back to the wap URL tempdata[2].
			if (tempdata.length > 4) {
				String channelStr = tempdata[4];
				if (channelStr.indexOf("360") != -1) {
					updateUrl = Utility.getSoftUpdate(tempdata[5]);
				} else if (channelStr.indexOf("wap") != -1) {
					updateUrl = tempdata[2];
				}
				if (CommonUtils.isNull(updateUrl)) {// 从360下载失败则走wap
					updateUrl = tempdata[2];
				}
			} else {
				updateUrl = tempdata[2];
			}
		} catch (Exception e) {
			updateUrl = tempdata[2];
			e.printStackTrace();
		}
		if (version < newversion) {
			// Skips the prompt if a version at least this new was already recorded.
			int tempVersion = mSplash.getNewVersionData(mSplash);// 与上次记录的更新版本号比较
			if (tempVersion >= newversion) {
				mSplash.moveToGrid();
			} else {
				delete360MarketApk();
				if (!CommonUtils.isNull(updateUrl)) {
					Message m = new Message();
					m.what = 1;
					Bundle data = new Bundle();
					data.putString("VersionName", tempdata[3]);
					data.putString("VersionCode", tempdata[0]);
					data.putString("UpdateUrl", updateUrl);
					data.putInt("NewVersion", newversion);
					m.setData(data);
					mSplash.msgHandler.sendMessage(m);
				} else {
					mSplash.moveToGrid();
				}
			}
		} else {
			mSplash.moveToGrid();
		}

	}
}
