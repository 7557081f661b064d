/*
 * Reads the shopping cart from the FruitBuy.Product content provider and turns its rows into
 * ShopProduct items for a list view, or into item lists for settlement and order requests. The
 * two-argument constructor loads the cart when the adapter is built, and getView renders one row
 * per product. The cursor-based static helpers query the provider again on each call and return an
 * empty list when the query gives no cursor.
 */
package com.cylelin.fruitlife.order;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelin.fruitlife.AbstractBaseAdapter;
import com.cylelin.fruitlife.R;
import com.cylelin.fruitlife.provider.FruitBuy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.zendatia.deliciousfruit.api.v1.bo.OrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.SettlementRequest;

/**
 * 购物车条目适配器
 */
public class ShopingItemAdapter extends AbstractBaseAdapter<ShopProduct> {

    /**
     * Shows a list supplied by the caller instead of reading the cart.
     */
    public ShopingItemAdapter(Context context, Typeface typeface, List<ShopProduct> list) {
        super(context, typeface, list);
    }

    public ShopingItemAdapter(Context context, Typeface typeface) {
        super(context, typeface);

        // A snapshot of the cart at construction; later cart changes are not seen until a new
        // adapter is made.
        dataList = getShopingProducts(context.getContentResolver());
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ShopProduct p = getItem(position);

        // The font is applied only when a row is inflated; recycled views keep it.
        if (convertview == null) {
            convertview = View.inflate(mContext, R.layout.pay_self_cart_item, null);
            applyFont(convertview);
        }

        TextView tvIndex = (TextView) convertview.findViewById(R.id.cart_item_index);
        TextView tvName = (TextView) convertview.findViewById(R.id.cart_item_name);
        TextView tvNum = (TextView) convertview.findViewById(R.id.cart_item_num);
        TextView tvUnit = (TextView) convertview.findViewById(R.id.cart_item_unit);
        TextView tvPrice = (TextView) convertview.findViewById(R.id.cart_item_price);

        // The index label is 1-based, so position 0 shows as 1.
        tvIndex.setText(mContext.getResources().getString(R.string.cart_item_index, position + 1));
        tvName.setText(p.getName());
        tvPrice.setText(mContext.getResources().getString(R.string.cart_item_price, p.getPrice()));
        tvNum.setText(String.valueOf(p.getQuantity()));
        tvUnit.setText(p.getUnit());

        return convertview;
    }

    public List<ShopProduct> getList() {
        // Returns the adapter's own list rather than a copy; checkAlipay in the result screen
        // reads product names from it.
        return dataList;
    }

    /**
     * Maps each row's _id, product_id, quantity, name, price and unit columns. On an empty cursor,
     * moveToFirst leaves isAfterLast true, so the loop is skipped and an empty list is returned.
     * The cursor is closed after reading.
     */
    public static List<ShopProduct> getShopingProducts(ContentResolver resolver) {
        Uri uri = FruitBuy.Product.CONTENT_URI;
        Cursor c = resolver.query(uri, null, null, null, null);
        List<ShopProduct> list;
        if (c != null) {
            list = new ArrayList<ShopProduct>(c.getCount());
            c.moveToFirst();
            while (!c.isAfterLast()) {
                ShopProduct item = new ShopProduct();

                int ridIndex = c.getColumnIndex("_id");
                int pidIndex = c.getColumnIndex("product_id");
                int numIndex = c.getColumnIndex("quantity");
                int nameIndex = c.getColumnIndex("name");
                int priceIndex = c.getColumnIndex("price");
                int unitIndex = c.getColumnIndex("unit");

                item.setRowId(c.getInt(ridIndex));
                item.setProductId(c.getString(pidIndex));
                item.setQuantity(c.getInt(numIndex));
                // The price is read as a double and wrapped with BigDecimal.valueOf, which uses
                // the double's shortest string form; for example, 3.5 becomes 3.5 with scale 1.
                item.setPrice(BigDecimal.valueOf(c.getDouble(priceIndex)));
                item.setName(c.getString(nameIndex));
                item.setUnit(c.getString(unitIndex));

                list.add(item);
                c.moveToNext();
            }
            c.close();
        } else {
            list = new ArrayList<ShopProduct>(0);
        }
        
        return list;
    }

    /**
     * Same cursor walk as getShopingProducts, but it keeps only the product id and quantity, for a
     * settlement request.
     */
    public static List<SettlementRequest.ShoppingItem> getShopingItems(ContentResolver resolver) {
        Uri uri = FruitBuy.Product.CONTENT_URI;
        Cursor c = resolver.query(uri, null, null, null, null);
        List<SettlementRequest.ShoppingItem> list;
        if (c != null) {
            list = new ArrayList<SettlementRequest.ShoppingItem>(c.getCount());
            c.moveToFirst();
            while (!c.isAfterLast()) {
                SettlementRequest.ShoppingItem item = new SettlementRequest.ShoppingItem();

                int pidIndex = c.getColumnIndex("product_id");
                int numIndex = c.getColumnIndex("quantity");

                item.setProductId(c.getString(pidIndex));
                item.setQuantity(c.getInt(numIndex));

                list.add(item);
                c.moveToNext();
            }
            c.close();
        } else {
            list = new ArrayList<SettlementRequest.ShoppingItem>(0);
        }

        return list;
    }

    /**
     * Reads the cart the same way as getShopingItems, but produces order-request items instead.
     */
    public static List<OrderRequest.OrderItem> getOrderItems(ContentResolver resolver) {
        Uri uri = FruitBuy.Product.CONTENT_URI;
        Cursor c = resolver.query(uri, null, null, null, null);
        List<OrderRequest.OrderItem> list;
        if (c != null) {
            list = new ArrayList<OrderRequest.OrderItem>(c.getCount());
            c.moveToFirst();
            while (!c.isAfterLast()) {
                OrderRequest.OrderItem item = new OrderRequest.OrderItem();

                int pidIndex = c.getColumnIndex("product_id");
                int numIndex = c.getColumnIndex("quantity");

                item.setProductId(c.getString(pidIndex));
                item.setQuantity(c.getInt(numIndex));

                list.add(item);
                c.moveToNext();
            }
            c.close();
        } else {
            list = new ArrayList<OrderRequest.OrderItem>(0);
        }

        return list;
    }

    /**
     * Builds settlement items from an in-memory product list without querying the provider. Null
     * input gives an empty list, and duplicate products stay separate items.
     */
    public static List<SettlementRequest.ShoppingItem> getShoppingItems(List<ShopProduct> products) {
        List<SettlementRequest.ShoppingItem> list;
        if (products != null) {
            final int size = products.size();
            list = new ArrayList<SettlementRequest.ShoppingItem>(size);
            for (ShopProduct p: products) {
                SettlementRequest.ShoppingItem item = new SettlementRequest.ShoppingItem(p.getProductId(), p.getQuantity());
                list.add(item);
            }
        } else {
            list = new ArrayList<SettlementRequest.ShoppingItem>(0);
        }
        return list;
    }
}
