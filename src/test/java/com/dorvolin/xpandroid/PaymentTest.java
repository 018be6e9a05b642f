/*
 * Each test logs in as zhangsan, books one flight through book(), and pays its order by Alipay,
 * Yeepay or from my orders. Payment answers are switched with PayTask.setAnswerPaid and
 * EposGateway.setAnswerPaid and always set back to false in finally, so a failed assertion cannot
 * leave a later test paying. listed() and row() rebuild MyOrderActivity on every call, so each
 * check reads the order's state from the server as it is now. An order moves from the 待支付 tab to
 * the 已支付 tab with state 已经付款 once paid.
 */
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

import com.alipay.sdk.app.PayTask;
import com.dorvolin.xpandroid.activity.alipays.PayDemoActivity;
import com.dorvolin.xpandroid.activity.alipays.PayOrderActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.BookingPaymentActivity;
import com.dorvolin.xpandroid.activity.mainpage.zhiji.FlightZhiJiActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.PassengerSelectActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.UserBookSuccessActivity;
import com.dorvolin.xpandroid.activity.sidemenu.order.MyOrderActivity;
import com.dorvolin.xpandroid.activity.sidemenu.order.OrderPaySuccessActivity;
import com.dorvolin.xpandroid.activity.yeepay.YeeDemoActivity;
import com.dorvolin.xpandroid.po.MyOrder;
import com.dorvolin.xpandroid.po.UsuallyPassenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import xpstub.EposGateway;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Runs before each test, so every booking and order lookup happens as the same logged-in
     * member.
     */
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
        // The summary's "meg" extra is the order number every later check looks up.
        String orderNo = pay.getIntent().getStringExtra("meg");
        click(pay, R.id.bt_booking_paytreasure);
        // The payment method is picked first; 去付款 then opens the chosen method's page.
        click(pay, R.id.bt_booking_gopayment);
        Activity ali = Flow.open(PayDemoActivity.class);
        assertEquals(orderNo, Flow.text(ali, R.id.pay_orderno));
        assertEquals("2150.0", Flow.text(ali, R.id.pay_total));
        click(ali, R.id.paydemo_pay);
        // An unpaid answer comes first, so the toast is awaited and the order must still be listed
        // unpaid.
        Flow.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待支付|待支付", listed(orderNo));
        PayTask.setAnswerPaid(true);
        try {
            click(ali, R.id.paydemo_pay);
            Activity done = Flow.open(UserBookSuccessActivity.class);
            assertEquals("支付完成", Flow.text(done, R.id.headline_titel));
            // paid, but the server knows no such order: its reason, and no success page
            Intent unknown = new Intent(ali.getIntent()).putExtra("meg", "XP000");
            click(Robolectric.buildActivity(PayDemoActivity.class, unknown).setup().get(), R.id.paydemo_pay);
            Flow.until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
            // No activity may have been started for the unknown order.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            PayTask.setAnswerPaid(false);
        }
        assertEquals("已支付|已经付款", listed(orderNo));
    }

    /** Yeepay (EPOS card payment) after booking, unpaid then paid through the gateway. */
    @Test
    public void yeepayFromTheBookingSummary() throws Exception {
        Activity pay = Robolectric.buildActivity(BookingPaymentActivity.class, book()).setup().get();
        String orderNo = pay.getIntent().getStringExtra("meg");
        click(pay, R.id.bt_booking_yeepaypay);
        click(pay, R.id.bt_booking_gopayment);
        Activity yee = Flow.open(YeeDemoActivity.class);
        assertEquals(orderNo, Flow.text(yee, R.id.pay_orderno));
        ((EditText) yee.findViewById(R.id.yeedemo_cardno)).setText("6222020200112233445");
        click(yee, R.id.yeedemo_pay);
        Flow.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待支付|待支付", listed(orderNo));
        EposGateway.setAnswerPaid(true);
        try {
            click(yee, R.id.yeedemo_pay);
            Activity done = Flow.open(UserBookSuccessActivity.class);
            assertEquals("支付完成", Flow.text(done, R.id.headline_titel));
        } finally {
            EposGateway.setAnswerPaid(false);
        }
        assertEquals("已支付|已经付款", listed(orderNo));
    }

    /** An unpaid order paid from my orders (去付款) shows 支付成功！ and moves to 已支付, whence 去值机 opens check-in. */
    @Test
    public void payAnUnpaidOrderFromMyOrders() throws Exception {
        // Only the intent is kept, so the summary is never built and the order stays in the unpaid
        // tab with the 去付款 action.
        String orderNo = book().getStringExtra("meg");
        View row = row(orderNo, false);
        assertEquals("去付款", ((TextView) row.findViewById(R.id.orderadapter_opration)).getText().toString());
        row.findViewById(R.id.orderadapter_opration).performClick();
        Activity payOrder = Flow.open(PayOrderActivity.class);
        assertEquals(orderNo, Flow.text(payOrder, R.id.payorder_orderno));
        // The same total appears here as "￥2150", not the "2150.0" of the Alipay page.
        assertEquals("￥2150", Flow.text(payOrder, R.id.payorder_price));
        PayTask.setAnswerPaid(true);
        try {
            click(payOrder, R.id.payorder_pay);
            Activity done = Flow.open(OrderPaySuccessActivity.class);
            assertEquals("支付成功！", Flow.text(done, R.id.tv_success));
        } finally {
            PayTask.setAnswerPaid(false);
        }
        assertEquals("已支付|已经付款", listed(orderNo));
        // the paid order's 去值机 opens check-in
        row(orderNo, true).findViewById(R.id.orderadapter_opration).performClick();
        Flow.open(FlightZhiJiActivity.class);
    }

    /** Books 8L9901 (cabin Y) tomorrow for 张三 through the booking page; the intent it gives the payment summary. */
    private static Intent book() throws Exception {
        Activity details = Flow.ticketDetails();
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
        // The picker is never built; details receive the chosen passenger list under "passengers"
        // as if the picker had answered.
        shadowOf(details).receiveResult(Flow.next(PassengerSelectActivity.class), 30, new Intent().putExtra("passengers", picked));
        ((EditText) details.findViewById(R.id.editText_name)).setText("张三");
        ((EditText) details.findViewById(R.id.editText_phone)).setText("13812345678");
        Flow.click(details, "确认预订");
        // Returns the summary's intent, not an activity, so each caller decides whether to build
        // the payment page.
        return Flow.next(BookingPaymentActivity.class);
    }

    /** The tab of my orders that lists the order, and the state its row shows, e.g. 待支付|待支付. */
    private static String listed(String orderNo) throws Exception {
        // Looks in the unpaid tab first, then the paid one; e.g. a paid order gives "已支付|已经付款",
        // and an order in neither gives null.
        View row = row(orderNo, false);
        String tab = "待支付";
        if (row == null) {
            row = row(orderNo, true);
            tab = "已支付";
        }
        return row == null ? null : tab + "|" + Flow.text(row, R.id.orderadapter_state);
    }

    /**
     * A fresh MyOrderActivity per call; for the paid tab the second tab is clicked and the wait
     * ends once the adapter object changes, then the matching row is inflated or null returned.
     */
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
            // Items are cast to MyOrder; the first item whose order number matches is turned into
            // a row view.
            if (orderNo.equals(((MyOrder) ad.getItem(i)).getOrder_no())) return ad.getView(i, null, list);
        }
        return null;
    }

    /**
     * performClick's result is ignored, so a view with no listener passes silently here.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
