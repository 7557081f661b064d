/*
 * Shows one fruit story picked from the app's cached story list by the id in the launching intent.
 * It fills the picture, price, materials, intro and a list of making steps. It then wires three
 * buttons, share, buy and praise, to network requests. Each click sets requestType before calling
 * sendRequest, and postRequest, onReceiveResponse and onErrorResponse all branch on that shared
 * field. Share data and product details are kept in fields once received, so later clicks skip the
 * request. A buy-once rule records a timestamp in preferences so the same product cannot be bought
 * again on the same calendar day.
 */
package com.cylelin.fruitlife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.fruitgallery.BitmapCache;
import com.cylelin.fruitlife.fruitgallery.FruitImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.alrolor.android.framework.common.FontManager;
import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryBo;
import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryMaterialBo;
import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryMenuBo;
import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryProcedureBo;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductByIDRequest;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductByIDResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ProductPraiseRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ProductPraiseResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ShareFruitStoryRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ShareFruitStoryResponse;

public class FruitStoryActivity extends NeedBuyActivityBase {
	/**
	 * Prefix for the preference key; product_id is appended, so each product keeps its own
	 * last-purchase time.
	 */
	private static final String BUY_ONCE_PRE_KEY = "buy_once_key";

	private final String mTerminalType = "IOS_RETINA";
	private final int REQUEST_PRAISE_TYPE = 0;
	private final int REQUEST_PRODUCT_TYPE = 1;	
	private final int REQUEST_SHARE_TYPE = 2;
	/**
	 * Shared by the request and response methods, so it must be set before sendRequest; a newer
	 * click overwrites it.
	 */
	private int requestType;
	
	public static final String FRUIT_STORY_ID = "fruit_story_id"; // get from intent, used by request
	
	private String fruitStoryId;
	private String fruitName;
	ListView storyMakeList;
	TextView storyContent;
	
	/**
	 * Starts at BUY_TYPE_NORMAL, which stays in effect when none of the branches in onCreateView
	 * match.
	 */
	private int buyType = 0;
	private final int BUY_TYPE_NORMAL = 0;
	private final int BUY_TYPE_TOMORROW = 1;
	private final int BUY_TYPE_ONCE = 2;		// 一次购买，当天不能再购买
	private final int BUY_TYPE_INVISIBLE = 3;	// 不可见
	private int promotionnum;
	private String price;

	private String product_id = null;
	private String product_name = null;
	private String unit = null;
	
	private String cachePath;
	private String prefKeyTtl;
	private String prefKeyTime;
	
	// share info
	private String share_intro = null;
	private String share_pageUrl = null;
	private String share_picUrl = null;
	
	private final int MSG_SHOW_PROGRESS = 0;
	private final int MSG_HIDE_PROGRESS = 1;
	private final String CACHE_NAME = "share_pic_cache.jpg";
	
	/**
	 * Lets BitmapTask show or hide progress from its background thread; the Handler is bound to
	 * the looper of the thread that builds the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==MSG_SHOW_PROGRESS) {
				showProgress(true);
			} else if (msg.what==MSG_HIDE_PROGRESS) {
				showProgress(false);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Deletes any share picture left from an earlier visit before this screen loads.
		clearSharePicCache(CACHE_NAME);
	}
	
    /**
     * Sizes the list so all rows show at once, e.g. three rows of 120px with a 2px divider give
     * 120*3 + 2*2 = 364px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取ListView对应的Adapter  
		ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }

        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            // Zero specs mean UNSPECIFIED mode, so each row reports its natural height.
            listItem.measure(0, 0);  // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度  
        }  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);  
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);  
    } 
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// The height is recomputed here on every resume, after onCreateView has attached the
    	// adapter; a story missing from the cache leaves no list.
    	if (storyMakeList != null)
    		setListViewHeightBasedOnChildren(storyMakeList);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Removes the share picture again so it does not outlive the screen.
    	clearSharePicCache(CACHE_NAME);	
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.story_activity, container, false);
		Intent intent = getIntent();
		fruitStoryId = intent.getStringExtra(FRUIT_STORY_ID);
		List<FruitStoryBo> list = (List<FruitStoryBo>)getApp().readBoFromCache(Constants.BO_FRUIT_STORY);
		FruitStoryBo story = null;
		// There is no break, so if two stories share the id, the last one wins.
		for(FruitStoryBo fsb : list) {
			if(fsb.getId().toString().equals(fruitStoryId)) {
				story = fsb;
			}
		}		
		// With no matching story, the bare layout is returned, storyMakeList stays null and no
		// button listeners are set.
		if(story==null)
			return view;

		FruitStoryMenuBo storyMenu = story.getFruitStoryMenu();
		String intro = storyMenu.getFruitStoryIntro();
		String picUrl = storyMenu.getFruitStoryPicUrl();
		price = storyMenu.getPrice().toString();
		
		fruitName = story.getName();
		promotionnum = story.getPromotionnum();
		product_id = story.getFruitStoryMenu().getProductId();
		List<FruitStoryMaterialBo> listMaterial = storyMenu.getMaterials();

		// Builds one line per material, e.g. "Apple - 2\nPear - 1\n".
		String materialText = "";
		for(FruitStoryMaterialBo material : listMaterial) {
			materialText = materialText.concat(material.getFruitName());
			materialText = materialText.concat(" - ").concat(material.getFruitNum());
			materialText = materialText.concat("\n");
		}
		
		List<StoryMakeItemInfo> listMake = getMakeData(storyMenu);
		
		mTitleName.setText(fruitName);
		
		FruitImage fruitImage = (FruitImage)view.findViewById(R.id.fruit_image);
		fruitImage.setImage(this, picUrl);
		
		StoryMakeItemAdapter storyMakeListAdapter = new StoryMakeItemAdapter(this, getFont(), listMake);
		storyMakeList = (ListView)view.findViewById(R.id.story_make_list);
		storyMakeList.setAdapter(storyMakeListAdapter);
		
		PriceLabel priceView = (PriceLabel)view.findViewById(R.id.price_label);
		priceView.setText(String.format(getString(R.string.story_price_label), price));
		
		TextView storyMaterial = (TextView)view.findViewById(R.id.story_material_content_text);
		storyMaterial.setText(materialText);
		
		storyContent = (TextView)view.findViewById(R.id.story_content);
		storyContent.setText(intro);
		
		// Cache path and preference keys are prefixed by the product id, e.g. "42_" plus the
		// constant, so each product's data is stored apart.
		cachePath = product_id + "_" + Constants.BO_STORY_PRODUCT_BY_ID;
		prefKeyTtl = product_id + "." + Constants.PREF_KEY_TTL_STORY_PRODUCT_BY_ID;
		prefKeyTime = product_id + "." + Constants.PREF_KEY_TIME_STORY_PRODUCT_BY_ID;

		ImageView buy_bt = (ImageView)view.findViewById(R.id.buy_bt);
		ImageView share_bt = (ImageView)view.findViewById(R.id.share_bt);
		ImageView heart_bt = (ImageView)view.findViewById(R.id.heart_bt);
		
		// calculate buy type
		if(promotionnum==-1) {
			buyType = BUY_TYPE_NORMAL;
		} else if(storyMenu.getPrice().compareTo(BigDecimal.ZERO)==0&&promotionnum==0) {
			buyType = BUY_TYPE_TOMORROW;
		} else if(storyMenu.getPrice().compareTo(BigDecimal.ZERO)==0&&promotionnum!=0) {
			buyType = BUY_TYPE_ONCE;
		} else if(promotionnum==0) {
			buy_bt.setVisibility(View.INVISIBLE);
			priceView.setVisibility(View.INVISIBLE);
			buyType = BUY_TYPE_INVISIBLE;
		}
		mLogger.i("promotionnum="+promotionnum+", price="+storyMenu.getPrice());
		share_bt.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// All three share fields come from an earlier share response, so only the first
				// successful share needs a request.
				if(share_intro!=null&&share_pageUrl!=null&&share_picUrl!=null) {
					Intent intent = new Intent(FruitStoryActivity.this, FruitStoryShareActivity.class);
					intent.putExtra(FruitStoryShareActivity.SHARE_TEXT, share_intro+"\n"+share_pageUrl);
					intent.putExtra(FruitStoryShareActivity.SHARE_PIC, share_picUrl);
					startActivity(intent);
				} else {
					// not ready, send request
					requestType = REQUEST_SHARE_TYPE;
					sendRequest();
				}
			}
		});
		
		// Invisible buy types get no listener, so the hidden button does nothing.
		buy_bt.setOnClickListener(buyType==BUY_TYPE_INVISIBLE?null:(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if(buyType==BUY_TYPE_TOMORROW) {
					showToast(R.string.story_promotion_0);
				} else {
					
					if(buyType==BUY_TYPE_ONCE) {
						// 0 means this product was never bought under the once rule.
						long time = getPrefs().getLong(BUY_ONCE_PRE_KEY+product_id, 0);
						if(time>0) {
							if(inOneDay(time)) {
								return;
							}
						}
					}
					
					// product_name is only set by a product response, so the first tap fetches
					// product info and onReceiveResponse adds the fruit to the bag.
					if(product_name!=null) {
						// 已经有了商品信息，直接加入购物袋
						addFruitToBag(product_name, product_id, price, unit);
						if(buyType==BUY_TYPE_ONCE) {
							// The time is stored after adding, so the next tap on the same day
							// returns early in the check above.
							getPrefs().edit().putLong(BUY_ONCE_PRE_KEY+product_id, System.currentTimeMillis()).commit();
						}
					} else {
						// request product info first
						requestType = REQUEST_PRODUCT_TYPE;
						sendRequest();
					}
				}
			}
		}));

		heart_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// praise
				requestType = REQUEST_PRAISE_TYPE;
				sendRequest();
			}
		});
		return view;
	}

	/**
	 * Turns each procedure into one row of text and picture, keeping the server's order.
	 */
	private List<StoryMakeItemInfo> getMakeData(FruitStoryMenuBo fruitStoryMenuBo) {
		List<StoryMakeItemInfo> list = new ArrayList<StoryMakeItemInfo>();

		List<FruitStoryProcedureBo> listProcedure = fruitStoryMenuBo.getProcedures();
		for(FruitStoryProcedureBo fspb : listProcedure) {
			StoryMakeItemInfo info = new StoryMakeItemInfo(fspb.getProcedureIntro(), fspb.getProcedurePic());
			list.add(info);
		}
		
		return list;
	}
	
	@Override
	public void initTitleUI() {
		setTitleMode(TITLE_BACK | TITLE_NAME);
	}

	public String getContent() {
		return storyContent.getText().toString();
	}
	
	@Override
	protected void postRequest() throws Throwable {
		Processor proc = new Processor( );
		// The praise request sends the story id; the product request sends product_id and the
		// fixed terminal type.
		if(requestType==REQUEST_PRAISE_TYPE) {
			ProductPraiseRequest request = new ProductPraiseRequest();
			request.setProductId(fruitStoryId);
			ProductPraiseResponse response = proc.praiseFruit(request, getApp());
			// The second argument is handed on as the object that onReceiveResponse later gets.
			receiveResponse(response.getResult(), response.getPraiseNum());
		} else if(requestType==REQUEST_PRODUCT_TYPE){
			GetProductByIDRequest request = new GetProductByIDRequest();
			request.setFruitProductId(product_id);
			request.setTerminalType(mTerminalType);
			GetProductByIDResponse response = proc.getFruitProductByID(request, getApp());
			receiveResponse(response.getResult(), response.getFruitProduct());
		} else if(requestType==REQUEST_SHARE_TYPE) {
			ShareFruitStoryRequest request = new ShareFruitStoryRequest();
			request.setFruitStoryId(fruitStoryId);
			ShareFruitStoryResponse response = proc.shareFruitStory(request, getApp());
			receiveResponse(response.getResult(), response);
		}
		
	}

	@Override
	protected void onReceiveResponse(Object bo) {
		if(requestType==REQUEST_PRAISE_TYPE) {
			// nothing to do for praise
		} else if(requestType==REQUEST_PRODUCT_TYPE) {
			// if ok, add to cache
			getApp().writeBo2Cache(cachePath, bo);
			GetProductByIDResponse.FruitProductBoForByID product = (GetProductByIDResponse.FruitProductBoForByID)bo;
			product_name = product.getProductName();
			// Empty or null names fall back to the story name, and an empty unit falls back to the
			// default unit string.
			if(product_name==null||product_name.equals("")) {
				product_name = fruitName;
			}
			unit = product.getUnit();
			if(unit==null||"".equals(unit))
				unit = getString(R.string.story_default_unit);
			
			addFruitToBag(product_name, product_id, price, unit);
			
			// if buy once, pre value should be changed
			if(buyType==BUY_TYPE_ONCE) {
				// Mirrors the direct-add branch in the buy listener, so both paths start the
				// once-per-day lock.
				getPrefs().edit().putLong(BUY_ONCE_PRE_KEY+product_id, System.currentTimeMillis()).commit();
			}
		} else if(requestType==REQUEST_SHARE_TYPE) {
			ShareFruitStoryResponse resp = (ShareFruitStoryResponse)bo;
			
			// Stored so later share clicks open the share screen without a new request.
			share_intro = resp.getIntroduction();
			share_pageUrl = resp.getPageUrl();
			share_picUrl = resp.getPictureUrl();
			
			Intent intent = new Intent(FruitStoryActivity.this, FruitStoryShareActivity.class);
			intent.putExtra(FruitStoryShareActivity.SHARE_TEXT, share_intro+"\n"+share_pageUrl);
			intent.putExtra(FruitStoryShareActivity.SHARE_PIC, resp.getPictureUrl());
			startActivity(intent);
		}
	}

	@Override
	protected void onErrorResponse(org.zendatia.deliciousfruit.api.v1.bo.Result result) {
		// Only share failures show a prompt; praise and product failures are passed over silently
		// here.
		if(requestType==REQUEST_SHARE_TYPE) {
			showPrompt(R.string.error_share_fruit);
		}
	}

	/**
	 * One row of the making steps: text and the address of its picture.
	 */
	class StoryMakeItemInfo {
		public String makeText;
		public String makeImageUrl;
		
		public StoryMakeItemInfo(String makeText, String makeImageUrl) {
			this.makeText = makeText;
			this.makeImageUrl = makeImageUrl;
		}
	}
	
	class StoryMakeItemAdapter extends AbstractBaseAdapter<StoryMakeItemInfo> {
		public StoryMakeItemAdapter(Context context, Typeface font, List<StoryMakeItemInfo> dataList) {
			super(context, font, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when given one; otherwise it inflates a new one.
			if(convertView==null) {
				convertView = View.inflate(mContext, R.layout.story_make_list_item, null);
			}
			
			StoryMakeItemInfo obj = getItem(position);

			TextView storyMakeText = (TextView)convertView.findViewById(R.id.story_make_item_text);
			storyMakeText.setText(obj.makeText);
			
			FruitImage storyMakeImage = (FruitImage)convertView.findViewById(R.id.story_make_item_image);
			storyMakeImage.setImage(mContext, obj.makeImageUrl);
			
			// The text width is the screen width minus both side spaces, the image width and the
			// left margin, e.g. 1080 - 2*20 - 300 - 10 = 730px. Each dimension is cut to an int
			// before subtracting.
			int width = mContext.getResources().getDisplayMetrics().widthPixels;
			width = width - (int)mContext.getResources().getDimension(R.dimen.story_view_hspace)*2 
					- (int)mContext.getResources().getDimension(R.dimen.story_image_width)
					- (int)mContext.getResources().getDimension(R.dimen.story_material_margin_left);
			storyMakeText.setWidth(width);

			FontManager.changeFont(FruitStoryActivity.this.getFont(), storyMakeText);
			return convertView;
		}
	}
	
	/**
	 * Opens a connection and returns its stream, or null if the URL is malformed or the connection
	 * fails; the caller must close the stream.
	 */
	private InputStream getNetInputStream(String urlStr) {
		try {
			URL url = new URL(urlStr);
			URLConnection conn = url.openConnection();
			conn.connect();
			return conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG into the app's SD cache directory under cacheName,
	 * replacing earlier contents; IO errors are only printed.
	 */
	private void saveBitmapToSD(Context context, String cacheName, Bitmap bitmap) {
		File file = new File(((FruitLifeApplication)this.getApplicationContext()).getSDCacheDir(), cacheName);
		try {
			file.createNewFile();
			FileOutputStream outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes the cached file if it exists; a missing file is not an error.
	 */
	private void clearSharePicCache(String cacheName) {
		File file = new File(((FruitLifeApplication)this.getApplicationContext()).getSDCacheDir(), cacheName); 
		if(file!=null&&file.exists()) {
			file.delete();
		}
	}
	
	class BitmapTask extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			// Runs off the UI thread, so progress is shown through mHandler instead of calling
			// showProgress directly.
			mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
			String urlStr = params[0];
			InputStream is = getNetInputStream(urlStr);
			Bitmap bitmap = null;
			// A failed download leaves bitmap null; nothing is saved and null is returned.
			if(is!=null) {
				bitmap = BitmapFactory.decodeStream(is);
				// The picture is compressed before being saved under CACHE_NAME, the same file
				// that onCreate and onDestroy delete.
				bitmap = BitmapCache.compressImage(bitmap);
				saveBitmapToSD(FruitStoryActivity.this, CACHE_NAME, bitmap);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Hides progress and opens the share screen whether or not the download worked.
			mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
			Intent intent = new Intent(FruitStoryActivity.this, FruitStoryShareActivity.class);
			startActivity(intent);
		}
	}
	
	// for buy once
	private boolean inOneDay(long saved) {
		boolean b = true;
		long current = System.currentTimeMillis();
		if(current>saved) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(current);
			Calendar s = Calendar.getInstance();
			s.setTimeInMillis(saved);
			if(c.get(Calendar.YEAR)>s.get(Calendar.YEAR)) 
				b = false;
			else if (c.get(Calendar.DAY_OF_YEAR)>s.get(Calendar.DAY_OF_YEAR)) {
				b = false;
			}
		}
		return b;
	}
}
