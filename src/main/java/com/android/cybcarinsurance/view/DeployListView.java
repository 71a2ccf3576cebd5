/*
 * A ListView that never shows over-scroll glow and, while auto-measure is on, takes the full
 * height of all its rows instead of the height its parent offers, so it can sit inside a scrolling
 * container and show every item.
 */
package com.android.cybcarinsurance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * @描述：部署在里面的ListView
 */
public class DeployListView extends ListView {

    /**
     * This defaults to true, so each new instance expands. setAutoMeasure only flips the flag and
     * takes effect at the next measure pass.
     */
    private boolean isAutoMeasure = true;

    public DeployListView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public DeployListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public DeployListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setAutoMeasure(boolean isMeasure) {
        isAutoMeasure = isMeasure;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isAutoMeasure) {
            // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
            // bits, and AT_MOST with this huge bound lets the list measure every child.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
