/*
 * Builds CalendarActivity and CityList directly with explicit intents, taps views as a user would,
 * then reads the result code, result intent and finishing state each picker set. tap() searches
 * the whole decor view by text or content description and requires exactly one match, so a
 * duplicated label fails. ymd() gives yyyy-MM-dd, the form used both to find a day cell by content
 * description and to compare the "date" returned.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorvolin.xpandroid.activity.CalendarActivity;
import com.dorvolin.xpandroid.custom.city.CityList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date and city pickers the search screens open for a result. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** Taps a day of this month, then (after 下一月) a day of the next: each time that date comes back. */
    @Test
    public void calendarReturnsTappedDate() {
        Calendar day = Calendar.getInstance();
        // Day 15 exists in every month, so the cell is always on this month's page.
        day.set(Calendar.DAY_OF_MONTH, 15);
        Activity picker = calendar();
        tap(picker, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION, ymd(day));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(ymd(day), shadowOf(picker).getResultIntent().getStringExtra("date"));
        assertTrue(picker.isFinishing());

        // Day 1 is set before adding a month, e.g. 15 January becomes 1 January, then 1 February.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, 1);
        // A fresh picker shows the current month again, so 下一月 must be tapped before next month's
        // day can be found.
        picker = calendar();
        tap(picker, View.FIND_VIEWS_WITH_TEXT, "下一月");
        tap(picker, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION, ymd(day));
        assertEquals(ymd(day), shadowOf(picker).getResultIntent().getStringExtra("date"));
    }

    /** Taps a city in the list: RESULT_OK with that city under "city". */
    @Test
    public void cityListReturnsTappedCity() {
        Activity picker = Robolectric.buildActivity(CityList.class,
                new Intent(RuntimeEnvironment.getApplication(), CityList.class)).setup().get();
        ListView list = picker.findViewById(R.id.citylist_listview);
        // pos stays -1 when 成都 is missing; the assertion then also rejects the first row.
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("成都".equals(list.getAdapter().getItem(i))) {
                pos = i;
            }
        }
        assertTrue(pos > 0);
        // Position and id are both pos, and the row view comes from the adapter since the list may
        // not be laid out.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("成都", shadowOf(picker).getResultIntent().getStringExtra("city"));
        assertTrue(picker.isFinishing());
    }

    private static Activity calendar() {
        return Robolectric.buildActivity(CalendarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)).setup().get();
    }

    private static void tap(Activity activity, int flag, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, flag);
        // The searched text is the failure message, so a missing or repeated label is easy to
        // spot.
        assertEquals(text, 1, found.size());
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here.
        assertTrue(found.get(0).performClick());
    }

    private static String ymd(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }
}
