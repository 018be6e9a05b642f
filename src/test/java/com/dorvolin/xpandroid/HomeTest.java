/*
 * Checks the home screen by building MainActivity under Robolectric and driving it through clicks,
 * key events and the main looper, then reading its views back. Expected banner and notice counts
 * are not fixed numbers: read() fetches the same server URLs the app uses, so the assertions
 * follow whatever the server currently returns. Server data reaches the screen later than setup,
 * so every count or text from it is awaited through Flow.until first. The last test starts with
 * ImageLoopView on a bare Activity, needing no server, before checking the real home screen's
 * banner.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorvolin.xpandroid.activity.MainActivity;
import com.dorvolin.xpandroid.activity.mainpage.notice.NoticePopupActivity;
import com.dorvolin.xpandroid.activity.sidemenu.notice.NoticeListActivity;
import com.dorvolin.xpandroid.custom.ImageLoopView;
import com.dorvolin.xpandroid.custom.SlidingMenu;
import com.dorvolin.xpandroid.po.Pd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.Scanner;

/** The home screen: side menu, user icon, exit dialog, banner pictures and notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void menuButtonTogglesTheSideMenu() {
        // Every test here that builds MainActivity calls this first, so the home screen's requests
        // made during setup have a server to reach.
        Flow.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.sliding_maenu);
        assertFalse(menu.isOpen());
        // The same text is clicked twice, and the state is asserted after each click, so a menu
        // that only opens or only closes fails.
        Flow.click(home, "菜单");
        assertTrue(menu.isOpen());
        Flow.click(home, "菜单");
        assertFalse(menu.isOpen());
    }

    @Test
    public void loggedOutIconIsGreyAndBackAsksBeforeExit() {
        Flow.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bitmap icon = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.side_userIcon)).getDrawable()).getBitmap();
        // Samples the icon's centre pixel; grey means equal channels, e.g. (128,128,128) passes
        // while (200,128,128) fails.
        int c = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
        assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));

        // Only ACTION_DOWN is dispatched, so the prompt must appear from the key press alone, with
        // no ACTION_UP.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // getLatestDialog returns the last dialog shown, so the cast relies on the exit prompt
        // being the newest one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
    }

    /** The banner shows the server's pictures; 消息 and the side menu's 消息通知 both show its notices. */
    @Test
    public void homeShowsTheServersBannersAndKeepsItsNotices() throws Exception {
        Flow.server();
        String server = System.getProperty("xp.server");
        // One indicator dot is expected per picture in the reply's "pd" array, e.g. three pictures
        // give three children of indicater_layout.
        final int banners = JSON.parseObject(read(server + "/FHORACLE3/apppictures/getPicturesByUm.do"))
                .getJSONArray("pd").size();
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup dots = (ViewGroup) home.findViewById(R.id.indicater_layout);
        Flow.until(() -> dots.getChildCount() > 0);
        assertEquals(banners, dots.getChildCount());
        final ViewGroup pager = (ViewGroup) home.findViewById(R.id.view_pager);
        // A pager child alone is not enough; its ImageView must also hold a drawable, meaning a
        // picture has actually been set.
        Flow.until(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        // The notices come after the pictures: ask for them until the home screen has them.
        final Intent[] started = new Intent[1];
        // started is a one-element array because the lambda cannot assign a local variable, and
        // the click is repeated on each poll since an early click may carry no "msgs".
        Flow.until(() -> {
            home.findViewById(R.id.home_message).performClick();
            started[0] = Flow.next(NoticePopupActivity.class);
            return started[0].getStringExtra("msgs") != null;
        });
        String msgs = started[0].getStringExtra("msgs");
        JSONArray notices = JSON.parseObject(read(server + "/FHORACLE3/appnotices/getNoticeByUm.do")).getJSONArray("pd");
        for (int i = 0; i < notices.size(); i++) {
            JSONObject n = notices.getJSONObject(i);
            // The whole extra is the failure message, and each notice's TITTLE and NOTICE only
            // have to appear somewhere inside it, not in a set order.
            assertTrue(msgs, msgs.contains(n.getString("TITTLE")) && msgs.contains(n.getString("NOTICE")));
        }
        // Robolectric does not run the started intent, so the popup is built here from that same
        // intent.
        NoticePopupActivity popup = Robolectric.buildActivity(NoticePopupActivity.class, started[0]).setup().get();
        assertTrue(Flow.texts(popup.getWindow().getDecorView()).contains(notices.getJSONObject(0).getString("TITTLE")));

        home.findViewById(R.id.menu_my_notice).performClick();
        NoticeListActivity list = Flow.open(NoticeListActivity.class);
        // The side menu's full list must hold every notice the server returned, with no cap on the
        // count.
        assertEquals(notices.size(), ((ListView) list.findViewById(R.id.noticelist_listView)).getAdapter().getCount());
    }

    /** A banner of one picture stays on it as the timer moves on; a closed home screen's banner stops. */
    @Test
    public void bannerOfOnePictureAndTheBannerStopsWithItsScreen() throws Exception {
        // A plain Activity hosts the view, so this half uses no server and no MainActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoopView one = new ImageLoopView(host);
        host.setContentView(one);
        one.setImageIds(Collections.singletonList(new Pd()));
        one.show();
        // Advances the main looper eleven seconds of virtual time so any scheduled banner steps
        // run; a lone picture must still leave the pager with one child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1, ((ViewGroup) one.findViewById(R.id.view_pager)).getChildCount());

        Flow.server();
        ActivityController<MainActivity> homeCtl = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = (ViewPager) homeCtl.get().findViewById(R.id.view_pager);
        Flow.until(() -> pager.getChildCount() > 0);
        // The item is read after destroy, so the eleven seconds that follow can only change it if
        // a timer step still runs after the screen is gone.
        homeCtl.pause().stop().destroy();
        int shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(shown, pager.getCurrentItem());
    }

    /**
     * The "\\A" delimiter makes Scanner return the whole body as one token; an empty body makes
     * next() throw NoSuchElementException.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
