/*
 * Drives the app's screens under Robolectric against the shop server the base class starts,
 * checking what a user sees: the Home banner and product rows, tab switching, the login prompt,
 * product details with the loan calculator and comment page, comment writing, the product tab and
 * the web page. Server replies arrive asynchronously, so every check that needs server data waits
 * on the main looper, through waitFor or waitForRow, until the expected text is on screen. Pager
 * pages are found by the switcher tag, built from the pager id and page index. The last two tests
 * bind the adapter or the borrow fragment directly, with no server, to check badge and calculator
 * rules alone.
 */
package com.quamero.ouxunmode;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleto.mylibrary.banner.BGABanner;
import com.quamero.ouxunmode.activity.LoginActivity;
import com.quamero.ouxunmode.activity.MainActivity;
import com.quamero.ouxunmode.activity.ProductDetailsActivity;
import com.quamero.ouxunmode.activity.SuggestionActivity;
import com.quamero.ouxunmode.activity.WebViewActivity;
import com.quamero.ouxunmode.adapter.ProductAdapter;
import com.quamero.ouxunmode.event.MyEvent;
import com.quamero.ouxunmode.event.MyEventBusUtil;
import com.quamero.ouxunmode.event.MyEventCode;
import com.quamero.ouxunmode.fragment.details.DetailsBorrowFragment;
import com.quamero.ouxunmode.info.Detailsinfo;
import com.quamero.ouxunmode.info.HomeProductInfo;
import com.quamero.ouxunmode.view.head_viewpager.HeaderScrollHelper;
import com.quamero.ouxunmode.view.head_viewpager.HeaderViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3-J9, J18: browsing products, details, comments and the web page against the stub server. */
public class BrowseTest extends AppTestBase {

    /** The list of page {@code index} of a pager whose pages are scrollable containers. */
    private static RecyclerView page(Fragment host, int pagerId, int index) {
        // The pager must already have created this page, for example by making it current.
        // Otherwise the lookup yields null and the call on the next line throws.
        Fragment page = host.getChildFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + index);
        // The page fragment must implement ScrollableContainer, and its scrollable view must be
        // the RecyclerView.
        return (RecyclerView) ((HeaderScrollHelper.ScrollableContainer) page).getScrollableView();
    }

    private static Fragment home(FragmentActivity main) {
        // The Home fragment is expected to be the first fragment the main activity adds. The
        // product tab test reads index 1 instead.
        return main.getSupportFragmentManager().getFragments().get(0);
    }

    /** Waits until row {@code row} of the list shows {@code text} in view {@code id}. */
    private static View waitForRow(final RecyclerView list, final int row, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The layout manager can be null before the list is set up, and findViewByPosition
                // gives null for a row not yet laid out. Both cases count as not ready.
                View child = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(row);
                return child != null && text.equals(text(child.findViewById(id)));
            }
        });
        // Looks the row up again after the wait, so callers can assert on it or click it.
        return list.getLayoutManager().findViewByPosition(row);
    }

    private static MainActivity openMain() {
        // setup runs the whole create-to-resume sequence, so the fragments exist and their first
        // requests have been sent.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ActivityController<ProductDetailsActivity> details(String id) {
        // The product id travels as the "id" string extra. The controller comes back unstarted so
        // a caller can choose when to set it up and when to leave.
        return Robolectric.buildActivity(ProductDetailsActivity.class, new android.content.Intent(
                RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", id));
    }

    private static ProductDetailsActivity openDetails(String id) {
        return details(id).setup().get();
    }

    /** The Home tab's banner once it holds the server's three carousel images. */
    private static BGABanner bannerOf(MainActivity main) throws Exception {
        final BGABanner banner = main.findViewById(R.id.banner_image);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three is the number of carousel images the server returns. A smaller count means
                // the reply has not been bound yet.
                return banner.getItemCount() == 3;
            }
        });
        return banner;
    }

    private static int drawableOf(ImageView view) {
        // Robolectric's drawable shadow records the resource it was inflated from, so badges are
        // compared by resource id, not by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void homeTabShowsBannerRowsAndBadgesAndFadesItsTitleIn() throws Exception {
        MainActivity main = openMain();
        BGABanner banner = bannerOf(main);
        View row = waitForRow(page(home(main), R.id.home_vp, 0), 0, R.id.tv_item_product_name, "闪电贷");
        assertEquals("1000-5000元", text(row.findViewById(R.id.tv_item_product_money)));
        assertTrue(text(row.findViewById(R.id.tv_item_product_people)).endsWith("人已申请"));
        assertEquals("贷款期限:7-30天", text(row.findViewById(R.id.tv_item_product_dkqx)));
        // The first row carries the first-rank badge.
        assertEquals(R.drawable.top1, drawableOf((ImageView) row.findViewById(R.id.img_item_top)));

        HeaderViewPager header = main.findViewById(R.id.headpager);
        View title = main.findViewById(R.id.tv_home_tabtitle);
        // Before any scroll the title is fully transparent.
        assertEquals(0f, title.getAlpha(), 0f);
        // The test expects the title's alpha to follow the scroll over 116 dp. At density 1 that
        // is 116 px, so scrolling to 58 px should give alpha 0.5; the 0.02 tolerance absorbs
        // rounding.
        int px = Math.round(116 * main.getResources().getDisplayMetrics().density);
        header.scrollTo(0, px / 2);
        assertEquals(0.5f, title.getAlpha(), 0.02f);
    }

    @Test
    public void homeTabsLoadTheirTypeOnTapAndSwipeAndShowNoDataWhenEmpty() throws Exception {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.home_vp);
        // Tapping the tab found by its label moves the pager to page 1, whose list loads its own
        // type from the server.
        click(findText(main.findViewById(R.id.home_tablayout), "最新口子"));
        assertEquals(1, pager.getCurrentItem());
        waitForRow(page(home(main), R.id.home_vp, 1), 0, R.id.tv_item_product_name, "金豆分期");

        // Page 2 lists what the user has applied for. With no login here the list is empty, so the
        // no-data image shows and the list is hidden.
        pager.setCurrentItem(2);
        final RecyclerView applied = page(home(main), R.id.home_vp, 2);
        // The no-data image is a sibling of the list inside the page's parent layout.
        final View noData = ((View) applied.getParent()).findViewById(R.id.img_nodata);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noData.getVisibility() == View.VISIBLE && applied.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void aHomePageWhoseViewIsRebuiltListsItsProductsAgain() throws Exception {
        MainActivity main = openMain();
        waitForRow(page(home(main), R.id.home_vp, 0), 0, R.id.tv_item_product_name, "闪电贷");
        FragmentManager pages = home(main).getChildFragmentManager();
        Fragment first = pages.findFragmentByTag("android:switcher:" + R.id.home_vp + ":0");
        // Detaching and reattaching keeps the fragment but destroys and rebuilds its view.
        // commitNow applies each step at once, and the rebuilt list must be filled again.
        pages.beginTransaction().detach(first).commitNow();
        pages.beginTransaction().attach(first).commitNow();
        waitForRow(page(home(main), R.id.home_vp, 0), 0, R.id.tv_item_product_name, "闪电贷");
    }

    @Test
    public void bannerAndRowTapsAskToLogInThenOpenDetails() throws Exception {
        MainActivity main = openMain();
        BGABanner banner = bannerOf(main);
        // Without a stored token, tapping a banner image shows a dialog; its positive button leads
        // to LoginActivity.
        click(banner.getItemImageView(0));
        tapDialog(DialogAction.POSITIVE);
        startNext(main, LoginActivity.class);

        // Login stores the token in preferences, so later taps on the same screen skip the dialog.
        login("13900000000", "123456");
        // the user swipes to the next banner image and taps it
        banner.getViewPager().setCurrentItem(banner.getViewPager().getCurrentItem() + 1);
        // The shown index picks the expected id from the server's carousel order. For example,
        // index 1 expects product "2".
        int shown = banner.getCurrentItem();
        click(banner.getItemImageView(shown));
        assertEquals(new String[]{"6", "2", "1"}[shown], startNext(main, ProductDetailsActivity.class).getIntent().getStringExtra("id"));
        // Tapping a row opens details with that row's product id, which is "1" for the first row.
        click(waitForRow(page(home(main), R.id.home_vp, 0), 0, R.id.tv_item_product_name, "闪电贷"));
        assertEquals("1", startNext(main, ProductDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void creditLabelDialogAppliesOrOpensDetails() throws Exception {
        // A freshly registered number starts with nothing applied, so the applied tab can be
        // checked for this one product.
        register("13700000021", "abc123");
        login("13700000021", "abc123");
        MainActivity main = openMain();
        RecyclerView all = page(home(main), R.id.home_vp, 0);
        final View row = waitForRow(all, 0, R.id.tv_item_product_name, "闪电贷");
        // Tapping the row's credit label shows a dialog. The positive button opens details for
        // product 1; the negative button, two steps below, marks the product applied.
        click(row.findViewById(R.id.tv_item_product_xy));
        tapDialog(DialogAction.POSITIVE);
        assertEquals("1", startNext(main, ProductDetailsActivity.class).getIntent().getStringExtra("id"));

        click(row.findViewById(R.id.tv_item_product_xy));
        tapDialog(DialogAction.NEGATIVE);
        waitForRow(all, 0, R.id.tv_item_status, "已申请");
        click(findText(main.findViewById(R.id.home_tablayout), "已申请"));
        waitForRow(page(home(main), R.id.home_vp, 2), 0, R.id.tv_item_product_name, "闪电贷");
    }

    @Test
    public void detailsShowHeaderListsCalculatorTabsAndSubmit() throws Exception {
        login("13900000000", "123456");
        MainActivity main = openMain();
        View row = waitForRow(page(home(main), R.id.home_vp, 0), 0, R.id.tv_item_product_name, "闪电贷");
        // Strips the suffix to get the applied count; for example, "57" followed by the suffix
        // parses to 57.
        final int applied = Integer.parseInt(text(row.findViewById(R.id.tv_item_product_people)).replace("人已申请", ""));
        click(row);
        final ProductDetailsActivity details = startNext(main, ProductDetailsActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three children in this section show the details reply has been bound, so the
                // header fields are filled too.
                return ((LinearLayout) details.findViewById(R.id.lin_details_sqzl)).getChildCount() == 3;
            }
        });
        assertEquals("闪电贷", text(details.findViewById(R.id.tv_product_details_title)));
        assertEquals(applied + "人已申请", text(details.findViewById(R.id.tv_product_details_people)));
        assertEquals("有身份证", text(((LinearLayout) details.findViewById(R.id.lin_details_sqzl)).getChildAt(1)));
        assertEquals(3, ((LinearLayout) details.findViewById(R.id.lin_details_sxcl)).getChildCount());
        assertEquals(3, ((LinearLayout) details.findViewById(R.id.lin_details_shsm)).getChildCount());

        // total = amount + amount x days x rate (0.0005); a non-number or an empty field keeps the last total
        EditText money = details.findViewById(R.id.edit_product_money);
        EditText days = details.findViewById(R.id.edit_product_day);
        TextView total = details.findViewById(R.id.tv_pay_money);
        money.setText("1000");
        days.setText("30");
        // 1000 + 1000 × 30 × 0.0005 = 1015, shown with grouping and two decimals.
        assertEquals("1,015.00", text(total));
        // "3x" does not parse as a number, so the total stays unchanged.
        days.setText("3x");
        assertEquals("1,015.00", text(total));
        // While the day field is empty, changing the amount does not recompute, so the total still
        // reads 1,015.00.
        days.setText("");
        money.setText("2000");
        assertEquals("1,015.00", text(total));

        ViewPager pager = details.findViewById(R.id.details_viewpager);
        // The comment label moves the pager to page 1 and shows the write bar; the details label
        // moves back and hides it.
        click(details.findViewById(R.id.tv_product_details_comment));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, details.findViewById(R.id.details_rel_write).getVisibility());
        click(details.findViewById(R.id.tv_product_details));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, details.findViewById(R.id.details_rel_write).getVisibility());

        // Submit opens the web page at the server's apply URL for product 1. The Home row's count
        // then rises by one, because the server counts the application.
        click(details.findViewById(R.id.tv_details_submit));
        assertEquals(server.url() + "apply/1", startNext(details, WebViewActivity.class).getIntent().getStringExtra("H5URL"));
        waitForRow(page(home(main), R.id.home_vp, 0), 0, R.id.tv_item_product_people, (applied + 1) + "人已申请");
    }

    @Test
    public void commentPageListsCommentsTogglesLikesAndShowsNoDataWhenEmpty() throws Exception {
        login("13900000000", "123456");
        final ProductDetailsActivity details = openDetails("1");
        final TextView label = details.findViewById(R.id.tv_product_details_comment);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The label gets this prefix only once the comment count has arrived.
                return label.getText().toString().startsWith("评论 (");
            }
        });
        click(label);
        // The comment page is page 1 of the details pager, and its view holds the comment list.
        RecyclerView comments = (RecyclerView) ((View) details.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.details_viewpager + ":1").getView()).findViewById(R.id.recycler_product_tab);
        // Row 1 is the second comment. Liking it adds one and turns the count red; liking again
        // restores both the count and the grey colour.
        View row = waitForRow(comments, 1, R.id.tv_item_commentlist_content, "放款很快,半小时就到账了");
        final TextView like = row.findViewById(R.id.tv_item_commentlist_click);
        final int likes = Integer.parseInt(text(like));
        click(like);
        waitForText(like, String.valueOf(likes + 1));
        assertEquals(details.getResources().getColor(R.color.main_red), like.getCurrentTextColor());
        click(like);
        waitForText(like, String.valueOf(likes));
        assertEquals(details.getResources().getColor(R.color.main_text666), like.getCurrentTextColor());

        // Product 4 has no comments, so its count reads 0 and its comment page shows the no-data
        // image.
        final ProductDetailsActivity none = openDetails("4");
        waitForText(none.findViewById(R.id.tv_product_details_comment), "评论 (0)");
        View page = none.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.details_viewpager + ":1").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_nodata).getVisibility());
    }

    @Test
    public void leavingDetailsBeforeItsRepliesArriveIsSafe() throws Exception {
        login("13900000000", "123456");
        synchronized (server) { // the details arrive once the screen is gone
            leave(details("4").setup());
        }
        // Lets the delayed replies land after the screen has been destroyed. The test passes if
        // nothing throws.
        settle();

        ActivityController<ProductDetailsActivity> screen = details("4").setup();
        waitForText(screen.get().findViewById(R.id.tv_product_details_comment), "评论 (0)");
        synchronized (server) { // a new comment reloads the list, which arrives once the screen is gone
            // Posting COMMENT on the event bus makes the open screen reload its comments.
            MyEventBusUtil.sendEvent(new MyEvent<>(MyEventCode.COMMENT));
            leave(screen);
        }
        settle();
    }

    @Test
    public void writeBarPostsACommentThatTheCommentPageShows() throws Exception {
        // A new user reviews product 3, which starts with no comments.
        register("13700000022", "abc123");
        login("13700000022", "abc123");
        final ProductDetailsActivity details = openDetails("3");
        final TextView label = details.findViewById(R.id.tv_product_details_comment);
        waitForText(label, "评论 (0)");
        click(label);
        click(details.findViewById(R.id.details_rel_write));
        SuggestionActivity write = startNext(details, SuggestionActivity.class);
        EditText content = write.findViewById(R.id.et_content);
        TextView count = write.findViewById(R.id.text_count);
        // Submitting an empty text is refused with a toast.
        click(write.findViewById(R.id.btn_submit));
        waitForToast("提交的数据不能为空");
        // Builds a string of 141 identical characters, one over the limit. The test expects the
        // counter to read 0/140 and a toast about the limit.
        content.setText(new String(new char[141]).replace('\0', '好'));
        assertEquals("0/140", text(count));
        waitForToast("已超出最大字数限制");
        content.setText("审核很快");
        assertEquals("4/140", text(count));
        click(write.findViewById(R.id.btn_submit));
        waitForToast("提交成功");
        // After a successful submit, the write screen finishes. The details label then counts the
        // new comment, and the comment list shows it first.
        assertTrue(write.isFinishing());
        waitForText(label, "评论 (1)");
        View page = details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.details_viewpager + ":1").getView();
        waitForRow((RecyclerView) page.findViewById(R.id.recycler_product_tab), 0, R.id.tv_item_commentlist_content, "审核很快");
    }

    @Test
    public void productTabListsProductsOnItsPages() throws Exception {
        MainActivity main = openMain();
        // Tapping the product tab shows the products fragment, which is index 1 in the manager's
        // list.
        click(main.findViewById(R.id.rb_main_product));
        Fragment products = main.getSupportFragmentManager().getFragments().get(1);
        for (int i = 0; i < 2; i++) {
            ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(i);
            // Each of the first two pages lists the same first product.
            waitForRow(page(products, R.id.viewpager, i), 0, R.id.tv_recycler_name, "闪电贷");
        }
    }

    @Test
    public void webPageShowsItsTitleAndLoadsItsUrl() {
        // The URL and title travel as the H5URL and H5TITLE extras.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new android.content.Intent(
                RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("H5URL", server.url() + "apply/2").putExtra("H5TITLE", "申请")).setup().get();
        assertEquals("申请", text(web.findViewById(R.id.text_head_title)));
        // The shadow WebView records the last URL loaded, so the test checks it without any
        // network.
        assertEquals(server.url() + "apply/2", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void rankBadgesMarkTheFirstNineRowsAndBarsTheFirstThree() {
        // Ten empty beans are bound straight through the adapter, without the server.
        List<HomeProductInfo.SupermarketBean> beans = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            beans.add(new HomeProductInfo.SupermarketBean());
        }
        ProductAdapter adapter = new ProductAdapter(R.layout.item_product, beans);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // Rows 0 to 2 get their own badges and rows 3 to 8 share the fourth. Row 9 has no badge,
        // so the table stops at nine entries.
        int[] badges = {R.drawable.top1, R.drawable.top2, R.drawable.top3, R.drawable.top4, R.drawable.top4,
                R.drawable.top4, R.drawable.top4, R.drawable.top4, R.drawable.top4};
        for (int position = 0; position < 10; position++) {
            // Each position gets a fresh holder of view type 0.
            BaseViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, position);
            ImageView badge = holder.getView(R.id.img_item_top);
            // The bar view shows only on the first three rows.
            assertEquals(position < 3 ? View.VISIBLE : View.GONE, holder.getView(R.id.view_product_item).getVisibility());
            assertEquals(position < 9 ? View.VISIBLE : View.GONE, badge.getVisibility());
            if (position < 9) {
                assertEquals(badges[position], drawableOf(badge));
            }
        }
    }

    @Test
    public void calculatorWithoutARateTotalsTheAmount() {
        Detailsinfo.SupDetailsBean product = new Detailsinfo.SupDetailsBean();
        // An empty rate string should count as no interest, so the total equals the amount.
        product.setRage("");
        // The event is sticky so the fragment, added afterwards, still receives the product. The
        // base class clears the bus after each test, so it cannot reach later tests.
        MyEventBusUtil.sendStickyEvent(new MyEvent<>(MyEventCode.SENDDETAILS, product));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DetailsBorrowFragment()).commitNow();
        ((EditText) host.findViewById(R.id.edit_product_money)).setText("1000");
        ((EditText) host.findViewById(R.id.edit_product_day)).setText("30");
        // 1000 with 30 days and no rate totals 1000, shown as "1,000.00".
        assertEquals("1,000.00", text(host.findViewById(R.id.tv_pay_money)));
    }
}
