/*
 * Covers the share hub and its three pages: inviting by share menu or SMS, copying and saving
 * material, and the face-to-face QR. Permission prompts are answered by calling
 * onRequestPermissionsResult directly, with the request codes these pages use (102 for SMS, 11 for
 * saving pictures). Before a yes, the permissions are first granted on the application. Contacts
 * answers the phone-book queries on the SMS path. Gallery is installed as a shadow for the
 * material test, and the test waits until its added list holds two entries.
 */
package com.dratanor.credit.card.home;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;

import com.dratanor.credit.card.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends HomeBase {
    /**
     * Shorthands for the grant results passed to onRequestPermissionsResult.
     */
    private static final int OK = PackageManager.PERMISSION_GRANTED, NO = PackageManager.PERMISSION_DENIED;

    @Test
    public void hubOpensTheThreeSharePages() {
        signedIn("13800000001");
        Activity a = home("分享");
        List<View> rows = new ArrayList<>();
        // Every share row holds one item_img view, so collecting them by id gives the rows in
        // layout order to match against tabs.
        byId(a.getWindow().getDecorView(), R.id.item_img, rows);
        assertEquals(3, rows.size());
        String[] tabs = {"分享好友", "分享素材", "分享面对面"};
        for (int i = 0; i < 3; i++) {
            rows.get(i).performClick();
            next(a, ActivityHome.class, tabs[i]);
        }
    }

    @Test
    public void inviteByShareMenuOrSms() {
        User u = signedIn("13800000001");
        // Registers Contacts under the contacts authority, so the picked contact's queries reach
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity a = home("分享好友");
        idleUntilSent("Spread/info", 1);
        assertEquals("温馨提示:好友注册时需填写您的系统编号哦\n邀请码" + u.get("sys_code"), text(a, R.id.share_txt_hint));

        click(a, "邀请好友");
        // The first share option ends in the no-client toast.
        dialog().findViewById(R.id.menu_share1).performClick(); // 微信
        settle();
        assertEquals("分享失败：本机没有可用的分享客户端", toast());

        click(a, "邀请好友");
        dialog().findViewById(R.id.menu_share2).performClick(); // 短信
        String[] perms = {Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS};
        a.onRequestPermissionsResult(102, perms, new int[]{NO, NO});
        assertEquals("您禁止了所需权限，无法进行短信分享，如有需要请到手机权限处修改！", toast());

        // Granting on the application first makes the page's own permission checks agree with the
        // results passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        a.onRequestPermissionsResult(102, perms, new int[]{OK, OK});
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning contact 7 makes the page look up that contact's number. Contacts gives a
        // number only for that id, so the SMS goes to that number and carries the register link
        // with the user's sys_code.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("短信已发送！", toast());
        assertEquals("13900000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("http://sys.creditcard.example/share/register.html?code=" + u.get("sys_code"),
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    @Config(shadows = Gallery.class)
    public void materialCopiesItsTextAndSavesItsPictures() {
        signedIn("13800000001");
        Activity a = home("分享素材");
        idleUntilSent("Notice/material", 1);
        assertTrue(texts(a.getWindow().getDecorView()).contains("信用卡智能还款"));
        click(a, "复制文字");
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("还款不用愁，一张卡也能轻松周转。", cb.getText().toString());
        assertEquals("复制成功，可以发给朋友们了。", toast());

        click(a, "保存图片");
        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        a.onRequestPermissionsResult(11, perm, new int[]{NO});
        assertEquals("很遗憾你把相机权限禁用了。", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
        a.onRequestPermissionsResult(11, perm, new int[]{OK});
        // Saved pictures land in this folder; waiting on Gallery.added ensures both saves have
        // finished before the files are counted.
        final File dir = new File(Environment.getExternalStorageDirectory(), "HeBeiNM");
        idleUntil(() -> Gallery.added.size() == 2);
        assertEquals(2, dir.list().length);
    }

    @Test
    public void faceToFaceShowsTheInviteQr() {
        User u = signedIn("13800000001");
        Activity a = home("分享面对面");
        idleUntilSent("Spread/info", 1);
        assertEquals("邀请码" + u.get("sys_code"), text(a, R.id.share_txt_desc));
        // The QR image is fetched from a path built from the user's id, and the test waits until a
        // request to that path is recorded.
        idleUntil(() -> !st.sentTo("/uploads/qr" + u.id + ".png").isEmpty());
    }

    /**
     * Collects every view under v with this id, depth first, each parent before its children.
     */
    private static void byId(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) byId(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** The phone book with one contact (id 7) and its number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A phone query returns a number only when the selection is exactly contact_id=7. Any
            // other query returns one row holding a display name and the id taken from the URI's
            // last segment.
            if (uri.getPath().contains("phones")) {
                MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER});
                if ((Phone.CONTACT_ID + "=7").equals(selection)) c.addRow(new Object[]{"13900000002"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, ContactsContract.Contacts._ID});
            c.addRow(new Object[]{"张三", uri.getLastPathSegment()});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
