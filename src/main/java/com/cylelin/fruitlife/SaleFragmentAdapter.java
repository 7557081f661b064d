/*
 * Builds each gallery row of the sale page from a list holding two promotion kinds. Whole-order
 * promotions show wrapped text and a picture. Product promotions also show the e6Price, an
 * optional price-off line, and a buy icon that passes the product's name, id, price and unit to
 * the hosting activity. getLengthText breaks long text into short lines, using a width read from
 * the note_width integer resource.
 */
package com.cylelin.fruitlife;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelin.fruitlife.fruitgallery.FruitImage;

import java.math.BigDecimal;
import java.util.List;

import org.zendatia.deliciousfruit.api.v1.bo.PromotionRuleResponse;

public class SaleFragmentAdapter extends AbstractBaseAdapter<Object>{
    
    public SaleFragmentAdapter(Context context, Typeface font, List<Object> dataList){
        super(context, font, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new sale_fragment view is inflated only when no old one is passed
        // in.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sale_fragment,null);
        }
        Object info = getItem(position);
        final Resources res = mContext.getResources();
        FruitImage image = (FruitImage)convertView.findViewById(R.id.sale_gallery_item_image);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setMinimumWidth(res.getDimensionPixelSize(R.dimen.home_fragment_gallery_image_width));
        image.setMinimumHeight(res.getDimensionPixelSize(R.dimen.home_fragment_gallery_image_height));
        TextView tvContent = (TextView)convertView.findViewById(R.id.sale_gallery_item_text);
        TextView priceText = (TextView)convertView.findViewById(R.id.sale_gallery_item_price);
        ImageView buyIcon = (ImageView)convertView.findViewById(R.id.sale_gallery_item_buy);
        // Whole-order promotions show text and picture only, and the buy icon is hidden because
        // there is no single product to add.
        if(info instanceof PromotionRuleResponse.PromotionTotalBo){
            PromotionRuleResponse.PromotionTotalBo total  = (PromotionRuleResponse.PromotionTotalBo)info;
            tvContent.setText(getLengthText(total.getContent()));
            image.setImage(mContext, total.getPicUrl());
            buyIcon.setVisibility(View.INVISIBLE);
        }else if(info instanceof PromotionRuleResponse.PromotionProductBo){
            PromotionRuleResponse.PromotionProductBo product = (PromotionRuleResponse.PromotionProductBo)info;
            String url = product.getPicUrl();
            String content =  product.getContent();
            String e6Price = String.valueOf(product.getE6Price());
            content = getLengthText(content);
            content = content +"\n"+String.format(mContext.getString(R.string.sale_e6price), e6Price);
            // The discount line is added only for a price-off above zero; for a product with
            // priceOff 0 the text ends with the single formatted e6Price line.
            if(product.getPriceOff().compareTo(BigDecimal.ZERO)>0){
                content = content +"\n"+String.format(mContext.getString(R.string.sale_priceoff), product.getPriceOff());
            }
            image.setImage(mContext, url);
            priceText.setText(String.format(mContext.getString(R.string.gallery_item_price_text), e6Price));
            tvContent.setText(content);
            final String name = product.getProductName();
            // A null or empty unit falls back to the story_default_unit string, so the buy click
            // gets a unit string either way.
            final String unit = product.getUnit() != null && !"".equals(product.getUnit())?product.getUnit():res.getString(R.string.story_default_unit);
            final String id = product.getProductId();
            final String price = product.getE6Price().toString();
            // The hosting context must be a NeedBuyActivityBase, since the click casts mContext to
            // it to add the product to the bag.
            buyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NeedBuyActivityBase)mContext).addFruitToBag(name,id,price,unit);
                }
            });
        }
        RelativeLayout rlBuy = (RelativeLayout) convertView.findViewById(R.id.sale_gallery_item);
        rlBuy.setBackgroundResource(R.drawable.story_gallery_item_bg_select);
        // Every row, whatever its item type, gets Gallery layout params filling the parent, and
        // the adapter's font is applied to its views.
        convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        applyFont(convertView);
        return convertView;
    }

    // Inserts a line break every note_width characters, starting at the beginning.
    private String getLengthText(String text) {
        // Each inserted break lengthens the string, so after the first one the breaks land one
        // character closer together: with note_width 3, "abcdef" becomes "\nab\ncd\nef". An empty
        // string is returned as is.
        int i=0;
        while(i<text.length()){
            text = text.substring(0,i)+"\n"+text.substring(i,text.length());
            i=i+mContext.getResources().getInteger(R.integer.note_width);
        }
        return text;
    }
}
