/*
 * Checks log-in and start-up routing. Each test drives LoginAct or WelcomeAct, and AppStart.follow
 * returns the activity the app lands on. The test then checks that activity and what SharePreUtils
 * has stored. setUp clears the stored preferences so every test starts with no token, and grants
 * the storage permissions the screens ask for. Tokens come from TestServer, whose store decides
 * whether a session is valid.
 */
package com.dalberio.doctor.ui.login;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.AppStart;
import com.dalberio.doctor.R;
import com.dalberio.doctor.TestServer;
import com.dalberio.doctor.ui.login.view.LoginAct;
import com.dalberio.doctor.ui.login.view.RetrieveAct;
import com.dalberio.doctor.ui.main.view.MainActivity;
import com.dalberio.doctor.ui.main.view.WelcomeAct;
import com.dalberio.doctor.utils.SharePreUtils;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dalberio.doctor.ConsultTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password log-in, its checks, and the launch with a stored token. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Touches TestServer first, so it is up before any screen sends a request.
        TestServer.get();
        // After the clear, getToken returns an empty string, which the failure tests compare
        // against.
        SharePreUtils.clear(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private Activity login(String account, String password) throws Exception {
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_phone_number)).setText(account);
        ((EditText) act.findViewById(R.id.et_password)).setText(password);
        act.findViewById(R.id.btn_login).performClick();
        // Returns the activity reached after following what the click started, so callers can
        // check where the app ended up.
        return AppStart.follow(act);
    }

    @Test
    public void passwordLogInOpensMainWithTheSession() throws Exception {
        Activity reached = login("13800000001", "123456");
        assertTrue(reached instanceof MainActivity);
        String token = SharePreUtils.getToken(null);
        // The saved token must be one the server store accepts, not just any non-empty string.
        assertTrue(TestServer.get().store().isSessionValid(token));
        assertEquals("d1", SharePreUtils.getUId(null));
        assertEquals("张医生", SharePreUtils.getRealName(null));
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        Activity reached = login("13800000001", "654321");
        // A wrong password must leave LoginAct open and not finishing, with no token stored.
        assertTrue(reached instanceof LoginAct);
        assertFalse(reached.isFinishing());
        assertEquals("", SharePreUtils.getToken(null));
    }

    @Test
    public void emptyFieldsShowTheirToasts() throws Exception {
        // Each empty field must be caught before any request is sent; follow then stays on the
        // log-in screen.
        login("", "123456");
        assertTrue(ShadowToast.showedToast("手机号不能为空"));
        login("13800000001", "");
        assertTrue(ShadowToast.showedToast("密码不能为空"));
        // neither sent a log-in: no loading dialog was ever shown
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storedTokenGoesStraightToMainWithImLogIn() throws Exception {
        // issueToken makes a token the server accepts for d2, so WelcomeAct can skip the log-in
        // screen.
        SharePreUtils.setToken(null, TestServer.get().issueToken("d2"));
        SharePreUtils.setUId(null, "d2");
        Activity reached = AppStart.follow(Robolectric.buildActivity(WelcomeAct.class).setup().get());
        assertTrue(reached instanceof MainActivity);
        // An OpenIm value of 1 and TIMManager's login user show that the IM log-in ran for the
        // stored user.
        assertEquals(1, SharePreUtils.getOpenIm(null));
        assertEquals("d2", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void rejectedTokenLandsOnLogin() throws Exception {
        // The server never issued this token, so it is rejected, the app clears it and sends the
        // user to log in.
        SharePreUtils.setToken(null, "ended-token");
        SharePreUtils.setUId(null, "d1");
        Activity reached = AppStart.follow(Robolectric.buildActivity(WelcomeAct.class).setup().get());
        assertTrue(reached instanceof LoginAct);
        assertEquals("", SharePreUtils.getToken(AppController.getInstance()));
    }

    @Test
    public void retrieveGetCodeCountsDown() {
        RetrieveAct act = Robolectric.buildActivity(RetrieveAct.class).setup().get();
        TextView getCode = act.findViewById(R.id.tv_get_code);
        getCode.performClick();
        // The first tick shows 60 and the next shows 59; the button stays unclickable while
        // counting. contentEquals compares directly with the CharSequence on screen.
        waitFor("first tick", () -> "60后重新获取".contentEquals(getCode.getText()));
        assertFalse(getCode.isClickable());
        waitFor("second tick", () -> "59后重新获取".contentEquals(getCode.getText()));
    }
}
