/*
 * Shows one category's subcategories as swipeable pages of two-column grids. onCreateView finds
 * the arrow views and reads the category string from the intent before init runs, since init sets
 * those arrows. init filters the cached category list to matching entries, adds one GridView per
 * page to the scroll layout and listens for screen changes to keep the arrows in step; tapping a
 * grid item opens CategoryGalleryActivity with that entry's id and name.
 */
package com.cylelin.fruitlife;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.alrolor.android.framework.cview.CScrollLayout;
import org.zendatia.deliciousfruit.api.v1.bo.FruitCategoryBo;

public class CategoryActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_CATEGORY = "category";
	public static final String EXTRA_CATEGORY_ID = "categoryId";
	public static final String EXTRA_CATEGORY_NAME = "categoryName";
	private static final int COL_NUM = 2;
	private String mCategory;

	private View mRoot;
	private CScrollLayout mScrollLayout;
	private View mPrev;
	private View mNext;

	private CScrollLayout.OnScreenChangeListener mOnScreenChangeListener = new CScrollLayout.OnScreenChangeListener() {

		@Override
		public void onScreenChange(int currentIndex, boolean hasNext,
				boolean hasPreview) {
			// Arrows show only where there is a page to move to; on the first of three pages only
			// next is visible.
			mPrev.setVisibility(hasPreview ? View.VISIBLE : View.INVISIBLE);
			mNext.setVisibility(hasNext ? View.VISIBLE : View.INVISIBLE);
		}
	};

	@Override
	public void initTitleUI() {
		setTitleMode(TITLE_BACK);
	}

	@Override
	protected void initBottomUI() {
		super.initBottomUI();
		setBottomMenuSelection(MENU_HOME);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.activity_category, container, false);
		mScrollLayout = (CScrollLayout) mRoot
				.findViewById(R.id.scroll_layout);
		mPrev = mRoot.findViewById(R.id.prev);
		mNext = mRoot.findViewById(R.id.next);
		mPrev.setOnClickListener(this);
		mNext.setOnClickListener(this);

		Intent intent = this.getIntent();
		if (intent != null) {
			mCategory = intent.getStringExtra(EXTRA_CATEGORY);
		}

		setContentWraperType(CONTENT_FLAT);
		init();
		return mRoot;
	}

	@SuppressWarnings("unchecked")
	private void init() {
		List<FruitCategoryBo> boList = (List<FruitCategoryBo>) getApp()
				.readBoFromCache(Constants.BO_CATEGORY_ALL);

		// With no cached list or no category extra, no pages are added and both arrows stay
		// hidden.
		if (boList == null || mCategory == null) {
			mPrev.setVisibility(View.INVISIBLE);
			mNext.setVisibility(View.INVISIBLE);
			return;
		}

		List<FruitCategoryBo> categoryBoList = new ArrayList<FruitCategoryBo>();
		for (int i = 0, size = boList.size(); i < size; ++i) {
			FruitCategoryBo categoryBo = boList.get(i);
			if (mCategory.equals(categoryBo.getCategory())) {
				categoryBoList.add(categoryBo);
			}
		}

		int size = categoryBoList.size();
		// Pages hold CategoryAdapter.SIZE entries: 23 matches give 2 full pages and a remainder of
		// 3, so 3 pages.
		int remainder = size % CategoryAdapter.SIZE;
		int loops = size / CategoryAdapter.SIZE;

		// 不足一页的剩余数据也算一页
		if (remainder > 0) {
			++loops;
		}

		for (int i = 0; i < loops; i++) {
			GridView view = new GridView(this);
			CategoryAdapter adapter = new CategoryAdapter(this, getFont(),
					categoryBoList, i);
			view.setAdapter(adapter);
			view.setNumColumns(COL_NUM);
			view.setOnItemClickListener(mOnItemClickListener);
			mScrollLayout.addView(view);
		}
		mPrev.setVisibility(View.INVISIBLE);
		// The first page shows first, so next appears only when a second page exists.
		mNext.setVisibility(loops > 1 ? View.VISIBLE : View.INVISIBLE);

		mScrollLayout.setOnScreenChangeListener(mOnScreenChangeListener);
	}

	public AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FruitCategoryBo bo = (FruitCategoryBo) parent.getItemAtPosition(position);
			Intent intent = new Intent(CategoryActivity.this,
					CategoryGalleryActivity.class);
			intent.putExtra(EXTRA_CATEGORY_ID, bo.getFruitCategoryId());
			intent.putExtra(EXTRA_CATEGORY_NAME, bo.getName());
			CategoryActivity.this.startActivity(intent);
		}
	};

	@Override
	public void onClick(View v) {
		// Moves one screen from the current one in the tapped direction.
		int i = mScrollLayout.getCurScreen();
		if (mPrev == v) {
			mScrollLayout.setToScreen(i - 1);
		} else if (mNext == v) {
			mScrollLayout.setToScreen(i + 1);
		}
	}
}
