/*
 * Content provider over one SQLite table of cart rows. A UriMatcher maps the collection URI and
 * the id URI to codes, and each operation switches on that code; any other URI throws
 * IllegalArgumentException. onCreate only builds the helper. The database file is opened, and the
 * table created on first open, when an operation asks for a readable or writable database.
 */
package com.cylelin.fruitlife.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The cart: table product with the columns of FruitBuy.Product, served for all rows
 * (content://com.cylelin.fruit.buy/product) and for one row by id (.../product/#).
 */
public class FruitBuyProvider extends ContentProvider {
	private static final String DATABASE_NAME = "fruit_buy.db";
	private static final int DATABASE_VERSION = 1;

	private static final int PRODUCTS = 1;
	private static final int PRODUCT_ID = 2;
	/**
	 * match returns NO_MATCH for unregistered URIs, and that is what reaches the default branches.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sUriMatcher.addURI(FruitBuy.AUTHORITY, FruitBuy.Product.PRODUCT_TABLE_NAME, PRODUCTS);
		// The # wildcard matches only a numeric segment, so .../product/7 gives PRODUCT_ID while
		// .../product/abc matches nothing.
		sUriMatcher.addURI(FruitBuy.AUTHORITY, FruitBuy.Product.PRODUCT_TABLE_NAME + "/#", PRODUCT_ID);
	}

	private DatabaseHelper mOpenHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Because _ID is AUTOINCREMENT, the ids of deleted rows are not handed out again.
			db.execSQL("CREATE TABLE " + FruitBuy.Product.PRODUCT_TABLE_NAME + " ("
					+ FruitBuy.Product._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ FruitBuy.Product.NAME + " TEXT, "
					+ FruitBuy.Product.PRODUCT_ID + " TEXT, "
					+ FruitBuy.Product.PRICE + " REAL, "
					+ FruitBuy.Product.QUANTITY + " INTEGER, "
					+ FruitBuy.Product.UNIT + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case PRODUCTS:
			return FruitBuy.Product.CONTENT_TYPE;
		case PRODUCT_ID:
			return FruitBuy.Product.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		switch (sUriMatcher.match(uri)) {
		case PRODUCTS:
			return db.query(FruitBuy.Product.PRODUCT_TABLE_NAME, projection, selection,
					selectionArgs, null, null, sortOrder);
		case PRODUCT_ID:
			// For an id URI the caller's selection and selectionArgs are ignored, and the id is
			// bound as an argument rather than pasted into the SQL.
			return db.query(FruitBuy.Product.PRODUCT_TABLE_NAME, projection,
					FruitBuy.Product._ID + "=?", new String[] { idOf(uri) }, null, null, sortOrder);
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Rows are inserted only through the collection URI; an id URI is rejected here.
		if (sUriMatcher.match(uri) != PRODUCTS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(FruitBuy.Product.PRODUCT_TABLE_NAME, null, values);
		// SQLiteDatabase.insert returns -1 on failure, which gives null. Otherwise the new id is
		// appended, so row 7 comes back as .../product/7.
		return rowId < 0 ? null : ContentUris.withAppendedId(FruitBuy.Product.CONTENT_URI, rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (sUriMatcher.match(uri)) {
		case PRODUCTS:
			// Returns the number of rows changed; a null selection updates every row in the table.
			return db.update(FruitBuy.Product.PRODUCT_TABLE_NAME, values, selection, selectionArgs);
		case PRODUCT_ID:
			return db.update(FruitBuy.Product.PRODUCT_TABLE_NAME, values,
					FruitBuy.Product._ID + "=?", new String[] { idOf(uri) });
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (sUriMatcher.match(uri)) {
		case PRODUCTS:
			// A null selection deletes every row, which empties the cart.
			return db.delete(FruitBuy.Product.PRODUCT_TABLE_NAME, selection, selectionArgs);
		case PRODUCT_ID:
			return db.delete(FruitBuy.Product.PRODUCT_TABLE_NAME, FruitBuy.Product._ID + "=?",
					new String[] { idOf(uri) });
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static String idOf(Uri uri) {
		// The last path segment is the numeric id the matcher has already accepted.
		return uri.getLastPathSegment();
	}
}
