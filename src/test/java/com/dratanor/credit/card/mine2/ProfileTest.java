/*
 * Changes the avatar, gender and nickname through the profile page and checks both the requests
 * and the stored user. profile() opens the page and waits for one more Account/info request than
 * had been seen, so a test can call it again later to reload. The avatar test plays the parts of
 * the camera and gallery apps by writing image bytes where the app expects them, then checks that
 * exactly those bytes were uploaded.
 */
package com.dratanor.credit.card.mine2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.mine.ActivityMine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import standin.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends Mine2Base {

    private Activity profile() {
        int n = st.sentTo("Account/info").size() + 1;
        Activity a = open(ActivityMine.class, "mingInformation");
        idleUntilSent("Account/info", n);
        return a;
    }

    /**
     * Each avatar source sits in the dialog that the head image opens, so the head is clicked
     * first.
     */
    private void menu(Activity a, int item) {
        a.findViewById(R.id.mine_img_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    /**
     * The key is the avatar URL from /uploads/ on, so an avatar ending in /uploads/a.jpg gives the
     * key /uploads/a.jpg.
     */
    private byte[] uploaded(User u) {
        return st.uploads.get(u.get("avatar").substring(u.get("avatar").indexOf("/uploads/")));
    }

    @Test
    public void avatarFromCameraOrAlbumIsUploaded() throws Exception {
        User u = signedIn("13800000001");
        Activity a = profile();
        // 拍摄: asks for the camera first, then the camera app writes the picture where it was told
        menu(a, R.id.menu_btn3);
        // The camera path stops at a permission request. Granting the permission and delivering
        // the result lets the capture intent start.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        byte[] shot = "camera-jpeg".getBytes();
        Uri to = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // content://<provider>/external/...
        // A URI path of /external/Pictures/a.jpg loses its /external prefix and maps to
        // Pictures/a.jpg under external storage.
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), to.getPath().substring("/external".length())))) {
            out.write(shot);
        }
        // No data intent comes back, because the camera's result is the file it wrote.
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        idleUntilSent("Account/avatar", 1);
        assertEquals("修改成功", toast());
        assertArrayEquals(shot, uploaded(u));
        // 相册: the picked picture comes back as a uri
        menu(a, R.id.menu_btn2);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = new File(a.getCacheDir(), "picked.jpg");
        byte[] img = "album-jpeg".getBytes();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(img);
        }
        // The album result carries the file's URI as data, and the second upload must hold that
        // file's bytes.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idleUntilSent("Account/avatar", 2);
        assertArrayEquals(img, uploaded(u));
    }

    @Test
    public void genderAndNicknameAreChangedAndTheNicknameShowsOnMine() {
        User u = signedIn("13800000001");
        Activity a = profile();
        // A fresh profile shows 未实名, the masked phone, the nickname 用户0001 and the gender 保密.
        assertTrue(shown(a).containsAll(Arrays.asList("未实名", "138****0001", "用户0001", "保密")));
        a.findViewById(R.id.mine_txt_sex).performClick();
        // The third option in the sex dialog stores sex 2, which the reopened profile shows as 女.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_btn3).performClick();
        idleUntilSent("Account/sex", 1);
        assertEquals("修改成功", toast());
        assertEquals("2", u.get("sex"));

        a.findViewById(R.id.mine_txt_nc).performClick();
        Activity n = follow(a);
        // OK with an empty name only toasts and sends nothing. A typed name is sent, and the page
        // then closes.
        n.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入昵称", toast());
        assertTrue(st.sentTo("Account/nickname").isEmpty());
        type(n, R.id.edt_name, "小明");
        n.findViewById(R.id.btn_ok).performClick();
        idleUntilSent("Account/nickname", 1);
        assertEquals("修改成功", toast());
        assertTrue(n.isFinishing());

        // A new MainActivity loads Account/index for the 我的 tab, the first such request in this
        // test, and shows the new nickname above the masked phone. Reopening the profile then
        // reloads Account/info.
        Activity m = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        m.findViewById(R.id.main_tab3).performClick();
        idleUntilSent("Account/index", 1);
        assertEquals("小明\n138****0001", text(m, R.id.mine_txt_name));
        a = profile();
        assertTrue(shown(a).containsAll(Arrays.asList("小明", "女")));
    }
}
