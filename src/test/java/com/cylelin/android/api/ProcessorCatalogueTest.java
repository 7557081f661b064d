package com.cylelin.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylelin.fruitlife.FruitLifeApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.zendatia.deliciousfruit.api.v1.bo.*;

import standin.server.StandIn;

/** The catalogue calls of Processor against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FruitLifeApplication.class)
public class ProcessorCatalogueTest {

    private FruitLifeApplication app;

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.reset();
        app = (FruitLifeApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void listsTheStories() throws Exception {
        AllFruiStoriesRequest req = new AllFruiStoriesRequest();
        req.setTerminalType("IOS_RETINA");
        AllFruitStoriesResponse r = new Processor().getFruitStory(req, app);
        assertEquals("0", r.getResult().getValue());
        assertEquals(3600L, (long) Long.valueOf(r.getTTL()));
        assertEquals(3, r.getFruitStories().size());
        FruitStoryBo s = r.getFruitStories().get(0);
        assertEquals("Orange and strawberry salad", s.getName());
        assertTrue(s.getPictureUrl().startsWith(StandIn.ROOT + "/"));
        assertEquals(0, new BigDecimal("68").compareTo(s.getFruitStoryMenu().getPrice()));
        assertEquals("10", s.getFruitStoryMenu().getMaterials().get(1).getFruitNum());
        assertEquals(3, s.getFruitStoryMenu().getProcedures().size());
    }

    @Test
    public void getsOneStory() throws Exception {
        FruitStoryRequest req = new FruitStoryRequest();
        req.setFruitStoryId("2");
        FruitStoryResponse r = new Processor().getFruitStoryByID(req, app);
        assertEquals("0", r.getResult().getValue());
        assertEquals("Mango smoothie", r.getFruitStory().getName());
        assertEquals("3001", r.getFruitStory().getFruitStoryMenu().getProductId());
    }

    @Test
    public void listsTheCategoriesOfAllFourGroups() throws Exception {
        AllFruitCategoryRequest req = new AllFruitCategoryRequest();
        req.setTerminalType("IOS_RETINA");
        AllFruitCategoryResponse r = new Processor().getAllFruitCategory(req, app);
        assertEquals("0", r.getResult().getValue());
        assertEquals("3600", r.getTTL());
        List<String> groups = new ArrayList<String>();
        for (FruitCategoryBo c : r.getFruitCategories()) {
            if (!groups.contains(c.getCategory())) {
                groups.add(c.getCategory());
            }
        }
        assertEquals(9, r.getFruitCategories().size());
        assertEquals("[0, 1, 2, 3]", groups.toString());
    }

    @Test
    public void listsTheProductsOfACategory() throws Exception {
        GetProductsByCategoryRequest req = new GetProductsByCategoryRequest();
        req.setTerminalType("IOS_RETINA");
        req.setFruitCategoryId("401");
        GetProductsByCategoryResponse r = new Processor().getFruitProductByCategory(req, app);
        assertEquals("0", r.getResult().getValue());
        assertEquals(2, r.getFruitProducts().size());
        assertEquals("Fuji apples", r.getFruitProducts().get(0).getProductName());
        assertEquals("4003", r.getFruitProducts().get(1).getProductId());
    }

    @Test
    public void getsAProductByIdAndAnErrorForAnUnknownId() throws Exception {
        GetProductByIDResponse r = new Processor().getFruitProductByID(productRequest("1001"), app);
        assertEquals("0", r.getResult().getValue());
        assertEquals("Navel oranges", r.getFruitProduct().getProductName());
        assertEquals(0, new BigDecimal("68.00").compareTo(r.getFruitProduct().getE6Price()));
        assertEquals("box", r.getFruitProduct().getUnit());

        GetProductByIDResponse unknown = new Processor().getFruitProductByID(productRequest("9999"), app);
        assertFalse("0".equals(unknown.getResult().getValue()));
        assertFalse(unknown.getResult().getMsg().trim().isEmpty());
    }

    private static GetProductByIDRequest productRequest(String id) {
        GetProductByIDRequest req = new GetProductByIDRequest();
        req.setTerminalType("IOS_RETINA");
        req.setFruitProductId(id);
        return req;
    }

    @Test
    public void getsBothPromotionLists() throws Exception {
        PromotionRuleResponse r = new Processor().promotionRule(new PromotionRuleRequest(), app);
        assertEquals("0", r.getResult().getValue());
        PromotionRuleResponse.PromotionRuleBo rules = r.getPromotionRules();
        assertEquals("Orders over 100 get 10 off", rules.getPromotionsTotal().get(0).getContent());
        PromotionRuleResponse.PromotionProductBo p = rules.getPromotionsProduct().get(0);
        assertEquals("Navel oranges", p.getProductName());
        assertEquals(0, new BigDecimal("68").compareTo(p.getE6Price()));
        assertEquals(0, BigDecimal.TEN.compareTo(p.getPriceOff()));
        assertEquals(2, rules.getPromotionsProduct().size());
    }

    @Test
    public void praisingTwiceCountsUp() throws Exception {
        ProductPraiseRequest req = new ProductPraiseRequest();
        req.setProductId("1");
        ProductPraiseResponse first = new Processor().praiseFruit(req, app);
        ProductPraiseResponse second = new Processor().praiseFruit(req, app);
        assertEquals("0", second.getResult().getValue());
        assertEquals(13, first.getPraiseNum());
        assertEquals(14, second.getPraiseNum());
    }

    @Test
    public void sharesAStory() throws Exception {
        ShareFruitStoryRequest req = new ShareFruitStoryRequest();
        req.setFruitStoryId("2");
        ShareFruitStoryResponse r = new Processor().shareFruitStory(req, app);
        assertEquals("0", r.getResult().getValue());
        assertEquals("Mango smoothie: Thick, cold and golden.", r.getIntroduction());
        assertEquals(StandIn.ROOT + "/deliciousfruit/share/story/2", r.getPageUrl());
        assertEquals(StandIn.ROOT + "/deliciousfruit/pic/story-2.png", r.getPictureUrl());
    }
}
