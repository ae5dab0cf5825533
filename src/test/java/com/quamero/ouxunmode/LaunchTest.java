/*
 * Drives the app from its launcher entry and checks that the welcome screen hands over to
 * MainActivity. The first case resolves the launch intent from the manifest, builds that activity,
 * and waits until the Home tab's product list fills from the server. The second case points the
 * app's base URL at an unreachable address, so the update check fails, and expects MainActivity to
 * open anyway.
 */
package com.quamero.ouxunmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quamero.ouxunmode.activity.MainActivity;
import com.quamero.ouxunmode.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LaunchTest extends AppTestBase {

    /** J1: launcher -> update check (none newer) -> after 2 s MainActivity with the Home tab's products. */
    @Test
    public void launcherChecksForUpdateThenOpensHomeWithProducts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so the test starts whichever
        // activity the manifest marks MAIN/LAUNCHER and does not hard-code WelcomeActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Passing the launch intent reproduces how Android starts the app, and setup() runs the
        // activity through create, start and resume.
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertNotNull(welcome.findViewById(R.id.start_image));

        final MainActivity main = startNext(welcome, MainActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_product_tab);
                // Products arrive asynchronously. Both the adapter and at least one laid-out row
                // must exist before child 0 can be read below.
                return list.getAdapter() != null && list.getChildCount() > 0;
            }
        });
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_product_tab);
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.tv_item_product_name);
        assertEquals("闪电贷", first.getText().toString());
    }

    @Test
    public void aFailedUpdateCheckStillOpensHome() throws Exception {
        // Loopback port 1 has no server, so the update request fails and only the fallback path to
        // MainActivity is exercised.
        System.setProperty("shop.baseUrl", "http://127.0.0.1:1/");
        startNext(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), MainActivity.class);
    }
}
