/*
 * Logs in through LoginActivity as users registered in the test server state, then checks the
 * toasts, what is stored in preferences and whether the screen closes. The second test also shows
 * that the empty-field checks run on the device, before any request to Login/dologin.
 */
package com.dratanor.credit.card.front;

import android.view.View;

import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.login.LoginActivity;
import com.dratanor.credit.card.login.pager.LoginFragment;

import org.junit.Test;

import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends FrontBase {

    @Test
    public void aRegisteredPhoneAndPasswordLogIn() {
        User u = user("13800000001", "abc123");
        // The user is registered first, so the login request finds a matching phone and password
        // on the server.
        LoginActivity a = login();
        logIn(a, "13800000001", "abc123");
        assertEquals("登录成功！", toast());
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(app());
        assertEquals(u.id, sp.getString("uId"));
        assertEquals("13800000001", sp.getString("uPhone"));
        assertFalse(sp.getAll().containsValue("abc123")); // the password is not kept on the device
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyFieldsAreCheckedAndAWrongPasswordShowsTheServersMessage() {
        user("13800000001", "abc123");
        LoginActivity a = login();
        View p = page(a, LoginFragment.class);
        click(p, "登录");
        assertEquals("请输入您的手机号！", toast());
        type(p, com.dratanor.credit.card.R.id.edt_name, "13800000001");
        click(p, "登录");
        assertEquals("请输入您的密码！", toast());
        // Both empty-field cases are rejected locally, with no request sent.
        assertTrue(st.sentTo("Login/dologin").isEmpty());

        logIn(a, "13800000001", "abc124");
        assertEquals("密码错误，请重新输入", toast());
        logIn(a, "13800000002", "abc123");
        assertEquals("该手机号尚未注册", toast());
        // A failed login stores no user id and keeps the screen open.
        assertEquals("", SharePreferenceUtil.getInstance(app()).getString("uId"));
        assertFalse(a.isFinishing());

        logIn(a, "13800000001", "abc123 "); // registration keeps no space at either end
        assertEquals("登录成功！", toast());
    }
}
