/*
 * Calls Processor directly against the StandIn server under Robolectric, using the real
 * FruitLifeApplication as context. Before each test, setUp starts and resets the server so that
 * answers do not carry over from earlier tests. logIn only sets the login flag and credentials on
 * the application, which each call then receives. Each test builds a request object, calls
 * Processor and checks both the Result and the data returned.
 */
package com.cylelin.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cylelin.fruitlife.FruitLifeApplication;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.zendatia.deliciousfruit.api.v1.bo.*;

import standin.server.StandIn;

/** The calls of Processor that no screen makes, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FruitLifeApplication.class)
public class ProcessorTest {

    private FruitLifeApplication app;

    @Before
    public void setUp() {
        StandIn.start();
        // Resetting after start keeps data changed by an earlier test, such as an updated email,
        // from leaking into the next test.
        StandIn.reset();
        app = (FruitLifeApplication) RuntimeEnvironment.getApplication();
    }

    private void logIn(String name, String password) {
        app.setLogin(true);
        app.setUsername(name);
        app.setPassword(password);
    }

    /**
     * An error needs a value other than "0" and a message with visible text; a null msg would make
     * this check throw.
     */
    private static void assertError(Result r) {
        assertFalse("0".equals(r.getValue()));
        assertFalse(r.getMsg().trim().isEmpty());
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
    public void updatedEmailAndPhoneAreTheUsersAndRefusedWhenLoggedOut() throws Exception {
        UpdateRequest req = new UpdateRequest();
        req.setEmail("fresh@example.com");
        req.setPhone("13911112222");
        // Sent before logIn, so the update must be refused.
        assertError(new Processor().updateUser(req, app).getResult());

        logIn("user2", "password");
        assertEquals("0", new Processor().updateUser(req, app).getResult().getValue());
        // After the update succeeds, signing up with the new email or the new phone as a name must
        // get the duplicate-name message, which shows the change reached the server's user
        // records.
        for (String taken : new String[] {"fresh@example.com", "13911112222"}) {
            RegisterRequest reg = new RegisterRequest();
            reg.setEmail(taken);
            reg.setPwd("secret");
            assertEquals("That name is already registered.", new Processor().userRegister(reg, app).getResult().getMsg());
        }
    }

    @Test
    public void giftCardsAndCashCouponsWithSomethingLeft() throws Exception {
        logIn("user2", "password");
        GiftCardResponse cards = new Processor().queryGiftCard(new GiftCardRequest(), app);
        assertEquals("0", cards.getResult().getValue());
        assertEquals(1, cards.getGiftCards().size());
        assertEquals("GC2001", cards.getGiftCards().get(0).getId());
        // Uses compareTo rather than equals, because BigDecimal equals also compares scale, and
        // 150 against 150.00 would differ.
        assertEquals(0, new BigDecimal("150").compareTo(cards.getGiftCards().get(0).getBalance()));

        CashCouponResponse cash = new Processor().queryCashCoupon(new CashCouponRequest(), app);
        assertEquals("0", cash.getResult().getValue());
        // Compares the whole list's toString, so the two-place scale of the amount and the order
        // of the fields are checked as well.
        assertEquals("[PayByCashCoupon [id=CC3001, deductionAmount=15.00, payLeftTimes=2]]", cash.getCashCoupons().toString());
    }
}
