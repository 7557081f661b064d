/*
 * Opens fruit stories by tapping cards in the home gallery of the app that Flow.start starts. It
 * checks the story screen's texts, steps list and picture, praise, buying into the cart and
 * sharing. Some tests edit the cached "fruit_story.bo" list before opening a story, to reach cases
 * the server's data does not have. The share test clears OauthHelper and UMSocialService.SHARES
 * first, because both hold state across tests.
 */
package com.cylelin.fruitlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.fruitgallery.FruitGallery;
import com.cylelin.fruitlife.order.ShopProduct;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.db.OauthHelper;

import java.util.List;

import org.alrolor.android.framework.FrameworkFacade;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryBo;
import org.zendatia.deliciousfruit.api.v1.bo.ProductPraiseRequest;

/** Fruit stories, opened from the home gallery with the stand-in server running. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    private MainFlatActivity home;

    @Before
    public void setUp() {
        home = Flow.start();
    }

    /** Taps the home gallery's card at that position and builds the story screen it opens. */
    private FruitStoryActivity openStory(int position) {
        final FruitGallery gallery = (FruitGallery) home.findViewById(R.id.gallery1);
        Host.waitFor("the stories in the gallery", () -> gallery.getAdapter().getCount() > 1);
        // There is no clicked view, so null is passed; the position also serves as the item id.
        gallery.performItemClick(null, position, position);
        return Flow.opened(home, FruitStoryActivity.class);
    }

    @Test
    public void openingAStoryShowsTheServersStory() {
        final FruitStoryActivity story = openStory(0);
        assertEquals("Orange and strawberry salad", Flow.text(story, R.id.title_name));
        // The story's price is shown with two decimals and a unit word.
        assertEquals("68.00 yuan", Flow.text(story, R.id.price_label));
        // Each material line ends with its own newline, the last one included.
        assertEquals("Navel oranges - 2\nStrawberries - 10\nHoney - 1 spoon\n", Flow.text(story, R.id.story_material_content_text));
        assertEquals("A bright salad for a sunny morning.", Flow.text(story, R.id.story_content));
        ListView steps = (ListView) story.findViewById(R.id.story_make_list);
        ListAdapter adapter = steps.getAdapter();
        assertEquals(3, adapter.getCount());
        TextView second = (TextView) adapter.getView(1, null, steps).findViewById(R.id.story_make_item_text);
        assertEquals("Halve the strawberries.", second.getText().toString());
        final ImageView picture = (ImageView) story.findViewById(R.id.fruit_image);
        // The picture arrives asynchronously. The identity check against the image manager's
        // bitmap for the same URL shows that the screen displays that cached instance.
        Host.waitFor("the menu picture", () -> picture.getDrawable() != null);
        String url = Flow.ROOT + "pic/story-1-menu.png";
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap()
                == FrameworkFacade.getInstance().getImageManager().getImage(url));
    }

    @Test
    public void praiseReachesTheServerAndRaisesItsCounter() throws Exception {
        FruitStoryActivity story = openStory(0);
        Flow.tap(story, R.id.heart_bt);
        // A second praise of product "1" is sent directly through Processor; the count it returns
        // proves that the tap reached the server.
        ProductPraiseRequest again = new ProductPraiseRequest();
        again.setProductId("1");
        // The data file starts story 1 at 12 praises: the tap made 13, this call 14.
        assertEquals(14, new Processor().praiseFruit(again, story.getApp()).getPraiseNum());
    }

    @Test
    public void buyAddsTheStoryProductToTheCart() {
        FruitStoryActivity story = openStory(0);
        Flow.tap(story, R.id.buy_bt);
        // One row, holding the story's product with its name and unit, and a badge of "1".
        List<ShopProduct> cart = Flow.cart(story);
        assertEquals(1, cart.size());
        assertEquals("1001", cart.get(0).getProductId());
        assertEquals("Navel oranges", cart.get(0).getName());
        assertEquals("box", cart.get(0).getUnit());
        assertEquals("1", Flow.badge(story));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFreeStoryWithNoPromotionLeftSaysTomorrow() {
        // The stand-in's data has no such story: the cached free tasting story is given 0 left.
        List<FruitStoryBo> stories = (List<FruitStoryBo>) home.getApp().readBoFromCache("fruit_story.bo");
        // Index 2 is the third card, the free tasting story; its count is set to 0 and written
        // back before the story opens, so the screen reads the edited value.
        stories.get(2).setPromotionnum(0);
        home.getApp().writeBo2Cache("fruit_story.bo", stories);
        FruitStoryActivity story = openStory(2);
        Flow.tap(story, R.id.buy_bt);
        assertEquals(story.getString(R.string.story_promotion_0), Flow.toast());
        // The purchase is refused with the toast, and nothing enters the cart.
        assertTrue(Flow.cart(story).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aStoryGoneFromTheCacheOpensWithoutIt() {
        // A refresh of the cache has dropped the story that the gallery still shows first.
        List<FruitStoryBo> stories = (List<FruitStoryBo>) home.getApp().readBoFromCache("fruit_story.bo");
        stories.remove(0);
        home.getApp().writeBo2Cache("fruit_story.bo", stories);
        FruitStoryActivity story = openStory(0);
        // The gallery's first card no longer matches a cached story, so the screen opens with no
        // adapter on its steps list.
        assertNull(((ListView) story.findViewById(R.id.story_make_list)).getAdapter());
    }

    @Test
    public void aFreeStoryIsBoughtOnceADay() {
        FruitStoryActivity story = openStory(2);
        Flow.tap(story, R.id.buy_bt);
        Flow.tap(story, R.id.buy_bt);
        // The second tap on the same day is refused, so quantity and badge both stay at 1.
        assertEquals(1, Flow.cart(story).get(0).getQuantity());
        assertEquals("1", Flow.badge(story));
    }

    @Test
    public void shareFetchesTheTextAndSharesThroughThePlatform() {
        OauthHelper.reset();
        UMSocialService.SHARES.clear();
        FruitStoryActivity story = openStory(0);
        Flow.tap(story, R.id.share_bt);
        FruitStoryShareActivity share = Flow.opened(story, FruitStoryShareActivity.class);
        // The expected share text is the title, a colon, the story text, a line break and the
        // story's share link; the picture is the story's own picture URL.
        String text = "Orange and strawberry salad: A bright salad for a sunny morning.\n"
                + Flow.ROOT + "share/story/1";
        String picture = Flow.ROOT + "pic/story-1.png";
        assertFalse(OauthHelper.isAuthenticated(share, SHARE_MEDIA.SINA));
        Flow.tap(share, R.id.share_sina_bt);
        // The first tap both authenticates with the platform and shares.
        assertTrue(OauthHelper.isAuthenticated(share, SHARE_MEDIA.SINA));
        assertEquals(share.getString(R.string.share_success), Flow.dialog());
        Flow.ok();
        assertTrue(share.isFinishing());
        Flow.tap(story, R.id.share_bt);
        share = Flow.opened(story, FruitStoryShareActivity.class);
        Flow.tap(share, R.id.share_sina_bt);
        assertEquals(share.getString(R.string.share_success), Flow.dialog());
        // Both recorded shares, from two separate share screens, must carry the same platform,
        // text and picture.
        assertEquals(2, UMSocialService.SHARES.size());
        for (UMSocialService.Share s : UMSocialService.SHARES) {
            assertEquals(SHARE_MEDIA.SINA, s.platform);
            assertEquals(text, s.text);
            assertEquals(picture, s.imageUrl);
        }
    }
}
