/*
 * Drives the check-in screens under Robolectric. Three tests give the ID form, seat map and
 * boarding pass fixed input and need no server. The other two book and pay a flight on the airline
 * server started by Flow.server, then walk the screens from the ID form or the my-tickets tab to
 * the boarding pass. Taps are synthesised on real views, and results are read back from toasts,
 * view texts and the decoded QR bitmap. Screens the app starts are picked up with Flow.open, and
 * worker-thread replies are awaited with Flow.until.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.*;

import com.dorvolin.xpandroid.activity.mainpage.zhiji.*;
import com.dorvolin.xpandroid.custom.seat.SeatTableView;
import com.dorvolin.xpandroid.po.CheckinTicket;
import com.dorvolin.xpandroid.activity.MainActivity;
import com.dorvolin.xpandroid.utils.C;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Check-in: the ID form, the seat map, the boarding pass, and both ways through the server. */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest {

    /**
     * Only freshId draws from it; it is unseeded, so each run books under different ID numbers.
     */
    private static final Random RND = new Random();
    /**
     * The order here is the order in which text(a, PASS) joins the views, and the expected strings
     * in boardingPassShowsReply follow it, so reordering breaks them.
     */
    private static final int[] PASS = {R.id.tv_boardingpass_gatenumber, R.id.tv_boardingpass_departurecity,
            R.id.tv_boardingpass_arrivalcity, R.id.tv_boardingpass_flightnumber, R.id.tv_boardingpass_boardingtime,
            R.id.tv_boardingpass_boardinggate, R.id.tv_boardingpass_seatnumber};
    /**
     * Computed once when the class loads, so book and the QR date check in checkInByIdNumber use
     * the same day.
     */
    private static final String TOMORROW = Flow.day(1);

    @Test
    public void idFormRejectsBadInput() throws Exception {
        // No server is started here: the three bad inputs are refused on the click itself, so
        // submitId can read the toast at once.
        FlightZhiJiActivity a = Robolectric.buildActivity(FlightZhiJiActivity.class).setup().get();
        assertEquals("证件号码或手机号码不能为空", submitId(a, "", "13812345678"));
        // Same as the valid number below except the final check character, 2 instead of 1; freshId
        // shows how 1 is derived.
        assertEquals("身份证校验码错误，不是合法的身份证号码", submitId(a, "530102199001011232", "13812345678"));
        // A valid ID with a phone number that starts with 12.
        assertEquals("手机号码格式不对", submitId(a, "530102199001011231", "12812345678"));
        // Good input while the server is out of reach.
        assertEquals("网络错误", Flow.offline(() -> toastOf(() -> submitId(a, "530102199001011231", "13812345678"))));
        // A refused or failed submission must not open the next screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void seatMapTapsChooseAndFree() {
        // Row 1 has A and C free, B taken (X), and D to F free; row 2 is all E. Columns map onto
        // the letters ABC==DEF, with == at indexes 3 and 4.
        Intent i = new Intent().putExtra("seat", "{\"errorCode\":\"0\",\"flightPlan\":\"*X*==***\\nEEE==EEE\"}")
                .putExtra("checkinTicket", ticket());
        SelectSeatActivity a = Robolectric.buildActivity(SelectSeatActivity.class, i).setup().get();
        // The passenger name set in ticket() must appear somewhere on the screen.
        assertTrue(Flow.texts(a.getWindow().getDecorView()).contains("乘机人:王五"));
        // The press moves 4 px up and left before it lifts.
        assertEquals(null, drag(a, 0, 0, -4)); // a drag up and left chooses nothing
        assertEquals("选择了1排A座", tap(a, 0, 0));
        assertEquals(null, tap(a, 0, 1)); // taken
        assertEquals(null, tap(a, 1, 0)); // exit row
        // Tapping a chosen seat again frees it, leaving nothing chosen, so confirming asks for a
        // seat.
        assertEquals("取消了1排A座", tap(a, 0, 0));
        assertEquals("请选择座位", confirm(a));
        // Chooses 1A again, so that after 1D (index 5 of ABC==DEF) two seats are chosen and
        // confirm refuses.
        tap(a, 0, 0);
        assertEquals("选择了1排D座", tap(a, 0, 5));
        assertEquals("只能选择一个座位", confirm(a));
    }

    @Test
    public void boardingPassShowsReply() throws Exception {
        String reply = "{\"errorCode\":\"0\",\"seatNO\":\"5A\",\"boardingNO\":\"007\",\"boardingGateNO\":\"B12\","
                + "\"boardingTime\":\"07:20\",\"boardingStream\":\"#70王五#718L9901/20990101/KMG-PEK/5A#77Y#24/007/B12#25\"}";
        BoardingPassActivity a = boardingPass(reply);
        // The first view shows the boarding number with a 登机号: prefix.
        assertEquals("登机号:007|KMG|PEK|8L9901|07:20|B12|5A", text(a, PASS));
        // The decoded text holds the flight/date/route/seat part seen in boardingStream, then >,
        // the ticketNo from ticket(), and the boarding number and gate.
        assertEquals("8L9901/20990101/KMG-PEK/5A>2100099999/007/B12", qr(a));
        // The regex blanks the boarding number, gate and boarding time; each then shows 待定, while
        // the other fields stay as before.
        a = boardingPass(reply.replaceAll("\"(007|B12|07:20)\"", "\"\""));
        assertEquals("登机号:待定|KMG|PEK|8L9901|待定|待定|5A", text(a, PASS));
    }

    @Test
    public void checkInByIdNumber() throws Exception {
        // book and every screen below talk to this server.
        Flow.server();
        // A fresh ID under a new username keeps this booking apart from others on the same server,
        // so the schedule list should hold just this one flight.
        String id = freshId();
        book("ck" + System.nanoTime(), id);
        // The home tile starts the form, and Flow.open catches that start on the application and
        // builds the screen.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.home_zhiji).performClick();
        FlightZhiJiActivity form = Flow.open(FlightZhiJiActivity.class);
        // The reply comes on a worker thread; Flow.open below waits for the schedule screen it
        // starts.
        submitId(form, id, "13812345678");
        CanCheckInScheduleActivity list = Flow.open(CanCheckInScheduleActivity.class);
        ListView lv = list.findViewById(R.id.cancheckin_schedule_lv);
        assertEquals(1, lv.getCount());
        lv.performItemClick(null, 0, 0);
        SelectSeatActivity seats = Flow.open(SelectSeatActivity.class);
        // pickFree reads the seat map this screen was given, so the chosen seat is one the server
        // reported free.
        String seat = pickFree(seats);
        confirm(seats);
        FlightSuccessActivity done = Flow.open(FlightSuccessActivity.class);
        // name(id) is the passenger name book registered; for example, an ID ending 1231 gives
        // 旅客1231.
        assertEquals(name(id) + "|8L9901|KMG|PEK|" + seat,
                text(done, R.id.name, R.id.flightNo, R.id.depCity, R.id.arrCity, R.id.seat));
        done.findViewById(R.id.bt_flightSuccess).performClick();
        BoardingPassActivity pass = Flow.open(BoardingPassActivity.class);
        assertEquals(seat, text(pass, R.id.tv_boardingpass_seatnumber));
        // The QR date is TOMORROW without dashes (yyyyMMdd); only the part before > is fixed here.
        assertTrue(qr(pass).startsWith("8L9901/" + TOMORROW.replace("-", "") + "/KMG-PEK/" + seat + ">"));
        // The same schedule row, clicked again, now gives the already-checked-in toast; toastOf
        // waits because it arrives from a worker thread.
        assertEquals("旅客已值机", toastOf(() -> lv.performItemClick(null, 0, 0)));
    }

    @Test
    public void checkInFromMyTicketsAndTakenSeat() throws Exception {
        Flow.server();
        // One user with two passengers, booked in a single order.
        String user = "ck" + System.nanoTime(), idA = freshId(), idB = freshId();
        book(user, idA, idB);
        XPApplication app = (XPApplication) RuntimeEnvironment.getApplication(); // as UserLoginActivity leaves it
        // With the username and login status set, the my-tickets tab lists this user's tickets
        // without going through the login screen.
        app.setUsername(user);
        app.setLoginStatus(true);
        FlightZhiJiActivity form = Robolectric.buildActivity(FlightZhiJiActivity.class).setup().get();
        form.findViewById(R.id.twotab_btn1).performClick();
        ListView lv = form.findViewById(R.id.lv_checkinmyticket);
        // The adapter stays null until the server's reply is in, so both checks are needed before
        // clicking.
        Flow.until(() -> lv.getAdapter() != null && lv.getCount() == 2);
        lv.performItemClick(null, 0, 0);
        SelectSeatActivity seatsA = Flow.open(SelectSeatActivity.class);
        // B's seat map is opened before A confirms, so both screens were given the same map.
        lv.performItemClick(null, 1, 1);
        SelectSeatActivity seatsB = Flow.open(SelectSeatActivity.class);
        String seat = pickFree(seatsA);
        confirm(seatsA);
        FlightSuccessActivity done = Flow.open(FlightSuccessActivity.class);
        assertEquals(name(idA) + "|" + seat, text(done, R.id.name, R.id.seat));
        // B's map was loaded before A took the seat: it still shows it free.
        assertEquals(seat, pickFree(seatsB));
        // The seat A now holds is refused; the toast comes from a worker thread.
        assertEquals("值机失败", toastOf(() -> confirm(seatsB)));
        // A is checked in, so its row now gives the already-checked-in toast.
        assertEquals("旅客已值机", toastOf(() -> lv.performItemClick(null, 0, 0)));
    }

    /**
     * Returns the latest toast, which after an asynchronous reply may still be an older one; that
     * is why the server tests use toastOf.
     */
    private static String submitId(FlightZhiJiActivity a, String id, String phone) {
        ((EditText) a.findViewById(R.id.et_paperNo)).setText(id);
        ((EditText) a.findViewById(R.id.et_phoneNo)).setText(phone);
        a.findViewById(R.id.bt_zhiji_sure).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the seat's centre; returns the toast it gave, or null. */
    private static String tap(SelectSeatActivity a, int row, int col) {
        return drag(a, row, col, 0);
    }

    /** Presses the seat's centre, moves by d px on both axes and lifts; returns the toast it gave, or null. */
    private static String drag(SelectSeatActivity a, int row, int col, float d) {
        SeatTableView v = a.findViewById(R.id.seatview);
        // Seats are square cells getSeatWidth() px wide, offset by mPosX/mPosY. With width 40 and
        // offsets 0, row index 1 and col index 5 give x 220 and y 60.
        float w = v.getSeatWidth(), x = v.mPosX + (col + .5f) * w, y = v.mPosY + (row + .5f) * w;
        // Counting toasts, rather than reading the latest one, tells a new toast from an old one
        // with the same text.
        int shown = ShadowToast.shownToastCount();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN stays on the seat centre; only MOVE and UP are shifted by d on both axes.
            float moved = action == MotionEvent.ACTION_DOWN ? 0 : d;
            // All three events share one time, so the gesture has no duration.
            MotionEvent e = MotionEvent.obtain(t, t, action, x + moved, y + moved, 0);
            v.dispatchTouchEvent(e);
            // Each pooled event is handed back once it has been dispatched.
            e.recycle();
        }
        return ShadowToast.shownToastCount() > shown ? ShadowToast.getTextOfLatestToast() : null;
    }

    private static String confirm(SelectSeatActivity a) {
        a.findViewById(R.id.bt_chooseseat).performClick();
        // A click that shows no toast returns whatever toast was shown before.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Chooses the first free seat of the map the screen was given; returns its number, e.g. 3A. */
    private static String pickFree(SelectSeatActivity a) throws Exception {
        // The map comes from the screen's seat extra, not from the view.
        String[] rows = new JSONObject(a.getIntent().getStringExtra("seat")).getString("flightPlan").split("\n");
        for (int i = 0; i < rows.length; i++) {
            // The first * is the row's first free seat; rows with no *, such as all X or all E,
            // are skipped.
            int j = rows[i].indexOf('*');
            if (j >= 0) {
                assertTrue(tap(a, i, j).startsWith("选择了" + (i + 1) + "排"));
                // The column index maps to a letter through ABC==DEF; for example, row index 2
                // with * at 1 gives 3B.
                return (i + 1) + "" + "ABC==DEF".charAt(j);
            }
        }
        // Reached when no row has a free seat.
        throw new AssertionError("no free seat");
    }

    private static String toastOf(Runnable action) throws Exception {
        // Counted before acting, so the wait ends only on a toast shown afterwards.
        int shown = ShadowToast.shownToastCount();
        action.run();
        // Runs the main looper until a worker-thread reply shows its toast, or fails at
        // Flow.until's timeout.
        Flow.until(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }


    /** The texts of the views, joined by |. */
    private static String text(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // A missing id or a view that is not a TextView throws, rather than being skipped.
            s.append(s.length() == 0 ? "" : "|").append(((TextView) a.findViewById(id)).getText());
        }
        return s.toString();
    }

    private static BoardingPassActivity boardingPass(String reply) {
        // The reply goes in as the resultStr extra, so no server is involved.
        Intent i = new Intent().putExtra("resultStr", reply).putExtra("checkinTicket", ticket());
        return Robolectric.buildActivity(BoardingPassActivity.class, i).setup().get();
    }

    /** Reads the QR code the boarding pass shows. */
    private static String qr(Activity a) throws Exception {
        // The ImageView must hold a BitmapDrawable; any other drawable fails the cast.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_boardingpass_qrcode)).getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        // Copies the ARGB pixels row by row, with stride w, for zxing's luminance source.
        b.getPixels(px, 0, w, 0, 0, w, h);
        // decode throws if no QR code is found in the bitmap.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    private static CheckinTicket ticket() {
        CheckinTicket t = new CheckinTicket();
        t.setName("王五");
        t.setFlight_no("8L9901");
        t.setFlight_date("2099-01-01 08:00:00");
        t.setFlight_deptime(t.getFlight_date());
        t.setFlight_depCode("KMG");
        t.setFlight_arrCode("PEK");
        // This ticket number is what boardingPassShowsReply expects after > in the QR text.
        t.setTicketNo("2100099999");
        return t;
    }

    /** A valid ID number no other test uses. */
    private static String freshId() {
        // Builds 17 characters: a fixed prefix and year, a month 01–12, a day 01–28 (valid in
        // every month) and a sequence 000–999. The number is random and not checked against IDs
        // already used.
        String s = String.format("5301021991%02d%02d%03d", 1 + RND.nextInt(12), 1 + RND.nextInt(28), RND.nextInt(1000));
        // Weights for the 17 digits; the weighted sum mod 11 picks the check character below.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        // Example: 53010219900101123 sums to 176, and 176 % 11 = 0, so charAt(0) gives '1' and the
        // number becomes 530102199001011231; a remainder of 2 would give X.
        return s + "10X98765432".charAt(sum % 11);
    }

    private static String name(String id) {
        // The last four characters of the ID follow 旅客; for example, 530102199001011231 gives
        // 旅客1231. The screens are checked against this, so book and the asserts must use the same
        // rule.
        return "旅客" + id.substring(14);
    }

    /** Books 8L9901 tomorrow for user's passengers (ID numbers) and pays it: the server issues their tickets. */
    private static void book(String user, String... ids) throws Exception {
        // Builds the JSON array by hand: [ before the first passenger, commas between, and ] added
        // when stored. At least one id is needed, since ids[0] is read below.
        StringBuilder pax = new StringBuilder();
        for (String id : ids) {
            pax.append(pax.length() == 0 ? "[" : ",").append(new JSONObject().put("member", user).put("name", name(id))
                    .put("idType", "身份证").put("idNo", id).put("passengerType", "成人"));
        }
        Map<String, String> p = new HashMap<>();
        // The order's contact is the first passenger.
        p.put("book", "{\"name\":\"" + name(ids[0]) + "\",\"phone\":\"13812345678\"}");
        p.put("passenger", pax + "]");
        p.put("segment", "[{\"flightNo\":\"8L9901\",\"fltdate\":\"" + TOMORROW + "\",\"cabins\":[{\"cabinCode\":\"Y\"}]}]");
        // The whole reply body is taken as the order number and reused for the payment call.
        String orderNo = HttpUtils_2.post(C.REQUEST_BOOKTTICKET, p);
        p.put("order_no", orderNo);
        // The payment reply must contain a quoted 0, as in the errorCode "0" replies above; the
        // order number serves as the failure message.
        assertTrue(orderNo, HttpUtils_2.post(C.REQUEST_SAVEPAYTTICKET, p).contains("\"0\""));
    }
}
