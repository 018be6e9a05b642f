/*
 * Abstract base activity for a simpler two-tab screen. A subclass sets a layout with the twotab
 * buttons and two underline views, then calls initTab. Tab clicks run through onClick, which
 * recolours the text and underlines in updateView and then calls tab1OnSelect or tab2OnSelect.
 * Colours are resolved once and kept in fields.
 */
package com.dorvolin.xpandroid.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;

/**
 * 包含两个tab的Acitvity基类<br>
 * <p/>
 * 调用initTab()初始化动作
 */
public abstract class BasicTabActivity extends BasicHomeBackActivity
        implements View.OnClickListener {

    // 按键背景颜色
    private int selectedColor;
    // 按键未选中背景颜色
    private int unselectedColor;
    // 文字颜色
    private int unselectedTextColor;

    // button
    private Button tabBtn1;
    private Button tabBtn2;

    // 指示下划线
    private TextView tabTv1;
    private TextView tabTv2;

    /**
     * Views are looked up only while their fields are null, so repeated calls reuse cached
     * references; this requires setContentView to have run.
     */
    public void initView() {
        if (tabBtn1 == null) {
            tabBtn1 = (Button) findViewById(R.id.twotab_btn1);
        }
        if (tabBtn2 == null) {
            tabBtn2 = (Button) findViewById(R.id.twotab_btn2);
        }
        if (tabTv1 == null) {
            tabTv1 = (TextView) findViewById(R.id.twotab_tv1);
        }
        if (tabTv2 == null) {
            tabTv2 = (TextView) findViewById(R.id.twotab_tv2);
        }
    }

    /**
     * 初始化两个认证窗口的组件
     *
     * @param title1
     * @param title2
     * @param selectedColor
     * @param unselectedColor
     */
    public void initTab(String title1, String title2, int selectedColor, int unselectedColor) {
        initView();
        unselectedTextColor = getResources().getColor(R.color.black);
        // selectedColor and unselectedColor are colour resource ids, resolved to colour values here.
        this.selectedColor = getResources().getColor(selectedColor);
        this.unselectedColor = getResources().getColor(unselectedColor);
        // Both buttons start with the unselected background, so neither looks selected until
        // updateView runs.
        tabBtn1.setBackgroundColor(this.unselectedColor);
        tabBtn2.setBackgroundColor(this.unselectedColor);
        tabBtn1.setText(title1);
        tabBtn2.setText(title2);
        // The activity is the listener, so both taps go to onClick.
        tabBtn1.setOnClickListener(this);
        tabBtn2.setOnClickListener(this);
    }

    /**
     * 通过程序执行点击相应button
     *
     * @param position
     */
    public void performTabClick(int position) {
        // Positions other than 1 and 2 are ignored. performClick triggers onClick just as a tap
        // does; initTab must run first, or the buttons are null.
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
        // The selected tab gets selectedColor for its text and underline. The other tab gets black text
        // and an unselectedColor underline.
        if (tab == 1) {
            tabBtn1.setTextColor(selectedColor);
            // Black comes from R.color.black, resolved in initTab.
            tabBtn2.setTextColor(unselectedTextColor);
            tabTv1.setBackgroundColor(selectedColor);
            tabTv2.setBackgroundColor(unselectedColor);
        } else if (tab == 2) {
            tabBtn2.setTextColor(selectedColor);
            tabBtn1.setTextColor(unselectedTextColor);
            tabTv2.setBackgroundColor(selectedColor);
            tabTv1.setBackgroundColor(unselectedColor);
        }
    }

    public abstract void tab1OnSelect();

    public abstract void tab2OnSelect();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.twotab_btn1:
                // The views are restyled before the subclass hook, so the hook sees the updated
                // tab state.
                updateView(1);
                tab1OnSelect();
                break;
            case R.id.twotab_btn2:
                updateView(2);
                tab2OnSelect();
                break;
            default:
                break;
        }
    }

}
