/*
 * Drives the account-safety screens under Robolectric, with Mine2Base helpers doing most of the
 * work. Each test signs a user in, starts an activity with a tab extra, clicks views by id, and
 * then checks toasts, shown texts, the next started intent and the routes recorded by sentTo.
 * Counts passed to idleUntilSent add up across a test method, so an extra request earlier shifts
 * every later count. Screens are reached in one of two ways: by following the intent a click
 * started, or by building the activity directly with the same tab extra a screen would send.
 */
package com.dratanor.credit.card.mine2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.login.LoginActivity;
import com.dratanor.credit.card.mine.ActivityMind;
import com.dratanor.credit.card.mine.ActivityMine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Ledger;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SafeTest extends Mine2Base {

    /**
     * Clicks the view, then reads the intent that click started and joins its short class name and
     * tab extra with a space, for example ".mine.ActivityMind 修改手机". If the click started nothing,
     * getComponent throws on the null intent, so a click that starts nothing fails the test at
     * once.
     */
    private String tabOpenedBy(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent().getShortClassName() + " " + i.getStringExtra("tab");
    }

    @Test
    public void settingsFromMineWorksAlsoWhenStorageWasRefused() {
        signedIn("13800000001");
        // storage not granted: the update check never runs and MainActivity.myApkinfo stays null
        Activity m = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Tab 3 is the tab whose page holds mine_img_set, and settle lets that page inflate before
        // the icon is clicked.
        m.findViewById(R.id.main_tab3).performClick();
        settle();
        m.findViewById(R.id.mine_img_set).performClick();
        Activity set = follow(m);
        // Settings alone makes one Account/index call, as the bank-card test below shows with a
        // count of 1. Here the wait is for 2 because the tab opened before it is also counted.
        idleUntilSent("Account/index", 2);
        List<String> s = shown(set);
        // The phone number is shown masked: the first three and last four digits of 13800000001
        // remain.
        assertTrue(s.toString(), s.contains("138****0001") && s.contains("未绑定"));
        assertEquals(".mine.ActivityMind 修改手机", tabOpenedBy(set, R.id.safe_txt_phone));
        assertEquals(".mine.ActivityMind 修改密码", tabOpenedBy(set, R.id.safe_txt_pw));
        assertEquals(".mine.ActivityMind bankCardCx", tabOpenedBy(set, R.id.safe_txt_card));
        assertEquals(".mine.ActivityMine 版本信息", tabOpenedBy(set, R.id.mine_txt_version));
    }

    /**
     * settle only runs pending main-thread work, so a caller that expects Password/modify must
     * still wait for it with idleUntilSent.
     */
    private void changePw(Activity a, String old, String p1, String p2) {
        type(a, R.id.edt_pw, old);
        type(a, R.id.edt_pw1, p1);
        type(a, R.id.edt_pw2, p2);
        a.findViewById(R.id.btn_ok).performClick();
        settle();
    }

    /**
     * Opens a fresh login page on every call and waits for one more Login/dologin than is already
     * recorded, so the helper can be called several times in one test. It returns the latest
     * toast.
     */
    private String login(String phone, String pass) {
        Activity l = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("page", "login"));
        type(l, R.id.edt_name, phone);
        type(l, R.id.edt_pw, pass);
        l.findViewById(R.id.button).performClick();
        idleUntilSent("Login/dologin", st.sentTo("Login/dologin").size() + 1);
        return toast();
    }

    @Test
    public void passwordChangeChecksTheOldOneAndTheNewOneLogsIn() {
        signedIn("13800000001");
        Activity a = open(ActivityMind.class, "修改密码");
        changePw(a, "", "654321", "654321");
        assertEquals("请输入原密码", toast());
        changePw(a, "123456", "6543", "6543");
        assertEquals("请新密码为6-20个字符", toast());
        changePw(a, "123456", "654321", "654322");
        assertEquals("两次密码不一样", toast());
        // The empty old password, the four-character new password and the mismatched repeat are
        // all refused without any Password/modify request.
        assertTrue(st.sentTo("Password/modify").isEmpty());
        // A wrong old password does reach Password/modify and is refused there. The page stays
        // open so the user can try again.
        changePw(a, "111111", "654321", "654321");
        idleUntilSent("Password/modify", 1);
        assertEquals("原密码错误", toast());
        assertFalse(a.isFinishing());
        changePw(a, "123456", "654321", "654321");
        idleUntilSent("Password/modify", 2);
        assertEquals("密码修改成功！", toast());
        assertTrue(a.isFinishing());
        // The old password now fails and the new one logs in, which shows the change was stored
        // and not only acknowledged.
        assertEquals("密码错误，请重新输入", login("13800000001", "123456"));
        assertEquals("登录成功！", login("13800000001", "654321"));
    }

    @Test
    public void phoneChangeVerifiesBothPhonesAndStoresTheNewOne() {
        User u = signedIn("13800000001");
        // A second user owns 13900000009, so the new-phone step has a taken number to be refused.
        user("13900000009", "123456");
        Activity a = open(ActivityMind.class, "修改手机");
        assertEquals("13800000001", text(a, R.id.text_tell));
        View[] code = {a.findViewById(R.id.txt_code)};
        code[0].performClick();
        idleUntilSent("Setting/yz_sms", 1);
        assertEquals("短信验证码已发送，请注意查收", toast());
        // The toast below is read without waiting for any request.
        type(a, R.id.edt_code, "000000");
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("验证码错误，请核对", toast());
        // The code typed here is the one recorded in smsCodes for the current phone, so the first
        // step passes.
        type(a, R.id.edt_code, st.smsCodes.get("13800000001"));
        a.findViewById(R.id.btn_next).performClick();
        settle();
        // step 2 is the second page of the host
        View p2 = ((ActivityMind) a).getListPages().get(1).getView();
        View send = p2.findViewById(R.id.txt_code);
        ((android.widget.EditText) p2.findViewById(R.id.edt_phone)).setText("13900000009");
        send.performClick();
        idleUntilSent("Setting/sms", 1);
        // 13900000009 belongs to the second user, so Setting/sms refuses it.
        assertEquals("该手机号已注册", toast());
        ((android.widget.EditText) p2.findViewById(R.id.edt_phone)).setText("13700000007");
        send.performClick();
        idleUntilSent("Setting/sms", 2);
        assertEquals("短信验证码已发送，请注意查收", toast());
        ((android.widget.EditText) p2.findViewById(R.id.edt_code)).setText(st.smsCodes.get("13700000007"));
        ((android.widget.EditText) p2.findViewById(R.id.edt_phone)).setText("13600000006");
        // The code was issued for 13700000007, so submitting it with a different phone fails the
        // check. The wait for a first mod_phone below shows that no request went out here.
        p2.findViewById(R.id.btn_ok).performClick();
        assertEquals("验证码错误，请核对", toast());
        ((android.widget.EditText) p2.findViewById(R.id.edt_phone)).setText("13700000007");
        p2.findViewById(R.id.btn_ok).performClick();
        idleUntilSent("Setting/mod_phone", 1);
        assertEquals("修改成功", toast());
        // The new number must end up both in the server-side user and in the uPhone preference.
        assertEquals("13700000007", u.phone);
        assertEquals("13700000007", SharePreferenceUtil.getInstance(a).getString("uPhone"));
    }

    @Test
    public void debitCardIsBoundThroughTheBankListAndShowsInBankCard() {
        User u = signedIn("13800000001");
        // The user is confirmed and given realname and idcard fields, and the bind page shows the
        // holder name from them.
        st.markConfirmed("13800000001");
        u.info.put("realname", "张三");
        u.info.put("idcard", "370102199001011234");
        open(ActivityMine.class, "设置");
        idleUntilSent("Account/index", 1);
        Intent cx = new Intent(RuntimeEnvironment.getApplication(), ActivityMind.class).putExtra("tab", "bankCardCx");
        // The controller is kept so that the list can later be paused and resumed to make it
        // reload.
        ActivityController<ActivityMind> bankC = Robolectric.buildActivity(ActivityMind.class, cx).setup();
        idleUntilSent("Cash/bank", 1);
        Activity bank = bankC.get();
        bank.findViewById(R.id.bank_btn_add).performClick();
        Activity a = follow(bank);
        assertEquals("张三", text(a, R.id.txt_user_name));
        a.findViewById(R.id.txt_send_code).performClick();
        // An empty phone is refused before any Cash/sms request is made.
        assertEquals("请输入手机号码", toast());
        type(a, R.id.edt_phone, "13800000001");
        a.findViewById(R.id.txt_send_code).performClick();
        idleUntilSent("Cash/sms", 1);
        a.findViewById(R.id.card_bank).performClick();
        idleUntilSent("Realname/bank", 1);
        // The bank picker is a dialog. The clickable row is the parent of the label that shows the
        // bank name.
        View dlg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) find(dlg, "建设银行").getParent()).performClick();
        assertEquals("建设银行", text(a, R.id.card_bank));
        type(a, R.id.edt_code, st.smsCodes.get("13800000001"));
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入银行卡号", toast());
        // The missing card number is caught locally, so Cash/bind has not been sent yet.
        assertTrue(st.sentTo("Cash/bind").isEmpty());
        type(a, R.id.edt_bank_no, "6217000012348888");
        a.findViewById(R.id.btn_ok).performClick();
        idleUntilSent("Cash/bind", 1);
        assertEquals("提交成功！", toast());
        assertTrue(a.isFinishing());
        // The stored bank_number 105 comes from the bank chosen in the picker, not from anything
        // the user typed.
        assertEquals("105", u.list(Ledger.BANK).get(0).getString("bank_number"));
        // Pausing and resuming the list makes it fetch Cash/bank a second time, and that fetch is
        // what brings in the new card.
        bankC.pause().resume();
        idleUntilSent("Cash/bank", 2);
        List<String> s = shown(bank);
        // The bank name and the card type share one text view and are separated by a newline.
        assertTrue(s.toString(), s.contains("建设银行\n储蓄卡") && s.contains("6217000012348888") && s.contains("13800000001"));
    }
}
