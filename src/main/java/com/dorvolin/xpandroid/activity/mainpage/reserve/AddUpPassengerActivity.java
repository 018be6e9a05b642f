/*
 * Form screen that adds a frequent passenger for the user held by the application object.
 * initWidget binds the text fields and fills both spinners from the display-label arrays.
 * addPassenger first calls mustCheck, which shows a toast for the first rule that fails and
 * returns false. It then builds a UsuallyPassenger from the field text and the selected spinner
 * labels and saves it through UPassengerDaoImpl into the writable database. On success it returns
 * result code 100 to the caller and closes.
 */
package com.dorvolin.xpandroid.activity.mainpage.reserve;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.XPApplication;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.adapter.SimpleTextAdapter;
import com.dorvolin.xpandroid.dbhelper.DBOpenHelper;
import com.dorvolin.xpandroid.dbhelper.UPassengerDaoImpl;
import com.dorvolin.xpandroid.po.UsuallyPassenger;

/**
 * 添加乘机人
 *
 */
public class AddUpPassengerActivity extends BasicHomeBackActivity {

	private EditText ed_name;
	private EditText ed_phone;
	private EditText ed_idNumber;
	private EditText ed_dateOfBirth;

	private Spinner sp_documentType;
	private Spinner sp_passengersType;

	/**
	 * Spinner labels; getPapersSort reads this array at the selected position, so its order must
	 * match the adapter built from it.
	 */
	private String[] documentType = new String[] {"身份证","护照","军官证","其他"};
	private String[] documentTypeFlag = new String[] {"ID","PASSPORT","OFFICERID","OTHER"};
	private String[] passengersType = new String[] {"成人","儿童","婴儿"};

	private DBOpenHelper dbHelper;
	private Button bt_add;
	private XPApplication fltapp;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_adduppassengers);
		setHeadLineTitle("添加乘机人");
		initWidget();
	}

	private void initWidget() {
		ed_name = (EditText) findViewById(R.id.ed_adduppassengers_name);
		ed_phone = (EditText) findViewById(R.id.ed_adduppassengers_phone);
		ed_idNumber = (EditText) findViewById(R.id.ed_adduppassengers_idnumber);
		ed_dateOfBirth = (EditText) findViewById(R.id.ed_adduppassenger_dateofbirth);

		sp_documentType = (Spinner) findViewById(R.id.spinner_adduppassengers_documenttype);
		sp_passengersType = (Spinner) findViewById(R.id.spinner_adduppassengers_passengerstype);

		sp_documentType.setAdapter(new SimpleTextAdapter(this, documentType));
		sp_passengersType.setAdapter(new SimpleTextAdapter(this, passengersType));
	}

	/**
	 * 获取证件类型
	 * @return 证件类型
	 */
	private String getPapersSort() {
		int position = sp_documentType.getSelectedItemPosition();
		return documentType[position];
	}

	/**
	 * 获取旅客类型
	 * @return 旅客类型
	 */
	private String getPassengerSort() {
		int position = sp_passengersType.getSelectedItemPosition();
		return passengersType[position];
	} 
	
	/**
	 * 检测必填信息是否填写
	 * @return 是否全部填写
	 */
	private boolean mustCheck() {
		boolean flag = false;
		String name = ed_name.getText().toString();
		String phone = ed_phone.getText().toString();
		String idno = ed_idNumber.getText().toString();
		String birthday = ed_dateOfBirth.getText().toString();
		// Checks run in order (name, phone, ID number, birthday) and stop at the first empty
		// field.
		if (name.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_LONG).show();
		} else if (phone.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (idno.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入证件号码", Toast.LENGTH_LONG).show();
		} else if (birthday.equals("") || birthday.length() == 6) {
			// An ID card needs exactly 18 characters; any other document type needs fewer than 18,
			// so a 9-character passport passes and an 18-character one fails.
			if (getPapersSort().equals("身份证")) {
				if (idno.length() != 18) {
					Toast.makeText(getApplicationContext(), "请输入18位身份证号码", Toast.LENGTH_LONG).show();
				} else {
					flag = true;
				}
			} else if(!getPapersSort().equals("身份证")) {
				if (idno.length() >= 18) {
					Toast.makeText(getApplicationContext(), "请输入正确证件号码", Toast.LENGTH_LONG).show();
				} else {
					flag = true;
				}
			} else {
				flag = true;
			}
		} else {
			Toast.makeText(getApplicationContext(), "请输入正确的生日", Toast.LENGTH_LONG).show();
		}
		return flag;
	}
	/**
	 * 添加乘机人按钮
	 * @param view
	 */
	public void addPassenger(View view) {
		if (mustCheck()) {
			fltapp = (XPApplication) getApplication();
			dbHelper = new DBOpenHelper(AddUpPassengerActivity.this);
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			UPassengerDaoImpl passengerDao = new UPassengerDaoImpl();
			UsuallyPassenger usuallyPassenger = new UsuallyPassenger();
			// Tags the row with the application's username, so the record belongs to the current
			// member.
			usuallyPassenger.setMember(fltapp.getUsername());
			usuallyPassenger.setName(ed_name.getText().toString());
			usuallyPassenger.setPhone(ed_phone.getText().toString());
			// The stored passenger and document types are the Chinese display labels, not codes.
			usuallyPassenger.setPassengerType(getPassengerSort());
			usuallyPassenger.setIdType(getPapersSort());
			usuallyPassenger.setIdNo(ed_idNumber.getText().toString());
			usuallyPassenger.setBirthday(ed_dateOfBirth.getText().toString());
			
			// Only a successful insert sets the result and closes; after a failure the form stays
			// open with its input, so the user can retry.
			if(passengerDao.addPassenger(database, usuallyPassenger) ) {
				Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_LONG).show();
				// The result intent has no extras, so the caller learns only result code 100 and
				// must reload passengers itself.
				Intent intent = new Intent(AddUpPassengerActivity.this, PassengerSelectActivity.class);
				// 返回结果给乘机人选择页面
				setResult(100, intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_LONG).show();
			}
			
		} 
		
	}
}
