/*
 * Drives the booking flow under Robolectric after Flow.server is called. The first test opens the
 * payment page directly with a segment and four passengers and checks the total. The second test
 * goes from the home screen through city choice, date tabs, login, cabin choice, passenger choice
 * and booking, then to the order list. Flow.next yields an Intent and Flow.open an Activity.
 * Picker screens are never run; their answers are fed back with receiveResult.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorvolin.xpandroid.activity.MainActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.BookingPaymentActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.FlightTicketReserveActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.PassengerSelectActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.TicketSearchListActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.TicketdetailsActivity;
import com.dorvolin.xpandroid.activity.sidemenu.order.MyOrderActivity;
import com.dorvolin.xpandroid.activity.sidemenu.user.UserInfoActivity;
import com.dorvolin.xpandroid.activity.sidemenu.user.UserLoginActivity;
import com.dorvolin.xpandroid.custom.city.CityList;
import com.dorvolin.xpandroid.po.MyOrder;
import com.dorvolin.xpandroid.po.Segment;
import com.dorvolin.xpandroid.po.UsuallyPassenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Robolectric runs the Android framework on the JVM, so activities are built and clicked without a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /** Adults pay the adult fare, children and infants the child fare (fare + airport tax + fuel). */
    @Test
    public void summaryTotalsAdultsAtAdultFareAndOthersAtChildFare() throws Exception {
        Flow.server();
        Segment seg = Flow.segment(Flow.day(1), 1); // Y: full fare 1990, 2100 km
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BookingPaymentActivity.class)
                .putExtra("segment", seg).putExtra("meg", "XP0").putExtra("name", "王五").putExtra("phone", "13900000000")
                .putExtra("passengers", new ArrayList<>(Arrays.asList(pax("王五", "成人", "1"), pax("赵六", "成人", "2"),
                        pax("王小五", "儿童", "3"), pax("王小小", "婴儿", "4"))));
        // setup() runs create, start and resume, so the summary is filled in before the assertions
        // run.
        Activity pay = Robolectric.buildActivity(BookingPaymentActivity.class, in).setup().get();
        // The passenger field shows only the first passenger, with its type in parentheses.
        assertEquals("王五(成人)", Flow.text(pay, R.id.tv_booking_uppassengers));
        // The total asserted below covers two adults and two passengers at the child fare: 2 ×
        // 2150 + 2 × 1055 = 6410.
        assertEquals("Y舱", Flow.text(pay, R.id.tv_booking_shippingspace));
        // adult 1990 + 50 + 110 = 2150; child/infant 1000 + 0 + 55 = 1055
        assertEquals("6410.0", Flow.text(pay, R.id.tv_booking_totalprice));
    }

    /**
     * Search, the next date, a flight (login first), a cabin, passengers, book; the order number
     * reaches the payment page and the new order is under 待支付 in my orders.
     */
    @Test
    public void searchBookAndFindTheOrderUnpaid() throws Exception {
        Flow.server();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_reserve).performClick();
        Activity reserve = Flow.open(FlightTicketReserveActivity.class);
        // Arrival is set before departure, and each city() call answers the picker with RESULT_OK
        // and the city name.
        city(reserve, R.id.ticketreserve_arr, "昆明");
        city(reserve, R.id.ticketreserve_dep, "北京");
        Flow.click(reserve, "搜索航班");
        Activity list = Flow.open(TicketSearchListActivity.class);
        assertEquals(Flow.day(0) + "\n¥1090.0", Flow.text(list, R.id.twotab_btn1)); // cabin T: 1990 × 0.55
        final Button btn2 = (Button) list.findViewById(R.id.twotab_btn2);
        // Tapping the second date tab triggers a reload, so the test waits until the tab's label
        // shows day 1 and its price.
        btn2.performClick();
        Flow.until(() -> btn2.getText().toString().equals(Flow.day(1) + "\n¥1090.0"));
        ListView flights = (ListView) list.findViewById(R.id.ticketsearch_listview);
        assertEquals("08:00", Flow.text(row(flights, 0), R.id.adapter_flightreserve_no)); // 8L9901 昆明→北京

        // Tapping a flight while logged out leads to the login screen first.
        flights.performItemClick(row(flights, 0), 0, 0);
        Activity login = Flow.open(UserLoginActivity.class);
        ((EditText) login.findViewById(R.id.login_ed_loginName)).setText("lisi");
        ((EditText) login.findViewById(R.id.login_ed_password)).setText("123456");
        Flow.click(login, "登录");
        Flow.next(UserInfoActivity.class); // the login opens the user info page

        // After login the same row is tapped again, and this time the row itself gains a cabin
        // list.
        flights.performItemClick(row(flights, 0), 0, 0);
        // row() builds a fresh view from the adapter, so the view reflects the expanded state.
        View open = row(flights, 0);
        assertEquals("8L9901", Flow.text(open, R.id.adapter_flightcap_1));
        ListView cabins = (ListView) open.findViewById(R.id.ticketcap_listview);
        assertEquals(4, cabins.getAdapter().getCount());
        // A cabin, then (back on the list) another: each time the details get the cabin tapped.
        cabins.performItemClick(null, 1, 1);
        // Position 1 is cabin Y, and the details page receives a segment whose first cabin is the
        // one that was tapped.
        assertEquals("Y", ((Segment) Flow.next(TicketdetailsActivity.class).getSerializableExtra("segment"))
                .getCabins().get(0).getCabinCode());
        cabins.performItemClick(null, 2, 2); // M
        Activity details = Flow.open(TicketdetailsActivity.class);
        assertEquals("8L9901", Flow.text(details, R.id.ticketdetails_flightno));

        // The picker's answer is built here as an ArrayList holding one adult and one child under
        // the key passengers.
        Intent picked = new Intent().putExtra("passengers", new ArrayList<>(Arrays.asList(pax("李四", "成人", "110105198503152014"),
                pax("李小明", "儿童", "530102201606060028"))));
        details.findViewById(R.id.ticketdetails_addpassenger).performClick(); // the passenger picker answers 30
        // The picker answers with result code 30 and the list built above, and the details field
        // then joins the names with commas.
        shadowOf(details).receiveResult(Flow.next(PassengerSelectActivity.class), 30, picked);
        assertEquals("李四,李小明", Flow.text(details, R.id.ticketdetails_addpassenger));
        ((EditText) details.findViewById(R.id.editText_name)).setText("李四");
        ((EditText) details.findViewById(R.id.editText_phone)).setText("13987654321");
        // Booking starts the payment page, whose meg extra carries the new order number.
        Flow.click(details, "确认预订");
        Intent toPay = Flow.next(BookingPaymentActivity.class);
        String orderNo = toPay.getStringExtra("meg");
        // The order number must be XP followed by digits, and the number also serves as the
        // failure message.
        assertTrue(orderNo, orderNo.matches("XP\\d+"));
        Robolectric.buildActivity(BookingPaymentActivity.class, toPay).setup();

        home.findViewById(R.id.menu_my_order).performClick(); // logged in: my orders
        Activity orders = Flow.open(MyOrderActivity.class);
        ListView ol = (ListView) orders.findViewById(R.id.myorder_orderlist);
        // The order list fills in asynchronously, so the test waits until an adapter is set.
        Flow.until(() -> ol.getAdapter() != null);
        View mine = null;
        // Scans every row for the booked order number; if the number appears more than once, the
        // last match wins.
        for (int i = 0; i < ol.getAdapter().getCount(); i++) {
            if (orderNo.equals(((MyOrder) ol.getAdapter().getItem(i)).getOrder_no())) mine = row(ol, i);
        }
        assertNotNull("order " + orderNo + " under 待支付", mine);
        assertEquals("8L9901", Flow.text(mine, R.id.orderadapter_flyNum));
        assertEquals(Flow.day(1), Flow.text(mine, R.id.orderadapter_date));
        // The price asserted next is 1650 for the adult plus 805 for the child, 2455 in all, shown
        // without decimals.
        assertEquals("待支付", Flow.text(mine, R.id.orderadapter_state));
        // M: adult 1490 + 50 + 110, child 750 + 0 + 55
        assertEquals("￥2455", Flow.text(mine, R.id.orderadapter_price));
    }

    /**
     * Builds a passenger for the current member, or with an empty member when nobody is logged in.
     * Every passenger shares one phone number and the 身份证 ID type.
     */
    private static UsuallyPassenger pax(String name, String type, String idNo) {
        UsuallyPassenger p = new UsuallyPassenger();
        XPApplication app = (XPApplication) RuntimeEnvironment.getApplication();
        p.setMember(app.getUsername() == null ? "" : app.getUsername());
        p.setName(name);
        p.setPhone("13987654321");
        p.setIdType("身份证");
        p.setIdNo(idNo);
        p.setPassengerType(type);
        return p;
    }

    /** Taps a city field and answers the city list as it would. */
    private static void city(Activity a, int id, String city) throws Exception {
        a.findViewById(id).performClick();
        // receiveResult needs the Intent that opened CityList, which Flow.next supplies.
        shadowOf(a).receiveResult(Flow.next(CityList.class), Activity.RESULT_OK, new Intent().putExtra("city", city));
    }

    /**
     * Asks the adapter for a new view on each call instead of reading a child of the ListView, so
     * a row is available even if the list has never been laid out.
     */
    private static View row(ListView list, int i) {
        ListAdapter ad = list.getAdapter();
        return ad.getView(i, null, list);
    }
}
