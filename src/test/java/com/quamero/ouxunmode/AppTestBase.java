package com.quamero.ouxunmode;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorleto.mylibrary.utils.ISFastClickButtonUtils;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stubserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in shop server in-process and points the app at it; waits on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ShopServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = ShopServer.start(0);
        }
        System.setProperty("shop.baseUrl", server.url());
    }

    @After
    public void forgetAppState() {
        // EventBus, the dialog and click guards and FileProvider's roots are static: each test
        // starts with none of the last one's state (its files live in a folder of its own)
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        ReflectionHelpers.setStaticField(ISFastClickButtonUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper (50 ms of app time a step) until the condition holds, for 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The user backs out of the screen. */
    protected static void leave(ActivityController<?> screen) {
        screen.get().finish();
        screen.pause().stop().destroy();
    }

    /** Lets replies already on their way arrive and run on the main looper (about a second). */
    protected static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toastText());
            }
        });
    }

    /** Waits for the activity that {@code from} starts next, checks its class and starts it. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) throws Exception {
        Intent intent = nextScreen(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The next intent {@code from} starts for one of the app's screens (system requests are passed over). */
    protected static Intent nextScreen(Activity from) throws Exception {
        return nextStarted(from, null);
    }

    /** The next intent {@code from} starts with this action (null: for one of the app's screens). */
    protected static Intent nextStarted(final Activity from, final String action) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent = shadowOf(from).getNextStartedActivity();
                if (intent != null && (action == null ? intent.getComponent() != null : action.equals(intent.getAction()))) {
                    next[0] = intent;
                }
                return next[0] != null;
            }
        });
        return next[0];
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void waitForText(final View view, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(view));
            }
        });
    }

    /** Clicks as a finger does (ButterKnife lets the next click through once the looper has run). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive or negative button of the dialog on screen. */
    protected static void tapDialog(DialogAction which) {
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(which));
    }

    protected static String post(String path, String json) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build())
                .execute().body().string();
    }

    /** Registers a user with the code the server printed. */
    protected static void register(String phone, String password) throws Exception {
        post("getCode", "{\"phone\":\"" + phone + "\",\"type\":\"1\"}");
        String body = post("register", "{\"phone\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"code\":\"" + server.lastCode(phone, "1") + "\",\"type\":\"1\"}");
        assertTrue(body, body.contains("\"status\":10000"));
    }

    /** Logs in through the server and stores the token where the app keeps it. */
    protected static String login(String phone, String password) throws Exception {
        String body = post("login", "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}");
        String token = body.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
        assertTrue(body, token.length() == 32);
        SPUtils.getIns(RuntimeEnvironment.getApplication()).putString(SPkeyUtils.TOKEN, token);
        return token;
    }

    /** The view under {@code root} showing {@code text}, as a user finds it on screen. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String storedToken() {
        return SPUtils.getIns(RuntimeEnvironment.getApplication()).getString(SPkeyUtils.TOKEN, "");
    }
}
