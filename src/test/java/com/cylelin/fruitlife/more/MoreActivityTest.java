/*
 * Opens the "more" hub from the home screen's bottom bar and keeps the intent that click starts,
 * then builds MoreActivity from that intent under Robolectric. setUp stores the name "user2" and
 * its password in the application. Each test sets the login flag itself, so the hub either loads
 * the account's points and balance at once or first asks for the log-in screen.
 */
package com.cylelin.fruitlife.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelin.fruitlife.FruitLifeApplication;
import com.cylelin.fruitlife.Host;
import com.cylelin.fruitlife.LoginPageActivity;
import com.cylelin.fruitlife.MainFlatActivity;
import com.cylelin.fruitlife.R;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandIn;

/** The "more" hub, opened from the bottom bar of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private FruitLifeApplication app;
    private Intent openMore;

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.reset();
        MainFlatActivity home = Robolectric.buildActivity(MainFlatActivity.class).setup().get();
        app = (FruitLifeApplication) home.getApplication();
        home.findViewById(R.id.menu_item_more).performClick();
        // The same intent later builds MoreActivity, so the hub receives whatever extras the home
        // screen put on it.
        openMore = shadowOf(home).getNextStartedActivity();
        app.setUsername("user2");
        app.setPassword("password");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInUserSeesAccountPointsAndBalanceAndEachRowOpensItsScreen() {
        app.setLogin(true);
        final MoreActivity more = Robolectric.buildActivity(MoreActivity.class, openMore).setup().get();
        // The balance fills only after the server answers, so its text being non-empty marks the
        // load as done.
        Host.waitFor("points and balance", () -> text(more, R.id.more_balance).length() > 0);
        assertEquals("user2", text(more, R.id.more_account));
        assertEquals("500 points", text(more, R.id.more_credits));
        // compareTo ignores scale, so "200", "200.0" and "200.00" all pass.
        assertEquals(0, new BigDecimal("200").compareTo(new BigDecimal(text(more, R.id.more_balance))));

        ListView list = (ListView) more.findViewById(R.id.listView);
        Class<?>[] screens = { HistoryOrderActivity.class, AddressActivity.class, ECouponActivity.class,
                ChangePwdActivity.class, CompanyActivity.class };
        for (int i = 0; i < screens.length; i++) {
            // The list's header views come before the rows, so positions are shifted by their
            // count. Each row must start its screen, in the order of screens, with no "select"
            // extra.
            int position = i + list.getHeaderViewsCount();
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            Intent next = shadowOf(more).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(!next.hasExtra("select"));
        }
    }

    @Test
    public void withoutLoginTheLoginPageComesFirstThenTheAccountShows() {
        final MoreActivity more = Robolectric.buildActivity(MoreActivity.class, openMore).setup().get();
        // Without login, the hub starts LoginPageActivity for a result, with request.login set,
        // and leaves the account field empty.
        ShadowActivity.IntentForResult login = shadowOf(more).getNextStartedActivityForResult();
        assertEquals(LoginPageActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getBooleanExtra("request.login", false));
        assertEquals("", text(more, R.id.more_account));

        app.setLogin(true);
        // The login flag is set before the result is delivered, as a successful log-in would leave
        // it; RESULT_OK then makes the hub load the account and points.
        shadowOf(more).receiveResult(login.intent, Activity.RESULT_OK, null);
        Host.waitFor("points after login", () -> text(more, R.id.more_credits).length() > 0);
        assertEquals("user2", text(more, R.id.more_account));
        assertEquals("500 points", text(more, R.id.more_credits));
    }
}
