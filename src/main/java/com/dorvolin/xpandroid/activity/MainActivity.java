/*
 * Home screen with a sliding side menu, function buttons that start other activities, and an ad
 * banner. On creation, AdRunnable fetches banner pictures and notices on a worker thread and posts
 * the results to the UI-thread handler, which parses the ads into the banner and stores the notice
 * text in msgs for the notice screens. Touch handling turns horizontal swipes into banner moves,
 * and onResume refreshes the side-menu header from the login state held in XPApplication. The back
 * key opens an exit confirmation.
 */
package com.dorvolin.xpandroid.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.XPApplication;
import com.dorvolin.xpandroid.activity.mainpage.flifo.FlightTabActivity;
import com.dorvolin.xpandroid.activity.mainpage.notice.NoticePopupActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.FlightTicketReserveActivity;
import com.dorvolin.xpandroid.activity.mainpage.service.StewardListActivity;
import com.dorvolin.xpandroid.activity.mainpage.strategy.AirportStrategyActivity;
import com.dorvolin.xpandroid.activity.mainpage.zhiji.FlightZhiJiActivity;
import com.dorvolin.xpandroid.activity.refundticket.RefundTicketActivity;
import com.dorvolin.xpandroid.activity.sidemenu.notice.NoticeListActivity;
import com.dorvolin.xpandroid.activity.sidemenu.order.MyOrderActivity;
import com.dorvolin.xpandroid.activity.sidemenu.user.UserLoginActivity;
import com.dorvolin.xpandroid.custom.CircleImageView;
import com.dorvolin.xpandroid.custom.ImageLoopView;
import com.dorvolin.xpandroid.custom.SlidingMenu;
import com.dorvolin.xpandroid.po.Ads;
import com.dorvolin.xpandroid.po.Pd;
import com.dorvolin.xpandroid.utils.C;
import com.dorvolin.xpandroid.utils.GsonUtil;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.ImageUtils;
import com.dorvolin.xpandroid.utils.ScreenUtils;

import java.util.List;

/**
 * 主功能页面
 */
public class MainActivity extends Activity {
    // 屏幕宽度
    private int screenWidth;

    // sidemenu
    private SlidingMenu menu;
    // toast
    private Toast toast;

    // Home Page Layout
    private RelativeLayout homeFunctionLayout;
    private CircleImageView userIcon;
    private TextView userNameTV;
    private String userName;
    private boolean userIsLogin;

    /*
     * 功能按键
     */
    private Button refund;
    private Button reserve;
    private Button service;
    private Button xp;
    private Button status;
    private Button zhiji;
    private Button strategy;

    // 用户触屏数据
    private int xDown;
    private int xMove;

    // 轮播ImageView
    private ImageLoopView imageLoopView;

    // 是否在下次触屏时记录按下位置
    private boolean validAction = true;

    // 数据处理
    private XPApplication fltapp;
    private ProgressDialog pro;
    /**
     * Created during field initialisation on the UI thread, so messages posted from AdRunnable's
     * worker thread are handled here on the UI thread. Message codes: 0 shows a progress dialog, 1
     * carries the ad JSON, 2 reports a failed request, 3 carries the notice text.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pro = ProgressDialog.show(MainActivity.this, null, "请稍候！", true);
                    break;
                case 1:
                    // AdRunnable sends 0 before 1 from the same thread and the queue keeps that
                    // order, so pro is already set here. The response is processed only inside
                    // this check.
                    if (pro != null) {
                        pro.dismiss();
                        String meg = (String) msg.obj;
                        if (!meg.equals("")) {
                            Ads ads = GsonUtil.getGson().fromJson(meg, Ads.class);
                            // The banner updates only when the parsed result field equals "01";
                            // any other result, or an empty body, leaves the banner unchanged.
                            if (ads != null && ads.result != null && "01".equals(ads.result)) {
                                updateData(ads.pd);
                            }
                        }
                    }
                    break;
                case 2:
                    if (pro != null) {
                        pro.dismiss();
                    }
                    // One message 2 is sent per failed request, so if both requests fail the toast
                    // appears twice.
                    Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    if (pro != null) {
                        pro.dismiss();
                        String meg = (String) msg.obj;
                        if (!meg.equals("")) {
                            // Non-empty notice text is kept as-is; the notice activities receive
                            // it through the "msgs" extra.
                            msgs = meg;
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Null until message 3 arrives, so a notice screen opened before then gets a null "msgs"
     * extra.
     */
    private String msgs;

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The positive button restarts the app package and ends the process; the
                    // negative button only closes the dialog.
                    ActivityManager manager = (ActivityManager) MainActivity.this
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    manager.restartPackage("com.dorvolin.xpandroid");
                    System.exit(0);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press opens this dialog. super.onKeyDown is never called, and false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog exitDialog = new AlertDialog.Builder(MainActivity.this).create();
            exitDialog.setTitle("系统提示");
            exitDialog.setMessage("确定要退出吗");
            exitDialog.setButton("确定", listener);
            exitDialog.setButton2("取消", listener);
            exitDialog.show();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initParams must run before initHomeFunctionLayout, which uses screenWidth and the button
        // fields it sets. The ad thread starts last because its messages update imageLoopView.
        initParams();
        initHomeFunctionLayout();
        new Thread(new AdRunnable()).start();
    }

    @Override
    protected void onResume() {
        /*
         * 获取用户登录信息
         */
        userIsLogin = ((XPApplication) getApplicationContext()).getLoginStatus();

        // Reads userIsLogin, which must be set first on the line above.
        setUserIcon();
        super.onResume();
    }

    @SuppressLint("ShowToast")
    private void initParams() {
        menu = (SlidingMenu) findViewById(R.id.sliding_maenu);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        screenWidth = ScreenUtils.getScreenWidth(this);
        // 功能按键
        homeFunctionLayout = (RelativeLayout) findViewById(R.id.home_function_layout);
        userIcon = (CircleImageView) findViewById(R.id.side_userIcon);
        userNameTV = (TextView) findViewById(R.id.side_userName);

        // 轮播
        imageLoopView = (ImageLoopView) findViewById(R.id.image_loop_view);

        // buttons
        refund = (Button) findViewById(R.id.home_refund);
        reserve = (Button) findViewById(R.id.home_reserve);
        service = (Button) findViewById(R.id.home_service);
        xp = (Button) findViewById(R.id.home_xp);
        status = (Button) findViewById(R.id.home_status);
        zhiji = (Button) findViewById(R.id.home_zhiji);
        strategy = (Button) findViewById(R.id.home_strategy);
    }

    /**
     * 设置RelativeLayout大小
     */
    private void initHomeFunctionLayout() {
        // 设置布局宽度、长度
        homeFunctionLayout.getLayoutParams().width = screenWidth;
        // Height is half the width; for example, screenWidth 1080 gives a 1080 × 540 area.
        homeFunctionLayout.getLayoutParams().height = screenWidth / 2;
        // 调节buttons间距
        ((RelativeLayout.LayoutParams) refund.getLayoutParams())
                .setMargins(5, 5, 0, 0);
        ((RelativeLayout.LayoutParams) xp.getLayoutParams())
                .setMargins(0, 5, 5, 0);
        ((RelativeLayout.LayoutParams) reserve.getLayoutParams())
                .setMargins(screenWidth / 4 + 10, screenWidth / 16 + 10, 0, 0);
        ((RelativeLayout.LayoutParams) service.getLayoutParams()).
                setMargins(0, screenWidth / 16 + 10, screenWidth / 4 + 10, 0);
        ((RelativeLayout.LayoutParams) zhiji.getLayoutParams()).
                setMargins(10, screenWidth / 8 * 3, 0, 10);
        ((RelativeLayout.LayoutParams) strategy.getLayoutParams()).
                setMargins(0, screenWidth / 8 * 3, 10, 10);
        ((RelativeLayout.LayoutParams) status.getLayoutParams()).
                setMargins(0, screenWidth / 8 * 2 + 20, 0, screenWidth / 16);
    }

    /**
     * 更新用户信息
     */
    private void setUserIcon() {
        // The launcher bitmap is decoded on each call. A logged-out user sees a grey copy from
        // ImageUtils.grey and an empty name.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        if (userIsLogin) {
            userIcon.setImageBitmap(bm);
            userNameTV.setText(((XPApplication) getApplicationContext()).getUsername());
        } else {
            userIcon.setImageBitmap(ImageUtils.grey(bm));
            userNameTV.setText("");
        }
    }

    /**
     * 更新轮播ImageView
     */
    private void updateData(List<Pd> pds) {
        // Replaces the banner's image list with the server's Pd entries and starts displaying
        // them.
        imageLoopView.setImageIds(pds);
        imageLoopView.show();
    }

    /**
     * 主功能按键响应
     *
     * @param v
     */
    public void mainPageFunctionOnClick(View v) {
        Intent intent = null;
        // Each known button id maps to one target; unmatched ids leave intent null, so nothing
        // starts.
        switch (v.getId()) {
            case R.id.home_refund:
                intent = new Intent(this, RefundTicketActivity.class);
                break;
            case R.id.home_reserve:
                intent = new Intent(this, FlightTicketReserveActivity.class);
                break;
            case R.id.home_service:
                intent = new Intent(this, StewardListActivity.class);
                break;
            case R.id.home_status:
                intent = new Intent(this, FlightTabActivity.class);
                break;
            case R.id.home_zhiji:
                intent = new Intent(this, FlightZhiJiActivity.class);
                break;
            case R.id.home_strategy:
                intent = new Intent(this, AirportStrategyActivity.class);
                break;
            case R.id.home_message:
                intent = new Intent(this, NoticePopupActivity.class);
                // Passes the current msgs, which is still null if the notices have not loaded yet.
                intent.putExtra("msgs", msgs);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * menu列表按键响应
     *
     * @param v
     */
    public void sideMenuOnClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.menu_my_order:
                // 未登录时先进入登录页
                if (((XPApplication) getApplicationContext()).getLoginStatus()) {
                    intent = new Intent(this, MyOrderActivity.class);
                } else {
                    intent = new Intent(this, UserLoginActivity.class);
                }
                break;
            case R.id.menu_my_notice:
                intent = new Intent(this, NoticeListActivity.class);
                intent.putExtra("msgs", msgs);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * 个人信息按键响应
     *
     * @param v
     */
    public void userIconOnClick(View v) {
        Intent intent = new Intent(this, UserLoginActivity.class);
        startActivity(intent);
    }

    /**
     * 功能栏动画响应
     *
     * @param v
     */
    public void menuBtnOnClick(View v) {
        menu.toggle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While validAction is true, every dispatched event overwrites xDown with its raw x. A
        // move that reaches onTouchEvent clears the flag, which freezes xDown until ACTION_UP sets
        // the flag true again.
        if (validAction) {
            xDown = (int) ev.getRawX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only events that no child view consumed arrive here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // A positive value means the finger moved right, a negative value left.
                xMove = (int) (ev.getRawX() - xDown);
                switch (userIntent(xDown, xMove)) {
                    case 1:
                        imageLoopView.nextBanner();
                        break;
                    case 2:
                        imageLoopView.backBanner();
                        break;
                }
                // Re-arms recording so the next gesture sets a fresh xDown.
                validAction = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Stops dispatchTouchEvent from overwriting xDown for the rest of this gesture.
                validAction = false;
                break;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 过滤用户操作
     *
     * @param down
     * @param move
     * @return
     */
    private int userIntent(int down, int move) {
        boolean startsInSwipeArea = false;
        // The gesture must start strictly between C.EDGE_WIDTH and screenWidth minus C.EDGE_WIDTH,
        // and it is ignored while the side menu is open.
        if (down > C.EDGE_WIDTH && down < screenWidth - C.EDGE_WIDTH) {
            startsInSwipeArea = true;
        }
        if (startsInSwipeArea && !menu.isOpen()) {
            // With screenWidth 1080 the threshold is 135: a move of +200 returns 2 (backBanner), a
            // move of -200 returns 1 (nextBanner), and a move of ±100 returns 0.
            if (move > screenWidth / 8) {
                return 2;
            } else if (-move > screenWidth / 8) {
                return 1;
            } else
                return 0;
        } else {
            return 0;
        }
    }

    class AdRunnable implements Runnable {

        @Override
        public void run() {
            // Sent first so the progress dialog exists before message 1 or 3 is handled.
            handler.sendEmptyMessage(0);
            // The two requests run one after the other on this worker thread; the notice request
            // starts only after the picture request returns.
            String result = HttpUtils_2.get("http://203.0.113.10:8083/FHORACLE3/apppictures/getPicturesByUm.do", null);
            if (result != null) {
                Message msg = new Message();
                msg.obj = result;
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(2);
            }
            String notices = HttpUtils_2.get("http://203.0.113.10:8083/FHORACLE3/appnotices/getNoticeByUm.do", null);
            if (notices != null) {
                Message msg = new Message();
                msg.obj = notices;
                msg.what = 3;
                handler.sendMessage(msg);
            } else {
                // A failed notice request shows the same network-error toast and leaves msgs
                // unchanged.
                handler.sendEmptyMessage(2);
            }
        }
    }
}
