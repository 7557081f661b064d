/*
 * Base for ListView adapters that keeps a context, an optional font and a list of rows. Subclasses
 * supply getView, inflate rows with mContext and call applyFont on newly inflated rows.
 */
package com.cylelin.fruitlife;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

import org.alrolor.android.framework.common.FontManager;

/**
 * Base of the app's adapters. The list is held by reference, never copied: callers refill it in
 * place and call notifyDataSetChanged. A null list counts as empty.
 */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected Typeface mFont;
	protected List<T> dataList;

	public AbstractBaseAdapter(Context context, Typeface font) {
		this(context, font, null);
	}

	public AbstractBaseAdapter(Context context, Typeface font, List<T> list) {
		mContext = context;
		mFont = font;
		dataList = list;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * Ids are positions, so an id names a row slot, not an item, and it changes when the list is
	 * reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the reference is replaced; nothing is redrawn until the caller calls
	 * notifyDataSetChanged.
	 */
	public void setDataList(List<T> list) {
		dataList = list;
	}

	public List<T> getDataList() {
		return dataList;
	}

	/**
	 * Sets the adapter's font on the row; no font changes nothing.
	 */
	protected void applyFont(View view) {
		FontManager.changeFont(mFont, view);
	}
}
