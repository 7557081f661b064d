/*
 * Helpers that play the host system's part in Robolectric tests, plus a bounded polling wait.
 * startMainService takes the service intent the activity has already queued and drives MainService
 * through create and startCommand, so it must be called after the activity has asked for the
 * service. waitFor repeatedly drains the paused main looper until a condition holds.
 */
package com.cylelin.fruitlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** For tests: the host's part (starting a service) and a bounded wait on the paused main looper. */
public final class Host {
    private Host() {
    }

    /** Creates and starts the service the activity asked the host to start. */
    public static MainService startMainService(BaseActivity activity) {
        // This consumes the queued start request; if the activity has not asked for a service,
        // Robolectric returns null and the next line throws.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1).get();
    }

    public static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is 15 s from now. Each round idles the main looper and then sleeps 20 ms so
        // background threads can post their results; a condition that never holds fails instead of
        // hanging.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // fail throws an AssertionError, which is not an Exception, so a timeout passes
            // through unwrapped; only errors thrown by the condition itself are wrapped here.
            throw new AssertionError(e);
        }
    }
}
