/*
 * Follows home → steward list → a steward's page → the info page, each started screen built
 * through Flow.open. The list must hold twenty stewards and its fourth row must name 乘务员姓名3.
 * assertSteward checks the same name, age and intro on both the page and the info page, each with
 * its own view ids, so a steward lost on the way fails.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.dorvolin.xpandroid.activity.MainActivity;
import com.dorvolin.xpandroid.activity.mainpage.service.StewardInfoActivity;
import com.dorvolin.xpandroid.activity.mainpage.service.StewardListActivity;
import com.dorvolin.xpandroid.activity.mainpage.service.StewardMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stewards pages: list, a steward's page, and the steward's info page. */
@RunWith(RobolectricTestRunner.class)
public class StewardTest {

    /** Home → 乘务员风采 → tap a steward → the page shows that steward → its icon → the info page shows the same. */
    @Test
    public void stewardListToPageToInfo() throws Exception {
        Flow.server();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // home_service is the entry that leads to the steward list.
        home.findViewById(R.id.home_service).performClick();
        Activity list = Flow.open(StewardListActivity.class);
        ListView lv = list.findViewById(R.id.stewardlist_listView);
        // Twenty rows are expected; index 3 below depends on at least four.
        assertEquals(20, lv.getAdapter().getCount());
        assertTrue(Flow.texts(lv.getAdapter().getView(3, null, lv)).contains("乘务员姓名3"));

        // Position and id are both 3, the row whose generated texts end in 3.
        lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, 3);
        Activity page = Flow.open(StewardMainPageActivity.class);
        assertSteward(page, R.id.stewardmain_name, R.id.stewardmain_age, R.id.stewardmain_intro);

        // performClick returns true only if the icon has a click listener, so a dead icon fails
        // here.
        assertTrue(page.findViewById(R.id.stewardmain_icon).performClick());
        Activity info = Flow.open(StewardInfoActivity.class);
        assertSteward(info, R.id.stewardinfo_name, R.id.stewardinfo_age, R.id.stewardinfo_intro);
    }

    /**
     * Takes the view ids so one check serves both pages; all three texts come from the steward at
     * index 3.
     */
    private static void assertSteward(Activity a, int name, int age, int intro) {
        assertEquals("乘务员姓名3", Flow.text(a, name));
        assertEquals("3", Flow.text(a, age));
        assertEquals("个人说明：今天天气真的好,温度才3度。", Flow.text(a, intro));
    }
}
