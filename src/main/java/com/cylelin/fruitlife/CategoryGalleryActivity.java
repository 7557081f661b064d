/*
 * Shows the products of one category, named by the launching intent, in a gallery, and opens a
 * product's detail screen on tap. onCreateView derives a per-category cache file name, fills
 * dataList from that cache and binds it to the adapter. onCreate starts the request cycle. In that
 * cycle postRequest asks the server for the category's products, and onReceiveResponse writes what
 * arrives to the same cache file and reloads dataList from it. The cache file is thus what the
 * gallery reads, and dataList is the one list shared with the adapter.
 */
package com.cylelin.fruitlife;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.fruitgallery.FruitGallery;

import java.util.ArrayList;
import java.util.List;

import org.zendatia.deliciousfruit.api.v1.bo.FruitProductBo;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductsByCategoryRequest;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductsByCategoryResponse;

public class CategoryGalleryActivity extends NeedBuyActivityBase {
	View view;
	CategoryGalleryAdapter fpa;
	/**
	 * Handed to the adapter by reference, so it is refilled in place and never replaced by a new
	 * list.
	 */
	List<FruitProductBo> dataList = new ArrayList<FruitProductBo>();
	private final String mTerminalType = "IOS_RETINA";
	private String categoryId = "";
	private String categoryName = "";
	private String cachePath;
	private String prefKeyTtl;
	private String prefKeyTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intent intent = getIntent();
		categoryId = intent.getStringExtra(CategoryActivity.EXTRA_CATEGORY_ID);
		categoryName = intent.getStringExtra(CategoryActivity.EXTRA_CATEGORY_NAME);
		mTitleName.setText(categoryName);
		// For category id 7 this gives 7_fruit_page.bo, so each category keeps its own cache file;
		// it must be set before getData runs below.
		cachePath = categoryId + "_" + Constants.BO_FRUIT_PAGE;

		prefKeyTtl = categoryId + "." + Constants.PREF_KEY_TTL_PAGE;
		prefKeyTime = categoryId + "." + Constants.PREF_KEY_TIME_PAGE;
		view = inflater.inflate(R.layout.category_gallery_activity, container, false);
		getData();

		FruitGallery fg = (FruitGallery) view.findViewById(R.id.fruit_page_gallery);
		fpa = new CategoryGalleryAdapter(CategoryGalleryActivity.this, getApp().getFont(), dataList);
		fg.setAdapter(fpa);
		fg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Intent intent = new Intent(CategoryGalleryActivity.this, CategoryDetailActivity.class);
				// The gallery position indexes dataList directly, because the adapter draws row i
				// from the same list.
				intent.putExtra(CategoryDetailActivity.FRUIT_DETAIL_ID, dataList.get(position).getProductId());
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendRequest();
	}

	@Override
	public void initTitleUI() {
		setTitleMode(TITLE_BACK | TITLE_NAME);
	}

	@SuppressWarnings("unchecked")
	private void getData() {
		List<FruitProductBo> list = (List<FruitProductBo>) getApp().readBoFromCache(cachePath);
		if (list != null) {
			// Refilled only when a cached list was read; a missing or unreadable file leaves the
			// current items as they are.
			dataList.clear();
			for (FruitProductBo fpb : list) {
				dataList.add(fpb);
			}
		}
	}

	private void updatePage() {
		getData();
		fpa.notifyDataSetChanged();
	}

	@Override
	protected void postRequest() throws Exception {
		Processor proc = new Processor();
		GetProductsByCategoryRequest request = new GetProductsByCategoryRequest();
		request.setTerminalType(mTerminalType);
		request.setFruitCategoryId(categoryId);

		GetProductsByCategoryResponse response = proc.getFruitProductByCategory(request, getApp());
		System.out.println(response);
		receiveResponse(response.getResult(), response.getFruitProducts());
	}

	@Override
	protected void onReceiveResponse(Object bo) {
		getApp().writeBo2Cache(cachePath, bo);
		updatePage();
	}
}
