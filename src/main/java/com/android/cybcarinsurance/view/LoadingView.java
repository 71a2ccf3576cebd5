/*
 * Drives a placeholder area inside a host view and switches it between a loading spinner, a hidden
 * state, an empty-data message, a retry-on-error message and a large spinner. The constructor
 * looks up the child views once, so the given view must contain the wait layout ids. Each show
 * method sets the visibility of every child itself, so they can be called in any order. Tapping
 * the error icon calls the IReloadDataDelegate, and the area keeps its refreshing look until
 * another method is called.
 */
package com.android.cybcarinsurance.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.util.NetTools;

/**
 * 描述：等待界面
 */
public class LoadingView {
    private ProgressBar mWaitPgb;
    private ProgressBar mLargeWaitPgb;
    private TextView mWaitTv;
    private View mWaitView;
    /**
     * This is called from the retry icon's click handler, so it must be non-null wherever
     * showErrorView is used.
     */
    private IReloadDataDelegate reloadDataDelegate;
    private View mView;
    private Context mContext;
    private ImageView imageView;

    public LoadingView(Context mContext, View view, IReloadDataDelegate reloadDataDelegate) {
        this.mView = view;
        this.mContext = mContext;
        this.reloadDataDelegate = reloadDataDelegate;
        initView();
    }

    private void initView() {
        mWaitView = mView.findViewById(R.id.wait_view_layout);
        mWaitPgb = (ProgressBar) mView.findViewById(R.id.wait_view_layout_progress_bar);
        mWaitTv = (TextView) mView.findViewById(R.id.wait_view_layout_textview);
        imageView = (ImageView) mView.findViewById(R.id.wait_view_layout_button);
        mLargeWaitPgb = (ProgressBar) mView.findViewById(R.id.wait_view_large_layout_progress_bar);
        // The large spinner starts hidden, and only setBackgroundColor and showLargeWaitting
        // reveal it.
        mLargeWaitPgb.setVisibility(View.GONE);
    }

    /**
     * 显示等待加载数据界面
     */
    public void showLoadingView() {
        mWaitView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.VISIBLE);
        mWaitTv.setText(R.string.loading_wait);
        mWaitPgb.setVisibility(View.VISIBLE);
        mLargeWaitPgb.setVisibility(View.GONE);
        mWaitTv.setTextColor(mContext.getResources().getColor(R.color.color_292929));
    }

    /**
     * 隐藏加载界面
     */
    public void hideLoadingView() {
        mWaitView.setVisibility(View.GONE);
    }

    /**
     * 显示空数据提示界面
     * text 提示字符串
     */
    public void showEmptyView(String text, int iconId) {
        mWaitView.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mLargeWaitPgb.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(iconId);
        // This clears any retry handler that an earlier showErrorView attached to the same icon,
        // so tapping the empty-state icon does not reload.
        imageView.setOnClickListener(null);
        mWaitTv.setText(text);
        mWaitTv.setTextColor(mContext.getResources().getColor(R.color.text_grey));
    }

    /**
     * 显示可重试界面
     */
    public void showErrorView(String text, int iconId) {
        // With no text given, the message depends on connectivity: offline gives the network-error
        // string, otherwise the generic load-failed string.
        if (TextUtils.isEmpty(text)) {
            if (!NetTools.isNetworkAvailable(mContext)) {
                text = mContext.getResources().getString(R.string.net_error_retry);
            } else {
                text = mContext.getResources().getString(R.string.loading_failed_retry);
            }
        }
        mWaitView.setVisibility(View.VISIBLE);
        mWaitTv.setVisibility(View.VISIBLE);
        mWaitTv.setText(text);
        mWaitPgb.setVisibility(View.GONE);
        mLargeWaitPgb.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // -1 selects the default retry drawable, and any other value is used as a drawable
        // resource id.
        if (iconId == -1) {
            imageView.setBackgroundResource(R.drawable.wait_view_retry);
        } else {
            imageView.setBackgroundResource(iconId);
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This switches to the small spinner and a refreshing message and hides the retry
                // icon before reloading, so a second tap cannot start another reload.
                mWaitPgb.setVisibility(View.VISIBLE);
                mLargeWaitPgb.setVisibility(View.GONE);
                mWaitTv.setText(R.string.ptrl_refreshing_please_wait);
                mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(View.GONE);
                mWaitView.setOnClickListener(null);
                reloadDataDelegate.reloadData();
            }
        });
        mWaitTv.setTextColor(mContext.getResources().getColor(R.color.color_292929));
    }

    /**
     * Besides painting the container, this switches to the large spinner and hides the text, but
     * it leaves the container's visibility and the icon as they were.
     */
    public void setBackgroundColor(int color) {
        mWaitView.setBackgroundColor(color);
        mLargeWaitPgb.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.GONE);
    }

    public void showLargeWaitting() {
        mLargeWaitPgb.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    public interface IReloadDataDelegate {
        void reloadData();
    }
}
