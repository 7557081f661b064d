/*
 * Drives the app's category screens from a fresh start. Each test launches home through Flow,
 * which starts the StandIn server and waits until the catalogue is cached, and then taps its way
 * to category lists, product galleries, a product's detail or the Sale tab. The helpers build on
 * each other: openGroup reaches a category screen, and openOranges goes one level further and
 * waits for the gallery's two products. Assertions check what the views show and also what lands
 * in the app's cache and cart. assertOneNavelOrangeBox is the shared check that a buy put exactly
 * one box of navel oranges in the cart and set the badge to 1.
 */
package com.cylelin.fruitlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelin.fruitlife.fruitgallery.FruitGallery;
import com.cylelin.fruitlife.order.ShopProduct;

import java.math.BigDecimal;
import java.util.List;

import org.alrolor.android.framework.cview.CScrollLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zendatia.deliciousfruit.api.v1.bo.FruitCategoryBo;

/** Categories, product gallery, product detail and the Sale tab, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    /**
     * A fresh home screen is built in setUp for each test, and all navigation starts from it.
     */
    private MainFlatActivity home;

    @Before
    public void setUp() {
        home = Flow.start();
    }

    /** Category tab, then the group tile: the category screen it opens. */
    private CategoryActivity openGroup(int tile) {
        // Flow.idle runs the main-thread work that the tab switch posted, so the group tile is in
        // place before it is clicked.
        home.findViewById(R.id.nav_category).performClick();
        Flow.idle();
        home.findViewById(tile).performClick();
        // Builds the screen the tile started; Flow.opened fails the test if a different activity
        // was started.
        return Flow.opened(home, CategoryActivity.class);
    }

    private CategoryGalleryActivity openOranges() {
        CategoryActivity categories = openGroup(R.id.category0);
        // The scroll layout holds one GridView per page, and page 0 holds the first categories.
        GridView page = (GridView) ((CScrollLayout) categories.findViewById(R.id.scroll_layout)).getChildAt(0);
        // Position 0 of the first group's first page is the category that a later test confirms by
        // its title, Oranges.
        page.performItemClick(null, 0, 0);
        final CategoryGalleryActivity gallery = Flow.opened(categories, CategoryGalleryActivity.class);
        // The products arrive after the screen opens, so this waits for an adapter count of 2
        // instead of asserting at once.
        Host.waitFor("the products", () -> products(gallery).getCount() == 2);
        return gallery;
    }

    private static Adapter products(CategoryGalleryActivity gallery) {
        return ((FruitGallery) gallery.findViewById(R.id.fruit_page_gallery)).getAdapter();
    }

    /**
     * Shared by the gallery, detail and sale tests: whichever button was used to buy, the cart
     * must hold exactly one item, product 1001 at price 68 with unit box, and the badge stored in
     * preferences must read 1.
     */
    private static void assertOneNavelOrangeBox(NeedBuyActivityBase screen) {
        List<ShopProduct> cart = Flow.cart(screen);
        assertEquals(1, cart.size());
        assertEquals("1001", cart.get(0).getProductId());
        assertEquals("Navel oranges", cart.get(0).getName());
        // compareTo ignores scale, so both 68 and 68.00 pass.
        assertEquals(0, new BigDecimal("68").compareTo(cart.get(0).getPrice()));
        assertEquals("box", cart.get(0).getUnit());
        assertEquals("1", Flow.badge(screen));
    }

    @Test
    public void aGroupTileListsItsCategoriesWithTheirIcons() {
        CategoryActivity categories = openGroup(R.id.category0);
        CScrollLayout pages = (CScrollLayout) categories.findViewById(R.id.scroll_layout);
        // With two categories in the group, one page is enough, and the next arrow stays hidden,
        // as checked below.
        assertEquals(1, pages.getChildCount());
        GridView page = (GridView) pages.getChildAt(0);
        assertEquals(2, page.getAdapter().getCount());
        // Index 1 is the second category; getView with a null convertView inflates a new item.
        final View lemons = page.getAdapter().getView(1, null, page);
        assertEquals("Lemons", ((TextView) lemons.findViewById(R.id.item_text)).getText().toString());
        // The icon can appear after the text, so this waits until the ImageView has a drawable.
        Host.waitFor("the icon", () -> ((ImageView) lemons.findViewById(R.id.item_image)).getDrawable() != null);
        assertEquals(View.INVISIBLE, categories.findViewById(R.id.next).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void moreThanTenCategoriesArePagedAndTheArrowsMoveBetweenPages() {
        // The cached category list is enlarged before the group opens: the 2 original entries plus
        // 10 copies of the first make 12, which the assertions below show as a full first page and
        // a second page of 2.
        List<FruitCategoryBo> cached = (List<FruitCategoryBo>) home.getApp().readBoFromCache("category.bo");
        for (int i = 0; i < 10; i++) {
            cached.add(cached.get(0));
        }
        // Writing the list back means the screen, which reads the cache, sees the enlarged list
        // whether or not readBoFromCache returned a shared instance.
        home.getApp().writeBo2Cache("category.bo", cached);
        CategoryActivity categories = openGroup(R.id.category0);
        CScrollLayout pages = (CScrollLayout) categories.findViewById(R.id.scroll_layout);
        assertEquals(2, pages.getChildCount());
        assertEquals(2, ((GridView) pages.getChildAt(1)).getAdapter().getCount());
        // Flow.tap also waits for any progress layer to clear before the page index is read.
        Flow.tap(categories, R.id.next);
        assertEquals(1, pages.getCurScreen());
        // On the last page, next is hidden and prev is shown.
        assertEquals(View.INVISIBLE, categories.findViewById(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, categories.findViewById(R.id.prev).getVisibility());
        Flow.tap(categories, R.id.prev);
        assertEquals(0, pages.getCurScreen());
    }

    @Test
    public void aCategoryShowsAndCachesTheServersProductsWithTheirMarksAndBuysOne() {
        CategoryGalleryActivity gallery = openOranges();
        assertEquals("Oranges", Flow.text(gallery, R.id.title_name));
        // The products are cached under a key built from the category id, here 101_fruit_page.bo,
        // and the cached list holds both products.
        assertEquals(2, ((List<?>) gallery.getApp().readBoFromCache("101_fruit_page.bo")).size());
        View blood = products(gallery).getView(1, null, null);
        assertEquals("Blood oranges", ((TextView) blood.findViewById(R.id.gallery_page_item_text)).getText().toString());
        // The price shows two decimals followed by the currency word.
        assertEquals("19.90 yuan", ((TextView) blood.findViewById(R.id.gallery_page_item_price)).getText().toString());
        // A plain product gets the normal corner mark and a sale product gets the sale mark; mark
        // reads the resource id that the drawable was created from.
        assertEquals(R.drawable.category_type_normal, mark(blood));
        View navel = products(gallery).getView(0, null, null);
        assertEquals(R.drawable.category_type_sale, mark(navel));
        // Buying from the card's buy image must fill the cart the same way as buying from the
        // detail screen or the Sale tab.
        navel.findViewById(R.id.gallery_page_item_bg_buy_image).performClick();
        assertOneNavelOrangeBox(gallery);
    }

    @Test
    public void aRecycledCardOfAPlainProductBuysNothingFromItsMark() {
        CategoryGalleryActivity gallery = openOranges();
        // The navel orange card is passed as convertView, so the adapter reuses a card that had
        // the sale mark; the reused card must show the normal mark instead.
        View blood = products(gallery).getView(1, products(gallery).getView(0, null, null), null);
        assertEquals(R.drawable.category_type_normal, mark(blood));
        // Clicking the mark of a plain product must add nothing, so no click action from the
        // reused sale card may remain.
        blood.findViewById(R.id.gallery_page_item_type).performClick();
        assertTrue(Flow.cart(gallery).isEmpty());
    }

    @Test
    public void aCategoryTheServerNowListsEmptyDropsItsCachedProducts() {
        CategoryGalleryActivity oranges = openOranges();
        // Plums had these products when the cache was filled; the stand-in lists none now.
        oranges.getApp().writeBo2Cache("403_fruit_page.bo", oranges.getApp().readBoFromCache("101_fruit_page.bo"));
        // Plums is opened only after its cache entry was seeded, so its gallery starts from that
        // old list before the server answers.
        CategoryActivity categories = openGroup(R.id.category3);
        ((GridView) ((CScrollLayout) categories.findViewById(R.id.scroll_layout)).getChildAt(0)).performItemClick(null, 2, 2);
        final CategoryGalleryActivity plums = Flow.opened(categories, CategoryGalleryActivity.class);
        assertEquals("Plums", Flow.text(plums, R.id.title_name));
        // Waits until the server's empty answer has replaced the cached list; the gallery must
        // then show nothing rather than the old products.
        Host.waitFor("the answer", () -> ((List<?>) plums.getApp().readBoFromCache("403_fruit_page.bo")).isEmpty());
        assertEquals(0, ((FruitGallery) plums.findViewById(R.id.fruit_page_gallery)).getCount());
    }

    /** The drawable of the product's corner mark. */
    private static int mark(View product) {
        // Robolectric records the resource id each drawable was created from, so the mark can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) product.findViewById(R.id.gallery_page_item_type)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aProductOpensItsDetailFromTheServerAndBuysIt() {
        CategoryGalleryActivity gallery = openOranges();
        ((FruitGallery) gallery.findViewById(R.id.fruit_page_gallery)).performItemClick(null, 0, 0);
        // Position 0 is the navel oranges, opened through the gallery's item click.
        final CategoryDetailActivity detail = Flow.opened(gallery, CategoryDetailActivity.class);
        // The details come from the server, so this waits until the title is filled.
        Host.waitFor("the product", () -> Flow.text(detail, R.id.fruit_detail_title).length() > 0);
        assertEquals("Navel oranges", Flow.text(detail, R.id.fruit_detail_title));
        // Both prices show two decimals and the unit.
        assertEquals("Market price: 88.00 yuan / box", Flow.text(detail, R.id.fruit_detail_market_price));
        assertEquals("Our price: 68.00 yuan / box", Flow.text(detail, R.id.fruit_detail_our_price));
        assertEquals("Sweet, seedless and easy to peel.", Flow.text(detail, R.id.fruit_detail_intro));
        assertEquals("Picked ripe and packed the same day.", Flow.text(detail, R.id.fruit_detail_product_description));
        assertEquals("10 off a box", Flow.text(detail, R.id.fruit_detail_promotion_content));
        // Tapping the title bar icon on the detail screen buys the product.
        Flow.tap(detail, R.id.title_icon);
        assertOneNavelOrangeBox(detail);
    }

    @Test
    public void theSaleTabListsThePromotionsAndBuysAtTheSalePrice() {
        home.findViewById(R.id.nav_sale).performClick();
        Flow.idle();
        // Item 0 is an order-wide promotion with its buy button hidden, and item 2 is the navel
        // orange promotion, which can be bought.
        Adapter sale = ((FruitGallery) home.findViewById(R.id.gallery1)).getAdapter();
        assertEquals(4, sale.getCount());
        View total = sale.getView(0, null, null);
        assertEquals("Orders over 100 get 10 off", text(total, R.id.sale_gallery_item_text));
        assertEquals(View.INVISIBLE, total.findViewById(R.id.sale_gallery_item_buy).getVisibility());
        View oranges = sale.getView(2, null, null);
        // text() removes line breaks, so the sale price line and the savings line are matched as
        // one string at the end of the item's text.
        assertTrue(text(oranges, R.id.sale_gallery_item_text).endsWith("Sale price: 68.00 yuan" + "You save 10 yuan"));
        assertEquals("68.00 yuan", text(oranges, R.id.sale_gallery_item_price));
        oranges.findViewById(R.id.sale_gallery_item_buy).performClick();
        // A buy from the Sale tab must put the product in the cart at 68, the same as a buy from
        // the gallery.
        assertOneNavelOrangeBox(home);
    }

    /** The text without its line breaks. */
    private static String text(View item, int id) {
        // Removes only \n, so any other whitespace is kept.
        return ((TextView) item.findViewById(id)).getText().toString().replace("\n", "");
    }
}
