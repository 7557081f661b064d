/*
 * Shows the shopping cart stored in the FruitBuy product provider, asks the server for a
 * settlement on it, and leads on to payment. The items are loaded from the provider into
 * mCartItemList, and CartItemAdapter shares that same list. In edit mode the rows change the
 * in-memory ShopProduct objects; leaving edit mode writes them back, reloads the list and settles
 * again. A successful settlement fills the list footer, stores the transaction ID and sets
 * mSettlementOk. The pay button checks that flag before going to login or to payment selection.
 */
package com.cylelin.fruitlife.order;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.AbstractBaseAdapter;
import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.LoginPageActivity;
import com.cylelin.fruitlife.R;
import com.cylelin.fruitlife.provider.FruitBuy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.alrolor.android.framework.common.FontManager;
import org.zendatia.deliciousfruit.api.v1.bo.Result;
import org.zendatia.deliciousfruit.api.v1.bo.SettlementRequest;
import org.zendatia.deliciousfruit.api.v1.bo.SettlementResponse;

/**
 * 购物车
 */
public class CartActivity extends BaseActivity implements OnClickListener {

	// 当前购物车商品列表
	private List<ShopProduct> mCartItemList;
	// 获取的结算信息
	private SettlementResponse mSettlement;
	
	/**
	 * Dispatches the bottom-bar buttons. Ok first leaves edit mode, which saves pending quantity
	 * changes and deletions, and only then re-checks the cart, so the settlement request sees the
	 * saved state. Pay re-sends the settlement while the last one has not succeeded. Once it has,
	 * a logged-in user goes straight to payment selection; anyone else is sent to login, and
	 * onActivityResult resumes the flow.
	 */
	@Override
	public void onClick(View v) {
		if (v == mOk) {
			setEditMode(false);
			checkCart();
		} else if (v == mEdit) {
			setEditMode(true);
		} else if (v.getId() == R.id.cart_item_delete) {
			// item deletion is handled by the item's own listener
		} else if (v == mPay) {
			if (!mSettlementOk) {
				sendRequest();
			} else if (getApp().getLogin()) {
				next2PaySelect();
			} else {
				mLogger.d("not login, login first");
				jump2Login();
			}
		}
	}

	/**
	 * Builds the list with a footer that is added as non-selectable and stays invisible until a
	 * settlement arrives. The adapter receives the same list object stored in mCartItemList, so
	 * edits made through the rows change the activity's list too.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_cart, container, false);
		mList = (ListView) view.findViewById(R.id.listView);

		mListFooter = new CartListFooterView(this);
		FontManager.changeFont(getFont(), mListFooter);
		mListFooter.setVisibility(View.INVISIBLE);
		mList.addFooterView(mListFooter, null, false);
		
		
		mCartItemList = ShopingItemAdapter.getShopingProducts(getContentResolver());
		mAdapter = new CartItemAdapter(this, getFont(), mCartItemList);
		mList.setAdapter(mAdapter);

		setContentWraperType(CONTENT_FLAT);
		return view;
	}

	@Override
	protected View onCreateBottom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cart_bottom, container, false);
		mOk = view.findViewById(R.id.cart_ok);
		mEdit = view.findViewById(R.id.cart_edit);
		mPay = view.findViewById(R.id.cart_pay);
		mOk.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mPay.setOnClickListener(this);
		return view;
	}

	@Override
	public void initTitleUI() {
		setTitleMode(TITLE_ICON | TITLE_NAME);
		mTitleIcon.setImageResource(R.drawable.menu_icon_cart);
		mTitleName.setText(R.string.cart_title);
	}

	@Override
	protected void initBottomUI() {
		super.initBottomUI();

		setBottomMenuSelection(MENU_CART);
	}

	/**
	 * Restores the transaction ID saved by onSaveInstanceState, so a recreated activity settles
	 * under the same transaction. checkCart reads mCartItemList and mPay, which are only assigned
	 * in onCreateView and onCreateBottom, so those must already have run by this point.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mLogger.i("savedInstanceState is not null");
			mTransactionID = savedInstanceState.getString(EXTRA_TRANSID);
			mLogger.i("saved transID is : " + mTransactionID);
		}
		checkCart();
	}

	/**
	 * With an empty cart, pay and edit are disabled, a toast is shown, the footer is hidden and no
	 * request is made. Otherwise a settlement is requested and both buttons stay enabled.
	 */
	private void checkCart() {
		boolean empty = mCartItemList.isEmpty();
		mPay.setEnabled(!empty);
		mEdit.setEnabled(!empty);
		
		if (empty) {
			showToast(R.string.error_settlement_empty);
			mListFooter.setVisibility(View.INVISIBLE);
		} else {
			sendRequest();
		}
	}

	/**
	 * The badge shows the sum of item quantities, not the number of rows: rows with quantities 2
	 * and 3 give "5". It reads the provider rather than mCartItemList, so it reflects what
	 * setEditMode has just written.
	 */
	private void updateCartNum() {
		List<ShopProduct> list = ShopingItemAdapter.getShopingProducts(getContentResolver());
		int count = 0;
		for (ShopProduct p : list) {
			count += p.getQuantity();
		}
		mMenu.setCartText(String.valueOf(count));
	}

	/**
	 * The list is re-read from the provider and handed to the adapter before settling again, so
	 * the footer matches the rows shown.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		mLogger.i("onNewIntent()");
		mCartItemList = ShopingItemAdapter.getShopingProducts(getContentResolver());
		mAdapter.setDataList(mCartItemList);
		mAdapter.notifyDataSetChanged();
		checkCart();
		super.onNewIntent(intent);
	}

	/**
	 * Builds and sends the settlement request; receiveResponse passes the outcome on to
	 * onReceiveResponse or onErrorResponse. An empty transaction ID is sent when none is known
	 * yet, and onReceiveResponse stores any non-blank ID the reply carries. The cart badge is
	 * refreshed here too, using the same quantity sum as updateCartNum.
	 */
	@Override
	protected void postRequest() throws Exception {
		Processor proc = new Processor();
		SettlementRequest request = new SettlementRequest();
		if (mTransactionID != null) {
			request.setTransactionID(mTransactionID);
		} else {
			request.setTransactionID("");
		}
		mLogger.i("request transaction is : " + request.getTransactionID());
		// The shopping list is rebuilt from the provider, not from mCartItemList, so it holds only
		// what was last saved.
		List<ShopProduct> list = ShopingItemAdapter.getShopingProducts(getContentResolver());
		int count = 0;
		for (ShopProduct p : list) {
			count  += p.getQuantity();
		}
		mMenu.setCartText(String.valueOf(count));
		request.setShoppingList(ShopingItemAdapter.getShoppingItems(list));
		mLogger.v("shopingItems:" + request.getShoppingList());
		SettlementResponse response = proc.userSettlement(request, getApp());
		receiveResponse(response.getResult(), response);
	}

	private void mockRequest() {
		int size = mCartItemList.size();
		List<SettlementRequest.ShoppingItem> shoppingItems = new ArrayList<SettlementRequest.ShoppingItem>(size);
		for (int i = 0; i < size; i++) {
			ShopProduct info = mCartItemList.get(i);
			shoppingItems.add(info);
		}
		SettlementRequest request = new SettlementRequest();
		request.setShoppingList(shoppingItems);
		request.setTransactionID("SHOP1000001");
	}

	private SettlementResponse mockResponse() {
		SettlementResponse data = new SettlementResponse();
		data.setActualAmount(new BigDecimal(300));
		data.setTotalPrice(new BigDecimal(100));

		data.setFreight(new BigDecimal(10.0));
		data.setFreightPay(new BigDecimal(0));

		Random r = new Random();
		int i = r.nextInt(4);
		int j;
		if (i > 0) {
			SettlementResponse.PromotionInfo info = new SettlementResponse.PromotionInfo();
			data.setPromotionInfo(info);
			SettlementResponse.PromotionDetails pt = new SettlementResponse.PromotionDetails();
			pt.setPriceOff(new BigDecimal(i));
			info.setPromotionForTotal(pt);

			List<SettlementResponse.ProductFreeInfo> list = new ArrayList<SettlementResponse.ProductFreeInfo>();

			for (j = 0; j < i; j++) {
				SettlementResponse.ProductFreeInfo free = new SettlementResponse.ProductFreeInfo();
				free.setProductName("Free" + j);
				free.setQuantity(i);
				free.setUnit("个");
				list.add(free);
			}
			pt.setProductsFree(list);
		}

		i = r.nextInt(4);
		if (i > 0) {
			List<String> tips = new ArrayList<String>(i);
			for (j = 0; j < i; j++) {
				tips.add("Sale " + j);
			}
			data.setPromotionTips(tips);
		}
		return data;
	}

	/**
	 * Marks the settlement as done and keeps it for the pay step. A null or blank transaction ID
	 * in the reply leaves the previous one in place, so later requests and the payment page keep
	 * using it. The footer font is reapplied after setBo because setBo creates new TextViews for
	 * promotions.
	 */
	@Override
	protected void onReceiveResponse(Object data) {
		mSettlementOk = true;
		mSettlement = (SettlementResponse) data;
		String trans = mSettlement.getTransactionID();
		if (trans != null && trans.trim().length() > 0) {
			mTransactionID = trans;
		}
		if (mListFooter != null) {
			mListFooter.setBo(mSettlement);
			FontManager.changeFont(getFont(), mListFooter);
		}
	}

	/**
	 * Clearing the flag makes the next pay click re-send the settlement instead of moving on.
	 */
	@Override
	protected void onErrorResponse(Result result) {
		mSettlementOk = false;
		super.onErrorResponse(result);
	}

	/*
	 * 变更编辑模式状态。
	 */
	private void setEditMode(boolean edit) {
		// Swaps the Ok and Edit buttons and disables pay while editing, so payment can't start
		// with unsaved changes.
		mEditMode = edit;
		mOk.setVisibility(edit ? View.VISIBLE : View.GONE);
		mEdit.setVisibility(edit ? View.GONE : View.VISIBLE);
		mPay.setEnabled(!edit);

		// On leaving edit mode, each product flagged for deletion is removed from the provider and
		// every other product has its current quantity written back. The list is then reloaded, so
		// deleted rows vanish and the index numbers are recomputed.
		if (!mEditMode) {
			for (ShopProduct p : mCartItemList) {
				if (p.isDelete()) {
					deleteItem(p.getRowId());
				} else {
					updateItem(p);
				}
			}
			mCartItemList = ShopingItemAdapter.getShopingProducts(getContentResolver());
			mAdapter.setDataList(mCartItemList);
			updateCartNum();
		}
		// Runs in both directions so every row redraws its delete, plus and minus controls for the
		// new mode.
		mAdapter.notifyDataSetChanged();
	}

	private void deleteItem(int rowId) {
		// The row ID addresses a single product in the provider; for example, row 7 becomes
		// CONTENT_URI with /7 appended.
		Uri uri = ContentUris.withAppendedId(FruitBuy.Product.CONTENT_URI, rowId);
		getContentResolver().delete(uri, null, null);
	}

	private void updateItem(ShopProduct p) {
		Uri uri = ContentUris.withAppendedId(FruitBuy.Product.CONTENT_URI, p.getRowId());
		ContentValues values = new ContentValues();
		// Only the quantity column is written; the row's other columns are left unchanged.
		values.put("quantity", p.getQuantity());
		getContentResolver().update(uri, values, null, null);
	}

	private List<ShopProduct> mockData() {
		List<ShopProduct> list = new ArrayList<ShopProduct>();
		long size = System.currentTimeMillis() % 20;
		for (int i = 0; i < size; i++) {
			ShopProduct info = new ShopProduct();
			info.setPrice(BigDecimal.ZERO);
			info.setName("Sample Sample Sample Sample Sample Sample Sample Sample Sample ");
			list.add(info);
		}
		return list;
	}

	private void next2PaySelect() {
		// Does nothing until a settlement has succeeded; it then hands the transaction ID and the
		// settlement response to PaySelectActivity.
		if (mSettlementOk) {
			Intent intent = new Intent(this, PaySelectActivity.class);
			mLogger.i("TransactionID is " + mTransactionID);
			intent.putExtra(EXTRA_TRANSID, mTransactionID);
			intent.putExtra(EXTRA_SETTLEMENT, mSettlement);
			startActivity(intent);
		}
	}

	// 'cart_bottom.xml'
	private View mOk;
	private View mEdit;
	private View mPay;

	private void jump2Login() {
		// The login page is started for a result under REQ_CODE_LOGIN, so onActivityResult can
		// pick up the flow toward payment.
		Intent intent = new Intent(this, LoginPageActivity.class);
		intent.putExtra("request.login", true);
		startActivityForResult(intent, REQ_CODE_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mLogger.v("onActivityResult");
		// Continues to payment only if login returned RESULT_OK and the app now reports a login;
		// any other outcome leaves the user on the cart.
		if (requestCode == REQ_CODE_LOGIN) {
			boolean login = getApp().getLogin();
			mLogger.i("back from login, login ? " + login);
			if (resultCode == RESULT_OK && login) {
				next2PaySelect();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// With no ID, nothing is saved and onCreate leaves the field null.
		if (mTransactionID != null) {
			outState.putString(EXTRA_TRANSID, mTransactionID);
		}
		super.onSaveInstanceState(outState);
	}

	public static final String EXTRA_TRANSID = "transactionID";
	public static final String EXTRA_SETTLEMENT = "settlement";
	private static final int REQ_CODE_LOGIN = 1;

	/**
	 * Set by onReceiveResponse and cleared by onErrorResponse; it decides whether pay re-settles
	 * or moves on.
	 */
	private boolean mSettlementOk;
	/**
	 * ID kept across settlements and across saved instance state; it stays null until onCreate
	 * restores one or a reply carries a non-blank one.
	 */
	private String mTransactionID;

	private ListView mList;
	private CartItemAdapter mAdapter;
	/**
	 * Read by CartItemAdapter on every getView to show or hide the per-row edit controls.
	 */
	private boolean mEditMode;
	private CartListFooterView mListFooter;

	/**
	 * Binds ShopProduct rows. All edits change the ShopProduct objects in memory, and they are
	 * only saved when setEditMode(false) runs.
	 */
	private class CartItemAdapter extends AbstractBaseAdapter<ShopProduct> {

		public CartItemAdapter(Context context, Typeface font, List<ShopProduct> dataList) {
			super(context, font, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused for another product, so listeners, texts, visibility and
			// enabled state are reset on every call, not only when the view is new. The font is
			// applied just once, when the view is inflated.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.cart_item_view, null);
				if (mFont != null)
					FontManager.changeFont(mFont, convertView);
			}
			final ShopProduct obj = getItem(position);
			final View cView = convertView;
			TextView tvIndex = (TextView) convertView.findViewById(R.id.cart_item_index);
			final TextView tvName = (TextView) convertView.findViewById(R.id.cart_item_name);
			final TextView tvPrice = (TextView) convertView.findViewById(R.id.cart_item_price);
			final View vDelete = convertView.findViewById(R.id.cart_item_delete);
			final View vPlus = convertView.findViewById(R.id.cart_item_plus);
			final View vMinus = convertView.findViewById(R.id.cart_item_minus);
			final TextView tvNum = (TextView) convertView.findViewById(R.id.cart_item_num);
			tvNum.setText(String.valueOf(obj.getQuantity()));
			// The index is 1-based, so position 0 shows as item 1.
			tvIndex.setText(mContext.getResources().getString(R.string.cart_item_index, position + 1));
			tvName.setText(obj.getName());
			tvPrice.setText(mContext.getResources().getString(R.string.cart_item_price, obj.getPrice()));

			// Delete only flags the product and greys out its row; the row stays until edit mode
			// ends. Plus and minus are hidden so a flagged product's quantity can't change.
			vDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					obj.setDelete(true);
					boolean del = obj.isDelete();
					vMinus.setVisibility(del ? View.GONE : View.VISIBLE);
					vPlus.setVisibility(del ? View.GONE : View.VISIBLE);

					enableViewRoot(cView, !del);
				}

			});
			vDelete.setTag(obj);
			// INVISIBLE, unlike the GONE used for plus and minus below, keeps the delete button's
			// space in the row outside edit mode.
			vDelete.setVisibility(mEditMode ? View.VISIBLE : View.INVISIBLE);

			vPlus.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					obj.setQuantity(obj.getQuantity() + 1);
					tvNum.setText(String.valueOf(obj.getQuantity()));
				}

			});
			// Minus never takes a quantity below 1: at 1 it fires the delete button instead. For
			// example, 2 drops to 1, and the next press flags the product for deletion.
			vMinus.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (obj.getQuantity() == 1) {
						vDelete.performClick();
						return;
					}
					obj.setQuantity(obj.getQuantity() - 1);
					tvNum.setText(String.valueOf(obj.getQuantity()));
				}

			});
			vPlus.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
			vMinus.setVisibility(mEditMode ? View.VISIBLE : View.GONE);

			// Reapplied on each bind because a recycled view may still be disabled from a product
			// flagged earlier.
			enableViewRoot(cView, !obj.isDelete());
			return convertView;
		}

		/**
		 * Only leaf views are enabled or disabled. ViewGroups are walked recursively, but their
		 * own enabled state is never changed.
		 */
		private void enableViewRoot(View v, boolean enable) {
			if (v != null) {
				if (v instanceof ViewGroup) {
					ViewGroup vg = (ViewGroup) v;
					int size = vg.getChildCount();
					for (int i = 0; i < size; i++) {
						enableViewRoot(vg.getChildAt(i), enable);
					}
					return;
				}
				v.setEnabled(enable);
			}
		}

	}

	private CartCursorAdapter mCursorAdapter;

	private class CartCursorAdapter extends CursorAdapter {

		private Context mContext;
		private Typeface mFont;

		public CartCursorAdapter(Context context, Cursor c, Typeface font) {
			super(context, c);
			mContext = context;
			mFont = font;
			mLogger.v("contructor " + c);
		}

		@Override
		public void bindView(View view, Context context, final Cursor c) {
			int position = c.getPosition();
			mLogger.v("bindView " + position);
			TextView tvIndex = (TextView) view.findViewById(R.id.cart_item_index);
			TextView tvName = (TextView) view.findViewById(R.id.cart_item_name);
			TextView tvPrice = (TextView) view.findViewById(R.id.cart_item_price);
			View vDelete = view.findViewById(R.id.cart_item_delete);

			int idIndex = c.getColumnIndex("_id");
			int nameIndex = c.getColumnIndex("name");
			int priceIndex = c.getColumnIndex("price");
			int numIndex = c.getColumnIndex("quantity");

			final String id = c.getString(idIndex);
			String name = c.getString(nameIndex);
			int num = c.getInt(numIndex);
			float price = c.getFloat(priceIndex);
			SettlementRequest.ShoppingItem item = new SettlementRequest.ShoppingItem();
			item.setProductId(id);
			item.setQuantity(num);
			list.add(item);

			tvIndex.setText(mContext.getResources().getString(R.string.cart_item_index, position + 1));
			tvName.setText(name);
			tvPrice.setText(mContext.getResources().getString(R.string.cart_item_price, price));

			vDelete.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
			vDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri.withAppendedPath(FruitBuy.Product.CONTENT_URI, "/" + id);
					getContentResolver().delete(uri, null, null);

					c.requery();
					notifyDataSetChanged();
				}

			});
			FontManager.changeFont(getFont(), view);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return View.inflate(context, R.layout.cart_item_view, null);
		}

		@Override
		protected void onContentChanged() {
			super.onContentChanged();
			mLogger.v("onContentChanged");
		}

		@Override
		public Cursor swapCursor(Cursor newCursor) {
			mLogger.v("swapCursor");
			return super.swapCursor(newCursor);
		}

		private List<SettlementRequest.ShoppingItem> list = new ArrayList<SettlementRequest.ShoppingItem>();
	}

}
