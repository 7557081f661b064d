/*
 * Builds the gallery cards for HomeFragment from a list of fruit stories. An item whose name
 * equals HOME_MORE_PIC, the sentinel HomeFragment appends last, gets a freshly inflated "more"
 * tile. Every other item gets a card with its picture, name, type icon and a fixed-size
 * background. Both paths apply the shared font through applyFont.
 */
package com.cylelin.fruitlife;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelin.fruitlife.fruitgallery.FruitImage;

import java.util.List;

import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryBo;

public class HomeFragmentAdapter extends AbstractBaseAdapter<FruitStoryBo> {
	/**
	 * Marker compared against each item's name; HomeFragment passes it as the second constructor
	 * argument of its sentinel FruitStoryBo.
	 */
	public final static String HOME_MORE_PIC = "com.cylelin.homefragment.more.pic";
	
	private Context mContext;

	public HomeFragmentAdapter(Context context, Typeface font, List<FruitStoryBo> dataList) {
		super(context, font, dataList);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An empty list yields a null view for any position.
		if (dataList == null || dataList.isEmpty()) {
			return null;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.story_gallery_item, null);
		}
		
		Resources res = mContext.getResources();

		FruitStoryBo data = dataList.get(position);
		String url = data.getPictureUrl();

		FruitImage imageShow = (FruitImage) convertView
				.findViewById(R.id.gallery_show_item_image);

		// The sentinel is recognised by name alone, so a real story with exactly this name would
		// also be drawn as the more tile.
		if (data.getName().equals(HOME_MORE_PIC)) {
			// A recycled story card keeps its name, type icon and background: the tile takes a new view.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.story_gallery_item, null);
			imageShow = (FruitImage) convertView.findViewById(R.id.gallery_show_item_image);
			imageShow.setImageResource(R.drawable.stroy_more);
			imageShow.setMinimumWidth(res.getDimensionPixelSize(R.dimen.home_fragment_gallery_image_width));
			imageShow.setMinimumHeight(res.getDimensionPixelSize(R.dimen.home_fragment_gallery_image_height));
			applyFont(convertView);
		} else {
			// Story pictures are stretched to fill the image bounds, which are at least the
			// configured gallery image width and height.
			imageShow.setImage(mContext, url);
			imageShow.setScaleType(ImageView.ScaleType.FIT_XY);
			imageShow.setMinimumWidth(res.getDimensionPixelSize(R.dimen.home_fragment_gallery_image_width));
			imageShow.setMinimumHeight(res.getDimensionPixelSize(R.dimen.home_fragment_gallery_image_height));

			TextView contentShow = (TextView) convertView
					.findViewById(R.id.gallery_show_item_text);
			contentShow.setWidth(res.getDimensionPixelSize(R.dimen.home_fragment_gallery_image_width));
			contentShow.setText(data.getName());
			contentShow.setGravity(Gravity.CENTER_HORIZONTAL);
	
			TextView priceShow = (TextView) convertView
					.findViewById(R.id.gallery_show_item_price);
	
			int type = data.getType();
			ImageView typeImage = (ImageView) convertView
					.findViewById(R.id.gallery_show_item_type);
			// Type 1 shows the "new" icon and type 2 the heart icon. Any other type shows none.
			switch (type) {
			case 1:
				typeImage.setImageResource(R.drawable.story_type_new);
				break;
			case 2:
				typeImage.setImageResource(R.drawable.heart_share);
				break;
			default:
				typeImage.setImageDrawable(null);
				break;
			}
	
			RelativeLayout rlShow = (RelativeLayout) convertView
					.findViewById(R.id.gallery_show_relative);
			// Each card's background gets a fixed width and height from resources and a top margin
			// of gallery_item_layout_vspace. These are rebuilt on every bind, so recycled views
			// end up with the same layout.
			RelativeLayout.LayoutParams homeLayoutParams = new RelativeLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.home_fragment_gallery_background_width), res.getDimensionPixelSize(R.dimen.home_fragment_gallery_backfround_height));
			homeLayoutParams.topMargin = (int) res.getDimension(R.dimen.gallery_item_layout_vspace);
			rlShow.setBackgroundResource(R.drawable.story_gallery_item_bg_select);
			rlShow.setLayoutParams(homeLayoutParams);
			applyFont(convertView);
		}
		return convertView;
	}
}
