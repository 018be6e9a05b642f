package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvolin.xpandroid.activity.mainpage.reserve.AddUpPassengerActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.PassengerSelectActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.TicketSearchListActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.TicketdetailsActivity;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Frequent passengers: added on their form, listed in the picker, chosen for the booking. */
@RunWith(RobolectricTestRunner.class)
public class PassengerTest {

    @Test
    public void addedPassengerIsChosenForTheBooking() throws Exception {
        Flow.server();
        // Logged in, as the flight list requires before a fare can be chosen.
        XPApplication app = (XPApplication) RuntimeEnvironment.getApplication();
        app.setUsername("p" + System.nanoTime());
        app.setLoginStatus(true);

        // The flight list as the reserve screen opens it with the server's answer; tap a flight, then its first cabin.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        Map<String, String> q = new HashMap<>();
        q.put("arrView", "昆明");
        q.put("depView", "北京");
        q.put("fltdate", date);
        Map<String, String> form = new HashMap<>();
        form.put("flightticket", StringUtils.parseMapToJSONStr(q));
        Intent search = new Intent(RuntimeEnvironment.getApplication(), TicketSearchListActivity.class)
                .putExtra("result", HttpUtils_2.post("http://203.0.113.49:8083/EgoXP/order/flight", form))
                .putExtra("arr", "昆明").putExtra("dep", "北京").putExtra("fltdate", date);
        Activity list = Robolectric.buildActivity(TicketSearchListActivity.class, search).setup().get();
        ListView flights = list.findViewById(R.id.ticketsearch_listview);
        flights.performItemClick(null, 0, 0);
        Flow.until(() -> flights.getChildCount() > 0
                && flights.getChildAt(0).findViewById(R.id.ticketcap_listview).isShown());
        ((ListView) flights.getChildAt(0).findViewById(R.id.ticketcap_listview)).performItemClick(null, 0, 0);
        Activity details = Robolectric.buildActivity(TicketdetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("8L9901", text(details, R.id.ticketdetails_flightno));

        // 乘机人 opens the picker for a result; nothing ticked is refused.
        details.findViewById(R.id.ticketdetails_addpassenger).performClick();
        IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PassengerSelectActivity.class, pick.intent).setup().get();
        Flow.click(picker, "确定");
        assertEquals("请选择乘机人", ShadowToast.getTextOfLatestToast());

        // + 新增乘机人: each check of the form, then a good passenger.
        Flow.click(picker, "+ 新增乘机人");
        IntentForResult addFor = shadowOf(picker).getNextStartedActivityForResult();
        Activity add = Robolectric.buildActivity(AddUpPassengerActivity.class, addFor.intent).setup().get();
        addExpecting(add, "", "13800000001", "530102199001011231", "", "请输入姓名");
        addExpecting(add, "王五", "", "530102199001011231", "", "请输入手机号码");
        addExpecting(add, "王五", "13800000001", "", "", "请输入证件号码");
        addExpecting(add, "王五", "13800000001", "530102199001011231", "9001", "请输入正确的生日");
        addExpecting(add, "王五", "13800000001", "53010219900101123", "", "请输入18位身份证号码");
        ((Spinner) add.findViewById(R.id.spinner_adduppassengers_documenttype)).setSelection(1); // 护照
        addExpecting(add, "王五", "13800000001", "530102199001011231", "", "请输入正确证件号码");
        ((Spinner) add.findViewById(R.id.spinner_adduppassengers_documenttype)).setSelection(0);
        addExpecting(add, "王五", "13800000001", "530102199001011231", "900101", "添加成功");
        assertTrue(add.isFinishing());
        shadowOf(picker).receiveResult(addFor.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        // Listed from the local DB; tick it and confirm.
        ListView rows = picker.findViewById(R.id.passenger_listview);
        Flow.until(() -> rows.getChildCount() == 1);
        assertEquals("王五", text(rows.getChildAt(0), R.id.passengeradapter_name));
        rows.getChildAt(0).findViewById(R.id.passengeradapter_cb).performClick();
        assertEquals("已选择 1 人", text(picker, R.id.selectpassenger_count));
        Flow.click(picker, "确定");
        assertTrue(picker.isFinishing());
        shadowOf(details).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("王五", text(details, R.id.ticketdetails_addpassenger));
    }

    private static void addExpecting(Activity add, String name, String phone, String idNo, String birthday,
            String toast) {
        ((EditText) add.findViewById(R.id.ed_adduppassengers_name)).setText(name);
        ((EditText) add.findViewById(R.id.ed_adduppassengers_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.ed_adduppassengers_idnumber)).setText(idNo);
        ((EditText) add.findViewById(R.id.ed_adduppassenger_dateofbirth)).setText(birthday);
        Flow.click(add, "添加");
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static String text(Object where, int id) {
        View v = where instanceof Activity ? ((Activity) where).findViewById(id) : ((View) where).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
