/*
 * A title-less dialog with a title, a content text and one confirm button, all looked up once in
 * the constructor. Callers fill in the texts and attach the confirm handler, which replaces any
 * earlier one.
 */
package com.android.cybcarinsurance.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.cybcarinsurance.R;

public class HintDialog extends Dialog {
    private Button mConfirmButton;
    private TextView mTitleTv;
    private TextView mContentTv;

    public HintDialog(Context context) {
        super(context, R.style.custom_dialog_theme);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hint);
        mTitleTv = (TextView) findViewById(R.id.hint_dialog_title_tv);
        mContentTv = (TextView) findViewById(R.id.hint_dialog_content_tv);
        mConfirmButton = (Button) findViewById(R.id.hint_dialog_button1);
    }

    public void setContent(String s) {
        // Null or empty text is ignored, which keeps whatever the layout or an earlier call put
        // there.
        if (null != s && !"".equals(s)) {
            mContentTv.setText(s);
        }
    }

    public void showTitle(String s) {
        mTitleTv.setText(s);
    }

    /**
     * The button has no dismiss behaviour of its own, so the listener must close the dialog if
     * needed.
     */
    public void setOnClickListener(String confirmButtonName, View.OnClickListener mOnClcikListener) {
        mConfirmButton.setText(confirmButtonName);
        mConfirmButton.setOnClickListener(mOnClcikListener);
    }
}
