/*
 * Shows simple info dialogs and a download progress dialog, and reacts to download events posted
 * to its Handler. creatCommonDialog wires its OK button by name to onClickYes on this same object.
 * showDownLoadProgressDialog builds the progress dialog, creates the downloader with the handler
 * and starts the download. The handler then updates progress; on completion it finishes the
 * activity and installs the downloaded APK. On failure it shows an error dialog and flags that the
 * next OK click should also finish the activity.
 */
package com.talrilia.fund.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.talrilia.fund.network.FileDownLoaderUtil;

import java.util.HashMap;

public class ApplicationDialogUtils {

	public final static String Dialog_Type_Info = "提示信息"; // 信息
	public final static String Dialog_Type_Error = "Error"; // 错误
	public final static String Dialog_Type_Warning = "Warning"; // 警告
	//是否结束界面
	boolean isFinishActivity = false;
	/**
	 * Overwritten by every public method and read by the handler and onClickYes, so it refers to
	 * the activity from the latest call.
	 */
	public Activity activity;
	private ProgressFormatDialog progressDialog;
	private FileDownLoaderUtil fileDownLoader;

	/**
	 * Message codes: 1 carries the progress in the "size" bundle entry, 2 means done, -1 means
	 * failure; any other code is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 更新进度条
				int size = msg.getData().getInt("size");
				// Relies on showDownLoadProgressDialog having created progressDialog before the
				// downloader posts progress.
				progressDialog.setDProgress(size);
				break;
			// Completion dismisses the progress dialog if shown, then finishes the activity from
			// the latest call and asks the downloader to install the APK.
			case 2: // 下载完毕
				if(progressDialog != null){
					progressDialog.setMessage("文件下载完成");
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
				//退出应用，安装APK
				activity.finish();
				fileDownLoader.installUpdateApk(activity);
				break;
			case -1: // 返回异常
				if(progressDialog != null){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
				creatCommonDialog(Dialog_Type_Info,"文件下载失败，请重新再试!",activity);
				
				// Set only here and never cleared in this class, so after one failure every later
				// OK click from creatCommonDialog finishes the activity.
				isFinishActivity = true;
				break;
			default:
				break;
			}
		};

	};



	/**
	 * 创建对话
	 *
	 * @param dialogType
	 * @param message
	 * @param context
	 */
	public void creatCommonDialog(String dialogType ,String message,Context context) {
		activity = (Activity) context;
		AlertCommonDialogConfig dialogConfig = new AlertCommonDialogConfig();
		dialogConfig.setTitle(dialogType);
		dialogConfig.setMessage(message);
		dialogConfig.setYesButton("确定");
		// Must match the public method onClickYes below, which AlertCommonDialog finds by
		// reflection; renaming either one alone makes the button only log an error.
		dialogConfig.setYesButtonClickName("onClickYes");
		dialogConfig.setYesButtonClickMethodParam(new HashMap());
		dialogConfig.setEventClickobj(this);
		AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);
		dialog.showAlertDialog(context);
	}



	/**
	 * 创建自定义DIALOG
	 */
	public void createCustomDialog(AlertCommonDialogConfig dialogConfig, Context context){
		if(context!= null){
			activity = (Activity) context;
			// Shows nothing when the activity is already finishing.
			if (!activity.isFinishing()) {
				AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);
				dialog.showAlertDialog(context);
			}
		}
	}


	/**
	 * Invoked reflectively by AlertCommonDialog with the dialog and the empty map set in
	 * creatCommonDialog, so it must stay public with exactly these parameter types.
	 */
	public void onClickYes(DialogInterface dialog,HashMap params){
		dialog.dismiss();
		//结束界面
		if(isFinishActivity){
			activity.finish();
		}
	}

	/**
	 * ProgressDialog - 下载中显示
	 *
	 * @param context
	 */
	public void showDownLoadProgressDialog(Context context,String Url) {
		// A null or empty URL shows nothing and starts no download.
		if(!CommonUtils.isNull(Url)){
			activity = (Activity) context;
			progressDialog = new ProgressFormatDialog(context);
			// 水平进度条样式
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("System Update");

			fileDownLoader = new FileDownLoaderUtil(handler,Url);
			// 初始化进度条
			progressDialog.setMessage(" 文件 " + fileDownLoader.getFileName()
					+ " 下载中... ");
			// The maximum is read from the downloader before fileDownLoad is called, and progress
			// messages are measured against it.
			progressDialog.setDMax(fileDownLoader.getFileSize());
			progressDialog.setCancelable(false);
			progressDialog.show();

			// 线程下载
			fileDownLoader.fileDownLoad();
		}
	}
	
	/**
	 * Same as the two-argument version, except that the dialog title is the given text.
	 */
	public void showDownLoadProgressDialog(Context context,String Url,String title) {
		if(!CommonUtils.isNull(Url)){
			activity = (Activity) context;
			progressDialog = new ProgressFormatDialog(context);
			// 水平进度条样式
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(title);

			fileDownLoader = new FileDownLoaderUtil(handler,Url);
			// 初始化进度条
			progressDialog.setMessage(" 文件 " + fileDownLoader.getFileName()
					+ " 下载中... ");
			progressDialog.setDMax(fileDownLoader.getFileSize());
			progressDialog.setCancelable(false);
			progressDialog.show();

			// 线程下载
			fileDownLoader.fileDownLoad();
		}
	}

}
