/*
 * Shows up to five notices, taken from a JSON string passed in the "msgs" extra, as swipeable
 * pages with a row of indicator dots. onCreate parses the extra into messages and then calls
 * viewPagerShow. initNotice runs first because it sets noticeTotal, which the dot list, the page
 * list and the adapter count all read. Dots and pages are built only when there is at least one
 * notice. Each page change repaints the dots, and noticeMore hands the same raw string to the full
 * notice list and closes the popup.
 */
package com.dorvolin.xpandroid.activity.mainpage.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.sidemenu.notice.NoticeListActivity;
import com.dorvolin.xpandroid.po.Msg;
import com.dorvolin.xpandroid.po.Notice;
import com.dorvolin.xpandroid.po.RspMsg;
import com.dorvolin.xpandroid.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticePopupActivity extends Activity {

	private LinearLayout indicateLayout;// 指示点布局
	private List<ImageView> indicate;// 指示点集合
	private ViewPager viewPager;
	private List<Notice> notices;// 通知集合
	private List<View> views;// 每条通知的内容页
	private int noticeTotal;// 总通知数量
	/**
	 * Parsed message records; they stay null unless the response passes the check in onCreate, and
	 * then initNotice yields no notices.
	 */
	private List<Msg> messages;
	/**
	 * The raw JSON is kept unparsed so noticeMore can forward exactly what this screen received.
	 */
	private String msgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		msgs = getIntent().getStringExtra("msgs");
		// A missing extra parses to null here, which leaves messages null and the popup with no
		// pages.
		RspMsg rspMsg = GsonUtil.getGson().fromJson(msgs, RspMsg.class);
		// Only a non-null response with a non-null pd list and a result of "01" is used.
		if (rspMsg != null && rspMsg.pd != null
				&& "01".equals(rspMsg.result)) {
			messages = rspMsg.pd;
		}
		indicateLayout = (LinearLayout) findViewById(R.id.notice_indicate);
		viewPager = (ViewPager) findViewById(R.id.notice_viewpager);
		viewPager.setOnPageChangeListener(new NoticeViewPagerListener());
		viewPagerShow();
	}

	/**
	 * 数据适配器，根据读入的公告信息生成显示内容
	 */
	private void viewPagerShow() {
		// Must run before the rest, since noticeTotal decides whether any views are created at
		// all.
		initNotice();
		// 如果有公告信息
		if (noticeTotal > 0) {
			// 初始化指示点集合
			initIndicate();
			// 初始化viewPager内容
			initNoticeContentView();
			// 初始化viewPager适配器
			viewPager.setAdapter(new NoticeViewPagerAdapter());
			// Starts on the first page and marks its dot, because setting the current item to the
			// page already shown may not fire onPageSelected.
			viewPager.setCurrentItem(0);
			// 更新指示点显示
			updateIndicate(0);
		}

	}

	/**
	 * 初始化viewPager内容
	 */
	private void initNoticeContentView() {
		views = new ArrayList<View>();
		for (int i = 0; i < noticeTotal; i++) {
			// Every page is inflated once here and kept in views at the same index as its notice,
			// so the adapter only attaches and detaches these instances.
			View view = LayoutInflater.from(this).inflate(
					R.layout.viewpager_notice, null);
			TextView title = (TextView) view
					.findViewById(R.id.viewpager_notice_titel);
			TextView content = (TextView) view
					.findViewById(R.id.viewpager_notice_content);
			title.setText(notices.get(i).getTitle());
			content.setText(notices.get(i).getContent());
			views.add(view);
		}
	}

	/**
	 * 初始化创建指示点集合
	 */
	private void initIndicate() {
		indicate = new ArrayList<ImageView>();
		// 指示点布局设置
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin = 5;
		for (int i = 0; i < noticeTotal; i++) {
			ImageView image = new ImageView(this);
			indicateLayout.addView(image, layoutParams);
			indicate.add(image);
		}
	}

	/**
	 * 初始化接收的数据
	 */
	private void initNotice() {
		notices = new ArrayList<Notice>();
		if (messages != null) {
			// Caps the pages at five: 8 messages give 5 notices, 3 messages give 3.
			int length = 5;
			if (messages.size() <= 5) {
				length = messages.size();
			}
			System.out.println(length);
			for (int i = 0; i < length; i++) {
				Notice notice = new Notice();
				// Copies the TITTLE and NOTICE fields of each message into the notice title and
				// content.
				notice.title = messages.get(i).TITTLE;
				notice.content = messages.get(i).NOTICE;
				notices.add(notice);
			}
		}

		noticeTotal = notices.size();
	}

	/**
	 * 跳转到全部公告显示界面
	 * 
	 * @param view
	 */
	public void noticeMore(View view) {
		Intent intent = new Intent(this, NoticeListActivity.class);
		// Passes the same raw string on, so the list screen parses the full payload, not the five
		// shown here.
		intent.putExtra("msgs", msgs);
		startActivity(intent);
		// Closes the popup, so going back from the list does not return to it.
		finish();
	}

	/**
	 * 更新指示点的显示
	 * 
	 * @param position
	 */
	private void updateIndicate(int position) {
		// Exactly one dot, the one at position, gets the filled drawable; every other dot gets the
		// outline drawable.
		for (int i = 0; i < noticeTotal; i++) {
			if (i == position) {
				indicate.get(i).setBackgroundResource(
						R.drawable.message_dot_grey);
			} else {
				indicate.get(i).setBackgroundResource(
						R.drawable.message_circle_grey);
			}
		}
	}

	/**
	 * 适配器编写
	 */
	class NoticeViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return noticeTotal;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object is the view itself, because instantiateItem returns the prebuilt
			// view.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

	}

	class NoticeViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Repaints the dots for the pager's current item.
			updateIndicate(viewPager.getCurrentItem());
		}
	}

}
