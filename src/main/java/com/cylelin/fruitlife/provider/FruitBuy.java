/*
 * Gathers the constants that code sharing the fruit purchase product table agrees on: the content
 * URI built from AUTHORITY and the table name, the list and single-item MIME types, the column
 * names, a default sort order and a full projection. Everything sits as static constants on the
 * nested Product class, and the private constructors keep both classes from being instantiated.
 */
package com.cylelin.fruitlife.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 内容提供者类，其中定义了数据库对应表格中的所有字段
 */
public class FruitBuy {

	/**
	 * 内容提供者授权的主机名，与内容提供者总和就是提供程序的URI地址
	 */
	public static final String AUTHORITY = "com.cylelin.fruit.buy";

	/**
	 * 防止外部类生成内容提供者实例的构造方法
	 */
	private FruitBuy() {

	}

	/**
	 * 关于记录的数据表
	 */
	public static final class Product implements BaseColumns {

		/**
		 * 专用私有构造方法，防止生成实体
		 */
		private Product() {
		}

		/**
		 * 数据表名称
		 */
		public static final String PRODUCT_TABLE_NAME = "product";

		/**
		 * 完整的内容提供者地址
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + PRODUCT_TABLE_NAME);

		/**
		 * 匹配多条记录的MIME类型
		 */
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.google.fruitbuy";
		/**
		 * 匹配单条记录的MIME类型
		 */
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.google.fruitbuy";

		/**
		 * 数据库的列名，表示水果名称
		 */
		public static final String NAME = "name";

		/**
		 * 数据库的列名，表示水果编号
		 */
		public static final String PRODUCT_ID = "product_id";

		/**
		 * 数据库的列名，表示水果数量
		 */
		public static final String QUANTITY = "quantity";

		/**
		 * 数据库的列名，表示水果数量单位
		 */
		public static final String UNIT = "unit";

		/**
		 * 数据库的列名，表示水果单价
		 */
		public static final String PRICE = "price";

		/**
		 * BaseColumns supplies _ID as "_id", so this reads "_id DESC" and returns the highest ids
		 * first.
		 */
		public static final String DEFAULT_SORT_ORDER = _ID + " DESC";

		/**
		 * Every column, with _ID first. PRICE comes before QUANTITY here, so index-based cursor
		 * reads must follow this order, not the order the constants are declared in.
		 */
		public static final String[] all_columns = new String[] {
				Product._ID,
				Product.NAME,
				Product.PRODUCT_ID,
				Product.PRICE,
				Product.QUANTITY, 
				Product.UNIT };

	}

}
