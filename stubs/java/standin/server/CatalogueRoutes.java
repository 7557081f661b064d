/*
 * Registers the catalogue handlers, which read the stories, categories, products, promotions and
 * praise counts held in the Store; only praise writes to it.
 */
package standin.server;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.zendatia.deliciousfruit.api.v1.bo.AllFruiStoriesRequest;
import org.zendatia.deliciousfruit.api.v1.bo.AllFruitCategoryRequest;
import org.zendatia.deliciousfruit.api.v1.bo.AllFruitCategoryResponse;
import org.zendatia.deliciousfruit.api.v1.bo.AllFruitStoriesResponse;
import org.zendatia.deliciousfruit.api.v1.bo.FruitCategoryBo;
import org.zendatia.deliciousfruit.api.v1.bo.FruitProductBo;
import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryBo;
import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryRequest;
import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryResponse;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductByIDRequest;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductByIDResponse;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductsByCategoryRequest;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductsByCategoryResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ProductPraiseRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ProductPraiseResponse;
import org.zendatia.deliciousfruit.api.v1.bo.PromotionRuleRequest;
import org.zendatia.deliciousfruit.api.v1.bo.PromotionRuleResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ShareFruitStoryRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ShareFruitStoryResponse;

/**
 * Part of the stand-in for the shop's server (not the real server): the catalogue paths, fruit
 * stories, categories, products, promotions, praise and story sharing.
 */
public final class CatalogueRoutes {

    private static final ObjectMapper COPY = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private CatalogueRoutes() {
    }

    public static void register() {
        Routes.post("fruitstory/getAll", AllFruiStoriesRequest.class, call -> {
            AllFruitStoriesResponse r = new AllFruitStoriesResponse();
            r.setResult(Call.ok());
            r.setTTL(call.store.ttl);
            r.setFruitStories(call.store.stories);
            return r;
        });

        Routes.post("fruitstory/getbyid", FruitStoryRequest.class, call -> {
            FruitStoryResponse r = new FruitStoryResponse();
            FruitStoryBo story = call.body == null ? null : call.store.story(call.body.getFruitStoryId());
            r.setResult(story == null ? Call.error("No such fruit story.") : Call.ok());
            r.setFruitStory(story);
            return r;
        });

        Routes.post("fruitcategory/getAll", AllFruitCategoryRequest.class, call -> {
            AllFruitCategoryResponse r = new AllFruitCategoryResponse();
            r.setResult(Call.ok());
            r.setTTL(call.store.ttl);
            r.setFruitCategories(call.store.categories);
            return r;
        });

        Routes.post("fruitproduct/getByCategory", GetProductsByCategoryRequest.class, call -> {
            GetProductsByCategoryResponse r = new GetProductsByCategoryResponse();
            String id = call.body == null ? null : call.body.getFruitCategoryId();
            if (call.store.category(id) == null) {
                r.setResult(Call.error("No such fruit category."));
                return r;
            }
            r.setResult(Call.ok());
            for (FruitProductBo p : call.store.products) {
                if (p.getFruitCategoryId().equals(id)) {
                    r.getFruitProducts().add(p);
                }
            }
            return r;
        });

        Routes.post("fruitproduct//getProductByID", GetProductByIDRequest.class, call -> {
            GetProductByIDResponse r = new GetProductByIDResponse();
            FruitProductBo p = call.body == null ? null : call.store.product(call.body.getFruitProductId());
            if (p == null) {
                r.setResult(Call.error("No such product."));
                return r;
            }
            // Jackson copies the product's matching properties into the by-id bo and skips any the
            // target lacks; the category icon is added afterwards.
            GetProductByIDResponse.FruitProductBoForByID byId = COPY.convertValue(p, GetProductByIDResponse.FruitProductBoForByID.class);
            FruitCategoryBo c = call.store.category(p.getFruitCategoryId());
            byId.setFruitcategoryiconurl(c == null ? null : c.getIconUrl());
            r.setResult(Call.ok());
            r.setTTL(call.store.ttl);
            r.setFruitProduct(byId);
            return r;
        });

        Routes.post("promotion/getAll", PromotionRuleRequest.class, call -> {
            PromotionRuleResponse.PromotionRuleBo rules = new PromotionRuleResponse.PromotionRuleBo();
            for (Store.TotalPromotion t : call.store.promotions.total) {
                PromotionRuleResponse.PromotionTotalBo bo = new PromotionRuleResponse.PromotionTotalBo();
                bo.setContent(t.content);
                bo.setPicUrl(t.picUrl);
                rules.getPromotionsTotal().add(bo);
            }
            for (Store.ProductPromotion pp : call.store.promotions.product) {
                FruitProductBo p = call.store.product(pp.productId);
                PromotionRuleResponse.PromotionProductBo bo = new PromotionRuleResponse.PromotionProductBo();
                bo.setProductId(pp.productId);
                bo.setProductName(p.getProductName());
                bo.setUnit(p.getUnit());
                bo.setE6Price(p.getE6Price());
                bo.setPriceOff(pp.priceOff);
                bo.setContent(pp.content);
                bo.setPicUrl(pp.picUrl);
                rules.getPromotionsProduct().add(bo);
            }
            PromotionRuleResponse r = new PromotionRuleResponse();
            r.setResult(Call.ok());
            r.setTTL(call.store.ttl);
            r.setPromotionRules(rules);
            return r;
        });

        // The app sends the fruit story's id as productId; a product id counts too.
        Routes.post("praise", ProductPraiseRequest.class, call -> {
            ProductPraiseResponse r = new ProductPraiseResponse();
            String id = call.body == null ? null : call.body.getProductId();
            if (id == null || (call.store.story(id) == null && call.store.product(id) == null)) {
                r.setResult(Call.error("Nothing to praise under that id."));
                return r;
            }
            Integer n = call.store.praise.get(id);
            // Counts start at 0, so the first praise answers 1; stories and products share one
            // count map keyed by id.
            int count = (n == null ? 0 : n) + 1;
            call.store.praise.put(id, count);
            r.setResult(Call.ok());
            r.setPraiseNum(count);
            return r;
        });

        Routes.post("share/fruitStory", ShareFruitStoryRequest.class, call -> {
            ShareFruitStoryResponse r = new ShareFruitStoryResponse();
            FruitStoryBo s = call.body == null ? null : call.store.story(call.body.getFruitStoryId());
            if (s == null) {
                r.setResult(Call.error("No such fruit story."));
                return r;
            }
            r.setResult(Call.ok());
            r.setIntroduction(s.getName() + ": " + s.getFruitStoryMenu().getFruitStoryIntro());
            r.setPageUrl(Store.root() + ShopServer.SITE + "share/story/" + s.getId());
            r.setPictureUrl(s.getPictureUrl());
            return r;
        });
    }

    /** Escapes text for an HTML page. */
    public static String html(String text) {
        // String.valueOf turns null into "null"; "&" is replaced first so the entities added later
        // are not escaped twice.
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
