/*
 * Shows one fruit product's details and lets the user put it in the bag from the title icon. Data
 * reaches the screen through the app cache: onCreateView renders whatever is cached under the
 * product's key, postRequest fetches the product from the server, and onReceiveResponse writes the
 * result under that same key and renders again. The product id comes from the FRUIT_DETAIL_ID
 * intent extra.
 */
package com.cylelin.fruitlife;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelin.android.api.Processor;

import org.zendatia.deliciousfruit.api.v1.bo.GetProductByIDRequest;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductByIDResponse;

public class CategoryDetailActivity extends NeedBuyActivityBase{
	public static final String FRUIT_DETAIL_ID = "fruit_datail_id";
	private TextView title;
	private TextView marketPrice;
	private TextView e6Price;
	private TextView description;
	private TextView promotion;
	private TextView promotionContent;
	private TextView introduction;
	private TextView introLabel;
	private TextView descLabel;
	/**
	 * name, price and unit stay null until a cached product has been rendered; the buy icon checks
	 * them before adding.
	 */
	private String price = null;
	private String unit = null;
	private String name = null;
	
	private String productId;
	private Handler mHandler = new Handler();
	private final String mTerminalType = "IOS_RETINA";
	private String cachePath = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		productId = getIntent().getStringExtra(FRUIT_DETAIL_ID);
		// One key per product: id "42" gives "42_" followed by Constants.BO_FRUIT_DETAIL_PAGE, so
		// different products never share cached details.
		cachePath = productId + "_" + Constants.BO_FRUIT_DETAIL_PAGE;
		View view = inflater.inflate(R.layout.activity_fruit_details_base, container, false);
		title = (TextView)view.findViewById(R.id.fruit_detail_title);
		marketPrice = (TextView)view.findViewById(R.id.fruit_detail_market_price);
		e6Price = (TextView)view.findViewById(R.id.fruit_detail_our_price);
		description = (TextView)view.findViewById(R.id.fruit_detail_product_description);
		promotion = (TextView)view.findViewById(R.id.fruit_detail_promotion);
		promotionContent = (TextView)view.findViewById(R.id.fruit_detail_promotion_content);
		introduction = (TextView)view.findViewById(R.id.fruit_detail_intro);
		introLabel = (TextView)view.findViewById(R.id.fruit_detail_intro_label);
		descLabel = (TextView)view.findViewById(R.id.fruit_detail_desc_label);
		// Views must be looked up before getData fills them; on a cache miss they keep their
		// inflated content.
		getData();
		return view;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendRequest();
	}

	@Override
	public void initTitleUI() {
		setTitleMode(TITLE_BACK | TITLE_ICON);
		mTitleIcon.setImageResource(R.drawable.category_buy_icon);
		mTitleIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Adding is ignored until product data has loaded, so a tap before the first
				// render does nothing.
				if (name != null && price != null && unit != null) {
					addFruitToBag(name, productId, price, unit);
				}
				
			}
		});
	}
	
	private void getData(){
		GetProductByIDResponse.FruitProductBoForByID fruit = 
				(GetProductByIDResponse.FruitProductBoForByID) getApp().readBoFromCache(cachePath);
		if (fruit != null){
			name = fruit.getProductName();
			price = fruit.getE6Price().toString();
			unit = fruit.getUnit();
			title.setText(name == null? "": name);
			marketPrice.setText(String.format(getString(R.string.fruit_detail_market_price), fruit.getMarketPrice(),fruit.getUnit()));
			e6Price.setText(String.format(getString(R.string.fruit_detail_our_price), fruit.getE6Price(),fruit.getUnit()));
			description.setText(fruit.getDescription());
			introduction.setText(fruit.getIntroduction());
			introLabel.setText(R.string.fruit_detail_intro_label);
			descLabel.setText(R.string.fruit_detail_desc_label);
			String promotionString = fruit.getPromotion();
			// Promotion label and text are set only for a non-empty promotion; otherwise both keep
			// their inflated content.
			if (promotionString != null && promotionString.length() != 0) {
				promotion.setText(R.string.fruit_detail_promotion);
				promotionContent.setText(fruit.getPromotion());
			}
		}
	}
	
	private void updateFruitDetail(){
		getData();
	}
	@Override
	protected void postRequest() throws Throwable {
		Processor proc = new Processor();
		GetProductByIDRequest requestBo = new GetProductByIDRequest();
		// Requests the product by id with a fixed terminal type string.
		requestBo.setTerminalType(mTerminalType);
		requestBo.setFruitProductId(productId);
		GetProductByIDResponse response = proc.getFruitProductByID(requestBo, getApp());
		receiveResponse(response.getResult(), response.getFruitProduct());
	}
	@Override
	protected void onReceiveResponse(Object bo) {
		// Writing first lets updateFruitDetail read the new product back out of the cache through
		// getData.
		getApp().writeBo2Cache(cachePath, bo);
		updateFruitDetail();
	}
}
