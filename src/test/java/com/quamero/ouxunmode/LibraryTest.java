/*
 * Calls the helper library as an app would and checks what reaches the caller. HTTP answers land
 * in a Recorder, the popup and the dialog are driven on a real Activity, and toasts are read from
 * Robolectric's shadows. The tests share the inherited server and waitFor helpers.
 */
package com.quamero.ouxunmode;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorleto.mylibrary.dialog.MyDialogUtils;
import com.lorleto.mylibrary.httpcallback.HttpCallBack;
import com.lorleto.mylibrary.popwindow.CommonPopupWindow;
import com.lorleto.mylibrary.utils.MyHttp;
import com.lorleto.mylibrary.utils.MyPopWindowUtils;
import com.quamero.ouxunmode.adapter.CommentListAdapter;
import com.quamero.ouxunmode.info.CommentListInfo;
import com.quamero.ouxunmode.utils.MyToastView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: the library's public calls, made as a caller makes them. */
public class LibraryTest extends AppTestBase {

    /** A caller of createpop: an Activity that fills the popup's view. */
    public static class PopupHostActivity extends Activity implements CommonPopupWindow.ViewInterface {
        /**
         * Filled by getChildView, so the test can check which layout createpop inflated and that
         * this view became the popup's content.
         */
        View child;
        int childLayout;

        @Override
        public void getChildView(View view, int layoutResId) {
            child = view;
            childLayout = layoutResId;
        }
    }

    /** Records what MyHttp hands its callback. */
    private static class Recorder extends HttpCallBack {
        /**
         * Set only by onSuccess, while failure is set only by onFailure. Both stay null until
         * MyHttp answers, which is what waitForAnswer and the offline check rely on.
         */
        String body;
        String failure;

        @Override
        public void onSuccess(String json) {
            body = json;
        }

        @Override
        public void onFailure(int errorcde, String json) {
            // The error code is dropped, because the tests only look for text inside the failure
            // message, such as "404".
            failure = json;
        }
    }

    private static void waitForAnswer(final Recorder recorder) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either callback counts as an answer, so the caller checks afterwards which of
                // the two fields was filled.
                return recorder.body != null || recorder.failure != null;
            }
        });
    }

    @Test
    public void getHttpDeliversTheBodyOrTheErrorOrToastsWithoutNetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Recorder ok = new Recorder();
        MyHttp.getHttp(context, server.url() + "getNo.reg?versionCode=1", ok);
        waitForAnswer(ok);
        // For versionCode 1 the server reports an empty verUrl, meaning no newer version to
        // download.
        assertTrue(ok.body, ok.body.contains("\"verUrl\":\"\""));

        Recorder missing = new Recorder();
        MyHttp.getHttp(context, server.url() + "download/none.apk", missing);
        waitForAnswer(missing);
        assertTrue(missing.failure, missing.failure.contains("404"));

        // With no active network, getHttp must toast the connection-failure text instead of
        // sending the request.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Recorder offline = new Recorder();
        MyHttp.getHttp(context, server.url() + "getNo.reg?versionCode=1", offline);
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        // The sleep and main-looper idle give any late callback a chance to run. Both fields
        // staying null then shows the callback was never invoked while offline.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(offline.body);
        assertNull(offline.failure);
    }

    @Test
    public void createpopShowsTheListPopupUnderItsAnchor() {
        PopupHostActivity host = Robolectric.buildActivity(PopupHostActivity.class).setup().get();
        FrameLayout anchor = new FrameLayout(host);
        // The anchor becomes the activity's content, so the popup has an attached view to show
        // under.
        host.setContentView(anchor);
        CommonPopupWindow popup = MyPopWindowUtils.createpop(host, anchor);
        assertTrue(popup.isShowing());
        assertEquals(R.style.AnimUp, popup.getAnimationStyle());
        assertEquals(R.layout.popup_listup, host.childLayout);
        assertNotNull(host.child.findViewById(R.id.recycle_view));
        assertSame(host.child, popup.getContentView());
        // Showing the popup dims the host window to alpha 0.5, and dismissing it restores 1. The
        // tolerance of 0 demands exact values.
        assertEquals(0.5f, host.getWindow().getAttributes().alpha, 0f);
        popup.dismiss();
        assertEquals(1f, host.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void creatDialogReachesItsListenerAndIgnoresAFastRepeat() {
        Activity activity = Robolectric.buildActivity(PopupHostActivity.class).setup().get();
        final StringBuilder said = new StringBuilder();
        MyDialogUtils.creatDialog(activity, "确定要退出吗？", new MyDialogUtils.OnDialogClickItenListener() {
            @Override
            public void onSure() {
                said.append("sure ");
            }

            @Override
            public void onCancel() {
                said.append("cancel ");
            }
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("提示", dialog.getTitleView().getText().toString());
        assertEquals("确定要退出吗？", dialog.getContentView().getText().toString());
        // A second call while the first dialog is still showing must not create a new dialog, so
        // the latest dialog stays the same. Its null listener is therefore never used.
        MyDialogUtils.creatDialog(activity, "再来一次", null);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The negative button reaches onCancel only: the recorded text is exactly "cancel ", with
        // no "sure", and the dialog closes.
        tapDialog(DialogAction.NEGATIVE);
        assertEquals("cancel ", said.toString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void publicEmptyViewShowsWhenTheListIsEmpty() {
        Activity activity = Robolectric.buildActivity(PopupHostActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        CommentListAdapter adapter = new CommentListAdapter(R.layout.item_commentlist, new ArrayList<CommentListInfo.CommentsBean>());
        adapter.setPublicEmptyView();
        list.setAdapter(adapter);
        // RecyclerView creates its child views only during layout. Measuring and laying out at
        // 480x800 by hand makes the empty view exist before findText searches for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertNotNull(findText(list, "暂无数据"));
    }

    @Test
    public void toastViewShowsItsTextWhereAsked() throws Exception {
        Context context = Robolectric.buildActivity(PopupHostActivity.class).setup().get();
        MyToastView.setTop(context, "顶部");
        assertEquals("顶部", toastText());
        // setTop and setBottom differ only in the gravity the toast is given, which is read back
        // from the shadow.
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
        MyToastView.setBottom(context, "底部");
        assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
        final Context caller = context;
        // setCenter is called from a non-main thread. After join, idling the main looper lets
        // whatever it posted run, and only then do the text and gravity checks.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                MyToastView.setCenter(caller, "后台");
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("后台", toastText());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        // The int overload shows the number as text, so 5 becomes "5".
        MyToastView.setCenter(context, 5);
        assertEquals("5", toastText());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }
}
