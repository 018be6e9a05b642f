/*
 * Builds the notice popup straight from a hand-made "msgs" extra in the server's reply form
 * (result plus a pd array of NOTICE_ID, TITTLE, NOTICE), so no server is needed. The popup must
 * page only the first five notices with one dot each, move the dark dot with the current page, and
 * on 查看全部通知 finish and lead to the full list holding all seven. titles() reads that list through
 * its adapter instead of laid-out rows.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolin.xpandroid.activity.mainpage.notice.NoticePopupActivity;
import com.dorvolin.xpandroid.activity.sidemenu.notice.NoticeListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The notices: the popup's pages and dots, and its way to the full list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /** Seven notices in the server's reply form: the popup pages five, the full list shows all seven. */
    @Test
    public void popupPagesFiveAndMoreListsAll() throws Exception {
        // Seven numbered notices, more than the five pages, so each page's text is told apart and
        // the cap is proven.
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
            // Idling lets the page change reach the views before the text and dots are read.
            shadowOf(Looper.getMainLooper()).idle();
            String shown = Flow.texts(pager);
            assertTrue(shown, shown.contains("标题" + (page + 1)) && shown.contains("内容" + (page + 1)));
            // The sixth notice must not show on any of the five pages.
            assertFalse(shown, shown.contains("标题6"));
            for (int d = 0; d < 5; d++) {
                // the current page has the dark dot, the others the light one
                assertEquals(d == page ? R.drawable.message_dot_grey : R.drawable.message_circle_grey,
                        shadowOf(dots.getChildAt(d).getBackground()).getCreatedFromResId());
            }
        }

        Flow.click(popup, "查看全部通知");
        assertTrue(popup.isFinishing());
        NoticeListActivity list = Flow.open(NoticeListActivity.class);
        assertEquals("消息通知", ((TextView) list.findViewById(R.id.headline_titel)).getText().toString());
        // The expected string means each row's text is only its title followed by a newline, in
        // server order.
        assertEquals("标题1\n标题2\n标题3\n标题4\n标题5\n标题6\n标题7\n", titles(list));
    }

    private static String titles(Activity list) {
        ListView lv = (ListView) list.findViewById(R.id.noticelist_listView);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row per position, so every item is
            // read even when the ListView has laid out none.
            sb.append(Flow.texts(lv.getAdapter().getView(i, null, lv)));
        }
        return sb.toString();
    }
}
