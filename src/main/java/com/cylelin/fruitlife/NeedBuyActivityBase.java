/*
 * Gives shopping screens a shopping-bag helper that stores products through the FruitBuy content
 * provider and keeps the bottom bar's cart count in step. addFruitToBag looks for an existing row
 * for the product id and either raises its quantity by one or inserts a new row with quantity 1.
 * It then sets the cart text to one more than the count saved in preferences and animates the cart
 * icon. needRefresh and savePref together implement a TTL check on a pair of preference keys, one
 * for the TTL and one for the last-update time.
 */
package com.cylelin.fruitlife;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelin.fruitlife.provider.FruitBuy;

public class NeedBuyActivityBase extends BaseActivity {

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void initTitleUI() {
    }
    
    protected void setBottomCartText(String text) {
        mMenu.setCartText(text);
    }

    private void addBottomCartNum() {
        SharedPreferences prefs = getApp().getPrefs();
        // The count comes from preferences, not from the view; a missing key gives "0", and an
        // empty string is treated as "0" too, so "3" shows "4".
        String text = prefs.getString(BottomBar.CartIcon.CART_ICON_TEXT_VALUE, "0");
        if (text.equals("")) {
            text = "0";
        }
        int num = Integer.valueOf(text);
        String value = String.valueOf(num+1);
        setBottomCartText(value);
    }

    private void reduceBottomCartNum() {
        SharedPreferences prefs = getApp().getPrefs();
        String text = prefs.getString(BottomBar.CartIcon.CART_ICON_TEXT_VALUE, "0");
        if (text.equals("")) {
            text = "0";
        }
        int num = Integer.valueOf(text);
        String value = String.valueOf(num-1);
        setBottomCartText(value);
    }
    
    /**
     * Adds the product to the bag, or increases its quantity if already there.
     * 
     * @param name
     * @param product_id
     * @param price
     * @param unit
     */
    public void addFruitToBag(String name, String product_id, String price,
            String unit) {
        // The returned array holds the row id first and the current quantity second.
        int[] value = compareProductId(product_id);
        if (value != null) {
            // The update targets a single row by appending its _ID to the provider URI; for
            // example, row 7 with quantity 2 becomes quantity 3.
            Uri uri = ContentUris.withAppendedId(FruitBuy.Product.CONTENT_URI, value[0]);
            ContentValues values = new ContentValues();
            values.put(FruitBuy.Product.QUANTITY, value[1] + 1);
            getContentResolver().update(uri, values, null, null);
        } else {
            ContentValues values = new ContentValues();
            values.put(FruitBuy.Product.NAME, name);
            values.put(FruitBuy.Product.PRODUCT_ID, product_id);
            values.put(FruitBuy.Product.PRICE, price);
            values.put(FruitBuy.Product.QUANTITY, 1);
            values.put(FruitBuy.Product.UNIT, unit);
            getContentResolver().insert(FruitBuy.Product.CONTENT_URI, values);
        }
        // Runs for both the update and the insert, so every call raises the shown count by exactly
        // one.
        addBottomCartNum();
        BottomBar.CartIcon.instance.startScaleAnim();
        
    }

    /**
     * 
     * @param product_id
     * @return {row id, quantity} if such product is already in bag, null if
     *         such product hasn't been added to bag yet
     */
    private int[] compareProductId(String product_id) {
        // Reads every row and compares product ids in Java, which takes time proportional to the
        // bag size; the first matching row wins.
        Cursor cur = this.getContentResolver().query(FruitBuy.Product.CONTENT_URI,
                FruitBuy.Product.all_columns, null, null, null);
        if (cur.moveToFirst()) {
            int productIdCol = cur.getColumnIndex(FruitBuy.Product.PRODUCT_ID);
            int idCol = cur.getColumnIndex(FruitBuy.Product._ID);
            int quantityCol = cur.getColumnIndex(FruitBuy.Product.QUANTITY);
            do {
                String id = cur.getString(productIdCol);
                if (product_id.equals(id)) {
                    int idInt = cur.getInt(idCol);
                    int quantity = cur.getInt(quantityCol);
                    // The cursor is closed on the early return as well as after the loop, so both
                    // paths release it.
                    cur.close();
                    return new int[] { idInt, quantity };

                }
            } while (cur.moveToNext());
        }
        cur.close();
        return null;
    }

    protected boolean needRefresh(String prefKeyTTL, String prefKeyTime) {
        SharedPreferences pref = getApp().getPrefs();
        // load saved ttl
        long lastTime = pref.getLong(prefKeyTime, 0);
        long ttl = pref.getLong(prefKeyTTL, 0);
        long currentTime = System.currentTimeMillis();

        // True when no time was saved or the elapsed time is greater than the TTL; for example,
        // last=10000, ttl=5000 and now=16000 give 6000 > 5000, so the data is refreshed.
        if (currentTime - lastTime > ttl || lastTime == 0) {
            return true;
        } else {
            return false;
        }
    }

    protected void savePref(String prefKeyTTL, long ttlvalue, String prefKeyTime) {
        SharedPreferences pref = getApp().getPrefs();
        SharedPreferences.Editor prefEd = pref.edit();
        // The TTL is passed in seconds and stored in milliseconds so needRefresh can compare it
        // with millisecond timestamps; both values go in one commit.
        prefEd.putLong(prefKeyTTL, ttlvalue * 1000);
        prefEd.putLong(prefKeyTime, System.currentTimeMillis());
        prefEd.commit();
    }

};
