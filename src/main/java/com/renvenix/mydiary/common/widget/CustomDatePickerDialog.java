package com.renvenix.mydiary.common.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker used by the searches. The callback receives the year, the 0-based month and the day.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

	public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
