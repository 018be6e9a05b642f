/*
 * Lists twenty generated steward records and opens a steward's main page when a row is tapped.
 * onCreate finds the list view, then setStewardListView builds the data, binds the adapter and
 * installs the click listener. The stewards field is shared by the adapter and the click handler,
 * so a row position indexes the same list the adapter shows. The tapped steward goes to
 * StewardMainPageActivity as a JSON string in the intent extra.
 */
package com.dorvolin.xpandroid.activity.mainpage.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.adapter.StewardListAdapter;
import com.dorvolin.xpandroid.po.Steward;
import com.dorvolin.xpandroid.utils.C;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘务员风采列表
 *
 */
public class StewardListActivity extends BasicHomeBackActivity {

	private ListView stewardListView;
	/**
	 * This is the same instance given to StewardListAdapter; replacing it without setting a new
	 * adapter would make click positions point at entries other than those shown.
	 */
	private List<Steward> stewards;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_stewardlist);
		
		setHeadLineTitle("乘务员风采");
		stewardListView = (ListView) findViewById(R.id.stewardlist_listView);
		setStewardListView();
	}
	
	private void setStewardListView() {
		stewards = getStewardList();
		stewardListView.setAdapter(new StewardListAdapter(this, stewards));
		stewardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				stewardListViewOnItemClick(position);
			}
		});
	}
	
	protected void stewardListViewOnItemClick(int position) {
		// The ListView has no header views here, so the row position is a direct index into
		// stewards.
		Steward steward = stewards.get(position);
		Intent intent = new Intent(this, StewardMainPageActivity.class);
		intent.putExtra(C.INTENT_EXTRA_STEWARD, JSONObject.toJSONString(steward));
		startActivity(intent);
	}

	private List<Steward> getStewardList() {
		List<Steward> stewards = new ArrayList<Steward>();
		// Builds exactly twenty entries for i from 0 to 19, and the index fills every field: i = 3
		// gives name "乘务员姓名3", age 3 and a temperature of 3 in the intro.
		for(int i = 0; i < 20; i ++) {
			Steward steward = new Steward();
			steward.setName("乘务员姓名" + i);
			steward.setAge(i);
			steward.setIntro("个人说明：今天天气真的好,温度才" + i + "度。");
			stewards.add(steward);
		}
		return stewards;
	}
}
