/*
 * Sends user feedback and reacts to the server's answer. onClickCommit reads the activity, content
 * and email from the view map and queues a feedback request on the activity. The reply comes back
 * through onDataRefeshHandle, which shows a success dialog or a failure toast. The activity field
 * is set in onClickCommit and used later by the dialog and its OK button, so a commit must come
 * before the reply is handled.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.talrilia.fund.ProblemActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.com.data.request.FeedbackPackage;
import com.talrilia.fund.data.resolver.impl.FeedbackDataContext;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: ProblemEventImpl
 * @Description: 意见反馈实现类
 * 
 */
public class ProblemEventImpl{
	
	private ProblemActivity activity;
	
	/**
	 * Kept so that a commit without an email is skipped while this success dialog is on screen.
	 */
	private AlertDialog dialog;

	public void onDataRefeshHandle(Activity context, int requestID,
			int dataSourceType, ArrayList<?> resultList, boolean isBasicData) {

		ProblemActivity problemActivity = (ProblemActivity) context;
		if ( requestID == R.string.COMMAND_FEEDBACK ) {
			// Only the first result entry is read. A result matching neither constant, compared
			// case-insensitively, shows nothing.
			FeedbackDataContext mFtdc = (FeedbackDataContext)resultList.get(0);
			if(mFtdc.getFeedBackResult().equalsIgnoreCase(Utility.FeedbackSuccess)) {
				dialog();
			} else if(mFtdc.getFeedBackResult().equalsIgnoreCase(
					Utility.FeedbackFailed)) {
				ToastBasic.showToast("提交失败！ ");
			}
		}
	}

	public void onClickCommit(View view, HashMap<String, Object> viewHashMap) {
		activity = (ProblemActivity)viewHashMap.get("activity");
		Utility.initDeviceInfo(activity);
		String otherInfo = (String)viewHashMap.get("content");
		String useremail = (String)viewHashMap.get("email");
		// With an email, the request is queued only when the activity's checkedBoolean flag is
		// set; otherwise a format warning is shown.
		if(useremail != null && !useremail.equals("")){
			if (activity.checkedBoolean) {
				FeedbackPackage su = new FeedbackPackage(R.string.COMMAND_FEEDBACK, otherInfo, useremail);
				activity.addRequestToRequestCache(su);
			} else {
				Toast.makeText(activity, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
			}
		} else {
			if(dialog ==null || !dialog.isShowing()) {
				FeedbackPackage su = new FeedbackPackage(R.string.COMMAND_FEEDBACK, otherInfo, useremail);
				activity.addRequestToRequestCache(su);
			} 
		}
	}
	
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("提交成功，感谢您对我们的工作的支持！");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",positiveButtonListener);
		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Besides closing the dialog, this finishes the feedback screen stored by onClickCommit.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			
		}
	};
}
