/*
 * Grid adapter for one page of category entries, showing each entry's name and icon in a
 * category_item cell. The constructor cuts the page out of the full list, and getView fills
 * recycled cells and loads icons through the framework image manager, matching late downloads to
 * cells by the URL kept as the view tag.
 */
package com.cylelin.fruitlife;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.alrolor.android.framework.FrameworkFacade;
import org.alrolor.android.framework.common.Logger;
import org.alrolor.android.framework.image.ImageProviderListener;
import org.zendatia.deliciousfruit.api.v1.bo.FruitCategoryBo;

public class CategoryAdapter extends AbstractBaseAdapter<FruitCategoryBo> {
	public static final int SIZE = 10;
	private Logger mLogger = Logger.getLogger(getClass());
	private Handler mHandler = new Handler();
	
	public CategoryAdapter(Context context, Typeface font, List<FruitCategoryBo> objects, int index){
		super(context, font);
		List<FruitCategoryBo> list = new ArrayList<FruitCategoryBo>(SIZE);
		// Keeps indexes startIndex to endIndex-1: with 23 entries, page 2 holds entries 20 to 22,
		// and a page past the end is empty.
		int startIndex = index * SIZE;
		int endIndex = startIndex + SIZE;
		for(int i = startIndex; i < objects.size(); ++i) {
			if (i < endIndex) {
				list.add(objects.get(i));
			}
		}
		setDataList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.category_item, null);
		}
		FruitCategoryBo bo = getItem(position);
		TextView label = (TextView)convertView.findViewById(R.id.item_text);
		label.setText(bo.getName());
		final ImageView image = (ImageView)convertView.findViewById(R.id.item_image);
		// A recycled cell drops the last item's icon, and a late callback sets only its own item's.
		image.setImageDrawable(null);
		image.setTag(bo.getIconUrl());
		
		Bitmap bitmap = FrameworkFacade.getInstance().getImageManager().getImage(bo.getIconUrl(), new ImageProviderListener() {
			
			@Override
			public void onImageDownloadError(int responseCode, String source) {
				mLogger.w(String.format("download image (%s) failed, code=%d", source, responseCode));
			}
			
			@Override
			public void onImageCompleted(final String source, final Bitmap bitmap) {
				mLogger.v(String.format("download image (%s) successfully!", source));
				// Posts to the handler made with the adapter, so the bitmap is applied on the
				// thread that created it, and only while the cell still shows the same URL.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (source.equals(image.getTag())) image.setImageBitmap(bitmap);
					}
				});
			}
		});
		// A bitmap returned at once is shown now; otherwise the cell stays blank until the
		// callback.
		if(bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		applyFont(convertView);
		return convertView;
	}
}
