/*
 * A dialog with an optional title, a NumberPicker of strings and up to three buttons, all hidden
 * until set up by chaining calls. setPickerValues fills the picker and records the starting index.
 * After that, the dialog acts as the picker's value listener and keeps pickerIndex in step with
 * each user change, which getPickerIndex reads back. Buttons default to a dismiss-only listener,
 * and dismiss clears the picker's labels.
 */
package com.android.cybcarinsurance.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cybcarinsurance.R;

/**
 * 带标题、按钮和选择器的对话框，通过setOnValueChangedListener记录当前选中项pickerIndex
 */
public class TextPickerDialog extends Dialog implements NumberPicker.OnValueChangeListener {
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    private LinearLayout mButtonLayout;
    private TextView mTitle_tv;
    private NumberPicker picker;
    private RelativeLayout mTitleLayout;
    /**
     * This stays -1 until setPickerValues accepts an array, so -1 means no selection was set up.
     * Dismiss does not reset it.
     */
    private int pickerIndex = -1;

    public TextPickerDialog(Context context) {
        super(context, R.style.custom_dialog_theme);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_picker_text);
        mTitleLayout = (RelativeLayout) findViewById(R.id.text_dialog_title_layout);
        mButtonLayout = (LinearLayout) findViewById(R.id.text_dialog_button_layout);
        mTitle_tv = (TextView) findViewById(R.id.text_dialog_title_tv);
        mButton1 = (Button) findViewById(R.id.text_dialog_button1);
        mButton2 = (Button) findViewById(R.id.text_dialog_button2);
        mButton3 = (Button) findViewById(R.id.text_dialog_button3);
        picker = (NumberPicker) findViewById(R.id.text_dialog_picker);
        // Blocking focus to the picker's children keeps its inner text field from taking focus, so
        // values are picked by scrolling, not typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        mTitleLayout.setVisibility(View.GONE);
        mTitle_tv.setVisibility(View.GONE);
        mButtonLayout.setVisibility(View.GONE);
        mButton1.setVisibility(View.GONE);
        mButton2.setVisibility(View.GONE);
        mButton3.setVisibility(View.GONE);
        ClickListener mClickListener = new ClickListener();
        mButton1.setOnClickListener(mClickListener);
        mButton2.setOnClickListener(mClickListener);
        mButton3.setOnClickListener(mClickListener);
    }

    @Override
    public void dismiss() {
        if (picker != null) {
            // Dropping the labels means a reused dialog does not keep an earlier array, and
            // without another setPickerValues call the picker shows plain numbers.
            picker.setDisplayedValues(null);
        }
        super.dismiss();
    }

    public Dialog showTitle(String title) {
        if (null != title && !"".equals(title)) {
            mTitle_tv.setText(title);
            mTitle_tv.setVisibility(View.VISIBLE);
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public Dialog showTitle(int titleId) {

        mTitle_tv.setText(titleId);
        mTitle_tv.setVisibility(View.VISIBLE);
        mTitleLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 为picker设置显示内容.
     */
    public void setPickerValues(String[] values, int index) {

        // Arrays with fewer than two entries are ignored, as is an index at or past the end. For
        // example, values of length 3 with index 3 leave the picker and pickerIndex untouched. A
        // negative index is not rejected here.
        if (values != null && values.length > 1 && index < values.length) {
            picker.setMinValue(0);
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            // setValue does not fire onValueChange, so pickerIndex is assigned directly to match
            // the starting selection.
            picker.setValue(index);
            pickerIndex = index;
        }
    }

    /**
     * 设置LayoutPadding.
     */
    public Dialog setLayoutPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {

        RelativeLayout textdialog_content_layout = (RelativeLayout) findViewById(R.id.text_dialog_content_layout);
        textdialog_content_layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return this;
    }

    public Dialog showButton1(String text, View.OnClickListener mOnClcikListener) {
        mButtonLayout.setVisibility(View.VISIBLE);
        if (null != text && !"".equals(text)) {
            mButton1.setText(text);
        }
        // A null listener keeps the dismiss-only listener from init, whereas showButton2 and
        // showButton3 assign theirs even when it is null.
        if (mOnClcikListener != null) {

            mButton1.setOnClickListener(mOnClcikListener);
        }
        mButton1.setVisibility(View.VISIBLE);
        return this;
    }

    public Dialog showButton1(int textId, View.OnClickListener mOnClcikListener) {
        mButtonLayout.setVisibility(View.VISIBLE);
        mButton1.setText(textId);
        if (mOnClcikListener != null) {
            mButton1.setOnClickListener(mOnClcikListener);
        }
        mButton1.setVisibility(View.VISIBLE);
        return this;
    }

    public Dialog showButton2(String text, View.OnClickListener mOnClcikListener) {
        mButtonLayout.setVisibility(View.VISIBLE);
        if (null != text && !"".equals(text)) {
            mButton2.setText(text);
        }
        // This is assigned unconditionally: null removes the default dismiss, and a custom
        // listener must call dismiss itself.
        mButton2.setOnClickListener(mOnClcikListener);
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    public Dialog showButton2(int textId, View.OnClickListener mOnClcikListener) {
        mButtonLayout.setVisibility(View.VISIBLE);
        mButton2.setText(textId);
        mButton2.setOnClickListener(mOnClcikListener);
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    public Dialog showButton3(String text, View.OnClickListener mOnClcikListener) {
        mButtonLayout.setVisibility(View.VISIBLE);
        if (null != text && !"".equals(text)) {
            mButton3.setText(text);
        }
        mButton3.setOnClickListener(mOnClcikListener);
        mButton3.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // This fires for user changes, and newVal is the 0-based position in the array given to
        // setPickerValues, since the minimum is 0.
        pickerIndex = newVal;

    }

    public int getPickerIndex() {
        return pickerIndex;
    }

    /**
     * All three buttons share this from init. It calls the overridden dismiss, so the picker
     * labels are cleared too.
     */
    private class ClickListener implements View.OnClickListener {
        public void onClick(View v) {
            dismiss();
        }
    }

}
