/*
 * Abstract base activity for a two-tab login screen. A subclass sets a layout containing the
 * twotab1 buttons, the four underline views and the login fields, then calls initTab1. Each tab
 * click goes through onClick, which restyles the colours, hints and command button in updateView
 * and then calls the subclass hook tab1OnSelect or tab2OnSelect. Colours are resolved from
 * resource ids once in initTab1 and kept in fields for every later restyle.
 */
package com.dorvolin.xpandroid.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;

/**
 * 包含两个tab1的Activity基类
 */
public abstract class BasicTab1Activity extends BasicHomeBackActivity
        implements View.OnClickListener {

    // 按键背景颜色
    private int selectedColor;
    // 按键未选中背景颜色
    private int tabBackgroundColor;
    // 文字颜色
    private int unselectedTextColor;
    // tab1背景颜色
    private int inactiveUnderlineColor;

    // 按钮1
    private Button tabBtn1;
    // 按钮2
    private Button tabBtn2;

    // 指示下划线
    private TextView tabTv1;
    private TextView tabTv2;
    private TextView tabTv3;
    private TextView tabTv4;

    private Button commandbt;

    private EditText loginNameEd;

    private EditText passwordEd;

    /**
     * Each view is looked up only while its field is null, so repeated calls reuse the cached
     * references. This must run after setContentView, or findViewById returns null.
     */
    public void initView() {
        if (tabBtn1 == null) {
            tabBtn1 = (Button) findViewById(R.id.twotab1_btn1);
        }
        if (tabBtn2 == null) {
            tabBtn2 = (Button) findViewById(R.id.twotab1_btn2);
        }
        if (tabTv1 == null) {
            tabTv1 = (TextView) findViewById(R.id.twotab1_tv1);
        }
        if (tabTv2 == null) {
            tabTv2 = (TextView) findViewById(R.id.twotab1_tv2);
        }
        if (tabTv3 == null) {
            tabTv3 = (TextView) findViewById(R.id.twotab1_tv3);
        }
        if (tabTv4 == null) {
            tabTv4 = (TextView) findViewById(R.id.twotab1_tv4);
        }
        if (commandbt == null) {
            commandbt = (Button) findViewById(R.id.login_bt_command);
        }
        if (loginNameEd == null) {
            loginNameEd = (EditText) findViewById(R.id.login_ed_loginName);
        }
        if (passwordEd == null) {
            passwordEd = (EditText) findViewById(R.id.login_ed_password);
        }
    }

    /**
     * 初始化两个认证窗口的组件
     *
     * @param title1
     * @param title2
     * @param selectedColor
     * @param tabBackgroundColor
     * @param inactiveUnderlineColor
     */
    public void initTab1(String title1, String title2, int selectedColor,
                         int tabBackgroundColor, int inactiveUnderlineColor) {
        // Must come first because the lines below dereference tabBtn1 and tabBtn2.
        initView();
        // Black is the text colour for whichever tab is not selected, in both tab states.
        unselectedTextColor = getResources().getColor(R.color.black);
        this.selectedColor = getResources().getColor(selectedColor);
        this.tabBackgroundColor = getResources().getColor(tabBackgroundColor);
        this.inactiveUnderlineColor = getResources().getColor(inactiveUnderlineColor);
        // Both buttons start the same; no tab looks selected until a click or performTabClick runs
        // updateView.
        tabBtn1.setBackgroundColor(this.tabBackgroundColor);
        tabBtn2.setBackgroundColor(this.tabBackgroundColor);
        tabBtn1.setText(title1);
        tabBtn2.setText(title2);
        // The activity itself is the listener, so taps reach onClick below.
        tabBtn1.setOnClickListener(this);
        tabBtn2.setOnClickListener(this);
    }

    /**
     * 通过程序执行点击相应button
     *
     * @param position
     */
    public void performTabClick(int position) {
        // Only 1 and 2 have any effect; other values are ignored. performClick goes through the
        // same onClick path as a user tap, so the subclass hook also fires. initTab1 must have run
        // first, because it fetches the buttons.
        if (position == 1) {
            tabBtn1.performClick();
        } else if (position == 2) {
            tabBtn2.performClick();
        }
    }

    /**
     * 界面tabtofrag更新
     *
     * @param tab
     */
    private void updateView(int tab) {
        // Underlines tv1/tv2 belong to the first tab and tv3/tv4 to the second; the inactive pair
        // gets inactiveUnderlineColor. Tab 1 shows centred user name and password hints and hides the command
        // button. Tab 2 shows phone and passcode hints, left aligned, and shows the button.
        if (tab == 1) {
            tabBtn1.setTextColor(selectedColor);
            tabBtn2.setTextColor(unselectedTextColor);
            tabTv1.setBackgroundColor(selectedColor);
            // tv2 takes the tab background colour, so tv1 is the only highlighted underline in tab
            // 1; tv4 plays the same role for tab 2.
            tabTv2.setBackgroundColor(tabBackgroundColor);
            tabTv3.setBackgroundColor(inactiveUnderlineColor);
            tabTv4.setBackgroundColor(inactiveUnderlineColor);
            loginNameEd.setHint("用户名");
            loginNameEd.setGravity(Gravity.CENTER);
            passwordEd.setHint("密码");
            passwordEd.setGravity(Gravity.CENTER);
            // INVISIBLE keeps the button's layout space, so switching tabs does not shift the
            // views around it.
            commandbt.setVisibility(View.INVISIBLE);
        } else if (tab == 2) {
            tabBtn2.setTextColor(selectedColor);
            tabBtn1.setTextColor(unselectedTextColor);
            tabTv2.setBackgroundColor(inactiveUnderlineColor);
            tabTv1.setBackgroundColor(inactiveUnderlineColor);
            tabTv3.setBackgroundColor(selectedColor);
            tabTv4.setBackgroundColor(tabBackgroundColor);
            loginNameEd.setHint("手机号");
            // Adds 10 px of left padding. The tab 1 branch never resets padding, so this padding
            // remains after switching back to tab 1.
            loginNameEd.setPadding(10, 0, 0, 0);
            loginNameEd.setGravity(Gravity.CENTER_VERTICAL);
            passwordEd.setHint("口令");
            passwordEd.setPadding(10, 0, 0, 0);
            passwordEd.setGravity(Gravity.CENTER_VERTICAL);
            commandbt.setVisibility(View.VISIBLE);
        }
    }

    public abstract void tab1OnSelect();

    public abstract void tab2OnSelect();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.twotab1_btn1:
                // The views are restyled before the subclass hook runs, so the hook sees the new
                // tab state. Ids that match neither button fall through to default and do nothing.
                updateView(1);
                tab1OnSelect();
                break;
            case R.id.twotab1_btn2:
                updateView(2);
                tab2OnSelect();
                break;
            default:
                break;
        }
    }

}
