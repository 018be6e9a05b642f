package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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
    public void stewardListToPageToInfo() {
        Flow.server();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_service).performClick();
        Activity list = next(home, StewardListActivity.class);
        ListView lv = list.findViewById(R.id.stewardlist_listView);
        assertEquals(20, lv.getAdapter().getCount());
        assertTrue(Flow.texts(lv.getAdapter().getView(3, null, lv)).contains("乘务员姓名3"));

        lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, 3);
        Activity page = next(list, StewardMainPageActivity.class);
        assertSteward(page, R.id.stewardmain_name, R.id.stewardmain_age, R.id.stewardmain_intro);

        assertTrue(page.findViewById(R.id.stewardmain_icon).performClick());
        Activity info = next(page, StewardInfoActivity.class);
        assertSteward(info, R.id.stewardinfo_name, R.id.stewardinfo_age, R.id.stewardinfo_intro);
    }

    private static void assertSteward(Activity a, int name, int age, int intro) {
        assertEquals("乘务员姓名3", text(a, name));
        assertEquals("3", text(a, age));
        assertEquals("个人说明：今天天气真的好,温度才3度。", text(a, intro));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
