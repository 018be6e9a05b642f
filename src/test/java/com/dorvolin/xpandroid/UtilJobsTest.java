/*
 * Robolectric tests of small helpers: LoginService against the server and with the network cut,
 * its stored user name, RandomUtil's letter-and-digit strings, and DigestUtilFacade signing a
 * parameter map in a fixed key order.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvolin.xpandroid.service.LoginService;
import com.ixdavel.facade.DigestUtilFacade;
import com.util.encrypt.RandomUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The small services the screens and the payment code rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest {

    /**
     * Any fixed key works, as long as signing and checking use the same one.
     */
    private static final String KEY = "k3y-for-tests";

    @Test
    public void loginChecksNameAndPasswordWithTheServerAndKeepsTheUserName() throws Exception {
        Flow.server();
        assertEquals(LoginService.LOGIN_SUCCESS, LoginService.login("zhangsan", "123456"));
        assertEquals(LoginService.LOGIN_FAIL_USERNAMEORPWD, LoginService.login("zhangsan", "wrong"));
        // Run through Flow.offline, the same good credentials must give the network error code,
        // not success or a name-or-password failure.
        assertEquals(LoginService.LOGIN_FAIL_INTERNETERROR,
                (int) Flow.offline(() -> LoginService.login("zhangsan", "123456")));

        Context context = RuntimeEnvironment.getApplication();
        // The unique name ensures the value read back comes from this setUserName, not from one
        // stored earlier.
        String name = "user" + System.nanoTime();
        LoginService.setUserName(context, name);
        assertEquals(name, LoginService.getUserName(context));
    }

    @Test
    public void randomGivesLettersAndDigitsOfTheAskedLength() {
        String r = RandomUtil.getRandom(200);
        assertTrue(r, r.matches("[A-Za-z0-9]{200}"));
        // Each kind turns up in 200 characters unless a branch is broken.
        assertTrue(r, r.matches(".*[A-Z].*") && r.matches(".*[a-z].*") && r.matches(".*[0-9].*"));
        assertEquals("", RandomUtil.getRandom(0));
    }

    @Test
    public void signedMapPassesTheCheckAndATamperedOneFails() {
        // This array fixes which keys are signed and in what order. addHmac and checkHmac must
        // receive the same array.
        String[] order = {"p0_Cmd", "p2_Order", "p3_Amt", "pa_Name"};
        Map<String, String> m = new HashMap<String, String>();
        m.put("p0_Cmd", "EposSale");
        m.put("p2_Order", "XP2024");
        m.put("p3_Amt", "880.00");
        // pa_Name is missing: it is signed as "".
        DigestUtilFacade.addHmac(order, m, KEY);
        assertEquals("", m.get("pa_Name"));
        // Checking with the same order, map and key must accept the signature addHmac left with
        // the map.
        assertTrue(DigestUtilFacade.checkHmac(order, m, KEY));

        // Changing one signed value, the amount, must make the check fail.
        m.put("p3_Amt", "0.01");
        assertFalse(DigestUtilFacade.checkHmac(order, m, KEY));
    }
}
