/*
 * Shows the cached fruit stories in a FruitGallery, with an extra "more" tile as the last entry,
 * and opens FruitStoryActivity for a tapped story. getData copies the cached list into dataList,
 * which is the same list object the adapter holds, so updateFragment can refill it and then call
 * notifyDataSetChanged.
 */
package com.cylelin.fruitlife;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cylelin.fruitlife.fruitgallery.FruitGallery;

import java.util.ArrayList;
import java.util.List;

import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryBo;

public class HomeFragment extends Fragment {
	
	/**
	 * Shared with mAdapter by reference; getData clears and refills it in place and never replaces
	 * it.
	 */
	List<FruitStoryBo> dataList = new ArrayList<FruitStoryBo>();
	HomeFragmentAdapter mAdapter;
	View root;
	
	private Typeface mFont;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() instanceof BaseActivity) {
			mFont = ((BaseActivity) getActivity()).getFont();
		}
		root = inflater.inflate(
				R.layout.fragment_home, 
				container, false);
		getData();
		FruitGallery gallery = (FruitGallery) root.findViewById(R.id.gallery1);
		mAdapter = new HomeFragmentAdapter(getActivity(), mFont, dataList);
		gallery.setAdapter(mAdapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				Intent intent = null;
				// the last item is the "more" entry
				if (position == dataList.size() - 1) {
					return;
				}
				intent = new Intent(getActivity(), FruitStoryActivity.class);

				// The story id is passed to FruitStoryActivity as a string extra under
				// FRUIT_STORY_ID.
				String id = dataList.get(position).getId().toString();
				intent.putExtra(FruitStoryActivity.FRUIT_STORY_ID, id);
		        getActivity().startActivity(intent);
			}
		

		});
        
		return root;
	}
	
	/**
	 * Must be called only after onCreateView, because that is where mAdapter is created.
	 */
	public void updateFragment() {
		getData();
		if (dataList == null || dataList.isEmpty()) {
			return;
		}
		mAdapter.notifyDataSetChanged();
	}

	private void getData() {
		List<FruitStoryBo> list = (List<FruitStoryBo>) ((BaseActivity)getActivity()).getApp().readBoFromCache(Constants.BO_FRUIT_STORY);
		// With no cached list, the previous entries, including any earlier sentinel, are kept
		// unchanged.
		if (list == null) {
			return;
		}
		dataList.clear();
		for (FruitStoryBo fsb : list) {
			dataList.add(fsb);
		}
		// set more to gallery!
		dataList.add(new FruitStoryBo(null, HomeFragmentAdapter.HOME_MORE_PIC, null, null));
	}

}
