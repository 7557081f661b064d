/*
 * Binds one FruitProductBo to each gallery row: its picture, name and formatted price, a sale or
 * normal badge, and buy controls that add the product to the bag of the hosting activity. getView
 * reuses a recycled row when it is given one and resets each per-item setting on it, so a row
 * never keeps the badge or listener of an earlier product. The click handlers cast the context to
 * NeedBuyActivityBase, so the adapter must be built with such an activity.
 */
package com.cylelin.fruitlife;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelin.fruitlife.fruitgallery.FruitImage;

import java.util.List;

import org.zendatia.deliciousfruit.api.v1.bo.FruitProductBo;

public class CategoryGalleryAdapter extends AbstractBaseAdapter<FruitProductBo> {

	public CategoryGalleryAdapter(Context context, Typeface font, List<FruitProductBo> dataList) {
		super(context, font, dataList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// An empty or null list yields no view at all rather than a placeholder row.
		if (dataList == null || dataList.isEmpty()) {
			return null;
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.category_gallery_item, null);
		}

		Resources res = mContext.getResources();
		final FruitProductBo data = dataList.get(position);
		String url = data.getPicUrl();
		String content = data.getProductName();
		int saleType = 0;

		String promotion = data.getPromotion();
		// Only null, the empty string and a single space count as no promotion; two spaces or any
		// other text turns on the sale badge.
		if (promotion != null && !promotion.equals("") && !promotion.equals(" ")) {
			saleType = 1;
		}
		FruitImage imagePage = (FruitImage) convertView.findViewById(R.id.gallery_page_item_image);
		imagePage.setImage(mContext, url);
		imagePage.setScaleType(ImageView.ScaleType.FIT_XY);
		imagePage.setMinimumWidth(res.getDimensionPixelSize(R.dimen.fruit_page_gallery_image_width));
		imagePage.setMinimumHeight(res.getDimensionPixelSize(R.dimen.fruit_page_gallery_image_height));
		TextView contentPage = (TextView) convertView.findViewById(R.id.gallery_page_item_text);
		contentPage.setWidth(res.getDimensionPixelSize(R.dimen.home_fragment_gallery_image_width));
		contentPage.setText(content);
		TextView priceText = (TextView) convertView.findViewById(R.id.gallery_page_item_price);
		// The E6 price is turned into text with toString and placed into the
		// gallery_item_price_text format string.
		priceText.setText(String.format(mContext.getString(R.string.gallery_item_price_text), data.getE6Price().toString()));

		ImageView saleImage = (ImageView) convertView.findViewById(R.id.gallery_page_item_type);
		// With a promotion the sale icon is shown and acts as a second buy button. Without one,
		// the normal icon is shown and takes no click, also in a recycled view.
		switch (saleType) {
			case 1:
				saleImage.setImageResource(R.drawable.category_type_sale);
				// Setting a listener also makes the badge clickable again after a recycled row had
				// it switched off in case 0.
				saleImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((NeedBuyActivityBase)mContext).addFruitToBag(data.getProductName(), data.getProductId(), data.getE6Price().toString(), data.getUnit());
					}
				});
				break;

			case 0:
				saleImage.setImageResource(R.drawable.category_type_normal);
				saleImage.setOnClickListener(null);
				saleImage.setClickable(false);
				break;
		}

		ImageView imageBuy = (ImageView) convertView.findViewById(R.id.gallery_page_item_bg_buy_image);
		imageBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((NeedBuyActivityBase)mContext).addFruitToBag(data.getProductName(), data.getProductId(), data.getE6Price().toString(), data.getUnit());
			}
		});

		RelativeLayout rlPage = (RelativeLayout) convertView.findViewById(R.id.gallery_page_relative);
		// New layout params on each call give every row the same fixed background size and top
		// gap, whatever a recycled row held before.
		RelativeLayout.LayoutParams pageLayoutParams = new RelativeLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.fruit_page_gallery_background_width),
				res.getDimensionPixelSize(R.dimen.fruit_page_gallery_background_height));
		pageLayoutParams.topMargin = (int) res.getDimension(R.dimen.gallery_item_layout_vspace);
		rlPage.setLayoutParams(pageLayoutParams);

		applyFont(convertView);
		return convertView;
	}
}
