/*
 * Gathers the preference file name and keys, cache file names and request timeout used across the
 * app; the private constructor keeps it from being instantiated.
 */
package com.cylelin.fruitlife;

public final class Constants {
	private Constants() {
	}

	// tab menu index
	public static final String PREF_KEY_MENU_SELECTED = "menu.selected.index";

	// ip address
	public static final String PREF_KEY_IP = "ip";

	// preference file key word
	public static final String PREF_KEY_UID = "uid";
	// login status
	public static final String PREF_KEY_LOGIN = "login";
	// preference name
	public static final String PREF_NAME = "e6home.prefs";

	public static final String PREF_KEY_TRANSID_TEL = "transaction.tel";
	public static final String PREF_KEY_TRANSID_SELF = "transaction.self";

	public static final String PREF_KEY_TIME_HOME = "story.up.time";
	public static final String PREF_KEY_TTL_HOME = "story.ttl";

	/**
	 * The category gallery prefixes these with the category id and a dot, so id 7 gives 7.page.ttl
	 * and 7.page.up.time.
	 */
	public static final String PREF_KEY_TIME_PAGE = "page.up.time";
	public static final String PREF_KEY_TTL_PAGE = "page.ttl";

	public static final String PREF_KEY_TIME_SALE = "promotion.up.time";
	public static final String PREF_KEY_TTL_SALE = "promotion.ttl";

	public static final String PREF_KEY_TIME_CATEGORY = "category.up.time";
	public static final String PREF_KEY_TTL_CATEGORY = "category.ttl";

	public static final String PREF_KEY_TIME_STORY_PRODUCT_BY_ID = "story.product.byid.up.time";
	public static final String PREF_KEY_TTL_STORY_PRODUCT_BY_ID = "story.product.byid.ttl";

	public static final String PREF_KEY_TIME_DETAIL_PAGE = "detailpage.up.time";
	public static final String PREF_KEY_TTL_DETAIL_PAGE = "detailpage.ttl";

	/**
	 * Used after a category id and an underscore, giving one file per category, such as
	 * 7_fruit_page.bo in the app cache directory.
	 */
	public static final String BO_FRUIT_PAGE = "fruit_page.bo";
	/**
	 * Holds one %s placeholder; formatting it with 3 gives category3.bo.
	 */
	public static final String BO_CATEGORY_FORMAT = "category%s.bo";
	public static final String BO_CATEGORY_ALL = "category.bo";
	public static final String BO_FRUIT_DETAIL_PAGE = "fruit_detail.bo"; // detail
																			// page
	public static final String BO_STORY_PRODUCT_BY_ID = "story_product_byid.bo";
	public static final String BO_MOBILE_USER = "mobile_user.bo";
	public static final String BO_FRUIT_STORY = "fruit_story.bo";
	public static final String BO_SALE_ALL = "sale.bo";

	// timeout
	public static final int TIMEOUT_REQUEST = 10 * 3000;

	public static final String ACTION_HOME = "";
	public static final String ACTION_HISTORY_ORDER = "";
	public static final String ACTION_MORE = "";
	public static final String ACTION_CART = "";

	public static final String ACTION_LOGIN = "";

}
