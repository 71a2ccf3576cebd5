/*
 * A vertical index bar in which each entry pairs a label with a list position. onDraw splits the
 * height evenly among the entries and centres each label in its slot, highlighting mCurrent.
 * Touching or dragging maps y to an entry and scrolls the attached ListView to that entry's
 * position. setCurrentListIndex goes the other way and marks the entry for a given row.
 */
package com.android.cybcarinsurance.view.car;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.models.car.TwoValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引栏：每个字母带其分组标题在列表中的位置，触摸字母时列表跳到该标题
 */
public class FilterView extends View {

	private List<TwoValue<String, Integer>> mArray = new ArrayList<TwoValue<String, Integer>>();
	private ListView mListView;
	private int mCurrent = -1; // 当前标记的字母
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setArray(List<TwoValue<String, Integer>> array) {
		mArray = array;
		mCurrent = -1;
		invalidate();
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	/**
	 * 标记列表第一个可见行所属的字母
	 */
	public void setCurrentListIndex(int index) {
		int current = -1;
		for (int i = 0; i < mArray.size(); i++) {
			// Entries are expected in ascending position order, and the last one not past index
			// wins. For example, with positions 0, 5 and 12 and index 7, current becomes 1.
			if (mArray.get(i).getValue() <= index) {
				current = i;
			}
		}
		if (current != mCurrent) {
			mCurrent = current;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mArray.isEmpty()) {
			return;
		}
		float h = (float) getHeight() / mArray.size();
		for (int i = 0; i < mArray.size(); i++) {
			mPaint.setColor(getResources().getColor(i == mCurrent ? R.color.title_bar_bg : R.color.color_292929));
			canvas.drawText(mArray.get(i).getKey(), getWidth() / 2f, h * i + (h + mPaint.getTextSize()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mArray.isEmpty() || getHeight() == 0) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// With 26 entries and a height of 520, y = 130 gives 130*26/520 = 6. The clamp keeps
			// drags above or below the view inside the valid range.
			int i = (int) (event.getY() * mArray.size() / getHeight());
			i = Math.max(0, Math.min(i, mArray.size() - 1));
			mCurrent = i;
			if (mListView != null) {
				mListView.setSelection(mArray.get(i).getValue());
			}
			invalidate();
		}
		return true;
	}
}
