/*
 * Robolectric tests of the register and login screens. The register screen is reached through the
 * login screen's 新用户注册 button. registerExpecting fills all six fields, taps 注册 and checks the
 * latest toast, and shownCode supplies the code the screen displays. The login test taps home's
 * side-menu icon and stops home while the login screen is used. It then resumes home so the side
 * menu shows the logged-in account.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolin.xpandroid.activity.MainActivity;
import com.dorvolin.xpandroid.activity.sidemenu.user.NewUserRegisterActivity;
import com.dorvolin.xpandroid.activity.sidemenu.user.UserInfoActivity;
import com.dorvolin.xpandroid.activity.sidemenu.user.UserLoginActivity;
import com.dorvolin.xpandroid.activity.sidemenu.user.UserRegisterSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** User accounts: registering (form rules, then through the server) and logging in from home. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Test
    public void registerFormRulesAndTheShownCode() throws Exception {
        // The terms box is never ticked in this test. So each expected message before the last
        // shows that its field is checked before the terms.
        Activity reg = openRegister();
        String code = shownCode(reg);
        // Each attempt breaks one rule and keeps the others valid. Successive expected messages
        // differ, so each assertion sees a new toast, not the one left by the attempt before.
        registerExpecting(reg, "", "pw1", "pw1", "王一", "13811112222", code, "请输入用户名密码");
        registerExpecting(reg, "u1", "pw1", "pw2", "王一", "13811112222", code, "密码与确认密码不一致");
        registerExpecting(reg, "u1", "pw1", "pw1", "", "13811112222", code, "请输入真实姓名");
        registerExpecting(reg, "u1", "pw1", "pw1", "王一", "", code, "请输入手机号码");
        // No code is built in: only the one this screen shows passes.
        registerExpecting(reg, "u1", "pw1", "pw1", "王一", "13811112222", "KE39", "验证码错误");
        // The code shown on the screen passes; only the unticked terms remain.
        registerExpecting(reg, "u1", "pw1", "pw1", "王一", "13811112222", code, "请同意服务条款");
        // No attempt was accepted, so the register screen started nothing.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void registerNewUserThenTheSameNameAgain() throws Exception {
        Flow.server();
        // The unique name keeps it from clashing with an existing account, which would answer
        // 用户名已存在 instead of success. AirlineServer, for one, keeps registered users in memory for
        // as long as it runs.
        String name = "u" + System.nanoTime();
        Activity reg = openRegister();
        ((CheckBox) reg.findViewById(R.id.checkBox1)).setChecked(true);
        // The terms box is ticked above before this call, because registerExpecting taps 注册
        // itself. A null toast leaves the outcome to the lines below: the success screen opens and
        // registration finishes.
        registerExpecting(reg, name, "pw1", "pw1", "王一", "13811112222", shownCode(reg), null);
        assertEquals("用户注册", Flow.text(Flow.open(UserRegisterSuccessActivity.class), R.id.headline_titel));
        assertTrue(reg.isFinishing());

        Activity again = openRegister();
        ((CheckBox) again.findViewById(R.id.checkBox1)).setChecked(true);
        // Same user name, different other details: the name alone must cause the rejection.
        registerExpecting(again, name, "pw2", "pw2", "王二", "13811113333", shownCode(again), null);
        // The rejection comes back from the server, so its toast is awaited.
        // AirlineServer.register gives errorCode 1 with this message when the trimmed name is
        // already in its user map.
        Flow.until(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void loginFromHomeShowsUserInfoAndColoursTheIcon() throws Exception {
        Flow.server();
        // The controller is kept so home can later be paused, stopped and restarted like an
        // activity left behind the login screen.
        ActivityController<MainActivity> homeCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeCtl.get();
        View icon = home.findViewById(R.id.side_userIcon);
        icon.performClick();
        // Stopping home here lets restart() below run its restart, start and resume callbacks,
        // where the side menu can refresh for the logged-in account.
        homeCtl.pause().stop();
        Activity login = Flow.open(UserLoginActivity.class);

        type(login, R.id.login_ed_loginName, "zhangsan");
        type(login, R.id.login_ed_password, "wrong");
        Flow.click(login, "登录");
        // A wrong password is answered by the server, so the toast is awaited and the login screen
        // must stay open.
        Flow.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // Only the password is retyped; the user name typed above stays in its field.
        type(login, R.id.login_ed_password, "123456");
        Flow.click(login, "登录");
        Activity info = Flow.open(UserInfoActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("zhangsan", Flow.text(info, R.id.userinfo_username));
        assertEquals("13812345678", Flow.text(info, R.id.userinfo_phone));

        homeCtl.restart().start().resume();
        int c = centre(icon);
        // A grey picture has equal red, green and blue. So the icon counts as in colour only if
        // the centre pixel's channels differ.
        assertFalse("logged in: in colour", Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        assertEquals("zhangsan", Flow.text(home, R.id.side_userName));
    }

    /** The register screen as the login screen's 新用户注册 opens it. */
    private static Activity openRegister() throws Exception {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        Flow.click(login, "新用户注册");
        return Flow.open(NewUserRegisterActivity.class);
    }

    /** The code the register screen shows beside its field, where the code picture would be. */
    private static String shownCode(Activity reg) {
        // This relies on the layout: the code text must be the last child of the row holding the
        // code field. Any other last child breaks the cast to TextView.
        ViewGroup row = (ViewGroup) reg.findViewById(R.id.register_verificationCode).getParent();
        return ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString();
    }

    /**
     * Every call overwrites all six fields, so no text leaks from an earlier attempt. The terms
     * checkbox is never touched here.
     */
    private static void registerExpecting(Activity reg, String user, String pwd, String repwd, String name,
            String tel, String code, String toast) {
        type(reg, R.id.register_userName, user);
        type(reg, R.id.register_pwd, pwd);
        type(reg, R.id.register_repwd, repwd);
        type(reg, R.id.register_name, name);
        type(reg, R.id.register_tel, tel);
        type(reg, R.id.register_verificationCode, code);
        Flow.click(reg, "注册");
        if (toast != null) {
            // getTextOfLatestToast returns the most recent toast of the whole test. An expected
            // message equal to the previous one would pass even if no new toast appeared.
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    /** The centre pixel of the picture the round icon shows. */
    private static int centre(View icon) {
        // The casts assume the icon is an ImageView holding a BitmapDrawable. Any other drawable
        // fails with ClassCastException.
        Bitmap b = ((BitmapDrawable) ((ImageView) icon).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
