/*
 * Runs the app under Robolectric against the server reached through Flow.server() and prints what
 * the home screen shows, asserting nothing. It prints the Application class Robolectric created,
 * builds MainActivity, waits for the banner's dots so server pictures have arrived, then prints
 * every text of the decor view.
 */
package com.dorvolin.xpandroid;

import android.app.Activity;
import android.view.ViewGroup;

import com.dorvolin.xpandroid.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app as Android would (XPApplication, then MainActivity) against the airline
 * server stand-in, and prints what the home screen shows. Run with {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Flow.server();
        // Shows which Application subclass Robolectric actually created for this run.
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        final Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner's dots appear once the pictures have come from the server.
        Flow.until(() -> ((ViewGroup) home.findViewById(R.id.indicater_layout)).getChildCount() > 0);
        System.out.println("Home screen shows:");
        System.out.print(Flow.texts(home.getWindow().getDecorView()));
    }
}
