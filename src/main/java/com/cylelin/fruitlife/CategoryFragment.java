/*
 * Panel of four category tiles, each opening CategoryActivity for its category. Fonts are switched
 * to the host activity's typeface, so the fragment must sit in a BaseActivity.
 */
package com.cylelin.fruitlife;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.alrolor.android.framework.common.FontManager;

public class CategoryFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_category, container, false);
		View category0 = v.findViewById(R.id.category0);
		View category1 = v.findViewById(R.id.category1);
		View category2 = v.findViewById(R.id.category2);
		View category3 = v.findViewById(R.id.category3);

		category0.setOnClickListener(this);
		category1.setOnClickListener(this);
		category2.setOnClickListener(this);
		category3.setOnClickListener(this);

		Typeface tf = ((BaseActivity) this.getActivity()).getFont();
		FontManager.changeFont(tf, v);
		return v;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.getActivity(), CategoryActivity.class);
		// Tiles category0 to category3 map to the strings "0" to "3" in EXTRA_CATEGORY, which
		// CategoryActivity compares with each entry's category; any other id returns without
		// starting anything.
		int category = 0;

		switch (v.getId()) {
		case R.id.category0: {
			category = 0;
		}
			break;
		case R.id.category1: {
			category = 1;
		}
			break;
		case R.id.category2: {
			category = 2;
		}
			break;
		case R.id.category3: {
			category = 3;
		}
			break;
		default:
			return;
		}
		intent.putExtra(CategoryActivity.EXTRA_CATEGORY,
				String.valueOf(category));
		this.startActivity(intent);
	}
}
