/*
 * An EditText with only the code and XML constructors, adding no behaviour of its own.
 */
package com.android.cybcarinsurance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 询价表单的输入框
 */
public class CommentEditText extends EditText {

	public CommentEditText(Context context) {
		super(context);
	}

	public CommentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
