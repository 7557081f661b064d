/*
 * A list screen with a header that shows the logged-in user's name, points and balance, plus one
 * row per account screen. onCreate fills the header at once, or first starts the login page and
 * fills it when onActivityResult reports a login. Filling the header sets the name and calls
 * sendRequest. postRequest queries points and then balance, and onReceiveResponse writes both into
 * the header. A row click opens the screen at the same index in ITEM_SCREENS.
 */
package com.cylelin.fruitlife.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.AbstractBaseAdapter;
import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.LoginPageActivity;
import com.cylelin.fruitlife.R;

import java.util.ArrayList;
import java.util.List;

import org.zendatia.deliciousfruit.api.v1.bo.LoginRequest;
import org.zendatia.deliciousfruit.api.v1.bo.UserBalanceResponse;
import org.zendatia.deliciousfruit.api.v1.bo.UserPointResponse;

/**
 * The "more" hub: the logged-in account with its points and balance, and one row for each account
 * screen (orders, addresses, e-coupons, password, company).
 */
public class MoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final int REQ_CODE_LOGIN = 1;
	/**
	 * ITEM_TITLES and ITEM_SCREENS are parallel: the title at index i labels the row that opens
	 * the screen at index i, so the two must be edited together.
	 */
	private static final int[] ITEM_TITLES = { R.string.history_order_title, R.string.ship_title,
			R.string.coupon_title, R.string.change_pwd_title, R.string.intro_title };
	private static final Class<?>[] ITEM_SCREENS = { HistoryOrderActivity.class,
			AddressActivity.class, ECouponActivity.class, ChangePwdActivity.class,
			CompanyActivity.class };

	private TextView mAccount;
	private TextView mCredits;
	private TextView mBalance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_more, container, false);
		ListView list = (ListView) view.findViewById(R.id.listView);
		View header = inflater.inflate(R.layout.more_list_header, list, false);
		mAccount = (TextView) header.findViewById(R.id.more_account);
		mCredits = (TextView) header.findViewById(R.id.more_credits);
		mBalance = (TextView) header.findViewById(R.id.more_balance);
		// The header is added as not selectable, so taps on it never reach onItemClick.
		list.addHeaderView(header, null, false);

		List<Integer> items = new ArrayList<Integer>();
		for (int title : ITEM_TITLES) {
			items.add(title);
		}
		list.setAdapter(new ItemAdapter(this, getFont(), items));
		list.setOnItemClickListener(this);

		setContentWraperType(CONTENT_FLAT);
		return view;
	}

	@Override
	public void initTitleUI() {
		mTitleIcon.setImageResource(R.drawable.menu_icon_more);
		mTitleName.setText(R.string.more_title);
		setTitleMode(TITLE_ICON | TITLE_NAME);
	}

	@Override
	protected void initBottomUI() {
		super.initBottomUI();
		setBottomMenuSelection(MENU_MORE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The account queries need a login, so without one the login page comes first.
		if (getApp().getLogin()) {
			showAccount();
		} else {
			jump2Login();
		}
	}

	private void showAccount() {
		mAccount.setText(getApp().getUsername());
		sendRequest();
	}

	private void jump2Login() {
		Intent intent = new Intent(this, LoginPageActivity.class);
		intent.putExtra("request.login", true);
		startActivityForResult(intent, REQ_CODE_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both checks are needed: an OK result alone is not taken as a login, so the header is
		// filled only when the app also reports the user as logged in.
		if (requestCode == REQ_CODE_LOGIN && resultCode == RESULT_OK && getApp().getLogin()) {
			showAccount();
		}
	}

	@Override
	protected void postRequest() throws Throwable {
		Processor proc = new Processor();
		UserPointResponse point = proc.queryPoint(getApp());
		// If the point query fails, its result is reported with no payload and the balance query
		// is skipped.
		if (!isResultOk(point.getResult())) {
			receiveResponse(point.getResult(), null);
			return;
		}
		LoginRequest request = new LoginRequest();
		request.setLoginName(getApp().getUsername());
		UserBalanceResponse balance = proc.queryBalance(request, getApp());
		// onReceiveResponse reads element 0 as the point response and element 1 as the balance
		// response, so this order must stay.
		receiveResponse(balance.getResult(), new Object[] { point, balance });
	}

	@Override
	protected void onReceiveResponse(Object bo) {
		Object[] responses = (Object[]) bo;
		UserPointResponse point = (UserPointResponse) responses[0];
		UserBalanceResponse balance = (UserBalanceResponse) responses[1];
		mCredits.setText(String.format(getString(R.string.more_value_credits), point.getPoint()));
		// toPlainString prints the balance without an exponent; for example, a BigDecimal of 1E+2
		// shows as 100.
		mBalance.setText(balance.getBalance().toPlainString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header is row 0 of the list.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		// Example: with one header, tapping position 1 gives index 0 and opens
		// HistoryOrderActivity.
		startActivity(new Intent(this, ITEM_SCREENS[index]));
	}

	private class ItemAdapter extends AbstractBaseAdapter<Integer> {

		public ItemAdapter(Context context, Typeface font, List<Integer> dataList) {
			super(context, font, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a newly inflated row gets the font, but every row, new or reused, gets its
			// text. getItem returns an Integer, which is unboxed to the setText(int) overload and
			// so is read as a string resource id, not shown as a number.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.more_list_item,
						parent, false);
				applyFont(convertView);
			}
			((TextView) convertView).setText(getItem(position));
			return convertView;
		}
	}
}
