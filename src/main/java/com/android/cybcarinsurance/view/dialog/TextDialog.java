/*
 * A title-less dialog whose title bar, icon and three buttons all start hidden and appear only
 * through the chaining calls that set them up. Every button starts with a listener that only
 * dismisses the dialog. A listener passed to a show call replaces it, so a custom listener must
 * dismiss the dialog itself if that is wanted. D-pad navigation keys are swallowed, which leaves
 * touch and other keys such as back.
 */
package com.android.cybcarinsurance.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cybcarinsurance.R;

public class TextDialog extends Dialog {
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_OK = 2;
    public static final int TYPE_INFO = 3;
    public static final int TYPE_QUESTION = 4;
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    private LinearLayout mButtonLayout;
    private TextView mContent_tv;
    private TextView mTitle_tv;
    private ImageView mIcon_iv;
    private RelativeLayout mTitleLayout;

    public TextDialog(Context context) {
        super(context, R.style.custom_dialog_theme);
        init();
    }

    public void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text);
        mTitleLayout = (RelativeLayout) findViewById(R.id.text_dialog_title_layout);
        mButtonLayout = (LinearLayout) findViewById(R.id.text_dialog_button_layout);
        mTitle_tv = (TextView) findViewById(R.id.text_dialog_title_tv);
        mIcon_iv = (ImageView) findViewById(R.id.text_dialog_icon_iv);
        mContent_tv = (TextView) findViewById(R.id.text_dialog_content_tv);
        mButton1 = (Button) findViewById(R.id.text_dialog_button1);
        mButton2 = (Button) findViewById(R.id.text_dialog_button2);
        mButton3 = (Button) findViewById(R.id.text_dialog_button3);
        mTitleLayout.setVisibility(View.GONE);
        mTitle_tv.setVisibility(View.GONE);
        mButtonLayout.setVisibility(View.GONE);
        mButton1.setVisibility(View.GONE);
        mButton2.setVisibility(View.GONE);
        mButton3.setVisibility(View.GONE);
        mIcon_iv.setVisibility(View.GONE);
        // One shared listener serves all three buttons and only dismisses, so a button shown
        // without its own listener simply closes the dialog.
        ClickListener mClickListener = new ClickListener();
        mButton1.setOnClickListener(mClickListener);
        mButton2.setOnClickListener(mClickListener);
        mButton3.setOnClickListener(mClickListener);
    }

    public TextDialog showTitle(String title) {
        // A null or empty title leaves the title bar as it was (hidden unless shown earlier)
        // rather than showing an empty bar.
        if (null != title && !"".equals(title)) {
            mTitle_tv.setText(title);
            mTitle_tv.setVisibility(View.VISIBLE);
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Unlike the String form, this always reveals the title bar, and the id must be a valid string
     * resource.
     */
    public TextDialog showTitle(int titleId) {
        mTitle_tv.setText(titleId);
        mTitle_tv.setVisibility(View.VISIBLE);
        mTitleLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public TextDialog setContent(String content) {
        // Null or empty content is ignored, which keeps the layout's default or earlier text.
        if (null != content && !"".equals(content)) {
            mContent_tv.setText(content);
        }
        return this;
    }

    /**
     * Sets the content text colour from a colour resource id, resolved through the dialog's
     * context.
     */
    public void setContentTextBg(int colorId) {
        mContent_tv.setTextColor(this.getContext().getResources().getColor(colorId));
    }

    public TextDialog setContent(int contentId) {
        mContent_tv.setText(contentId);
        return this;
    }

    public TextDialog setContentGravity(int gravity) {
        mContent_tv.setGravity(gravity);
        return this;
    }

    /**
     * 设置LayoutPadding.
     */
    public TextDialog setLayoutPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // The content layout is looked up on each call because no field holds it, and the padding
        // values are in pixels.
        RelativeLayout textdialog_content_layout = (RelativeLayout) findViewById(R.id.text_dialog_content_layout);
        textdialog_content_layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return this;
    }

    /**
     * 显示自定义图片.
     */
    public TextDialog showCustomIcon(int objDrawableId) {
        mIcon_iv.setImageResource(objDrawableId);
        mIcon_iv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 显示提示图标.
     */
    public TextDialog showHintIcon(int type) {
        // 类型的设置 type 1-4 暂时默认先隐藏图标
        mIcon_iv.setVisibility(View.VISIBLE);
        mIcon_iv.setVisibility(View.GONE);
        return this;
    }

    /**
     * Showing a button also reveals the button row, which stays visible from then on. Null or
     * empty text keeps the layout's default label, and a null listener keeps the dismiss-only
     * listener set in init.
     */
    public TextDialog showButton1(String text, View.OnClickListener mOnClcikListener) {
        mButtonLayout.setVisibility(View.VISIBLE);

        if (null != text && !"".equals(text)) {
            mButton1.setText(text);
        }
        if (mOnClcikListener != null) {
            mButton1.setOnClickListener(mOnClcikListener);
        }
        mButton1.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The int form always sets the label from the resource id but, like the String form, keeps the
     * dismiss listener when the listener is null.
     */
    public TextDialog showButton1(int textId, View.OnClickListener mOnClcikListener) {
        mButtonLayout.setVisibility(View.VISIBLE);
        mButton1.setText(textId);
        if (mOnClcikListener != null) {
            mButton1.setOnClickListener(mOnClcikListener);
        }
        mButton1.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Unlike showButton1, this assigns the listener even when it is null, which removes the
     * default dismiss listener so a click does nothing.
     */
    public TextDialog showButton2(String text, View.OnClickListener mOnClcikListener) {
        mButtonLayout.setVisibility(View.VISIBLE);
        if (null != text && !"".equals(text)) {
            mButton3.setText(text);
        }
        mButton3.setOnClickListener(mOnClcikListener);
        mButton3.setVisibility(View.VISIBLE);
        return this;
    }

    public TextDialog showButton2(int textId, View.OnClickListener mOnClcikListener) {
        mButtonLayout.setVisibility(View.VISIBLE);
        mButton3.setText(textId);
        mButton3.setOnClickListener(mOnClcikListener);
        mButton3.setVisibility(View.VISIBLE);
        return this;
    }

    public TextDialog showButton3(String text, View.OnClickListener mOnClcikListener) {
        mButtonLayout.setVisibility(View.VISIBLE);
        if (null != text && !"".equals(text)) {
            mButton2.setText(text);
        }
        mButton2.setOnClickListener(mOnClcikListener);
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the centre and arrow keys stops focus moving between buttons and stops the
        // centre key clicking the focused one. Every other key, back included, reaches the normal
        // dialog handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
