package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorvolin.xpandroid.activity.MainActivity;
import com.dorvolin.xpandroid.activity.mainpage.notice.NoticePopupActivity;
import com.dorvolin.xpandroid.custom.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The home screen: side menu, user icon, exit dialog, banner pictures and notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void menuButtonTogglesTheSideMenu() {
        Flow.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.sliding_maenu);
        assertFalse(menu.isOpen());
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
        int c = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
        assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        Bitmap launcher = BitmapFactory.decodeResource(home.getResources(), R.drawable.ic_launcher);
        int l = launcher.getPixel(launcher.getWidth() / 2, launcher.getHeight() / 2);
        assertFalse(Color.red(l) == Color.green(l) && Color.green(l) == Color.blue(l));

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void homeShowsTheServersBannersAndKeepsItsNotices() throws Exception {
        Flow.server();
        String server = System.getProperty("xp.server");
        final int banners = JSON.parseObject(read(server + "/FHORACLE3/apppictures/getPicturesByUm.do"))
                .getJSONArray("pd").size();
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup dots = (ViewGroup) home.findViewById(R.id.indicater_layout);
        Flow.until(() -> dots.getChildCount() > 0);
        assertEquals(banners, dots.getChildCount());

        // The notices come after the pictures: ask for them until the home screen has them.
        final Intent[] started = new Intent[1];
        Flow.until(() -> {
            home.findViewById(R.id.home_message).performClick();
            started[0] = shadowOf(home).getNextStartedActivity();
            return started[0].getStringExtra("msgs") != null;
        });
        assertEquals(NoticePopupActivity.class.getName(), started[0].getComponent().getClassName());
        String msgs = started[0].getStringExtra("msgs");
        JSONArray notices = JSON.parseObject(read(server + "/FHORACLE3/appnotices/getNoticeByUm.do")).getJSONArray("pd");
        assertTrue(notices.size() > 0);
        for (int i = 0; i < notices.size(); i++) {
            JSONObject n = notices.getJSONObject(i);
            assertTrue(msgs, msgs.contains(n.getString("TITTLE")) && msgs.contains(n.getString("NOTICE")));
        }
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
