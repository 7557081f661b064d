/*
 * Collects the shared steps of the screen tests. start brings the StandIn server up fresh,
 * launches the home activity, starts MainService through Host, and blocks until the catalogue is
 * cached. The other helpers run queued main-thread work with idle, build the activity a tap
 * started with opened, and read what a user would see: text, toasts, dialogs, the cart through its
 * content resolver, and the cart badge from preferences. Most helpers call idle after an action,
 * so work posted by a click has run before the next check.
 */
package com.cylelin.fruitlife;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cylelin.fruitlife.order.ShopProduct;
import com.cylelin.fruitlife.order.ShopingItemAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandIn;

/** For the screen tests: the app's start with the stand-in server, and what a user sees and taps. */
final class Flow {
    /** The stand-in server's address, as its answers give it. */
    static final String ROOT = StandIn.ROOT + "/deliciousfruit/";

    private Flow() {
    }

    /** Launches the home screen, starts MainService as the host would, waits until it has cached the catalogue. */
    static MainFlatActivity start() {
        // Resetting after start gives each test the server's initial data.
        StandIn.start();
        StandIn.reset();
        // setup() runs create, start and resume, so the home screen is fully shown before the
        // service starts.
        MainFlatActivity home = Robolectric.buildActivity(MainFlatActivity.class).setup().get();
        final FruitLifeApplication app = (FruitLifeApplication) home.getApplication();
        Host.startMainService(home);
        // All three cache entries must be present, because tests read them right after start and
        // rely on this wait.
        Host.waitFor("the catalogue cached", () -> app.readBoFromCache("fruit_story.bo") != null
                && app.readBoFromCache("category.bo") != null && app.readBoFromCache("sale.bo") != null);
        // Runs the work the service posted to the main thread after caching.
        idle();
        return home;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that `from` started last, which must be of that class. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        idle();
        // getNextStartedActivity takes the intent off the queue, so a second call for the same
        // start gets null and fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the new activity from that exact intent, so its extras reach it as they would in
        // the app.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view, then waits until the screen's request (if any) has been answered. */
    static void tap(final Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
        // Screens without a progress layer return null here and skip the wait.
        final View progress = screen.findViewById(R.id.base_layer_progress);
        Host.waitFor("the answer", () -> progress == null || progress.getVisibility() != View.VISIBLE);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the app's last toast (a custom toast view). */
    static String toast() {
        // Reads the text view inside the custom toast layout, which is where the toast's message
        // is shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The message of the dialog on screen. */
    static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog was made or the last one was dismissed, so a test can assert
        // that a dialog has closed.
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    static void ok() {
        // Presses the positive button of the latest dialog, then idles so the work its handler
        // posted gets to run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static List<ShopProduct> cart(Activity a) {
        return ShopingItemAdapter.getShopingProducts(a.getContentResolver());
    }

    static String badge(Activity a) {
        // The badge text is kept in preferences under carticon_text_value, and "0" is returned
        // when it was never written.
        return ((FruitLifeApplication) a.getApplication()).getPrefs().getString("carticon_text_value", "0");
    }

    /** A page of the stand-in's site (e.g. its outbox), as text. */
    static String page(String path) throws Exception {
        // The \A delimiter makes next() return the whole stream as one token; an empty page would
        // throw NoSuchElementException.
        try (InputStream in = new URL(ROOT + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
