/*
 * Shared helpers for the Robolectric tests. They point the app at the airline server through the
 * xp.server system property and catch and build the screen the app starts next. They also read
 * view texts and run the main looper until a worker thread's reply has landed. A test typically
 * calls server, drives a view, then calls until or open; open goes through next, which waits with
 * until. segment and ticketDetails fetch flight data from that server, so server must have run
 * first.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorvolin.xpandroid.activity.mainpage.reserve.TicketdetailsActivity;
import com.dorvolin.xpandroid.po.Segment;
import com.dorvolin.xpandroid.utils.C;
import com.dorvolin.xpandroid.utils.HttpUtils_2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import xpstub.AirlineServer;

/** Test helpers: the server stand-in, and waiting for the app's worker threads. */
public final class Flow {

    /**
     * Only static helpers; it is never instantiated.
     */
    private Flow() {
    }

    /**
     * Starts the airline server stand-in on this machine and points the app at it. The port is 8083,
     * where the app's EPOS settings expect the gateway.
     */
    public static void server() {
        // start returns a server whose url() becomes the address the app reads from xp.server.
        System.setProperty("xp.server", AirlineServer.start(8083).url());
    }

    /** Runs the action with the app's server out of reach, as when the network is down. */
    public static <T> T offline(Callable<T> action) throws Exception {
        // An address the app cannot reach, so its requests fail.
        System.setProperty("xp.server", "http://127.0.0.1:9");
        try {
            return action.call();
        } finally {
            // Restored in finally, so a failing action still leaves later tests pointed at the
            // server.
            server();
        }
    }

    /** The screen the app starts next (waiting for its threads), checked to be of the expected class. */
    public static Intent next(Class<?> expected) throws Exception {
        // Starts are recorded on the application, so a screen started from any activity is seen;
        // peek leaves the intent until the wait ends.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // This consumes the intent, so a second call waits for the next start.
        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A start of some other screen fails here instead of building the wrong class.
        assertEquals(expected.getName(), in.getComponent().getClassName());
        return in;
    }

    /** That screen, opened with the intent the app gave it. */
    public static <T extends Activity> T open(Class<T> expected) throws Exception {
        return Robolectric.buildActivity(expected, next(expected)).setup().get();
    }

    /** The text of the view with the id, under an Activity or a View. */
    public static String text(Object where, int id) {
        // Anything but an Activity or a View fails the cast, and a missing id or a view that is
        // not a TextView throws.
        View v = where instanceof Activity ? ((Activity) where).findViewById(id) : ((View) where).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The day the given number of days from today, yyyy-MM-dd. */
    public static String day(int plus) {
        Calendar c = Calendar.getInstance();
        // Calendar rolls month and year over; for example, adding 1 on a month's last day gives
        // the 1st of the next month.
        c.add(Calendar.DATE, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The server's flight 8L9901 (昆明→北京) of the day, with only its cabin at the index. */
    public static Segment segment(String date, int cabin) {
        Map<String, String> q = new HashMap<String, String>();
        // Asks the server for the date's flight list; the first segment returned is used.
        q.put("flightticket", "{\"arrView\":\"昆明\",\"depView\":\"北京\",\"fltdate\":\"" + date + "\"}");
        Segment seg = JSON.parseArray(HttpUtils_2.post(C.REQUEST_FLIGHTTICKET, q), Segment.class).get(0);
        // subList keeps the one cabin and throws if cabin is past the end; the new ArrayList
        // copies it out of the server's list.
        seg.setCabins(new ArrayList<>(seg.getCabins().subList(cabin, cabin + 1)));
        return seg;
    }

    /** The ticket details of 8L9901 cabin Y tomorrow, as the flight list opens them. */
    public static Activity ticketDetails() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TicketdetailsActivity.class)
                .putExtra("segment", segment(day(1), 1));
        return Robolectric.buildActivity(TicketdetailsActivity.class, in).setup().get();
    }

    /** Runs the main looper until the condition holds (the app's threads post their replies there). */
    public static void until(Callable<Boolean> condition) throws Exception {
        // A 15 s budget. The looper is idled before each check, so a condition already met returns
        // without sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The pause lets worker threads progress before the next idle.
            Thread.sleep(20);
        }
    }

    /** Every text shown under the view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts add no line.
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are visited in order, so texts come out depth-first.
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Taps the view that shows the given text, as a user taps a labelled button. */
    public static void click(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        if (view == null) {
            // Fails the test rather than doing nothing when no view shows the label.
            throw new AssertionError("no " + label);
        }
        view.performClick();
    }

    private static View find(View view, String label) {
        // contentEquals compares characters, so styled texts match too; visibility is not checked.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first match in depth-first child order wins.
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
