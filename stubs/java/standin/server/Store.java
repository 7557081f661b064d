/*
 * Holds the whole server state as one Jackson-bound object. load replaces that object: it rereads
 * the data file, puts the server's root address in place of every "${root}", drops all changes
 * made since the last load, and throws IllegalStateException if the file cannot be read. get loads
 * on first use, and start calls setRoot before load so that addresses in the file point at the
 * bound port. The lookup helpers scan their lists in order and return the first match or null.
 * newId increments nextId before returning it, so with the default the first id after a load is
 * 1001.
 */
package standin.server;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zendatia.deliciousfruit.api.v1.bo.AllReceiversResponse;
import org.zendatia.deliciousfruit.api.v1.bo.FruitCategoryBo;
import org.zendatia.deliciousfruit.api.v1.bo.FruitProductBo;
import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryBo;
import org.zendatia.deliciousfruit.api.v1.bo.OrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.QueryOrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.SettlementResponse;

/**
 * Part of the stand-in for the shop's server (not the real server): its whole state, in memory.
 * It is read from the data file (setting standin.data, default stubs/data/shop.json) at start and
 * on every reset; "${root}" in the file becomes the server's own address, so picture and page URLs
 * are absolute. Handlers run one at a time (the server locks Store.class around each call).
 */
public class Store {

    public static final String DATA_FILE = System.getProperty("standin.data", "stubs/data/shop.json");

    private static volatile Store current;
    private static String root = "http://127.0.0.1:8080";

    /** Refresh period the catalogue answers carry, in seconds as digits. */
    public String ttl = "3600";
    /** Server-side numbers for settlement and ordering, by name (see the data file). */
    public Map<String, BigDecimal> rules = new LinkedHashMap<String, BigDecimal>();
    public List<FruitCategoryBo> categories = new ArrayList<FruitCategoryBo>();
    public List<FruitProductBo> products = new ArrayList<FruitProductBo>();
    public List<FruitStoryBo> stories = new ArrayList<FruitStoryBo>();
    /** Praise count by praised id (the app sends the story id). */
    public Map<String, Integer> praise = new HashMap<String, Integer>();
    public Promotions promotions = new Promotions();
    public List<User> users = new ArrayList<User>();

    /** State the account and order paths build up; empty after every load. */
    public Map<String, SettlementResponse> settlements = new HashMap<String, SettlementResponse>();
    public Map<String, String> phoneCodes = new HashMap<String, String>();
    /** What a real server would send by text or mail (codes, new passwords), by phone or login name. */
    public Map<String, String> outbox = new HashMap<String, String>();
    public long nextId = 1000;

    public static class Promotions {
        public List<TotalPromotion> total = new ArrayList<TotalPromotion>();
        public List<ProductPromotion> product = new ArrayList<ProductPromotion>();
    }

    /** A whole-order promotion: from threshold on, priceOff off and freeQuantity of freeProductId. */
    public static class TotalPromotion {
        public String content;
        public String picUrl;
        public BigDecimal threshold = BigDecimal.ZERO;
        public BigDecimal priceOff = BigDecimal.ZERO;
        public String freeProductId;
        public int freeQuantity;
    }

    /**
     * A product promotion: priceOff off each unit of productId; and for each buyQuantity bought,
     * freeQuantity of freeProductId.
     */
    public static class ProductPromotion {
        public String productId;
        public String content;
        public String picUrl;
        public BigDecimal priceOff = BigDecimal.ZERO;
        public int buyQuantity;
        public String freeProductId;
        public int freeQuantity;
    }

    public static class Coupon {
        public String id;
        public BigDecimal amount;
        public boolean used;
    }

    public static class User {
        public String username;
        public String password;
        public String email;
        public String phone;
        public int point;
        public BigDecimal balance = BigDecimal.ZERO;
        public List<Coupon> eCoupons = new ArrayList<Coupon>();
        public List<OrderResponse.PayByGiftCard> giftCards = new ArrayList<OrderResponse.PayByGiftCard>();
        public List<OrderResponse.PayByCashCoupon> cashCoupons = new ArrayList<OrderResponse.PayByCashCoupon>();
        public List<AllReceiversResponse.ReceiverBo> receivers = new ArrayList<AllReceiversResponse.ReceiverBo>();
        public List<QueryOrderResponse.OrderRecordItem> orders = new ArrayList<QueryOrderResponse.OrderRecordItem>();
    }

    /** The current state; loads the data file on first use. */
    public static Store get() {
        if (current == null) {
            load();
        }
        return current;
    }

    /** The server's own address, e.g. http://127.0.0.1:18080. */
    public static String root() {
        return root;
    }

    static void setRoot(String address) {
        root = address;
    }

    /** (Re)reads the data file; all changes made since are dropped. */
    public static synchronized Store load() {
        try {
            String text = new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8);
            ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            current = mapper.readValue(text.replace("${root}", root), Store.class);
            return current;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stand-in data " + new File(DATA_FILE).getAbsolutePath(), e);
        }
    }

    public synchronized long newId() {
        return ++nextId;
    }

    public FruitCategoryBo category(String id) {
        for (FruitCategoryBo c : categories) {
            if (c.getFruitCategoryId().equals(id)) {
                return c;
            }
        }
        return null;
    }

    public FruitProductBo product(String id) {
        for (FruitProductBo p : products) {
            if (p.getProductId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    public FruitStoryBo story(String id) {
        for (FruitStoryBo s : stories) {
            if (String.valueOf(s.getId()).equals(id)) {
                return s;
            }
        }
        return null;
    }

    public User user(String username) {
        for (User u : users) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }
}
