/*
 * Registers activities in Robolectric's package manager and builds a ShareDialog after each
 * registration, to check which targets the dialog lists and where a tap sends its intent. A
 * component outside share_package_name yields only the "no app" text. A listed component fills the
 * first slot and leaves the second hidden, and clicking it starts the dialog's start intent at
 * that component, carrying the extras the caller added.
 */
package com.cylelin.fruitlife;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** The share dialog lists only the installed targets of share_package_name. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void onlyAListedTargetShowsAndATapSendsTheCallersIntentToIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Send");
        ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.Send");
        takesText(caller, notes);
        // The dialog reads installed targets when it is built, which is why a new one is
        // constructed after the second registration.
        ShareDialog dialog = new ShareDialog(caller);
        assertEquals(caller.getString(R.string.no_app_for_share),
                ((TextView) dialog.findViewById(R.id.share_one_text)).getText().toString());

        // The notes component stays installed, yet only the newly added listed component shows.
        takesText(caller, weibo);
        dialog = new ShareDialog(caller);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_ll_one).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_ll_two).getVisibility());
        // The type and text are added to the dialog's own start intent, so finding EXTRA_TEXT on
        // the started intent proves that the click sends this same intent, now aimed at the tapped
        // component.
        dialog.getStartIntent().setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Fresh fruit");
        dialog.findViewById(R.id.share_ll_one).performClick();
        Intent sent = shadowOf(caller).getNextStartedActivity();
        assertEquals(weibo, sent.getComponent());
        assertEquals("Fresh fruit", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void takesText(Activity a, ComponentName activity) throws Exception {
        // Adds the activity and an ACTION_SEND filter for text/plain, so package-manager queries
        // for sending plain text resolve to it.
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        pm.addActivityIfNotPresent(activity);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        pm.addIntentFilterForActivity(activity, send);
    }
}
