/*
 * Robolectric tests that drive the airport guide from the home screen and check what its screens
 * show. Most tests begin with guide(), which starts the server through Flow, taps home's guide
 * button and waits until the default city's weather has arrived. pick() then changes the city by
 * running the city list and passing its result back, and open() follows a guide button to the
 * screen it starts. Anything filled from a server reply is awaited with Flow.until rather than
 * asserted at once.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvolin.xpandroid.activity.MainActivity;
import com.dorvolin.xpandroid.activity.mainpage.strategy.AirportMapActivty;
import com.dorvolin.xpandroid.activity.mainpage.strategy.AirportScreenActivty;
import com.dorvolin.xpandroid.activity.mainpage.strategy.AirportStrategyActivity;
import com.dorvolin.xpandroid.activity.mainpage.strategy.AirportTelActivty;
import com.dorvolin.xpandroid.activity.mainpage.strategy.AirportTrafficActivty;
import com.dorvolin.xpandroid.activity.mainpage.strategy.TrafficDetailsActivity;
import com.dorvolin.xpandroid.activity.refundticket.RefundTicketActivity;
import com.dorvolin.xpandroid.custom.city.CityList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The airport guide (weather, big screen, map, telephone, traffic) and the refund page. */
@RunWith(RobolectricTestRunner.class)
public class StrategyTest {

    /** Weather and icon of 昆明 at first, then of the city picked in the city list. */
    @Test
    public void weatherOfDefaultAndPickedCity() throws Exception {
        Activity guide = guide();
        // Visibility and the icon are asserted without waiting. This relies on them being set no
        // later than the weather text that guide() already waited for.
        assertEquals("能见度:10公里", Flow.text(guide, R.id.tv_strategy_visibility));
        assertEquals(R.drawable.qingtian, icon(guide));
        pick(guide, "北京");
        // The airport name, visibility and icon are checked only after the new weather text shows.
        // The expected text puts the temperature and the weather type on two lines.
        Flow.until(() -> "6度\n霾".equals(Flow.text(guide, R.id.tv_strategy_weather)));
        assertEquals("北京", Flow.text(guide, R.id.tv_strategy_airport));
        assertEquals("能见度:2公里", Flow.text(guide, R.id.tv_strategy_visibility));
        // The icon is compared by resource id, so a different picture for the same weather fails
        // here.
        assertEquals(R.drawable.wu, icon(guide));
    }

    /** A cancelled pick keeps the city and says so; a city the server does not know: 未找到机场. */
    @Test
    public void weatherPickCancelledOrUnknownCity() throws Exception {
        Activity guide = guide();
        // Unlike pick(), the city list is never run here. The started intent is answered directly,
        // as if the user backed out.
        guide.findViewById(R.id.tv_strategy_airport).performClick();
        Intent request = shadowOf(guide).getNextStartedActivity();
        shadowOf(guide).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("城市选择失败,请从新选择", ShadowToast.getTextOfLatestToast());
        // After a cancel, the default city must still be shown, not cleared or changed.
        assertEquals("昆明", Flow.text(guide, R.id.tv_strategy_airport));

        guide.findViewById(R.id.tv_strategy_airport).performClick();
        request = shadowOf(guide).getNextStartedActivity();
        // The reply is built by hand so the test can send any city name, whatever the list offers.
        // The toast is awaited because it depends on the server's answer. AirlineServer.weather,
        // for one, answers an empty body for a city missing from its weather data.
        shadowOf(guide).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("city", "火星"));
        Flow.until(() -> "未找到机场".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 机场大屏 shows the city and its flight rows. */
    @Test
    public void bigScreenListsRows() throws Exception {
        // No city is picked first, so the big screen shows the default city.
        Activity screen = open(guide(), R.id.strategy_btn_jcdaping, AirportScreenActivty.class);
        assertEquals("昆明", Flow.text(screen, R.id.tv_airport));
        ListView rows = screen.findViewById(R.id.lv_airport_dynamic);
        assertEquals(20, rows.getAdapter().getCount());
        // A null convertView makes the adapter build row 5 from scratch. Flow.texts joins the
        // row's texts, so one contains check covers the flight number, origin and actual-time
        // fields. Rows are labelled by index, so position 5 carries the suffix 5.
        String row = Flow.texts(rows.getAdapter().getView(5, null, rows));
        // The row text is the assertion message, so a failure prints what the row showed.
        assertTrue(row, row.contains("航班5") && row.contains("出发地5") && row.contains("实飞5"));
    }

    /** 机场地图 and 机场电话 show the picked city. */
    @Test
    public void mapAndTelShowCity() throws Exception {
        Activity guide = guide();
        pick(guide, "成都");
        // This wait ensures the pick has been applied before the map and telephone screens read
        // the city.
        Flow.until(() -> "12度\n轻雾".equals(Flow.text(guide, R.id.tv_strategy_weather)));
        Activity map = open(guide, R.id.strategy_btn_jcditu, AirportMapActivty.class);
        assertEquals("机场地图", Flow.text(map, R.id.headline_titel));
        assertEquals("成都", Flow.text(map, R.id.tv_airportmap_city));
        Activity tel = open(guide, R.id.strategy_btn_jcdianhua, AirportTelActivty.class);
        assertEquals("机场电话", Flow.text(tel, R.id.headline_titel));
        assertEquals("成都", Flow.text(tel, R.id.tv_airporttel_city));
    }

    /** Traffic list: the taxi entry opens details with its fares, a bus entry without fares. */
    @Test
    public void trafficTaxiAndBusDetails() throws Exception {
        Activity traffic = open(guide(), R.id.strategy_btn_jcjiaotong, AirportTrafficActivty.class);
        ListView list = traffic.findViewById(R.id.lv_airporttraffic_traffic);
        // The adapter can still be null until the traffic reply arrives, hence the null check
        // inside the wait.
        Flow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(Flow.texts(list.getAdapter().getView(0, null, list)).contains("出租车"));
        assertTrue(Flow.texts(list.getAdapter().getView(1, null, list)).contains("大巴:1号线"));

        // A null view still reaches the list's item click listener with position 0, the taxi
        // entry.
        list.performItemClick(null, 0, 0);
        Activity taxi = Flow.open(TrafficDetailsActivity.class);
        assertEquals("0871-60000001", Flow.text(taxi, R.id.detail_tell));
        assertEquals("10", Flow.text(taxi, R.id.detail_baseprice));
        assertEquals("3", Flow.text(taxi, R.id.detail_basedistance));
        assertEquals("1.8", Flow.text(taxi, R.id.detail_distanceprice));
        assertEquals("2", Flow.text(taxi, R.id.detail_addprice));
        // The taxi shows its fare fields. The bus below must hide them with GONE, so they take no
        // space rather than staying blank.
        assertEquals(View.VISIBLE, taxi.findViewById(R.id.detail_addprice).getVisibility());

        // The second click is on the same list; Flow.open picks up the details screen this click
        // started.
        list.performItemClick(null, 1, 1);
        Activity bus = Flow.open(TrafficDetailsActivity.class);
        assertEquals("昆明火车站", Flow.text(bus, R.id.detail_arrcity));
        assertEquals("0871-60000002", Flow.text(bus, R.id.detail_tell));
        assertEquals(View.GONE, bus.findViewById(R.id.detail_baseprice).getVisibility());
        assertEquals(View.GONE, bus.findViewById(R.id.detail_addprice).getVisibility());
    }

    /** Home's 退票 opens the refund page with its rules. */
    @Test
    public void refundPageOpens() throws Exception {
        Flow.server();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_refund).performClick();
        Activity refund = Flow.open(RefundTicketActivity.class);
        // The whole window's texts are searched, so the heading may sit in any view of the page.
        assertTrue(Flow.texts(refund.getWindow().getDecorView()).contains("机票退票须知"));
    }

    /** The guide as home's 机场概况 opens it, once the weather of 昆明 is shown. */
    private static Activity guide() throws Exception {
        Flow.server();
        // setup() takes home through create, start and resume before the click, as a user would
        // see it.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.home_strategy).performClick();
        Activity guide = Flow.open(AirportStrategyActivity.class);
        // The default city is shown at once, before any reply, while the weather text has to be
        // waited for.
        assertEquals("昆明", Flow.text(guide, R.id.tv_strategy_airport));
        // Returning only after this wait lets callers assert other weather fields at once. It also
        // means any later change comes from their own pick.
        Flow.until(() -> "18度\n晴天".equals(Flow.text(guide, R.id.tv_strategy_weather)));
        return guide;
    }

    /** Taps the city button, taps the city in the city list, and hands its result back. */
    private static void pick(Activity guide, String city) {
        guide.findViewById(R.id.tv_strategy_airport).performClick();
        // The intent the guide started is taken from Robolectric's queue. It is used both to build
        // the city list and to route its result back.
        Intent request = shadowOf(guide).getNextStartedActivity();
        Activity cities = Robolectric.buildActivity(CityList.class, request).setup().get();
        ListView list = cities.findViewById(R.id.citylist_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with equals against the name, so they must be Strings. The loop
            // does not stop at a match, so a name listed twice is clicked twice.
            if (city.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        // If the name is not in the list, nothing is clicked. The code handed back is then
        // whatever CityList left, which for an Activity is RESULT_CANCELED unless it set one, so
        // the guide takes the cancelled path.
        shadowOf(guide).receiveResult(request, shadowOf(cities).getResultCode(),
                shadowOf(cities).getResultIntent());
    }

    private static Activity open(Activity guide, int button, Class<? extends Activity> cls) throws Exception {
        // Clicks a guide button and returns the activity that click started.
        guide.findViewById(button).performClick();
        return Flow.open(cls);
    }

    private static int icon(Activity guide) {
        // Reads the resource id Robolectric recorded for the weather picture, for comparison with
        // R.drawable values.
        return shadowOf(((ImageView) guide.findViewById(R.id.img_strategy_weather)).getDrawable())
                .getCreatedFromResId();
    }
}
