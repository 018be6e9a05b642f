/*
 * Lists the cities from the airport_cities array resource and, on a tap, finishes with RESULT_OK
 * and the chosen name in the "city" extra, which reaches a caller that started it with
 * startActivityForResult.
 */
package com.dorvolin.xpandroid.custom.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvolin.xpandroid.R;

/**
 * 选择城市：列出有机场的城市，点击后以 extra "city" 返回城市名（RESULT_OK）
 */
public class CityList extends Activity {

	private String[] cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		cities = getResources().getStringArray(R.array.airport_cities);
		ListView listView = (ListView) findViewById(R.id.citylist_listview);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, cities));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The adapter shows the array in order, so the clicked position indexes cities
				// directly.
				data.putExtra("city", cities[position]);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
