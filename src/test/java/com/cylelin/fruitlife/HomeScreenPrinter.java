/*
 * Starts the StandIn server, builds the launcher activity under Robolectric and has Host start
 * MainService, as a device would after launch. It then waits until the home gallery holds more
 * than one entry and prints each entry's caption, numbered from 1. An entry whose caption is empty
 * prints as "(more)". Nothing is asserted; the output exists to be read.
 */
package com.cylelin.fruitlife;

import android.widget.Adapter;
import android.widget.TextView;

import com.cylelin.fruitlife.fruitgallery.FruitGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandIn;

/**
 * Not a test (surefire skips it by name): starts the launcher under Robolectric against the
 * stand-in server and prints what the home screen lists. Run: mvn -B -q test -Dtest=HomeScreenPrinter
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenPrinter {

    @Test
    public void print() {
        StandIn.start();
        MainFlatActivity home = Robolectric.buildActivity(MainFlatActivity.class).setup().get();
        Host.startMainService(home);
        final FruitGallery gallery = (FruitGallery) home.findViewById(R.id.gallery1);
        // A count above one means at least one entry besides the trailing one that prints as
        // "(more)". waitFor idles the main looper between checks, so the answers the service posts
        // can reach the adapter.
        Host.waitFor("the home gallery", () -> gallery.getAdapter().getCount() > 1);
        Adapter adapter = gallery.getAdapter();
        StringBuilder out = new StringBuilder("Home screen lists:\n");
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convertView makes the adapter inflate a fresh view for every
            // position, so no caption is left over from an earlier entry.
            TextView name = (TextView) adapter.getView(i, null, gallery).findViewById(R.id.gallery_show_item_text);
            String text = name.getText().toString();
            out.append("  ").append(i + 1).append(". ").append(text.length() > 0 ? text : "(more)").append('\n');
        }
        System.out.print(out);
    }
}
