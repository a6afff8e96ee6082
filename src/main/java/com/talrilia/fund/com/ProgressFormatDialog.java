/*
 * Shows download progress in whole kilobytes: setDMax and setDProgress divide their byte counts by
 * 1024 before passing them on.
 */
package com.talrilia.fund.com;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度对话框：按字节设置总大小和已下载大小，显示为"已下载KB/总KB"和百分比。
 * 总大小未知（不大于0）时显示为不确定进度。
 */
public class ProgressFormatDialog extends ProgressDialog {

	public ProgressFormatDialog(Context context) {
		super(context);
		setProgressNumberFormat("%1dKB/%2dKB");
	}

	/**
	 * 设置文件总大小（字节）
	 */
	public void setDMax(int max) {
		if (max > 0) {
			setIndeterminate(false);
			// Rounds up, so 1500 bytes gives a maximum of 2.
			setMax((max + 1023) / 1024);
		} else {
			setIndeterminate(true);
		}
	}

	/**
	 * 设置已下载大小（字节）
	 */
	public void setDProgress(int progress) {
		setProgress(progress / 1024);
	}
}
