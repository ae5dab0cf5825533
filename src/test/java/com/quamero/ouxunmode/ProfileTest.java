/*
 * Exercises the update download, the My tab, the profile editor and the settings screen against
 * the shared server. Helpers wait for a titled dialog or the final install intent, and
 * updateProfile seeds a user's fields over HTTP before the screens read them. Tests that raise the
 * server's latest version to 2 reset it to 1 in finally, so later tests see no update. Some cases
 * point shop.baseUrl at an unreachable address or drop the active network to reach the failure
 * paths.
 */
package com.quamero.ouxunmode;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quamero.ouxunmode.activity.MainActivity;
import com.quamero.ouxunmode.activity.PersonInfoActivity;
import com.quamero.ouxunmode.activity.SettingActivity;
import com.quamero.ouxunmode.activity.WelcomeActivity;
import com.quamero.ouxunmode.utils.DownApkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1/J2 update, J14 My tab, J15 profile, J16 settings against the stub server. */
public class ProfileTest extends AppTestBase {
    /**
     * Action of the activity Robolectric records for a runtime permission request. The camera
     * tests consume that intent before looking for the camera intent.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits for the dialog titled {@code title} to be on screen. */
    private static Dialog waitForDialog(final String title) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The latest dialog must be showing and contain the title text anywhere in its
                // decor view. An older, dismissed dialog therefore does not satisfy the wait.
                return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), title) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the install screen the download ends with and checks the APK it points at. */
    private static void waitForInstall(final Activity from) throws Exception {
        // The download ends with an ACTION_VIEW intent for the APK MIME type. Its content URI from
        // the app's file provider must map to by/by.apk in the external files directory, and that
        // file must be non-empty.
        Intent install = nextStarted(from, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.quamero.ouxunmode.fileProvider/by/by.apk", install.getData().toString());
        assertTrue(new File(app().getExternalFilesDir("by"), "by.apk").length() > 0);
    }

    /**
     * fields is a fragment of JSON members without braces. For example, "\"sex\":\"男\"" becomes
     * {"token":"…","sex":"男"}. The reply must contain status 10000 for the setup to count.
     */
    private static void updateProfile(String token, String fields) throws Exception {
        assertTrue(post("updateUser.reg", "{\"token\":\"" + token + "\"," + fields + "}").contains("\"status\":10000"));
    }

    @Test
    public void newerVersionDownloadsWithProgressAndStartsTheInstall() throws Exception {
        // With the server's latest version above the one the app reports, the welcome screen
        // offers an update dialog titled "提示".
        server.setLatestVersion(2);
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            waitForDialog("提示");
            tapDialog(DialogAction.POSITIVE);
            // Accepting the update starts the download with a progress dialog on a 0 to 100 scale.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals(100, progress.getMax());
            waitForInstall(welcome);
            // The progress dialog must be gone once the install screen has been started.
            assertFalse(progress.isShowing());
        } finally {
            server.setLatestVersion(1);
        }
    }

    @Test
    public void backKeyOnTheUpdateDialogClosesEveryScreen() throws Exception {
        server.setLatestVersion(2);
        try {
            // MainActivity is built first, so the test can show that backing out of the update
            // dialog finishes it too, not only the welcome screen.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Dialog dialog = waitForDialog("提示");
            // The back key goes straight to the dialog, so no button is tapped. The app must toast
            // the "please update" text and finish both screens.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            waitForToast("为了您更好的体验，请更新版本");
            assertTrue(welcome.isFinishing());
            assertTrue(main.isFinishing());
        } finally {
            server.setLatestVersion(1);
        }
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A URL the server answers with 404 must end in the download-failed toast.
        new DownApkUtils().downApk(activity, server.url() + "download/none.apk");
        waitForToast("下载失败,请检查网络后重试!");

        // With no network the download must show no progress and toast the same failure text at
        // once, without any waiting.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new DownApkUtils().downApk(activity, server.url() + "by.apk");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("下载失败,请检查网络后重试!", toastText());
    }

    @Test
    public void myTabShowsTheProfileWithItsSexIcon() throws Exception {
        register("13700000031", "abc123");
        // login returns the token that updateProfile sends, so the profile is stored before the My
        // tab asks for it.
        updateProfile(login("13700000031", "abc123"), "\"aliasName\":\"阿强\",\"signature\":\"按时还款\",\"sex\":\"男\"");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_main_my));
        final TextView name = main.findViewById(R.id.tv_my_name);
        waitForText(name, "阿强");
        assertEquals("按时还款", text(main.findViewById(R.id.tv_my_signature)));
        // Index 2 of the compound drawables is the right-hand one. Sex "男" must show the boy icon
        // there.
        assertEquals(R.drawable.boy, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void leavingTheMyTabBeforeTheProfileArrivesIsSafe() throws Exception {
        login("13900000000", "123456");
        // Holding the server's monitor delays its reply until leave() has torn the tab down.
        // settle then runs after the lock is released, and the test passes if the late reply
        // raises nothing.
        synchronized (server) { // the server answers once the tab is gone
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            click(main.get().findViewById(R.id.rb_main_my));
            leave(main);
        }
        settle();
    }

    @Test
    public void profileScreenEditsAndSavesEveryField() throws Exception {
        register("13700000032", "abc123");
        String token = login("13700000032", "abc123");
        updateProfile(token, "\"aliasName\":\"小李\",\"signature\":\"你好\",\"sex\":\"男\"");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_main_my));
        final TextView name = main.findViewById(R.id.tv_my_name);
        waitForText(name, "小李");
        click(main.findViewById(R.id.rel_my_info));
        final PersonInfoActivity info = startNext(main, PersonInfoActivity.class);
        assertEquals("小李", text(info.findViewById(R.id.edit_info_username)));
        assertEquals("男", text(info.findViewById(R.id.tv_info_sex)));
        // The score field starts empty because the seeded profile set no score.
        assertEquals("", text(info.findViewById(R.id.edit_info_score)));

        click(info.findViewById(R.id.tv_info_sex));
        // The sex chooser's content is a RecyclerView. It is measured and laid out by hand so its
        // rows exist and "女" can be clicked.
        RecyclerView choices = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        choices.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 300, 300);
        click(findText(choices, "女"));
        assertEquals("女", text(info.findViewById(R.id.tv_info_sex)));

        click(info.findViewById(R.id.tv_info_city));
        // Confirming the city dialog without moving it keeps its starting selection, which fills
        // the field as province-city-district: 浙江省-杭州市-滨江区.
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("浙江省-杭州市-滨江区", text(info.findViewById(R.id.tv_info_city)));

        click(info.findViewById(R.id.frame_head));
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(chooser.getContentView().findViewById(R.id.btn_select_photo));
        // Choosing "select photo" closes the chooser before the gallery intent is started.
        assertFalse(chooser.isShowing());
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app().getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        // A four-byte cache file is returned as the picked image. The app must upload it, toast
        // "上传成功" and hide the head hint.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitForToast("上传成功");
        assertEquals(View.GONE, info.findViewById(R.id.img_head_hint).getVisibility());

        ((EditText) info.findViewById(R.id.edit_info_score)).setText("700");
        ((EditText) info.findViewById(R.id.edit_info_signname)).setText("新签名");
        click(info.findViewById(R.id.btn_info_submit));
        waitForToast("恭喜你,资料修改成功");
        assertTrue(info.isFinishing());
        waitForText(main.findViewById(R.id.tv_my_signature), "新签名");
        assertEquals(R.drawable.girl, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());
        String saved = post("getAilas.reg?token=" + token, "{}");
        // The server must have stored sesame 700, the city part 杭州市 taken from the three-part
        // address, and an avatar path containing /files/.
        assertTrue(saved, saved.contains("\"sesame\":700") && saved.contains("\"city\":\"杭州市\"") && saved.contains("/files/"));
    }

    @Test
    public void cameraAsksForPermissionsThenTakesAndUploadsThePhoto() throws Exception {
        register("13700000033", "abc123");
        login("13700000033", "abc123");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        click(info.findViewById(R.id.frame_head));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo));
        // The permissions the app asked for are reused below, so the grant array has to line up
        // with them. Here it has three entries.
        String[] perms = shadowOf(info).getLastRequestedPermission().requestedPermissions;
        assertEquals(REQUEST_PERMISSIONS, shadowOf(info).getNextStartedActivity().getAction());

        // Permissions are granted in the shadow application as well, so checks made after the
        // callback agree with the results passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        info.onRequestPermissionsResult(shadowOf(info).getLastRequestedPermission().requestCode, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is expected to write to the EXTRA_OUTPUT URI. The test writes bytes to the
        // file with that URI's last path segment under the external "photo" directory, then
        // returns RESULT_OK with no data, since the image travels through that file.
        FileOutputStream out = new FileOutputStream(new File(app().getExternalFilesDir("photo"), output.getLastPathSegment()));
        out.write(new byte[]{5, 6, 7, 8});
        out.close();
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        waitForToast("上传成功");
    }

    @Test
    public void aPhotoResultReachingTheRebuiltScreenIsPassedOver() throws Exception {
        ActivityController<PersonInfoActivity> screen = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        click(screen.get().findViewById(R.id.frame_head));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_select_photo));
        // The request code is read before recreate(), so the result reaches a new instance that
        // never started the pick. A cancelled result there must neither throw nor finish the
        // screen.
        int pick = shadowOf(screen.get()).getNextStartedActivityForResult().requestCode;
        screen.recreate();
        screen.get().onActivityResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void partlyDeniedCameraPermissionsTakeNoPhotoAndOfferTheSettingsScreen() throws Exception {
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        click(info.findViewById(R.id.frame_head));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo));
        String[] perms = shadowOf(info).getLastRequestedPermission().requestedPermissions;
        assertEquals(REQUEST_PERMISSIONS, shadowOf(info).getNextStartedActivity().getAction());
        // Only CAMERA is granted while the other two results are denied. No camera intent may
        // start, and a dialog containing "需要权限" is shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.onRequestPermissionsResult(shadowOf(info).getLastRequestedPermission().requestCode, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(info).getNextStartedActivity());
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "需要权限") != null);
    }

    @Test
    public void aFailedUploadClosesItsProgressDialog() throws Exception {
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        click(info.findViewById(R.id.frame_head));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_select_photo));
        Intent pick = shadowOf(info).getNextStartedActivity();
        File photo = new File(app().getCacheDir(), "picked.jpg");
        // The picked file is empty, and the base URL then points at an unreachable port, so the
        // upload fails.
        new FileOutputStream(photo).close();
        System.setProperty("shop.baseUrl", "http://127.0.0.1:1/");
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog shown for the upload must close after the failure, and the success
        // toast must not appear.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
        assertFalse("上传成功".equals(toastText()));
    }

    @Test
    public void settingsShowAndClearTheCacheAndCheckForUpdates() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "cached.bin"));
        // 2048 bytes in the cache directory show as 2.00KB (2048 / 1024 = 2.00). After clearing,
        // the size label reads 0.0B.
        out.write(new byte[2048]);
        out.close();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", text(settings.findViewById(R.id.tv_version)));
        assertEquals("2.00KB", text(settings.findViewById(R.id.tv_setting_clear)));
        click(settings.findViewById(R.id.lin_setting_clear));
        waitForToast("已清理完毕");
        assertEquals("0.0B", text(settings.findViewById(R.id.tv_setting_clear)));

        click(settings.findViewById(R.id.lin_setting_version));
        // At server version 1 the settings check toasts "already latest". After raising it to 2,
        // the same click opens the update dialog and ends at the install intent.
        waitForToast("已是最新的版本");
        server.setLatestVersion(2);
        try {
            click(settings.findViewById(R.id.lin_setting_version));
            waitForDialog("提示");
            tapDialog(DialogAction.POSITIVE);
            waitForInstall(settings);
        } finally {
            server.setLatestVersion(1);
        }
    }
}
