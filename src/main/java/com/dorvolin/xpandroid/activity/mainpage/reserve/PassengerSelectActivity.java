/*
 * Lists the logged-in member's saved passengers from the local SQLite table T_UsuallyPassenger and
 * lets the user tick some through PassengerAdapter. The adapter also gets the count TextView. The
 * chosen passengers go back to the caller as a Serializable list with result code 30, and cancel
 * returns code 20. Adding a passenger opens AddUpPassengerActivity; when it returns code 100, the
 * list is reloaded from the database.
 */
package com.dorvolin.xpandroid.activity.mainpage.reserve;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.XPApplication;
import com.dorvolin.xpandroid.adapter.PassengerAdapter;
import com.dorvolin.xpandroid.dbhelper.DBOpenHelper;
import com.dorvolin.xpandroid.po.UsuallyPassenger;
import com.dorvolin.xpandroid.utils.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择常用乘机人
 */
public class PassengerSelectActivity extends Activity{

	private ListView passengerListView;
	private PassengerAdapter adapter;
	private TextView selectpassengerCount;
	private DBOpenHelper dbHelper;
	private XPApplication fltapp;
	private List<UsuallyPassenger> passengers;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passengerselect);
		initWidget();
		initListView();
	}
	
	private void initWidget() {
		passengerListView = (ListView) findViewById(R.id.passenger_listview);
		selectpassengerCount = (TextView) findViewById(R.id.selectpassenger_count);
	}

	private void initListView() {
		passengers = getPassenger();
		adapter = new PassengerAdapter(this, passengers, selectpassengerCount);
		passengerListView.setAdapter(adapter);
	}
	
	public void select(View v) {
		List<UsuallyPassenger> selectedPassengers = adapter.getSelectedPassengers();
		// An empty selection shows a prompt and keeps the screen open.
		if (selectedPassengers.size()==0||selectedPassengers==null) {
			Toast.makeText(getApplicationContext(), "请选择乘机人", Toast.LENGTH_LONG).show();
		} else {
			Intent data = new Intent();
			// The caller reads the chosen list from the "passengers" extra, and the list must be
			// Serializable to travel in the Intent.
			data.putExtra("passengers", (Serializable)selectedPassengers);
			// Callers tell a selection (30) from a cancel (20) by these result codes.
			setResult(30, data);
			finish();
		}
		
	}
	
	public void cancel(View v) {
		Intent data = new Intent();
		setResult(20, data);
		finish();
	}
	
	public void add(View v) {
		Intent intent = new Intent(this, AddUpPassengerActivity.class);
		startActivityForResult(intent, 0);
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only code 100 reloads the list; any other return, such as a back press, keeps the
		// current list and ticks.
		if (100 == resultCode ) {
			// initListView builds a new adapter, so ticks made before adding a passenger are lost.
			initListView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 取出本地常用乘机人Passenger
	 * 
	 * @return List<UsuallyPassenger>
	 */
	private List<UsuallyPassenger> getPassenger() {
		List<UsuallyPassenger> list = new ArrayList<UsuallyPassenger>();
		fltapp = (XPApplication) this.getApplication();
		L.d(fltapp.getUsername());
		// 创建数据库
		dbHelper = new DBOpenHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Rows are filtered by the username held in the application object. The column indexes 0
		// to 6 read below rely on the column order of "select *" being member, name, phone, ID
		// type, ID number, passenger type and birthday.
		Cursor cursor = db
				.rawQuery(
						"select * from T_UsuallyPassenger where MEMBER=?",
						new String[] { fltapp
								.getUsername() });
		while (cursor.moveToNext()) {
			UsuallyPassenger p = new UsuallyPassenger();
			p.setMember(cursor.getString(0));
			p.setName(cursor.getString(1));
			p.setPhone(cursor.getString(2));
			p.setIdType(cursor.getString(3));
			p.setIdNo(cursor.getString(4));
			p.setPassengerType(cursor.getString(5));
			p.setBirthday(cursor.getString(6));			
			list.add(p);
		}
		// Cursor and database are closed before returning; the list holds only the strings read
		// from the cursor.
		cursor.close();
		db.close();
		return list;
	}
}
