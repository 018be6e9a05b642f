/*
 * Shows the details of one flight, taking every value from getters on the shared XPApplication
 * object that an earlier screen filled, not from the intent. onCreate binds the views through
 * initWidget before writing any text, since the fields stay null until then. Values are read once,
 * so later changes to the application object do not reach a screen that is already open.
 */
package com.dorvolin.xpandroid.activity.mainpage.flifo;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.XPApplication;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;

public class FlightDetailsActivity extends BasicHomeBackActivity{
	
	private TextView tv_details_no ;
	private TextView ib_details_dep ;
	private TextView ib_details_arr ;
	private TextView tv_details_deptemp ;
	private TextView tv_details_arrtemp ;
	private TextView tv_details_plantakeofftime;
	private TextView tv_details_planarrivaltime;
	private TextView tv_details_actualtakeofftime;
	private TextView tv_details_actualarrivaltime;
	private TextView tv_details_depweathertype;
	private TextView tv_details_arrweathertype;
	private XPApplication fltapp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flightdetails);
		initWidget();
		// The cast holds only if the manifest declares XPApplication as the application class.
		fltapp = (XPApplication) getApplication();
		tv_details_no.setText(fltapp.getFlt_no());
		ib_details_dep.setText(fltapp.getDep());
		ib_details_arr.setText(fltapp.getArr());
		// The two "weather" views get the temperature strings. tv_details_depweathertype and
		// tv_details_arrweathertype get the weather type text.
		tv_details_deptemp.setText(fltapp.getDeptemp());
		tv_details_arrtemp.setText(fltapp.getArrtemp());
		tv_details_plantakeofftime.setText(fltapp.getPlandeptime());
		tv_details_planarrivaltime.setText(fltapp.getPlanarrtime());
		// When the query had no usable actual time, FlightDynamicActivity stored the planned time
		// here, so the planned and actual rows can show the same value.
		tv_details_actualtakeofftime.setText(fltapp.getRealdeptime());
		tv_details_actualarrivaltime.setText(fltapp.getRealarrtime());
		tv_details_depweathertype.setText(fltapp.getDepweather());
		tv_details_arrweathertype.setText(fltapp.getArrweather());
	}

	/**
	 * Binds each field to its layout view. Each cast requires the view with that id to be a
	 * TextView or a subclass, otherwise it throws ClassCastException.
	 */
	public void initWidget() {
		tv_details_no = (TextView) findViewById(R.id.tv_details_no);
		ib_details_dep = (TextView) findViewById(R.id.ib_details_dep);
		ib_details_arr = (TextView) findViewById(R.id.ib_details_arr);
		tv_details_deptemp = (TextView) findViewById(R.id.ib_details_depweather);
		tv_details_arrtemp = (TextView) findViewById(R.id.ib_details_arrweather);
		tv_details_plantakeofftime = (TextView) findViewById(R.id.tv_details_plantakeofftime);
		tv_details_planarrivaltime = (TextView) findViewById(R.id.tv_details_planarrivaltime);
		tv_details_actualtakeofftime = (TextView) findViewById(R.id.tv_details_actualtakeofftime);
		tv_details_actualarrivaltime = (TextView) findViewById(R.id.tv_details_actualarrivaltime);
		tv_details_depweathertype = (TextView) findViewById(R.id.imageView1);
		tv_details_arrweathertype = (TextView) findViewById(R.id.imageView2);
	}

}
