/*
 * Stand-in for the phone that starts the app: under Robolectric (the app's host here) it starts the
 * stand-in shop server, resolves the manifest's MAIN/LAUNCHER activity, starts it the way Android
 * does and follows the screens it opens, printing what a user would see.
 * Run it with: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorleto.mylibrary.banner.BGABanner;
import com.quamero.ouxunmode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0);
        System.setProperty("shop.baseUrl", server.url());
        System.out.println("服务器: " + server.url());
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // follow the screens the app opens by itself (the welcome screen opens the main screen)
        for (int i = 0; intent != null && i < 5; i++) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            System.out.println("页面: " + screen.getClass().getSimpleName());
            intent = null;
            for (int step = 0; step < 200 && intent == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    intent = next;
                }
            }
        }
        BGABanner banner = (BGABanner) screen.findViewById(R.id.banner_image);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_product_tab);
        if (banner != null && list != null) {
            System.out.println("首页轮播图: " + banner.getItemCount() + " 张");
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_product_name);
                names.append(i == 0 ? "" : ", ").append(name.getText());
            }
            System.out.println("首页产品: " + names);
        }
        server.stop();
    }
}
