/*
 * Small UI helpers for the payment screens: a one-button alert with an icon, a progress dialog
 * that is already shown when returned so the caller only has to dismiss it, and a debug log
 * wrapper.
 */
package com.velverel.gamealipay.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.velverel.gamealipay.R;

public class BaseHelper {

	/** 显示带图标的提示框 */
	public static void showDialog(Activity context, String strTitle,
			String strText, int icon) {
		// The positive button has no listener, so pressing it just closes the alert.
		new AlertDialog.Builder(context).setIcon(icon).setTitle(strTitle)
				.setMessage(strText).setPositiveButton(R.string.Ensure, null)
				.show();
	}

	/** 显示进度框 */
	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		// The caller keeps the returned dialog to dismiss it later.
		dialog.show();
		return dialog;
	}

	public static void log(String tag, String info) {
		Log.d(tag, info);
	}
}
