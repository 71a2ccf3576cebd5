/*
 * Generic list adapter holding a context, an inflater and a list that subclasses read directly in
 * getView.
 */
package com.android.cybcarinsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，持有数据列表
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;
	private LayoutInflater mInflater;

	public SimpleBaseAdapter(Context context) {
		// With no list given it starts from an empty list, so getCount returns 0.
		this(context, new ArrayList<T>());
	}

	public SimpleBaseAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	/**
	 * Stores the given list itself rather than a copy and then redraws the list; passing null
	 * makes getCount return 0.
	 */
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id follows the position and not the item when the list
		// changes.
		return position;
	}
}
