/*
 * Collects the inputs for a flight-status query and sends them to the flight info service. A query
 * is either by flight number and date, or by departure city, arrival city and date. The tab
 * callbacks set flag and swap the visible input layout, and the date and city fields are filled
 * from CalendarActivity and CityList through onActivityResult. searchOnClick builds params from
 * the current tab's inputs and starts FlightSearchRunnable. Its reply reaches the main thread
 * through handler, which either opens FlightDynamicActivity with the raw reply or shows a
 * not-found toast.
 */
package com.dorvolin.xpandroid.activity.mainpage.flifo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicTabActivity;
import com.dorvolin.xpandroid.activity.CalendarActivity;
import com.dorvolin.xpandroid.custom.city.CityList;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FlightTabActivity extends BasicTabActivity {
    private LinearLayout cityLayout;
    private LinearLayout flightNoLayout;
    private EditText fltno;
    private TextView arrplace;
    private TextView depplace;
    private TextView selectdate1;
    private TextView selectdate2;
    /**
     * These request codes let onActivityResult tell which of the four pickers returned, so each
     * code must be distinct.
     */
    private static final int REQUESTCODE_GODATE1 = 1;
    private static final int REQUESTCODE_GODATE2 = 2;
    private static final int REQUESTCODE_ARR = 3;
    private static final int REQUESTCODE_DEP = 4;
    private Map<String, String> params ;
    private ProgressDialog pro;
    /**
     * 1 means the flight-number inputs and 2 the city inputs; searchOnClick reads only the inputs
     * that flag names.
     */
    private int flag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flighttab);
        setHeadLineTitle("航班动态");
        initWidget();
        // Both date fields start at today's date, so a search works without opening the calendar.
        selectdate1.setText(getCurrentTime(System.currentTimeMillis()));
        selectdate2.setText(getCurrentTime(System.currentTimeMillis()));
        initTab("按航班号", "按城市名", R.color.red, R.color.white);
        // Asks the base tab class to select tab 1, which matches the initial flag value of 1.
        performTabClick(1);
    }

    /**
     * Formats epoch milliseconds as year-month-day in the default time zone.
     */
    public String getCurrentTime(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(date));
    }

    private void initWidget() {
        arrplace = (TextView) findViewById(R.id.flighttab_arrplace);
        depplace = (TextView) findViewById(R.id.flighttab_depplace);
        fltno = (EditText) findViewById(R.id.flighttab_searcherfltno);
        selectdate1 = (TextView) findViewById(R.id.flight_selectbydate1);
        selectdate2 = (TextView) findViewById(R.id.flight_selectbydate2);
        // 获取日期格式器对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        // today就是当前系统时间 再按照传入的格式装换成字符串
        selectdate1.setText(today);
        selectdate2.setText(today);
        cityLayout = (LinearLayout) findViewById(R.id.flighttab_tab1);
        flightNoLayout = (LinearLayout) findViewById(R.id.flighttab_tab2);
        // 机场到达地的点击事件
        arrplace.setOnClickListener(new View.OnClickListener() { // 事件
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightTabActivity.this,
                        CityList.class);
                startActivityForResult(intent, REQUESTCODE_ARR);
            }
        });
        // 机场出发地的点击事件
        depplace.setOnClickListener(new View.OnClickListener() { // 事件
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FlightTabActivity.this,
                                CityList.class);
                        startActivityForResult(intent, REQUESTCODE_DEP);
                    }
                });

    }

    @Override
    public void tab1OnSelect() {
        // Each tab hides one input layout and shows the other, so only the inputs that flag
        // selects are visible.
        flag = 1;
        cityLayout.setVisibility(View.GONE);
        flightNoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void tab2OnSelect() {
        flag = 2;
        flightNoLayout.setVisibility(View.GONE);
        cityLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Public with a View parameter so that a layout onClick attribute can call it. The chosen date
     * comes back under request code 1.
     */
    public void setGoDate1(View v) {
        Intent intent = new Intent(this, CalendarActivity.class);
        startActivityForResult(intent, REQUESTCODE_GODATE1);
    }

    public void setGoDate2(View v) {
        Intent intent = new Intent(this, CalendarActivity.class);
        startActivityForResult(intent, REQUESTCODE_GODATE2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUESTCODE_GODATE1:
            if (resultCode == RESULT_OK) {
            // 取得消息内容，并显示于画面中
                String goDate = data.getStringExtra("date");
                selectdate1.setText(goDate);
            }
            break;
        case REQUESTCODE_GODATE2:
            if (resultCode == RESULT_OK) {
                // 取得消息内容，并显示于画面中
                String backDate = data.getStringExtra("date");
                selectdate2.setText(backDate);
            }
            break;
        case REQUESTCODE_ARR:
            if (resultCode == RESULT_OK) {
                // 取得消息内容，并显示于画面中
                String city = data.getStringExtra("city");
                // Removes every 市 character from the picked name, so the city text that
                // searchOnClick sends lacks it too.
                arrplace.setText(city.replace("市", ""));
            }
            break;
        case REQUESTCODE_DEP:
            if (resultCode == RESULT_OK) {
                // 取得消息内容，并显示于画面中
                String city = data.getStringExtra("city");
                depplace.setText(city.replace("市", ""));
            }
            break;
        }
    }

    public void searchOnClick(View v) {
        // A fresh map is built on each click. Both branches send all four keys, with the unused
        // ones as empty strings.
        params = new HashMap<String,String>();
        if (flag==1){
            params.put("fltno", fltno.getText().toString());
            params.put("arr", "");
            params.put("dep", "");
            params.put("fltdate", selectdate1.getText().toString());
        }
        if (flag==2){
            params.put("fltno", "");
            params.put("arr", arrplace.getText().toString());
            params.put("dep", depplace.getText().toString());
            params.put("fltdate", selectdate2.getText().toString());
        }
        // The request runs off the main thread because HttpUtils_2.post blocks. The runnable reads
        // the params field at the time it runs.
        new Thread(new FlightSearchRunnable()).start();
    }

    class FlightSearchRunnable implements Runnable {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            String selectJson = StringUtils.parseMapToJSONStr(params);
            Map<String, String> map  = new HashMap<String, String>();
            map.put("flightdetails", selectJson);
            String result = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/info/flyinfo", map);
            // A reply of 200 characters or fewer counts as no flights found: a 150-character reply
            // goes to message 2, while a 201-character one goes to message 1.
            if (result != null&&result.length()>200) {
                Message msg = new Message();
                // The raw reply travels in obj and is passed on unparsed; FlightDynamicActivity
                // parses it as a JSON array.
                msg.obj = result;
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(2);
            }
        }

    }

    /**
     * Created on the main thread, so handleMessage runs there and may show dialogs and toasts and
     * start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                pro = ProgressDialog.show(FlightTabActivity.this, null, "请稍候！",
                        true);
                break;
            case 1:
                // Results are acted on only after message 0 has created the dialog; messages from
                // the worker thread arrive in the order they were sent.
                if (pro != null) {
                    pro.dismiss();
                    String result = (String) msg.obj;
                    Intent intent = new Intent(FlightTabActivity.this,
                            FlightDynamicActivity.class);
                    intent.putExtra("result", result);
                    Toast.makeText(getApplicationContext(), "查询成功",
                            Toast.LENGTH_LONG).show();
                    startActivity(intent);
                }
                break;
            case 2:
                if (pro != null) {
                    pro.dismiss();
                    Toast.makeText(getApplicationContext(), "未找到航班", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
            }
        }
    };

}
