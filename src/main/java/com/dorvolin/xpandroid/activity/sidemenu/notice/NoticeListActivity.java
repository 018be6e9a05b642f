/*
 * Turns a JSON message reply, passed in the intent extra "msgs", into a list of notice titles.
 * onCreate parses the string with Gson into RspMsg. It keeps the pd list only when the reply is
 * non-null, has a pd list and its result equals "01"; otherwise messages stays null.
 * showNoticeList then copies each Msg into a Notice and attaches an adapter that reads the notices
 * field, so initNotice must run before the adapter is set.
 */
package com.dorvolin.xpandroid.activity.sidemenu.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.po.Msg;
import com.dorvolin.xpandroid.po.Notice;
import com.dorvolin.xpandroid.po.RspMsg;
import com.dorvolin.xpandroid.utils.GsonUtil;
import com.dorvolin.xpandroid.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知列表展示
 */
public class NoticeListActivity extends BasicHomeBackActivity {

	private ListView noticeListView;

	private List<Notice> notices;

	private String msgs;

	private List<Msg> messages;

	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_noticelist);

		setHeadLineTitle("消息通知");

		screenWidth = ScreenUtils.getScreenWidth(this);

		noticeListView = (ListView) findViewById(R.id.noticelist_listView);

		noticeListView.setOnItemClickListener(new OnItemClickHandler());

		msgs = getIntent().getStringExtra("msgs");

		RspMsg rspMsg = GsonUtil.getGson().fromJson(msgs, RspMsg.class);

		// Any other result code, or a missing extra that makes Gson return null, leaves messages
		// null and gives an empty list rather than an error.
		if (rspMsg != null && rspMsg.pd != null && "01".equals(rspMsg.result)) {
			messages = rspMsg.pd;
		}
		showNoticeList();
	}

	private void showNoticeList() {
		initNotice();
		noticeListView.setAdapter(new NoticeListAdapter());
	}

	/**
	 * 处理数据
	 */
	private void initNotice() {
		notices = new ArrayList<Notice>();
		if(messages!=null){
		for (int i = 0; i < messages.size(); i++) {
			Notice notice = new Notice();
			notice.title = messages.get(i).TITTLE;
			notice.content = messages.get(i).NOTICE;
			notices.add(notice);
		}
		}
	}

	/**
	 * 消息列表Adapter
	 */
	class NoticeListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return notices == null ? 0 : notices.size();
		}

		@Override
		public Object getItem(int position) {
			return notices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on each call and stretches the title to the screen width
			// measured in onCreate; only the title is shown, although initNotice also copies the
			// content.
			View v = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.adapter_notice, null);
			TextView title = (TextView) v.findViewById(R.id.adapter_notice_titel);
			title.getLayoutParams().width=screenWidth;
			title.setText(notices.get(position).getTitle());
			return v;
		}
	}

	/**
	 * 消息条目点击处理
	 */
	private class OnItemClickHandler implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}
	}
	

}
