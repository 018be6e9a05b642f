/*
 * Tests the flight-status screens: searching by flight number or by cities and date on the airline
 * server, the flight list built from a reply, and one flight's details. Each search starts at the
 * home screen through openStatus. The city list and calendar screens are driven to fill the
 * fields, and their results are fed back to the tab. The list is then opened with the intent the
 * tab started. Two tests build the list screen straight from a reply string to see how odd replies
 * are shown.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvolin.xpandroid.activity.CalendarActivity;
import com.dorvolin.xpandroid.activity.MainActivity;
import com.dorvolin.xpandroid.activity.mainpage.flifo.FlightDetailsActivity;
import com.dorvolin.xpandroid.activity.mainpage.flifo.FlightDynamicActivity;
import com.dorvolin.xpandroid.activity.mainpage.flifo.FlightTabActivity;
import com.dorvolin.xpandroid.custom.city.CityList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/** Flight status: search by number or by cities and date, the list of flights, one flight's details. */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusTest {

    /**
     * By flight number on a date picked in the calendar: 8L9831 flies Tue/Thu/Sat, 8L9821 the other days;
     * the one not flown today, on its next day, is found only when the picked date reaches the server.
     */
    @Test
    public void byFlightNumberOnPickedDate() throws Exception {
        FlightTabActivity tab = openStatus();
        // shenzhenToday is true when today is one of 8L9831's days.
        Calendar day = Calendar.getInstance();
        boolean shenzhenToday = tuThSa(day);
        // Moves to the first later day whose Tue/Thu/Sat status differs, so the other flight flies
        // on it: Tuesday gives Wednesday, Saturday gives Sunday, and Monday gives Tuesday.
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (tuThSa(day) == shenzhenToday);
        ((EditText) tab.findViewById(R.id.flighttab_searcherfltno)).setText(shenzhenToday ? "8L9821" : "8L9831");
        // The number searched is the flight that does not fly today.
        pickDate(tab, R.id.flight_selectbydate1, day);
        Activity list = search(tab);
        assertEquals(shenzhenToday ? "8L9821 昆明-西双版纳 14:20 15:20 计划|" : "8L9831 昆明-深圳 20:30 22:40 计划|", rows(list));
    }

    /** By cities picked from the city list and a date picked in the calendar: both flights, then one's details. */
    @Test
    public void byCitiesAndDateThenDetailsWithWeather() throws Exception {
        FlightTabActivity tab = openStatus();
        // Switches the tab to its search-by-city form.
        Flow.click(tab, "按城市名");
        pickCity(tab, R.id.flighttab_depplace, "昆明");
        pickCity(tab, R.id.flighttab_arrplace, "北京");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // flight_selectbydate2 is the date field of the city form.
        pickDate(tab, R.id.flight_selectbydate2, tomorrow);

        FlightDynamicActivity list = (FlightDynamicActivity) search(tab);
        assertEquals("8L9901 昆明-北京 08:00 11:20 计划|8L9903 昆明-北京 15:00 18:20 计划|", rows(list));
        ListView lv = (ListView) list.findViewById(R.id.flight_list_listView);
        // A real row view and position 1 select the second flight, 8L9903.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        // The list starts the details screen after a worker-thread reply, so the test waits for
        // the start to be recorded.
        Flow.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent the peek above only looked at.
        Activity details = Robolectric.buildActivity(FlightDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Actual times equal the planned ones here; the last four fields are the departure and
        // arrival temperatures and weather texts.
        assertEquals("8L9903|昆明长水国际机场|北京首都国际机场|15:00|18:20|15:00|18:20|18℃|晴天|6℃|霾",
                Flow.text(details, R.id.tv_details_no) + "|" + Flow.text(details, R.id.ib_details_dep) + "|"
                        + Flow.text(details, R.id.ib_details_arr) + "|" + Flow.text(details, R.id.tv_details_plantakeofftime) + "|"
                        + Flow.text(details, R.id.tv_details_planarrivaltime) + "|"
                        + Flow.text(details, R.id.tv_details_actualtakeofftime) + "|"
                        + Flow.text(details, R.id.tv_details_actualarrivaltime) + "|"
                        + Flow.text(details, R.id.ib_details_depweather) + "|" + Flow.text(details, R.id.imageView1) + "|"
                        + Flow.text(details, R.id.ib_details_arrweather) + "|" + Flow.text(details, R.id.imageView2));
    }

    /** An unknown flight number: the screen says no flight was found and opens nothing. */
    @Test
    public void unknownFlightNumberIsNotFound() throws Exception {
        FlightTabActivity tab = openStatus();
        ((EditText) tab.findViewById(R.id.flighttab_searcherfltno)).setText("8L0000");
        // Flow.click finds the button by its label.
        Flow.click(tab, "查询");
        // The not-found toast comes from a worker thread, so the wait polls its text.
        Flow.until(() -> "未找到航班".equals(ShadowToast.getTextOfLatestToast()));
        // A failed search must leave no started activity.
        assertNull(shadowOf(tab).getNextStartedActivity());
    }

    /** A reply that is no list shows no flights; a flight not yet flown (actual times null or "") gets its plan times. */
    @Test
    public void replyThatIsNoListAndAFlightNotYetFlown() throws Exception {
        Flow.server();
        // A JSON object, not an array, with a 200-character message: new char[200] is all \0, and
        // each \0 is replaced by -.
        ListView lv = (ListView) list("{\"errorCode\":\"500\",\"meg\":\"" + new String(new char[200]).replace('\0', '-') + "\"}")
                .findViewById(R.id.flight_list_listView);
        // Such a reply yields an empty list.
        assertEquals(0, lv.getCount());

        // One flight whose actual departure is null and whose actual arrival is empty.
        lv = (ListView) list("[{\"FlightNo\":\"8L9901\",\"FlightDep\":\"昆明\",\"FlightArr\":\"北京\",\"FlightState\":\"计划\","
                + "\"FlightDeptimePlanDate\":\"2099-01-01 08:00:00\",\"FlightArrtimePlanDate\":\"2099-01-01 11:20:00\","
                + "\"FlightDeptimeDate\":null,\"FlightArrtimeDate\":\"\",\"FlightDepAirport\":\"昆明长水国际机场\","
                + "\"FlightArrAirport\":\"北京首都国际机场\"}]").findViewById(R.id.flight_list_listView);
        // Clicked without a row view; Flow.open waits for the details screen this starts.
        lv.performItemClick(null, 0, 0);
        Activity details = Flow.open(FlightDetailsActivity.class);
        // Both the null and the empty actual time fall back to the planned 08:00 and 11:20.
        assertEquals("08:00|11:20", Flow.text(details, R.id.tv_details_actualtakeofftime) + "|"
                + Flow.text(details, R.id.tv_details_actualarrivaltime));
    }

    private static Activity list(String reply) {
        // Skips the search: the reply goes in as the result extra the list reads.
        return Robolectric.buildActivity(FlightDynamicActivity.class, new Intent().putExtra("result", reply)).setup().get();
    }

    private static FlightTabActivity openStatus() {
        Flow.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_status).performClick();
        // The tab is built from the intent the home tile started.
        return Robolectric.buildActivity(FlightTabActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static boolean tuThSa(Calendar day) {
        int d = day.get(Calendar.DAY_OF_WEEK);
        return d == Calendar.TUESDAY || d == Calendar.THURSDAY || d == Calendar.SATURDAY;
    }

    /** Taps the date field and the day in the calendar it opens; the field then shows that day. */
    private static void pickDate(Activity tab, int field, Calendar day) {
        // Calendar cells are found by this text in their content description.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        tab.findViewById(field).performClick();
        // Kept, so the result can be handed back to the tab for this same request.
        Intent asked = shadowOf(tab).getNextStartedActivity();
        CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class, asked).setup().get();
        ArrayList<View> cells = new ArrayList<View>();
        cal.getWindow().getDecorView().findViewsWithText(cells, date, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The day is not in the month first shown, as with tomorrow at a month's end, so the
        // calendar is paged once. A day two months on would still find nothing, and get(0) would
        // throw.
        if (cells.isEmpty()) {
            Flow.click(cal, "下一月");
            cal.getWindow().getDecorView().findViewsWithText(cells, date, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        cells.get(0).performClick();
        // Robolectric does not pass the calendar's result back by itself; receiveResult hands its
        // code and intent to the tab as onActivityResult.
        shadowOf(tab).receiveResult(asked, shadowOf(cal).getResultCode(), shadowOf(cal).getResultIntent());
        assertEquals(date, Flow.text(tab, field));
    }

    private static void pickCity(Activity tab, int field, String city) {
        tab.findViewById(field).performClick();
        Intent asked = shadowOf(tab).getNextStartedActivity();
        CityList list = Robolectric.buildActivity(CityList.class, asked).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.citylist_listview);
        // Each item is compared with the city name, and every matching row is clicked.
        for (int i = 0; i < lv.getCount(); i++) {
            if (city.equals(lv.getItemAtPosition(i))) {
                lv.performItemClick(null, i, i);
            }
        }
        // Hands the city list's result back to the tab, as for the calendar.
        shadowOf(tab).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(city, Flow.text(tab, field));
    }

    /** Taps 查询 and returns the flight list it opens. */
    private static Activity search(Activity tab) throws Exception {
        Flow.click(tab, "查询");
        // peek leaves the intent in place for the build below.
        Flow.until(() -> shadowOf(tab).peekNextStartedActivity() != null);
        assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
        return Robolectric.buildActivity(FlightDynamicActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    /** Each row as "number route departure arrival state|". */
    private static String rows(Activity list) {
        ListView lv = (ListView) list.findViewById(R.id.flight_list_listView);
        StringBuilder sb = new StringBuilder();
        // Rows are built through the adapter, not read from the ListView's children, so rows that
        // would be off screen are counted too.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // adapter_models holds the flight state, for example 计划.
            sb.append(Flow.text(row, R.id.adapter_Flight_no)).append(' ').append(Flow.text(row, R.id.adapter_Flight_city))
                    .append(' ').append(Flow.text(row, R.id.adapter_deptime)).append(' ')
                    .append(Flow.text(row, R.id.adapter_arrtime)).append(' ').append(Flow.text(row, R.id.adapter_models))
                    .append('|');
        }
        return sb.toString();
    }
}
