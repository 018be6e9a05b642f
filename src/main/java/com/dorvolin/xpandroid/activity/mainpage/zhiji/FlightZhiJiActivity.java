/*
 * Runs the flight check-in screen, which offers two ways to find tickets: a "my tickets" tab for
 * logged-in users and an ID-number tab for anyone. Each action sets the shared flag and starts a
 * CheckInRunnable thread, which posts to the server and reports back through the handler. Message
 * 0 shows the progress dialog, 1 carries a successful reply and 2 reports a failure whose reason
 * is in flagText. The handler reads flag again when the reply arrives to decide whether to fill
 * the list, open CanCheckInScheduleActivity, or open SelectSeatActivity for a chosen ticket.
 */
package com.dorvolin.xpandroid.activity.mainpage.zhiji;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.XPApplication;
import com.dorvolin.xpandroid.activity.BasicTabActivity;
import com.dorvolin.xpandroid.activity.sidemenu.user.UserLoginActivity;
import com.dorvolin.xpandroid.adapter.CheckinMyticketAdapter;
import com.dorvolin.xpandroid.adapter.SimpleTextAdapter;
import com.dorvolin.xpandroid.po.CheckinTicket;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.L;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * =====================================
 * 类作用此页面为	机票值机页
 * =====================================
 */
public class FlightZhiJiActivity extends BasicTabActivity {

    //机票值机页的机票
    private CheckinTicket selectedTicket;
    //	证件类型选择框部分控件
    private Spinner sp_paperType;
    //证件号码输入框
    private EditText paperNo;
    /**
     * Phone number input; it must pass StringUtils.isMobileNum before any ID-number request is
     * started.
     */
    private EditText phoneNo;
    //	证件号办理的确定按钮
    private Button bt_sure;
    /**
     * Trimmed ID number from the last confirm tap; the worker thread reads this field when it
     * builds the flag 2 request, so it is set before that thread starts.
     */
    private String idNumber;
    private String phone;
    //	服务器回复的机票数据
    private JSONArray tickets;
    // 回复的机票数据以类方法,包装后的列表
    private List<CheckinTicket> checkinTickets;
    //	证件类型
    private String[] papersSort = {"身份证" , "护照" , "军官证" , "其他"};
    //	显示已登录回复的数据的机票列表
    private ListView checkinTicketListView;

    /**
     * One progress dialog shared by every request: message 0 creates it, messages 1 and 2 dismiss
     * it, and it stays null until the first request.
     */
    private ProgressDialog pro;

    //	区分值机线程的种类
    private int flag;
    //	区分值机线程终止的原因(网络原因,无票,值机失败)
    private int flagText;
    //	该页面的整体控件
    private View ll_type;
    private View ll_myticket;
    //  全局配置
    private XPApplication fltapp;

    /**
     * Built with the no-argument constructor while the activity is constructed on the UI thread,
     * so every message is handled on the main thread; worker threads must go through it to touch
     * views, dialogs or toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each worker sends 0 before its network call and then exactly one of 1 or 2, so the
            // dialog is always shown before it is dismissed.
            switch (msg.what) {
                case 0:
                    //进度框出现，前一个请求的进度框还在时不再叠加新的
                    if (pro == null || !pro.isShowing()) {
                        // The final true makes the dialog indeterminate; it is not cancelable, so
                        // only a 1 or 2 message closes it.
                        pro = ProgressDialog.show(FlightZhiJiActivity.this , null , "请稍候！" , true);
                    }
                    break;
                case 1:
                    // Success is handled only if a dialog exists, which always holds here because
                    // the same worker queued message 0 first.
                    if (pro != null) {
                        pro.dismiss();
                        //已登录用户的机票数据处理
                        if (flag == 1) {
                            String response = (String) msg.obj;
                            try {
                                // A reply that is not a JSON array only prints a stack trace; the
                                // dialog is already gone and the list keeps its old contents.
                                tickets = new JSONArray(response);
                                showTicketList();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } 		//证件号获取的数据处理
                        else if (flag == 2) {
                            String response = (String) msg.obj;
                            try {
                                tickets = new JSONArray(response);
                                // Rebuilds checkinTickets from the reply; the list is a new
                                // ArrayList and CheckinTicket is Serializable, so the whole list
                                // travels in the intent.
                                initCheckinTickets();
                                Intent intent = new Intent();
                                intent.setClass(FlightZhiJiActivity.this , CanCheckInScheduleActivity.class);
                                intent.putExtra("checkinTickets" , (Serializable) checkinTickets);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (flag == 3) {
                            String response = (String) msg.obj;
                            try {
                                // Known error codes map to a toast and stop here. If the reply has
                                // no errorCode key, getString throws, the catch only logs, and no
                                // page opens.
                                JSONObject responseJson = new JSONObject(response);
                                if (responseJson.getString("errorCode").equals("001")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "未知错误" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("002")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "签名错误" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("003")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "旅客信息不匹配" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("004")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "航班未开放或已关闭" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("005")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "参数中含有非法参数" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("006")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "账号不可用" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("007")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "未找到乘机记录" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("008")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "系统未能提取到航班详细信息" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("009")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "旅客已值机" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("010")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "未能获取旅客值机信息" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("011")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "系统未能提取到航班座位图信息" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("012")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "暂不支持的接口" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("013")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "未提取航班座位图" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("014")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "值机失败" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("015")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "旅客未值机" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("016")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "系统未能提取到旅客详细信息" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("017")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "取消值机失败" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("404")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "未知接口" , Toast.LENGTH_LONG).show();
                                } else if (responseJson.getString("errorCode").equals("500")) {
                                    Toast.makeText(FlightZhiJiActivity.this , "服务器异常" , Toast.LENGTH_LONG).show();
                                } else {
                                    //回复的对象没有错误才跳转页面
                                    Intent intent = new Intent();
                                    // The raw reply string is handed on as "seat" for the seat
                                    // page to parse.
                                    intent.putExtra("seat" , response);
                                    // The ticket comes from the message bundle rather than the
                                    // selectedTicket field, so the page opens for the ticket that
                                    // started this request even if another was tapped since.
                                    intent.putExtra("checkinTicket" , msg.getData().getSerializable("checkinTicket"));
                                    intent.setClass(FlightZhiJiActivity.this , SelectSeatActivity.class);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 2:
                    //请求失败时关闭进度框并提示原因
                    if (flagText == 1) {
                        if (pro != null) {
                            pro.dismiss();
                            Toast.makeText(FlightZhiJiActivity.this , "网络错误" , Toast.LENGTH_LONG).show();
                        }
                    } else if (flagText == 2) {
                        if (pro != null) {
                            pro.dismiss();
                            Toast.makeText(FlightZhiJiActivity.this , "未查询到机票" , Toast.LENGTH_LONG).show();
                        }
                    } else if (flagText == 3) {
                        if (pro != null) {
                            pro.dismiss();
                            Toast.makeText(FlightZhiJiActivity.this , "机票无法值机" , Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (pro != null) {
                            pro.dismiss();
                            Toast.makeText(FlightZhiJiActivity.this , "当前无法执行操作" , Toast.LENGTH_LONG).show();
                        }
                    }
                // Case 2 has no break of its own and continues into default, which only breaks.
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object supplies login status and user name for the tab 1 request.
        fltapp = (XPApplication) getApplication();
        setContentView(R.layout.activity_flightzhiji);
        // initWidget must run before the tab setup, because selecting tab 2 attaches a listener to
        // bt_sure and a null button would throw.
        setHeadLineTitle("办理值机");
        // 控件初始化
        initWidget();
        // tab菜单的标签内容
        initTab("我的机票" , "证件号办理" , R.color.red , R.color.gray);
        // 选择默认菜单
        performTabClick(2);

    }

    /**
     * Looks up the form and list views once; the spinner is filled from papersSort, whose entries
     * MyListener compares against by text.
     */
    private void initWidget() {
        sp_paperType = (Spinner) findViewById(R.id.sp_paperType);
        sp_paperType.setAdapter(new SimpleTextAdapter(this , papersSort));
        paperNo = (EditText) findViewById(R.id.et_paperNo);
        phoneNo = (EditText) findViewById(R.id.et_phoneNo);
        checkinTicketListView = (ListView) findViewById(R.id.lv_checkinmyticket);
        bt_sure = (Button) findViewById(R.id.bt_zhiji_sure);
    }

    /**
     * 显示登陆后的行程，并给机票选项注册监听事件
     */
    private void showTicketList() {
        // Called only from the handler, so the list and its adapter are replaced on the UI thread
        // each time the ticket query succeeds.
        initCheckinTickets();
        checkinTicketListView.setAdapter(new CheckinMyticketAdapter(FlightZhiJiActivity.this , checkinTickets));
        checkinTicketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                //点击的机票对象
                selectedTicket = (CheckinTicket) checkinTicketListView.getItemAtPosition(position);
                // flag 3 is set before the thread is created, and the new runnable copies
                // selectedTicket when it is constructed.
                flag = 3;
                new Thread(new CheckInRunnable()).start();
            }
        });

    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void tab1OnSelect() {
        // The two panels are looked up on every selection, so this works even if it runs before
        // initWidget.
        ll_type = findViewById(R.id.ll_type);
        ll_myticket = findViewById(R.id.ll_myticket);

        ll_myticket.setVisibility(View.VISIBLE);
        ll_type.setVisibility(View.GONE);
        // Without a login no request is made; the user is sent to the login page instead.
        if (fltapp.getLoginStatus())//已登录  可以显示行程
        {
            //默认直接显示行程
            flag = 1;
            new Thread(new CheckInRunnable()).start();
        } else {
            Toast.makeText(FlightZhiJiActivity.this , "你还没有登录" , Toast.LENGTH_LONG).show();
            Intent intent = new Intent(FlightZhiJiActivity.this , UserLoginActivity.class);
            startActivity(intent);
        }
    }

    // 子选项2
    @Override
    @SuppressLint("ResourceAsColor")
    public void tab2OnSelect() {
        ll_type = findViewById(R.id.ll_type);
        ll_myticket = findViewById(R.id.ll_myticket);
        ll_type.setVisibility(View.VISIBLE);
        ll_myticket.setVisibility(View.GONE);
        // Each selection of tab 2 replaces the button's listener with a fresh MyListener, so
        // repeated selection does not stack handlers.
        bt_sure.setOnClickListener(new MyListener());
    }


    /**
     * 把值机返回的机票数组包装成机票类对象
     */
    private void initCheckinTickets() {
        // A new list is built on every call, so old tickets never linger; an empty array gives an
        // empty list.
        checkinTickets = new ArrayList<>();
        for (int i = 0; i < tickets.length(); i++) {
            try {
                // 获取值机JSON数据
                JSONObject ticketJson = tickets.getJSONObject(i);
                // Each raw ticket object is logged before its fields are read.
                L.d(ticketJson.toString());
                // 值机类的机票数据
                CheckinTicket checkinTicket = new CheckinTicket();
                // 到达机场
                String arrCode = ticketJson.getString("arrcode");
                // 到达时间
                String arrTime = ticketJson.getString("arrtime");
                // 舱位
                String cabinClass = ticketJson.getString("cabinclass");
                // 证件号码
                String certificateNo = ticketJson.getString("certificateno");
                // 证件类型
                String certificateType = ticketJson.getString("certificatetype");
                // 起始机场
                String depCode = ticketJson.getString("depcode");
                // 起始时间
                String depTime = ticketJson.getString("deptime");
                // 航班号
                String flightNo = ticketJson.getString("flightno");
                // 人员名字
                String name = ticketJson.getString("name");
                // 创建订单返回的id
                String order_id = ticketJson.getString("order_id");
                // 创建订单返回的订单号
                String order_no = ticketJson.getString("order_no");
                // 机票票号
                String ticketNo = ticketJson.getString("ticketno");
                // 机型
                String planeType = ticketJson.getString("planetype");
                // 航空公司编号
                String shipperCode = ticketJson.getString("airlinecode");
                // 始发机场名字
                String depName = ticketJson.getString("depString");
                // 到达机场名字
                String arrName = ticketJson.getString("arrString");
                // 票的类型
                String ticketType = "TN";
                // isscode is copied unchanged into the ticket.
                String issCode = ticketJson.getString("isscode");
                // 机票基本信息
                checkinTicket.setCabinClass(cabinClass);
                checkinTicket.setCertificateNo(certificateNo);
                checkinTicket.setCertificateType(certificateType);
                checkinTicket.setName(name);
                checkinTicket.setOrder_no(order_no);
                checkinTicket.setOrder_id(order_id);
                checkinTicket.setTicketNo(ticketNo);
                checkinTicket.setPlaneType(planeType);
                // 机票航程详细信息
                checkinTicket.setFlight_arrCode(arrCode);
                checkinTicket.setFlight_arrtime(arrTime);
                // The departure time is stored both as the flight date and as the departure time;
                // the seat check later posts it as flightDate.
                checkinTicket.setFlight_date(depTime);
                checkinTicket.setFlight_depCode(depCode);
                checkinTicket.setFlight_deptime(depTime);
                checkinTicket.setFlight_no(flightNo);
                checkinTicket.setShipperCode(shipperCode);
                // The airport names from depString and arrString go into setDepCode and
                // setArrCode, while the airport codes go into the setFlight_ fields; the seat
                // check posts getFlight_depCode as city.
                checkinTicket.setDepCode(depName);
                checkinTicket.setArrCode(arrName);
                checkinTicket.setIssCode(issCode);
                // Every ticket gets the fixed type "TN" whatever the server sent.
                checkinTicket.setTicketType(ticketType);

                checkinTickets.add(checkinTicket);

            } catch (JSONException e) {
                // Any missing key makes getString throw, so that ticket is skipped with a toast
                // and the loop goes on with the rest. The toast is safe here because both callers
                // run on the UI thread.
                Toast.makeText(FlightZhiJiActivity.this , "数据异常" , Toast.LENGTH_SHORT)
                        .show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Performs the network call chosen by flag off the UI thread and turns the reply into handler
     * messages. Its field copies the activity's selectedTicket when the runnable is constructed,
     * so each tap's request keeps its own ticket.
     */
    class CheckInRunnable implements Runnable {
        // 点击时的机票：连续点击时每个请求用自己的机票
        private final CheckinTicket selectedTicket = FlightZhiJiActivity.this.selectedTicket;

        @Override
        public void run() {
            // flag and idNumber are read when run starts, not when the runnable was made.
            String result;
            // 已登录用户查询自己的机票
            if (flag == 1) {
                // 进度框出现
                handler.sendEmptyMessage(0);
                String loginname = fltapp.getUsername();
                L.d(loginname);
                Map<String, String> map = new HashMap<>();
                map.put("loginid" , loginname);
                // HttpUtils_2.post blocks this worker thread until the server replies or the call
                // fails.
                result = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/check/myticket" , map);
                L.d(result);
                // Replies are sorted by their text: null or "网络错误" counts as a network failure,
                // "false" as no ticket found, and other short replies as a generic failure.
                if (result == null || result.equals("网络错误")) {
                    // 进度框取消
                    flagText = 1;
                    handler.sendEmptyMessage(2);
                } else if (result.equals("false")) {
                    // 进度框取消
                    flagText = 2;
                    handler.sendEmptyMessage(2);
                } else if (result.length() > 10) {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    // 进度框取消
                    flagText = 0;
                    handler.sendEmptyMessage(2);
                }
            }
            // 通过单选框选择证件后 输入证件点击确定按钮后执行的行为
            else if (flag == 2) {
                // 进度框出现
                handler.sendEmptyMessage(0);
                L.d(idNumber);
                Map< String, String > map = new HashMap<>();
                map.put("idNo", idNumber);
                // Only the trimmed ID number is posted, under the key idNo.
                result = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/check/myno", map);
                L.d(result);
                if (result == null || result.equals("网络错误")) {
                    // 进度框取消
                    flagText = 1;
                    handler.sendEmptyMessage(2);
                } else if (result.equals("false")) {
                    // 进度框取消
                    flagText = 2;
                    handler.sendEmptyMessage(2);
                } else if (result.length() > 10) {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    // 进度框取消
                    flagText = 0;
                    handler.sendEmptyMessage(2);
                }
            }
            // 已登录条件下点击某个机票 跳转到选择座位
            else if (flag == 3) {
                // 进度框出现
                handler.sendEmptyMessage(0);
                Map< String, String > map = new HashMap<>();
                // The fields about to be posted are logged first, which reads selectedTicket; a
                // null ticket would throw here on the worker thread.
                L.d(selectedTicket.getFlight_depCode());
                L.d(selectedTicket.getFlight_date());
                L.d(selectedTicket.getCertificateNo());
                L.d(selectedTicket.getCertificateType());
                // The request carries the current system time from StringUtils, the departure code
                // as city, and the flight date and certificate data copied from the ticket.
                map.put("datetime", StringUtils.getSystemTime());
                map.put("city", selectedTicket.getFlight_depCode());
                map.put("flightDate", selectedTicket.getFlight_date());
                map.put("certificateNo", selectedTicket.getCertificateNo());
                map.put("certificateType", selectedTicket.getCertificateType());
                result = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/check/isCheck", map);
                L.d(result);
                if (result == null || result.equals("网络错误")) {
                    // 进度框取消
                    flagText = 1;
                    handler.sendEmptyMessage(2);
                } else if (result.equals("false")) {
                    // 进度框取消
                    flagText = 3;
                    handler.sendEmptyMessage(2);
                } else if (result.length() > 20) {
                    Message msg = new Message();
                    msg.obj = result;
                    // The ticket travels in the message bundle so the handler can forward it to
                    // the seat page.
                    msg.getData().putSerializable("checkinTicket" , selectedTicket);
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    // 进度框取消
                    flagText = 0;
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }

    /**
     * Validates the ID form and starts the flag 2 query only when every check passes; every
     * failure shows a short toast and starts nothing.
     */
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Values are trimmed, so input made only of spaces counts as empty.
            idNumber = paperNo.getText().toString().trim();
            phone = phoneNo.getText().toString().trim();
            String type = sp_paperType.getSelectedItem().toString().trim();

            // 证件号/手机号 非空判断
            if (TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(phone)) {
                Toast.makeText(FlightZhiJiActivity.this , "证件号码或手机号码不能为空" , Toast.LENGTH_SHORT)
                        .show();
            }
            // 选择的证件类型为身份证的情况下
            else if (type.equals("身份证")) {
                // IDCardValidate returns error text, and an empty result means the ID card number
                // passed; the phone is checked only after that.
                String errorInfo = StringUtils.IDCardValidate(idNumber);
                if (!TextUtils.isEmpty(errorInfo)) {
                    Toast.makeText(FlightZhiJiActivity.this , errorInfo ,
                            Toast.LENGTH_SHORT).show();
                } else if (!StringUtils.isMobileNum(phone)) {
                    Toast.makeText(FlightZhiJiActivity.this , "手机号码格式不对" ,
                            Toast.LENGTH_SHORT).show();
                } else {
                    flag = 2;
                    new Thread(new CheckInRunnable()).start();
                }
            }
            // 证件类型选择为军官证的情况下
            else if (type.equals("军官证")) {
                if (!StringUtils.isMobileNum(phone)) {
                    Toast.makeText(FlightZhiJiActivity.this , "手机号码格式不对" ,
                            Toast.LENGTH_SHORT).show();
                } else {
                    flag = 2;
                    new Thread(new CheckInRunnable()).start();
                }
            }
            // 证件类型选择为护照或其他的情况下
            else {
                if (!StringUtils.isMobileNum(phone)) {
                    Toast.makeText(FlightZhiJiActivity.this , "手机号码格式不对" ,
                            Toast.LENGTH_SHORT).show();
                } else {
                    flag = 2;
                    new Thread(new CheckInRunnable()).start();
                }
            }
        }
    }
}
