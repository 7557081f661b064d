/*
 * Covers the app's start. Before each test the StandIn server is reset and MainFlatActivity is
 * built under Robolectric; only tests that need server data start MainService through Host. The
 * tests read the home gallery, the application's BO cache and preferences, the broadcasts between
 * activity and service, the bottom bar, the exit dialog and the cart content provider. The cart
 * badge is read by drawing the cart icon onto a Canvas that records its drawText calls instead of
 * painting them.
 */
package com.cylelin.fruitlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelin.fruitlife.fruitgallery.FruitGallery;
import com.cylelin.fruitlife.more.MoreActivity;
import com.cylelin.fruitlife.order.CartActivity;
import com.cylelin.fruitlife.order.ShopProduct;
import com.cylelin.fruitlife.order.ShopingItemAdapter;
import com.cylelin.fruitlife.provider.FruitBuy;
import com.cylelin.fruitlife.provider.FruitBuyProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zendatia.deliciousfruit.api.v1.bo.PromotionRuleResponse;

import standin.server.StandIn;

/** The app's start: launcher, MainService, home gallery, tabs, bottom bar, exit and the cart provider. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private MainFlatActivity home;
    private FruitLifeApplication app;

    @Before
    public void setUp() {
        StandIn.start();
        // Reset follows start so that every test sees the server's initial data, whatever earlier
        // tests changed; the idle then runs everything setup posted to the main looper.
        StandIn.reset();
        home = Robolectric.buildActivity(MainFlatActivity.class).setup().get();
        app = (FruitLifeApplication) home.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startFillsTheCacheAndHomeListsTheServerStories() {
        Host.startMainService(home);
        FruitGallery gallery = homeGallery();
        Adapter adapter = gallery.getAdapter();
        List<String> shown = new ArrayList<String>();
        // The loop stops before the last item, which is the caption-less "more" tile, so only the
        // stories are compared, in server order.
        for (int i = 0; i < adapter.getCount() - 1; i++) {
            TextView name = (TextView) adapter.getView(i, null, gallery)
                    .findViewById(R.id.gallery_show_item_text);
            shown.add(name.getText().toString());
        }
        assertEquals(Arrays.asList("Orange and strawberry salad", "Mango smoothie", "Apple tasting day"), shown);
        // The category and promotion caches fill separately from the gallery, so they get their
        // own wait. Afterwards "category.bo" must hold a non-empty list and "sale.bo" a
        // PromotionRuleBo.
        Host.waitFor("categories and promotions cached", () -> app.readBoFromCache("category.bo") != null
                && app.readBoFromCache("sale.bo") != null);
        assertFalse(((List<?>) app.readBoFromCache("category.bo")).isEmpty());
        assertTrue(app.readBoFromCache("sale.bo") instanceof PromotionRuleResponse.PromotionRuleBo);
    }

    /** The home gallery, once it shows the server's stories. */
    private FruitGallery homeGallery() {
        final FruitGallery gallery = (FruitGallery) home.findViewById(R.id.gallery1);
        Host.waitFor("stories in the gallery", () -> gallery.getAdapter().getCount() > 1);
        return gallery;
    }

    @Test
    public void theMoreTileOnARecycledStoryCardShowsNoStory() {
        Host.startMainService(home);
        FruitGallery gallery = homeGallery();
        Adapter adapter = gallery.getAdapter();
        // The last tile is built on story 0's view as convertView, so the adapter recycles a view
        // that already has a caption, type image and background; the three asserts check that each
        // is cleared.
        View more = adapter.getView(adapter.getCount() - 1, adapter.getView(0, null, gallery), gallery);
        assertEquals("", ((TextView) more.findViewById(R.id.gallery_show_item_text)).getText().toString());
        assertNull(((ImageView) more.findViewById(R.id.gallery_show_item_type)).getDrawable());
        assertNull(more.findViewById(R.id.gallery_show_relative).getBackground());
    }

    @Test
    public void aSecondStartWithinTheTtlAddsNoFetch() throws Exception {
        MainService service = Host.startMainService(home);
        homeGallery();
        // The first fetch has scheduled its task; the stories are still fresh and due in 200 ms.
        long last = System.currentTimeMillis() - app.getPrefs().getLong("story.ttl", 0) + 200;
        app.getPrefs().edit().putLong("story.up.time", last).commit();
        service.onStartCommand(new Intent(app, MainService.class), 0, 2);
        Thread.sleep(1000);
        // Reading back exactly the value written above, after a sleep past the due point, shows
        // that the second start recorded no fetch of its own.
        assertEquals(last, app.getPrefs().getLong("story.up.time", 0));
    }

    @Test
    public void anErrorAnswerWithoutAValueShowsItsMessage() {
        // As the service passes on a server's error result that has a message but no value.
        app.sendBroadcast(new Intent(MainService.ACTION_REQUEST));
        // The request broadcast goes first, as the service would send it; the response then
        // carries only EXTRA_RESULT_MSG.
        Flow.idle();
        app.sendBroadcast(new Intent(MainService.ACTION_RESPONSE).putExtra(MainService.EXTRA_RESULT_MSG, "Try again later."));
        Flow.idle();
        assertEquals("Try again later.", Flow.dialog());
    }

    @Test
    public void tabsSwapTheFragmentAndTellTheService() {
        // clickTab asserts the selection and the broadcast for each tab; here only the fragment
        // class is checked, in the order category, sale, home.
        assertTrue(clickTab(R.id.nav_category) instanceof CategoryFragment);
        assertTrue(clickTab(R.id.nav_sale) instanceof SaleFragment);
        assertTrue(clickTab(R.id.nav_home) instanceof HomeFragment);
    }

    @Test
    public void tappingTheShowingTabLeavesItShowing() {
        clickTab(R.id.nav_home);
        Host.startMainService(home);
        final FruitGallery gallery = (FruitGallery) home.findViewById(R.id.gallery1);
        // The gallery must be shown, not just filled, so the home fragment's view is attached
        // before the tab changes.
        Host.waitFor("stories in the gallery", () -> gallery.isShown() && gallery.getAdapter().getCount() > 1);
        Flow.tap(home, R.id.nav_category);
        // The second tap is on the tab already showing; the category view must still be shown
        // afterwards.
        Flow.tap(home, R.id.nav_category);
        assertTrue(home.findViewById(R.id.category0).isShown());
    }

    /**
     * Clicks a tab and idles the looper, then asserts that the tab is selected and that the last
     * broadcast was ACTION_REQUEST_START carrying the tab's id in EXTRA_NAV (0 if missing).
     * Returns the fragment now in base_content_flat_home.
     */
    private Object clickTab(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(id).isSelected());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(MainService.ACTION_REQUEST_START, last.getAction());
        assertEquals(id, last.getIntExtra(MainService.EXTRA_NAV, 0));
        return home.getSupportFragmentManager().findFragmentById(R.id.base_content_flat_home);
    }

    @Test
    public void bottomBarOpensItsScreensAndTheBadgeShowsTheStoredCount() {
        // The badge shows the count string stored under carticon_text_value, so storing "3" must
        // make the icon draw "3".
        app.getPrefs().edit().putString("carticon_text_value", "3").commit();
        assertEquals(Arrays.asList("3"), badge());
        assertEquals(CartActivity.class.getName(), clickMenu(R.id.menu_item_cart));
        assertEquals(LoginPageActivity.class.getName(), clickMenu(R.id.menu_item_login));
        assertEquals(MoreActivity.class.getName(), clickMenu(R.id.menu_item_more));
    }

    private String clickMenu(int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent it returns, so each click reads only the
        // screen it started.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /** The texts the cart icon draws. */
    private List<String> badge() {
        final List<String> drawn = new ArrayList<String>();
        // The 200 by 200 bitmap only gives the canvas a surface. The drawText(String, float,
        // float, Paint) override records the text without drawing it; other drawText overloads are
        // not recorded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        home.findViewById(R.id.menu_item_cart).draw(canvas);
        return drawn;
    }

    @Test
    public void backAsksToExitAndOkStopsTheServiceAndCloses() {
        Host.startMainService(home);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.exit_dialog_msg), shadowOf(dialog).getMessage().toString());
        assertFalse(home.isFinishing());
        // Before OK the activity is not finishing; the positive button must both stop MainService,
        // recorded as the next stopped service, and finish home.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void addingTheSameProductTwiceGivesOneRowWithQuantityTwo() {
        // Registering KeptCursors under FruitBuy.AUTHORITY routes the activity's cart queries
        // through it, so the test can see every cursor they open.
        KeptCursors provider = Robolectric.setupContentProvider(KeptCursors.class, FruitBuy.AUTHORITY);
        home.addFruitToBag("Navel oranges", "1001", "68.0", "box");
        home.addFruitToBag("Navel oranges", "1001", "68.0", "box");
        // Each add makes one query, and every cursor must be closed afterwards. The same product
        // id "1001" added twice leaves one row with quantity 2 and price 68.0, and the badge reads
        // "2".
        assertEquals(2, provider.cursors.size());
        for (Cursor c : provider.cursors) {
            assertTrue(c.isClosed());
        }
        List<ShopProduct> rows = ShopingItemAdapter.getShopingProducts(home.getContentResolver());
        assertEquals(1, rows.size());
        assertEquals("1001", rows.get(0).getProductId());
        assertEquals(2, rows.get(0).getQuantity());
        assertEquals(68.0, rows.get(0).getPrice().doubleValue(), 0);
        assertEquals(Arrays.asList("2"), badge());
    }

    /** The cart provider, keeping the cursors it hands out. */
    public static class KeptCursors extends FruitBuyProvider {
        /**
         * Holds every cursor in query order; it is package-private so that the test reads it
         * directly.
         */
        final List<Cursor> cursors = new ArrayList<Cursor>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor c = super.query(uri, projection, selection, args, order);
            cursors.add(c);
            return c;
        }
    }
}
