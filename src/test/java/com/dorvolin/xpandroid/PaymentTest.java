package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.dorvolin.xpandroid.activity.alipays.PayDemoActivity;
import com.dorvolin.xpandroid.activity.alipays.PayOrderActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.BookingPaymentActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.PassengerSelectActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.TicketdetailsActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.UserBookSuccessActivity;
import com.dorvolin.xpandroid.activity.sidemenu.order.MyOrderActivity;
import com.dorvolin.xpandroid.activity.sidemenu.order.OrderPaySuccessActivity;
import com.dorvolin.xpandroid.activity.yeepay.YeeDemoActivity;
import com.dorvolin.xpandroid.po.MyOrder;
import com.dorvolin.xpandroid.po.Segment;
import com.dorvolin.xpandroid.po.UsuallyPassenger;
import com.dorvolin.xpandroid.utils.C;
import com.dorvolin.xpandroid.utils.HttpUtils_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import xpstub.EposGateway;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Before
    public void loggedIn() {
        Flow.server();
        XPApplication app = (XPApplication) RuntimeEnvironment.getApplication();
        app.setUsername("zhangsan");
        app.setLoginStatus(true);
    }

    /** Alipay after booking: unpaid stays unpaid; paid opens the success page and the order is paid. */
    @Test
    public void alipayFromTheBookingSummary() throws Exception {
        Activity pay = Robolectric.buildActivity(BookingPaymentActivity.class, book()).setup().get();
        String orderNo = pay.getIntent().getStringExtra("meg");
        click(pay, R.id.bt_booking_paytreasure);
        click(pay, R.id.bt_booking_gopayment);
        Activity ali = Robolectric.buildActivity(PayDemoActivity.class, next(PayDemoActivity.class)).setup().get();
        assertEquals(orderNo, text(ali, R.id.paydemo_orderno));
        assertEquals("2150.0", text(ali, R.id.paydemo_total));
        click(ali, R.id.paydemo_pay);
        Flow.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待支付", state(orderNo));
        PayTask.setAnswerPaid(true);
        try {
            click(ali, R.id.paydemo_pay);
            Activity done = Robolectric.buildActivity(UserBookSuccessActivity.class, next(UserBookSuccessActivity.class)).setup().get();
            assertEquals("支付完成", text(done, R.id.headline_titel));
            // paid, but the server knows no such order: its reason, and no success page
            Intent unknown = new Intent(ali.getIntent()).putExtra("meg", "XP000");
            click(Robolectric.buildActivity(PayDemoActivity.class, unknown).setup().get(), R.id.paydemo_pay);
            Flow.until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            PayTask.setAnswerPaid(false);
        }
        assertEquals("已经付款", state(orderNo));
    }

    /** Yeepay (EPOS card payment) after booking, unpaid then paid through the gateway. */
    @Test
    public void yeepayFromTheBookingSummary() throws Exception {
        Activity pay = Robolectric.buildActivity(BookingPaymentActivity.class, book()).setup().get();
        String orderNo = pay.getIntent().getStringExtra("meg");
        click(pay, R.id.bt_booking_yeepaypay);
        click(pay, R.id.bt_booking_gopayment);
        Activity yee = Robolectric.buildActivity(YeeDemoActivity.class, next(YeeDemoActivity.class)).setup().get();
        assertEquals(orderNo, text(yee, R.id.yeedemo_orderno));
        ((EditText) yee.findViewById(R.id.yeedemo_cardno)).setText("6222020200112233445");
        click(yee, R.id.yeedemo_pay);
        Flow.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待支付", state(orderNo));
        EposGateway.setAnswerPaid(true);
        try {
            click(yee, R.id.yeedemo_pay);
            Activity done = Robolectric.buildActivity(UserBookSuccessActivity.class, next(UserBookSuccessActivity.class)).setup().get();
            assertEquals("支付完成", text(done, R.id.headline_titel));
        } finally {
            EposGateway.setAnswerPaid(false);
        }
        assertEquals("已经付款", state(orderNo));
    }

    /** An unpaid order paid from my orders (去付款) shows 支付成功！ and moves to 已支付. */
    @Test
    public void payAnUnpaidOrderFromMyOrders() throws Exception {
        String orderNo = book().getStringExtra("meg");
        View row = row(orderNo, false);
        assertEquals("去付款", ((TextView) row.findViewById(R.id.orderadapter_opration)).getText().toString());
        row.findViewById(R.id.orderadapter_opration).performClick();
        Activity payOrder = Robolectric.buildActivity(PayOrderActivity.class, next(PayOrderActivity.class)).setup().get();
        assertEquals(orderNo, text(payOrder, R.id.payorder_orderno));
        assertEquals("￥2150", text(payOrder, R.id.payorder_price));
        PayTask.setAnswerPaid(true);
        try {
            click(payOrder, R.id.payorder_pay);
            Activity done = Robolectric.buildActivity(OrderPaySuccessActivity.class, next(OrderPaySuccessActivity.class)).setup().get();
            assertEquals("支付成功！", text(done, R.id.tv_success));
        } finally {
            PayTask.setAnswerPaid(false);
        }
        assertEquals("已经付款", state(orderNo));
    }

    /** Books 8L9901 (cabin Y) tomorrow for 张三 through the booking page; the intent it gives the payment summary. */
    private static Intent book() throws Exception {
        Map<String, String> q = new HashMap<String, String>();
        q.put("flightticket", "{\"arrView\":\"昆明\",\"depView\":\"北京\",\"fltdate\":\"" + tomorrow() + "\"}");
        Segment seg = JSON.parseArray(HttpUtils_2.post(C.REQUEST_FLIGHTTICKET, q), Segment.class).get(0);
        seg.setCabins(new ArrayList<>(seg.getCabins().subList(1, 2)));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TicketdetailsActivity.class).putExtra("segment", seg);
        Activity details = Robolectric.buildActivity(TicketdetailsActivity.class, in).setup().get();
        UsuallyPassenger p = new UsuallyPassenger();
        p.setMember("zhangsan");
        p.setName("张三");
        p.setPhone("13812345678");
        p.setIdType("身份证");
        p.setIdNo("530102199001011231");
        p.setPassengerType("成人");
        ArrayList<UsuallyPassenger> picked = new ArrayList<UsuallyPassenger>();
        picked.add(p);
        details.findViewById(R.id.ticketdetails_addpassenger).performClick();
        shadowOf(details).receiveResult(next(PassengerSelectActivity.class), 30, new Intent().putExtra("passengers", picked));
        ((EditText) details.findViewById(R.id.editText_name)).setText("张三");
        ((EditText) details.findViewById(R.id.editText_phone)).setText("13812345678");
        ArrayList<View> confirm = new ArrayList<View>();
        details.getWindow().getDecorView().findViewsWithText(confirm, "确认预订", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        return next(BookingPaymentActivity.class);
    }

    /** The state my orders shows for the order, on the tab that lists it. */
    private static String state(String orderNo) throws Exception {
        View row = row(orderNo, false);
        if (row == null) row = row(orderNo, true);
        return row == null ? null : ((TextView) row.findViewById(R.id.orderadapter_state)).getText().toString();
    }

    private static View row(String orderNo, boolean paidTab) throws Exception {
        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final ListView list = (ListView) orders.findViewById(R.id.myorder_orderlist);
        Flow.until(() -> list.getAdapter() != null);
        if (paidTab) {
            final ListAdapter unpaid = list.getAdapter();
            click(orders, R.id.twotab_btn2);
            Flow.until(() -> list.getAdapter() != unpaid);
        }
        ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (orderNo.equals(((MyOrder) ad.getItem(i)).getOrder_no())) return ad.getView(i, null, list);
        }
        return null;
    }

    private static Intent next(Class<?> expected) throws Exception {
        Flow.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), in.getComponent().getClassName());
        return in;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
