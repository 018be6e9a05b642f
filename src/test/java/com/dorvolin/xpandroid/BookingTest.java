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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.dorvolin.xpandroid.utils.C;
import com.dorvolin.xpandroid.utils.HttpUtils_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /** Adults pay the adult fare, children and infants the child fare (fare + airport tax + fuel). */
    @Test
    public void summaryTotalsAdultsAtAdultFareAndOthersAtChildFare() throws Exception {
        Flow.server();
        Map<String, String> q = new HashMap<String, String>();
        q.put("flightticket", "{\"arrView\":\"昆明\",\"depView\":\"北京\",\"fltdate\":\"" + day(1) + "\"}");
        Segment seg = JSON.parseArray(HttpUtils_2.post(C.REQUEST_FLIGHTTICKET, q), Segment.class).get(0);
        seg.setCabins(new ArrayList<>(seg.getCabins().subList(1, 2))); // Y: full fare 1990, 2100 km
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BookingPaymentActivity.class)
                .putExtra("segment", seg).putExtra("meg", "XP0").putExtra("name", "王五").putExtra("phone", "13900000000")
                .putExtra("passengers", new ArrayList<>(Arrays.asList(pax("王五", "成人", "1"), pax("赵六", "成人", "2"),
                        pax("王小五", "儿童", "3"), pax("王小小", "婴儿", "4"))));
        Activity pay = Robolectric.buildActivity(BookingPaymentActivity.class, in).setup().get();
        assertEquals("王五(成人)", text(pay, R.id.tv_booking_uppassengers));
        assertEquals("Y舱", text(pay, R.id.tv_booking_shippingspace));
        // adult 1990 + 50 + 110 = 2150; child/infant 1000 + 0 + 55 = 1055
        assertEquals("6410.0", text(pay, R.id.tv_booking_totalprice));
    }

    /**
     * Search, the next date, a flight (login first), a cabin, passengers, book; the order number
     * reaches the payment page and the new order is under 待支付 in my orders.
     */
    @Test
    public void searchBookAndFindTheOrderUnpaid() throws Exception {
        Flow.server();
        Activity reserve = Robolectric.buildActivity(FlightTicketReserveActivity.class).setup().get();
        city(reserve, R.id.ticketreserve_arr, "昆明");
        city(reserve, R.id.ticketreserve_dep, "北京");
        click(reserve, "搜索航班");
        Activity list = Robolectric.buildActivity(TicketSearchListActivity.class, next(TicketSearchListActivity.class)).setup().get();
        assertEquals(day(0) + "\n¥1090.0", text(list, R.id.twotab_btn1)); // cabin T: 1990 × 0.55
        final Button btn2 = (Button) list.findViewById(R.id.twotab_btn2);
        btn2.performClick();
        Flow.until(() -> btn2.getText().toString().equals(day(1) + "\n¥1090.0"));
        ListView flights = (ListView) list.findViewById(R.id.ticketsearch_listview);
        assertEquals("08:00", text(row(flights, 0), R.id.adapter_flightreserve_no)); // 8L9901 昆明→北京

        flights.performItemClick(row(flights, 0), 0, 0);
        Activity login = Robolectric.buildActivity(UserLoginActivity.class, next(UserLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.login_ed_loginName)).setText("lisi");
        ((EditText) login.findViewById(R.id.login_ed_password)).setText("123456");
        click(login, "登录");
        final XPApplication app = (XPApplication) RuntimeEnvironment.getApplication();
        Flow.until(() -> app.getLoginStatus());
        next(UserInfoActivity.class); // the login opens the user info page

        flights.performItemClick(row(flights, 0), 0, 0);
        View open = row(flights, 0);
        assertEquals("8L9901", text(open, R.id.adapter_flightcap_1));
        ListView cabins = (ListView) open.findViewById(R.id.ticketcap_listview);
        assertEquals(4, cabins.getAdapter().getCount());
        cabins.performItemClick(null, 2, 2); // M
        Activity details = Robolectric.buildActivity(TicketdetailsActivity.class, next(TicketdetailsActivity.class)).setup().get();
        assertEquals("8L9901", text(details, R.id.ticketdetails_flightno));

        Intent picked = new Intent().putExtra("passengers", new ArrayList<>(Arrays.asList(pax("李四", "成人", "110105198503152014"),
                pax("李小明", "儿童", "530102201606060028"))));
        details.findViewById(R.id.ticketdetails_addpassenger).performClick(); // the passenger picker answers 30
        shadowOf(details).receiveResult(next(PassengerSelectActivity.class), 30, picked);
        assertEquals("李四,李小明", text(details, R.id.ticketdetails_addpassenger));
        ((EditText) details.findViewById(R.id.editText_name)).setText("李四");
        ((EditText) details.findViewById(R.id.editText_phone)).setText("13987654321");
        click(details, "确认预订");
        Intent toPay = next(BookingPaymentActivity.class);
        String orderNo = toPay.getStringExtra("meg");
        assertTrue(orderNo, orderNo.matches("XP\\d+"));
        Activity pay = Robolectric.buildActivity(BookingPaymentActivity.class, toPay).setup().get();
        // M: adult 1490 + 50 + 110, child 750 + 0 + 55
        assertEquals("2455.0", text(pay, R.id.tv_booking_totalprice));

        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView ol = (ListView) orders.findViewById(R.id.myorder_orderlist);
        Flow.until(() -> ol.getAdapter() != null);
        View mine = null;
        for (int i = 0; i < ol.getAdapter().getCount(); i++) {
            if (orderNo.equals(((MyOrder) ol.getAdapter().getItem(i)).getOrder_no())) mine = row(ol, i);
        }
        assertNotNull("order " + orderNo + " under 待支付", mine);
        assertEquals("8L9901", text(mine, R.id.orderadapter_flyNum));
        assertEquals(day(1), text(mine, R.id.orderadapter_date));
        assertEquals("待支付", text(mine, R.id.orderadapter_state));
        assertEquals("￥2455", text(mine, R.id.orderadapter_price));
    }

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
        shadowOf(a).receiveResult(next(CityList.class), Activity.RESULT_OK, new Intent().putExtra("city", city));
    }

    /** The screen the app starts next, checked to be of the expected class. */
    private static Intent next(Class<?> expected) throws Exception {
        Flow.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), in.getComponent().getClassName());
        return in;
    }

    private static void click(Activity a, String label) {
        ArrayList<View> found = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static View row(ListView list, int i) {
        ListAdapter ad = list.getAdapter();
        return ad.getView(i, null, list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
