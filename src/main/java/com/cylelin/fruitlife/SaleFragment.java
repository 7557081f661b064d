/*
 * Shows the cached sale promotions in a FruitGallery styled for buying. Both promotion kinds are
 * copied from the application cache into one untyped list, which is shared with
 * SaleFragmentAdapter. updateSaleFragment reloads that list and tells the adapter to redraw.
 */
package com.cylelin.fruitlife;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelin.fruitlife.fruitgallery.FruitGallery;

import java.util.ArrayList;
import java.util.List;

import org.zendatia.deliciousfruit.api.v1.bo.PromotionRuleResponse;

public class SaleFragment extends Fragment {
    private Typeface mFont;
    View root;
    private SaleFragmentAdapter sfa;
    List<Object> dataList = new ArrayList<Object>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        if(this.getActivity() instanceof BaseActivity){
            mFont = ((BaseActivity)this.getActivity()).getFont();
        }
        // Loads the cached promotions into dataList before the adapter is created, so the adapter
        // holds the same list instance that later refreshes refill.
        getData();
        FruitGallery gallery = (FruitGallery)root.findViewById(R.id.gallery1);
        sfa = new SaleFragmentAdapter(getActivity(), mFont, dataList);
        gallery.setAdapter(sfa);
        gallery.setBuyStyle();
        return root;
    }
    
    private void getData(){
        PromotionRuleResponse.PromotionRuleBo prb = (PromotionRuleResponse.PromotionRuleBo)((BaseActivity)this.getActivity()).getApp().readBoFromCache(Constants.BO_SALE_ALL);
        // With nothing cached the list keeps its previous contents; otherwise whole-order
        // promotions come first, then per-product promotions.
        if(prb != null){
            dataList.clear();
            for(PromotionRuleResponse.PromotionTotalBo ppb:prb.getPromotionsTotal()){
                dataList.add(ppb);
            }
            for(PromotionRuleResponse.PromotionProductBo ppb:prb.getPromotionsProduct()){
                dataList.add(ppb);
            }
        }
    }
    
    public void updateSaleFragment(){
        getData();
        sfa.notifyDataSetChanged();
    }
}
