/*
 * Builds and shows an AlertDialog whose button actions depend on a string tag. initDialog stores
 * the activity, tag and texts, then calls dialog(), which creates and shows the dialog. The two
 * listener fields read the stored tag when clicked. Positive clicks log out and then check out or
 * unbind a Weibo account on MoreActivity. Negative clicks dismiss the dialog and, for
 * "startNetwork", finish the activity.
 */
package com.talrilia.fund.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talrilia.fund.MoreActivity;
import com.fensanix.manager.FensaNix;

/**
 * 弹出对话框类
 * 
 */
public class DialogBasic {

	public AlertDialog alertDialog;

	private Activity activity;
	/**
	 * Matched case-insensitively in both listeners; initDialog with resource ids never sets it.
	 */
	private String dialogTag;// 对话框标识，根据标识设置相应的响应方法

	// 对话框属性
	private String title;

	private String message;
	private String positive;
	private String negative;

	public void initDialog(final Activity context, final String title,
			final String message, final String positive,
			final String negative, String tag) {
		// These four tags also set the MoreActivity flag for a shown checkout-type dialog.
		if ("checkout".equalsIgnoreCase(tag)
				|| "unbindsina".equalsIgnoreCase(tag)
				|| "unbindqq".equalsIgnoreCase(tag)
				|| "unbindqqzone".equalsIgnoreCase(tag)) {
			MoreActivity.isCheckOutDialogShow = true;
		}

		this.activity = context;
		this.dialogTag = tag;
		this.setTitle(title);
		this.setMessage(message);
		this.setPositive(positive);
		this.setNegative(negative);

		this.dialog(context);
	}

	public void initDialog(final Activity context, final int title,
			final int message, final int positive, final int negative) {

		this.setTitle(context.getResources().getString(title));
		this.setMessage(context.getResources().getString(message));
		this.setPositive(context.getResources().getString(positive));
		this.setNegative(context.getResources().getString(negative));

		this.dialog(context);

	}

	public void initDialog(final Activity context, final int layout,
			final int viewId) {
	}

	/**
	 * A button is left out only when its text equals ""; a null text still passes the check.
	 */
	protected void dialog(final Activity context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getTitle());
		builder.setMessage(getMessage());

		if (!"".equals(getPositive())) {
			builder.setPositiveButton(getPositive(), positiveButtonListener);
		}

		if (!"".equals(getNegative())) {
			builder.setNegativeButton(getNegative(), negativeButtonListener);
		}

		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * FensaNix.logoutComplete runs on every positive click, whatever the tag.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			FensaNix.logoutComplete();
			if ("checkout".equalsIgnoreCase(dialogTag)) {
				// The "checkout" tag casts activity to MoreActivity without a type check, then
				// empties the three fund vectors.
				MoreActivity temp = (MoreActivity) activity;
				temp.setCheckOut();
				Utility.getInstance().openFundVector.clear();
				Utility.getInstance().closeFundVector.clear();
				Utility.getInstance().moneyFundVector.clear();
			} else if ("unbindsina".equalsIgnoreCase(dialogTag)) {
				if (activity instanceof MoreActivity) {
					((MoreActivity) activity).unBindWeibo(MoreActivity.SINAWEIBO);
				}
				dialog.dismiss();
			} else if ("unbindqq".equalsIgnoreCase(dialogTag)) {
				if (activity instanceof MoreActivity) {
					((MoreActivity) activity).unBindWeibo(MoreActivity.QQWEIBO);
				}
				dialog.dismiss();
			} else if ("unbindqqzone".equalsIgnoreCase(dialogTag)) {
				if (activity instanceof MoreActivity) {
					((MoreActivity) activity).unBindWeibo(MoreActivity.QQZONE);
				}
				dialog.dismiss();
			}
		}
	};

	/**
	 * Dismisses first; the "login" and "checkout" branches do nothing more.
	 */
	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if ("startNetwork".equalsIgnoreCase(dialogTag)) {
				// 如果点击了网络连接打开设置dialog且点击了取消，则直接退出程序
				activity.finish();
			} else if ("login".equalsIgnoreCase(dialogTag)) {

			} else if ("checkout".equalsIgnoreCase(dialogTag)) {

			}
		}
	};

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPositive() {
		return positive;
	}

	public void setPositive(String positive) {
		this.positive = positive;
	}

	public String getNegative() {
		return negative;
	}

	public void setNegative(String negative) {
		this.negative = negative;
	}

}
