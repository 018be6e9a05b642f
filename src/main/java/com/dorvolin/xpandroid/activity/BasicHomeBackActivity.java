/*
 * Gives subclasses the shared headline bar: setHeadLineTitle writes into the already inflated
 * layout, headlineBack closes the current screen, and headlineHome returns to MainActivity.
 */
package com.dorvolin.xpandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;

/**
 * 带标题栏（返回、首页）的Activity基类<br>
 * <p/>
 * 子类的布局包含 headline 标题栏，setContentView 之后调用 setHeadLineTitle 设置标题
 */
public abstract class BasicHomeBackActivity extends Activity {

    /**
     * 设置标题栏文字
     *
     * @param title
     */
    public void setHeadLineTitle(String title) {
        TextView titleTv = (TextView) findViewById(R.id.headline_titel);
        titleTv.setText(title);
    }

    /**
     * 标题栏返回按键响应
     *
     * @param v
     */
    public void headlineBack(View v) {
        finish();
    }

    /**
     * 标题栏首页按键响应，回到已有的首页
     *
     * @param v
     */
    public void headlineHome(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes every activity above an existing MainActivity in the task, so Home
        // leads back to it instead of stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
