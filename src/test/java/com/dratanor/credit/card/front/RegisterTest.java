/*
 * Drives the register tab of the login screen in a Robolectric activity, against a scripted server
 * whose received requests, stored users and SMS codes the tests read back through st. registerTab
 * seeds the location permission, a last known network position and a geocoder answer before it
 * switches tabs, so the page's area lookup has a province and city to match. Each test waits for
 * the two area requests before it types. The first test walks a successful registration and login;
 * the second covers the refusals and the agreement link.
 */
package com.dratanor.credit.card.front;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.baidu.location.LocationClient;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.login.LoginActivity;
import com.dratanor.credit.card.login.pager.LoginFragment;
import com.dratanor.credit.card.login.pager.RegisterFragment;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends FrontBase {

    /** Opens the register tab of the login screen with the device located in the given city. */
    private View registerTab(LoginActivity a, String province, String city) {
        // The permission is granted before the tab opens so that the page is allowed to read the
        // position set below.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(36.67);
        fix.setLongitude(117.0);
        fix.setTime(System.currentTimeMillis());
        // The position is registered as the network provider's last known location, so the page
        // has one without any location update being delivered.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setAdminArea(province);
        place.setLocality(city);
        // setFromLocation makes the shadowed geocoder answer any lookup with this one address,
        // which carries the province and city passed in.
        shadowOf(LocationClient.geocoder(app())).setFromLocation(Collections.singletonList(place));
        ((View) find(a.findViewById(R.id.tab_x), "注册").getParent()).performClick();
        // Returns the root view of the RegisterFragment that the pager now shows.
        return page(a, RegisterFragment.class);
    }

    @Test
    public void aLocatedCustomerRegistersWithTheSmsCodeAndThenLogsIn() {
        LoginActivity a = login();
        View p = registerTab(a, "山东省", "济南市");
        // Two area requests are awaited, and only the second one carries the pid checked below.
        idleUntilSent("Register/area", 2);
        assertEquals("37", st.sentTo("Register/area").get(1).param("pid"));
        assertEquals("客服电话:400-800-1234", text(p, R.id.txt_desc));

        type(p, R.id.edt_phone, "13900000009");
        click(p, "获取验证码");
        idleUntilSent("Register/sms", 1);
        assertEquals("短信验证码已发送，请注意查收", toast());
        // Once the code is sent, the button counts down in seconds and is disabled. Idling the
        // main looper for 61 seconds runs the countdown out, so the button returns to its label
        // and is enabled again.
        assertTrue(text(p, R.id.txt_code).endsWith("秒"));
        assertFalse(p.findViewById(R.id.txt_code).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(p, R.id.txt_code));
        assertTrue(p.findViewById(R.id.txt_code).isEnabled());

        // The page checks in this order: a missing code, then a wrong code (the real code with a 1
        // in front), then passwords that differ. None of these reach Register/doreg, as the check
        // after them shows.
        click(p, "注册");
        assertEquals("请输入验证码", toast());
        type(p, R.id.edt_code, "1" + st.smsCodes.get("13900000009"));
        click(p, "注册");
        assertEquals("验证码错误，请核对", toast());
        type(p, R.id.edt_code, st.smsCodes.get("13900000009"));
        type(p, R.id.edt_pw, "abc123");
        type(p, R.id.edt_pw2, "abc321");
        click(p, "注册");
        assertEquals("2次密码不一致", toast());
        assertTrue(st.sentTo("Register/doreg").isEmpty());

        type(p, R.id.edt_pw2, "abc123");
        click(p, "注册");
        idleUntilSent("Register/doreg", 1);
        assertEquals("注册成功！", toast());
        // The stored area comes from the located city, not from anything typed on the form.
        assertEquals("3701", st.usersByPhone.get("13900000009").get("area"));
        // After success the login tab shows the new phone filled in and an empty password, and the
        // new password logs in.
        View login = page(a, LoginFragment.class);
        assertEquals("13900000009", text(login, R.id.edt_name));
        assertEquals("", text(login, R.id.edt_pw));
        logIn(a, "13900000009", "abc123");
        assertEquals("登录成功！", toast());
    }

    @Test
    public void refusalsShowTheServersMessageAndTheAgreementOpens() {
        // A user who already exists under this number makes the server refuse the SMS request for
        // it.
        user("13900000001", "abc123");
        LoginActivity a = login();
        View p = registerTab(a, "广东省", "深圳市");
        idleUntilSent("Register/area", 2);
        // A seven-digit number is refused on the page without a request, so only the registered
        // number's request counts as the first Register/sms.
        type(p, R.id.edt_phone, "1390000");
        click(p, "获取验证码");
        assertEquals("手机号码有误，请核对", toast());
        type(p, R.id.edt_phone, "13900000001");
        click(p, "获取验证码");
        idleUntilSent("Register/sms", 1);
        assertEquals("该手机号已注册", toast());

        type(p, R.id.edt_phone, "13900000002");
        click(p, "获取验证码");
        idleUntilSent("Register/sms", 2);
        type(p, R.id.edt_code, st.smsCodes.get("13900000002"));
        type(p, R.id.edt_pw, "abc123");
        type(p, R.id.edt_pw2, "abc123");
        // edt_email carries an invitation code here; the server refuses the unknown code, its
        // message is shown and no user is stored.
        type(p, R.id.edt_email, "S9999");
        click(p, "注册");
        idleUntilSent("Register/doreg", 1);
        assertEquals("邀请码不存在", toast());
        assertFalse(st.usersByPhone.containsKey("13900000002"));

        // The agreement link starts an activity and passes the agreement page in its loadUrl
        // extra.
        click(p, "注册协议");
        assertEquals("https://sys.cardapp.example/index.php/Api/Register/agreement.html", next(a).getStringExtra("loadUrl"));
    }
}
