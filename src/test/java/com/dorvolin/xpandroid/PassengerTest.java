/*
 * Covers frequent passengers two ways. The first test walks ticket details to the picker, the
 * picker to the add form, and back again; Robolectric does not run started activities, so each
 * screen is built from the captured intent and its result is handed back with receiveResult. The
 * second opens the app's database with a cursor factory that records every cursor, so it can prove
 * UPassengerDaoImpl closes the cursor it reads. A fresh nanoTime username gives each run a member
 * with no earlier passengers, which the single-row check relies on.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dorvolin.xpandroid.activity.mainpage.reserve.AddUpPassengerActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.PassengerSelectActivity;
import com.dorvolin.xpandroid.dbhelper.DBOpenHelper;
import com.dorvolin.xpandroid.dbhelper.UPassengerDaoImpl;
import com.dorvolin.xpandroid.po.UsuallyPassenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Frequent passengers: added on their form, listed in the picker, chosen for the booking. */
@RunWith(RobolectricTestRunner.class)
public class PassengerTest {

    @Test
    public void addedPassengerIsChosenForTheBooking() throws Exception {
        Flow.server();
        // Logged in: the passengers added are this member's.
        XPApplication app = (XPApplication) RuntimeEnvironment.getApplication();
        // A new username per run keeps passengers saved by earlier runs out of this member's list.
        app.setUsername("p" + System.nanoTime());
        app.setLoginStatus(true);

        // The ticket details of a flight as the flight list opens them.
        Activity details = Flow.ticketDetails();

        // 乘机人 opens the picker for a result; nothing ticked is refused.
        details.findViewById(R.id.ticketdetails_addpassenger).performClick();
        // Captures the picker intent the click started, so the picker can be built and its result
        // later routed back with the same intent.
        IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(PassengerSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PassengerSelectActivity.class, pick.intent).setup().get();
        // No passenger is ticked yet, so the confirm click must be refused with a toast.
        Flow.click(picker, "确定");
        assertEquals("请选择乘机人", ShadowToast.getTextOfLatestToast());

        // + 新增乘机人: each check of the form, then a good passenger.
        Flow.click(picker, "+ 新增乘机人");
        // The add form is also started for a result, which is handed back to the picker at the
        // later receiveResult call.
        IntentForResult addFor = shadowOf(picker).getNextStartedActivityForResult();
        Activity add = Robolectric.buildActivity(AddUpPassengerActivity.class, addFor.intent).setup().get();
        // Each call leaves exactly one field wrong from an otherwise valid set, so the toast names
        // that field's check.
        addExpecting(add, "", "13800000001", "530102199001011231", "", "请输入姓名");
        addExpecting(add, "王五", "", "530102199001011231", "", "请输入手机号码");
        addExpecting(add, "王五", "13800000001", "", "", "请输入证件号码");
        addExpecting(add, "王五", "13800000001", "530102199001011231", "9001", "请输入正确的生日");
        // A seventeen-character ID with the default document type must fail the length check.
        addExpecting(add, "王五", "13800000001", "53010219900101123", "", "请输入18位身份证号码");
        ((Spinner) add.findViewById(R.id.spinner_adduppassengers_documenttype)).setSelection(1); // 护照
        // With the second document type chosen, the same eighteen-character ID that passes as 身份证
        // is refused.
        addExpecting(add, "王五", "13800000001", "530102199001011231", "", "请输入正确证件号码");
        ((Spinner) add.findViewById(R.id.spinner_adduppassengers_documenttype)).setSelection(0);
        // Type is set back to the first entry; a six-character birthday passes where the
        // four-character one was refused.
        addExpecting(add, "王五", "13800000001", "530102199001011231", "900101", "添加成功");
        assertTrue(add.isFinishing());
        // The form's result goes back to the picker by hand; without it the picker would not
        // reload its list.
        shadowOf(picker).receiveResult(addFor.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        // Listed from the local DB; tick it and confirm.
        ListView rows = picker.findViewById(R.id.passenger_listview);
        // The single row is waited for rather than read at once, since the list is filled after
        // the result comes back.
        Flow.until(() -> rows.getChildCount() == 1);
        assertEquals("王五", Flow.text(rows.getChildAt(0), R.id.passengeradapter_name));
        rows.getChildAt(0).findViewById(R.id.passengeradapter_cb).performClick();
        assertEquals("已选择 1 人", Flow.text(picker, R.id.selectpassenger_count));
        Flow.click(picker, "确定");
        assertTrue(picker.isFinishing());
        // The picker's result is routed to details the same way, so the chosen name appears on the
        // add-passenger view.
        shadowOf(details).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("王五", Flow.text(details, R.id.ticketdetails_addpassenger));
    }

    /** The query reads each saved passenger's fields in the table's order, and closes its cursor. */
    @Test
    public void queryReadsThePassengersAndClosesItsCursor() {
        Context context = RuntimeEnvironment.getApplication();
        // Opening and closing through DBOpenHelper first makes sure the file and table exist
        // before the second connection opens it.
        new DBOpenHelper(context).getWritableDatabase().close();
        List<Cursor> opened = new ArrayList<Cursor>();
        // The factory wraps each query's cursor in SQLiteCursor and records it, so the test can
        // inspect cursors it never sees otherwise.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("xp.db").getPath(),
                (d, driver, table, query) -> {
                    Cursor c = new SQLiteCursor(driver, table, query);
                    opened.add(c);
                    return c;
                }, SQLiteDatabase.OPEN_READWRITE);
        // Positional VALUES, so the seven items must follow the table's column order.
        db.execSQL("INSERT INTO T_UsuallyPassenger VALUES(?,?,?,?,?,?,?)",
                new Object[] {"m1", "王五", "13800000001", "ID", "530102199001011231", "ADULT", "900101"});
        List<UsuallyPassenger> list = new UPassengerDaoImpl().queryUPassenger(db);
        UsuallyPassenger p = list.get(0);
        assertEquals("王五|13800000001|530102199001011231|900101",
                p.getName() + "|" + p.getPhone() + "|" + p.getIdNo() + "|" + p.getBirthday());
        // execSQL opens no cursor, so the first recorded cursor is the one the query used.
        assertTrue(opened.get(0).isClosed());
        db.close();
    }

    /**
     * Sets all four fields every time so no value from an earlier call stays, clicks 添加, then
     * compares the latest toast.
     */
    private static void addExpecting(Activity add, String name, String phone, String idNo, String birthday,
            String toast) {
        ((EditText) add.findViewById(R.id.ed_adduppassengers_name)).setText(name);
        ((EditText) add.findViewById(R.id.ed_adduppassengers_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.ed_adduppassengers_idnumber)).setText(idNo);
        ((EditText) add.findViewById(R.id.ed_adduppassenger_dateofbirth)).setText(birthday);
        Flow.click(add, "添加");
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
