/*
 * Hides the soft keyboard for the window the given view is attached to, using its window token
 * with no flags.
 */
package com.android.cybcarinsurance.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UITools {

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
