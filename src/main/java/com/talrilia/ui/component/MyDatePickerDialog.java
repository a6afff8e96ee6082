package com.talrilia.ui.component;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;

/**
 * 日期选择框
 */
public class MyDatePickerDialog {

	/**
	 * Shows a date picker set to the given date, or to today when it is null.
	 */
	public static void showDatePickerDialog(Activity activity, Calendar calendar,
			DatePickerDialog.OnDateSetListener listener) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// Calendar.MONTH is 0-based, as DatePickerDialog expects, and the listener also receives a
		// 0-based month.
		DatePickerDialog dialog = new DatePickerDialog(activity, listener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
}
