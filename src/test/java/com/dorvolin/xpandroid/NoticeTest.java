package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolin.xpandroid.activity.MainActivity;
import com.dorvolin.xpandroid.activity.mainpage.notice.NoticePopupActivity;
import com.dorvolin.xpandroid.activity.sidemenu.notice.NoticeListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The notices: the popup's pages and dots, its way to the full list, and the side menu's list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /** Seven notices in the server's reply form: the popup pages five, the full list shows all seven. */
    @Test
    public void popupPagesFiveAndMoreListsAll() throws Exception {
        JSONArray pd = new JSONArray();
        for (int i = 1; i <= 7; i++) {
            pd.put(new JSONObject().put("NOTICE_ID", "" + i).put("TITTLE", "标题" + i).put("NOTICE", "内容" + i));
        }
        String msgs = new JSONObject().put("result", "01").put("pd", pd).toString();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NoticePopupActivity.class).putExtra("msgs", msgs);
        NoticePopupActivity popup = Robolectric.buildActivity(NoticePopupActivity.class, start).setup().get();

        LinearLayout dots = (LinearLayout) popup.findViewById(R.id.notice_indicate);
        ViewPager pager = (ViewPager) popup.findViewById(R.id.notice_viewpager);
        assertEquals(5, dots.getChildCount());
        assertEquals(5, pager.getAdapter().getCount());
        for (int page = 0; page < 5; page++) {
            pager.setCurrentItem(page);
            Flow.until(() -> true);
            String shown = Flow.texts(pager);
            assertTrue(shown, shown.contains("标题" + (page + 1)) && shown.contains("内容" + (page + 1)));
            assertFalse(shown, shown.contains("标题6"));
            for (int d = 0; d < 5; d++) {
                // the current page's dot is filled, the others are outlines
                assertEquals(d == page ? R.drawable.message_dot_grey : R.drawable.message_circle_grey,
                        shadowOf(dots.getChildAt(d).getBackground()).getCreatedFromResId());
            }
        }

        click(popup, "查看全部通知");
        assertTrue(popup.isFinishing());
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class,
                shadowOf(popup).getNextStartedActivity()).setup().get();
        assertEquals("消息通知", ((TextView) list.findViewById(R.id.headline_titel)).getText().toString());
        assertEquals("标题1\n标题2\n标题3\n标题4\n标题5\n标题6\n标题7\n", titles(list));
    }

    /** The side menu's 消息通知 lists the notices the home screen fetched from the server. */
    @Test
    public void sideMenuListsFetchedNotices() throws Exception {
        Flow.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View item = home.findViewById(R.id.menu_my_notice);
        final Intent[] started = new Intent[1];
        // the notices arrive after the banner pictures; until then the menu opens an empty list
        Flow.until(() -> {
            item.performClick();
            started[0] = shadowOf(home).getNextStartedActivity();
            return started[0].getStringExtra("msgs") != null;
        });
        assertEquals(NoticeListActivity.class.getName(), started[0].getComponent().getClassName());
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, started[0]).setup().get();
        assertEquals("春运期间请提前两小时到达机场\n手机值机服务开通\n昆明至西双版纳航班调整\n儿童票购买须知\n",
                titles(list));
    }

    private static String titles(Activity list) {
        ListView lv = (ListView) list.findViewById(R.id.noticelist_listView);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(Flow.texts(lv.getAdapter().getView(i, null, lv)));
        }
        return sb.toString();
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }
}
