/*
 * Shows a static company introduction screen with the title icon and name and the "more"
 * bottom-menu selection; the back button finishing the activity is its only behaviour.
 */
package com.cylelin.fruitlife.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.R;

public class CompanyActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (R.id.back == v.getId()) {
			finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_compay, container,
				false);
		return view;
	}

	@Override
	public void initTitleUI() {
		mTitleIcon.setImageResource(R.drawable.icon_selected);
		mTitleName.setText(R.string.intro_title);
		setTitleMode(TITLE_ICON | TITLE_NAME);
	}
	
	@Override
    protected void initBottomUI() {
	    super.initBottomUI();
	    // Same bottom menu selection, MENU_MORE, as the other screens in this package.
	    setBottomMenuSelection(MENU_MORE);
	}

	@Override
	protected View onCreateBottom(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the order history screen's bottom bar layout, so changes to that layout show here
		// too.
		View view = inflater
				.inflate(R.layout.history_order_bottom, container, false);

		return view;
	}
}
