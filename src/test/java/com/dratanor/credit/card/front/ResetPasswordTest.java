/*
 * Drives the forgot-password flow that starts from the login screen. The first test fills the
 * phone, SMS code and both password fields on the reset page, then logs in again on the same login
 * activity to show that the old password is refused and the new one is accepted. The second test
 * walks through the refusals: an unregistered number, a wrong code, a repeat password that does
 * not match, and a code used with a number it was not sent to. It ends by checking that none of
 * these attempts sent a Password/back request.
 */
package com.dratanor.credit.card.front;

import android.content.Intent;
import android.view.View;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.login.EnterActivity;
import com.dratanor.credit.card.login.LoginActivity;
import com.dratanor.credit.card.login.pager.FindPw1Fragment;
import com.dratanor.credit.card.login.pager.LoginFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResetPasswordTest extends FrontBase {

    /**
     * Clicks the forgot-password text on the login page and checks that the started intent asks
     * for the forget tab. It then starts the EnterActivity that the intent names, so the login
     * activity stays alive underneath for later logIn calls.
     */
    private EnterActivity forget(LoginActivity a) {
        click(page(a, LoginFragment.class), "忘记密码");
        Intent i = next(a);
        assertEquals("forget", i.getStringExtra("tab"));
        return start(EnterActivity.class, i);
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        user("13800000001", "old123");
        LoginActivity a = login();
        EnterActivity e = forget(a);
        View p = page(e, FindPw1Fragment.class);
        type(p, R.id.edt_phone, "13800000001");
        click(p, "获取验证码");
        idleUntilSent("Password/sms", 1);
        assertEquals("短信验证码已发送，请注意查收", toast());
        type(p, R.id.edt_code, st.smsCodes.get("13800000001"));
        type(p, R.id.edt_pw, "new123");
        type(p, R.id.edt_pw2, "new123");
        click(p, "修改密码");
        idleUntilSent("Password/back", 1);
        assertEquals("密码修改成功！", toast());
        assertTrue(e.isFinishing());

        // The reset page finished itself, so these logins go through the original login activity.
        logIn(a, "13800000001", "old123");
        assertEquals("密码错误，请重新输入", toast());
        logIn(a, "13800000001", "new123");
        assertEquals("登录成功！", toast());
    }

    @Test
    public void anUnknownPhoneAndAWrongCodeAreRefused() {
        user("13800000001", "old123");
        EnterActivity e = forget(login());
        View p = page(e, FindPw1Fragment.class);
        type(p, R.id.edt_phone, "13800000009");
        click(p, "获取验证码");
        idleUntilSent("Password/sms", 1);
        assertEquals("该手机号尚未注册", toast());
        // After a refused SMS request the get-code control is still enabled, so the user can ask
        // again with another number.
        assertTrue(p.findViewById(R.id.txt_code).isEnabled());

        type(p, R.id.edt_phone, "13800000001");
        click(p, "获取验证码");
        // The count passed to idleUntilSent grows across the test: this is the second SMS request,
        // after the refused one.
        idleUntilSent("Password/sms", 2);
        // Putting an extra digit in front of the issued code makes a code that cannot match it.
        type(p, R.id.edt_code, "1" + st.smsCodes.get("13800000001"));
        type(p, R.id.edt_pw, "new123");
        type(p, R.id.edt_pw2, "new123");
        click(p, "修改密码");
        assertEquals("验证码错误，请核对", toast());
        type(p, R.id.edt_code, st.smsCodes.get("13800000001"));
        type(p, R.id.edt_pw2, "new124");
        click(p, "修改密码");
        assertEquals("2次密码不一致", toast());
        // the code belongs to the phone it was sent to
        type(p, R.id.edt_pw2, "new123");
        type(p, R.id.edt_phone, "13800000002");
        click(p, "修改密码");
        assertEquals("验证码错误，请核对", toast());
        assertTrue(st.sentTo("Password/back").isEmpty());
    }
}
