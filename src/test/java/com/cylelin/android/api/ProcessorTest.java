package com.cylelin.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylelin.fruitlife.FruitLifeApplication;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.zendatia.deliciousfruit.api.v1.bo.*;

import standin.server.StandIn;

/** The account calls of Processor against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FruitLifeApplication.class)
public class ProcessorAccountTest {

    private FruitLifeApplication app;

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.reset();
        app = (FruitLifeApplication) RuntimeEnvironment.getApplication();
    }

    private void logIn(String name, String password) {
        app.setLogin(true);
        app.setUsername(name);
        app.setPassword(password);
    }

    private LoginResponse login(String name, String password) throws Exception {
        LoginRequest req = new LoginRequest();
        req.setLoginName(name);
        return new Processor().userLogin(req, app, name, password);
    }

    private static void assertError(Result r) {
        assertFalse("0".equals(r.getValue()));
        assertFalse(r.getMsg().trim().isEmpty());
    }

    /** The last text the stand-in "sent" to a phone or login name (shown on its outbox page). */
    private static String outbox(String to) throws Exception {
        URL url = new URL(StandIn.ROOT + "/deliciousfruit/outbox/" + to);
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            String page = s.useDelimiter("\\A").next();
            return page.replaceAll("(?s).*<p>[^<]* is ([^<]+)</p>.*", "$1");
        }
    }

    @Test
    public void logsInAndRefusesAWrongPassword() throws Exception {
        LoginResponse ok = login("user2", "password");
        assertEquals("0", ok.getResult().getValue());
        assertEquals("user2", ok.getUser().getUsername());
        assertError(login("user2", "wrong").getResult());
    }

    @Test
    public void forgottenPasswordIsReplacedAndSent() throws Exception {
        ForgetPwdRequest req = new ForgetPwdRequest();
        req.setLoginName("user2");
        assertEquals("0", new Processor().resetPassword(req, app).getResult().getValue());
        String sent = outbox("user2");
        assertEquals("0", login("user2", sent).getResult().getValue());
        assertError(login("user2", "password").getResult());

        req.setLoginName("nobody");
        assertError(new Processor().resetPassword(req, app).getResult());
    }

    @Test
    public void registersWithTheCodeSentToAPhone() throws Exception {
        MobileUserActiveRequest active = new MobileUserActiveRequest();
        active.setPhoneNumber("13912345678");
        assertEquals("0", new Processor().dynamicLogin(active, app).getResult().getValue());
        String code = outbox("13912345678");
        assertTrue(code.matches("\\d{6}"));

        RegisterRequest req = new RegisterRequest();
        req.setPhone("13912345678");
        req.setVerifycode(code.equals("000000") ? "111111" : "000000");
        assertError(new Processor().userRegister(req, app).getResult());
        req.setVerifycode(code);
        assertEquals("0", new Processor().userRegister(req, app).getResult().getValue());
        assertEquals("0", login("13912345678", code).getResult().getValue());
    }

    @Test
    public void registersByEmailAndRefusesATakenName() throws Exception {
        RegisterRequest req = new RegisterRequest();
        req.setEmail("bob@example.com");
        req.setPwd("apple");
        assertEquals("0", new Processor().userRegister(req, app).getResult().getValue());
        assertEquals("0", login("bob@example.com", "apple").getResult().getValue());
        RegisterResponse again = new Processor().userRegister(req, app);
        assertError(again.getResult());
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        logIn("user2", "password");
        UpdatePwdRequest req = new UpdatePwdRequest();
        req.setPwd("pear");
        assertEquals("0", new Processor().passwordModify(req, app).getResult().getValue());
        assertEquals("0", login("user2", "pear").getResult().getValue());
        assertError(login("user2", "password").getResult());
    }

    private UpdateReceiverResponse save(AllReceiversResponse.ReceiverBo r) throws Exception {
        UpdateReceiverRequest req = new UpdateReceiverRequest();
        req.getReceivers().add(r);
        return new Processor().addReceivers(req, app);
    }

    @Test
    public void addsEditsAndMakesDefaultAReceiverThenListsThem() throws Exception {
        assertError(new Processor().getAllReceivers(app).getResult());
        logIn("user2", "password");
        AllReceiversResponse.ReceiverBo added = new AllReceiversResponse.ReceiverBo();
        added.setId(-1L);
        added.setName("Zhao Lei");
        added.setProvince("Shanghai");
        added.setCity("Shanghai");
        added.setDistrict("Jingan");
        added.setAddress("5 Nanjing Road");
        added.setPhoneNumber("13700000004");
        added.setIsDefault(1);
        assertEquals("0", save(added).getResult().getValue());

        List<AllReceiversResponse.ReceiverBo> list = new Processor().getAllReceivers(app).getReceivers();
        assertEquals(3, list.size());
        AllReceiversResponse.ReceiverBo stored = list.get(2);
        assertEquals("5 Nanjing Road", stored.getAddress());
        assertEquals(0, list.get(0).getIsDefault());
        assertEquals(1, stored.getIsDefault());

        stored.setAddress("7 Nanjing Road");
        assertEquals("0", save(stored).getResult().getValue());
        AllReceiversResponse.ReceiverBo second = list.get(1);
        second.setIsDefault(1);
        assertEquals("0", save(second).getResult().getValue());

        list = new Processor().getAllReceivers(app).getReceivers();
        assertEquals("7 Nanjing Road", list.get(2).getAddress());
        assertEquals(0, list.get(0).getIsDefault());
        assertEquals(1, list.get(1).getIsDefault());
        assertEquals(0, list.get(2).getIsDefault());

        second.setId(999L);
        assertError(save(second).getResult());
    }

    @Test
    public void listsTheUnusedECoupons() throws Exception {
        logIn("user2", "password");
        ECouponResponse r = new Processor().queryEcoupon(new ECouponRequest(), app);
        assertEquals("0", r.getResult().getValue());
        assertEquals("[PayByEcoupon [id=EC1001, amount=10.00], PayByEcoupon [id=EC1002, amount=20.00]]",
                r.geteCoupons().toString());

        logIn("alice@example.com", "secret");
        ECouponResponse none = new Processor().queryEcoupon(new ECouponRequest(), app);
        assertEquals("0", none.getResult().getValue());
        assertTrue(none.geteCoupons().isEmpty());
    }

    @Test
    public void pointsAndBalance() throws Exception {
        logIn("user2", "password");
        UserPointResponse points = new Processor().queryPoint(app);
        assertEquals("0", points.getResult().getValue());
        assertEquals(500, points.getPoint());
        UserBalanceResponse balance = new Processor().queryBalance(new LoginRequest(), app);
        assertEquals("0", balance.getResult().getValue());
        assertEquals(new BigDecimal("200.00"), balance.getBalance());

        logIn("user2", "wrong");
        assertError(new Processor().queryPoint(app).getResult());
    }

    @Test
    public void giftCardsAndCashCouponsWithSomethingLeft() throws Exception {
        logIn("user2", "password");
        GiftCardResponse cards = new Processor().queryGiftCard(new GiftCardRequest(), app);
        assertEquals("0", cards.getResult().getValue());
        assertEquals(1, cards.getGiftCards().size());
        assertEquals("GC2001", cards.getGiftCards().get(0).getId());
        assertEquals(0, new BigDecimal("150").compareTo(cards.getGiftCards().get(0).getBalance()));

        CashCouponResponse cash = new Processor().queryCashCoupon(new CashCouponRequest(), app);
        assertEquals("0", cash.getResult().getValue());
        assertEquals("[PayByCashCoupon [id=CC3001, deductionAmount=15.00, payLeftTimes=2]]", cash.getCashCoupons().toString());
    }
}
