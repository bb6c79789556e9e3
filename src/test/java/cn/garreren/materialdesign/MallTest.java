/*
 * Tests the mall tab's product list and carousel, the product search, a product's page and adding
 * to the cart. Each test reaches the list through mall(), which starts MainActivity on the mall
 * tab and can wait for a given row count. Screens that are opened are checked mostly by the
 * intents and extras they start with, and cart contents are read back from the server with post.
 * The last two tests cover a missing or ended session and a stopped server.
 */
package cn.garreren.materialdesign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.garreren.materialdesign.Activity.Setting.Login;
import cn.garreren.materialdesign.Activity.mart.CommodityPageActivity;
import cn.garreren.materialdesign.Activity.mart.MartQuery;

/** The mall list and carousel, the product search, a product's page and add to cart. */
public class MallTest extends ShopTestBase {
    /**
     * Set by logIn in each test that logs in, and used to query or end that user's session on the
     * server.
     */
    private static String userId;

    /** Opens the mall tab and waits for the product list with the given number of rows. */
    private static MainActivity mall(int rows) {
        MainActivity main = start(MainActivity.class, null);
        ((RadioGroup) main.findViewById(R.id.radio_main)).check(R.id.rb_mall);
        // A rows of 0 skips the wait, for the cases where the list is not expected to load.
        if (rows > 0) waitUntil(() -> list(main).getAdapter() != null && list(main).getCount() == rows);
        return main;
    }

    private static ListView list(MainActivity main) {
        return main.findViewById(R.id.orderList);
    }

    private static String row(MainActivity main, int position) {
        // Builds the row from the adapter, so any position can be read whether or not it is laid
        // out on screen.
        View row = list(main).getAdapter().getView(position, null, list(main));
        return ((TextView) row.findViewById(R.id.proName)).getText().toString();
    }

    @Test
    public void mallListsProductsCyclesTheCarouselAndOpensAProduct() throws Exception {
        userId = logIn();
        MainActivity main = mall(5);
        assertEquals("蓝牙计价秤 30kg", row(main, 0));
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.ad_view)).getChildAt(0);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Three seconds of looper time move the carousel from page 0 to page 1 on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());

        ((ViewGroup) pager).getChildAt(0).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityPageActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("1", banner.getStringExtra("productId"));
        assertEquals("蓝牙计价秤 30kg", banner.getStringExtra("productName"));

        // Position 3 is product "4"; its price goes to the product screen as the "ProductPrice"
        // extra.
        list(main).performItemClick(null, 3, 0);
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals("4", product.getStringExtra("productId"));
        assertEquals("39.00", product.getStringExtra("ProductPrice"));
    }

    @Test
    public void searchNarrowsTheListAndRefreshShowsAllAgain() throws Exception {
        userId = logIn();
        MainActivity main = mall(5);
        click(main, R.id.search);
        // The search screen is opened for a result, so its request intent is kept and used to
        // start MartQuery and to deliver the result by hand.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        MartQuery query = start(MartQuery.class, request);
        Spinner sub = query.findViewById(R.id.SmallClass);
        // The small-class spinner fills asynchronously with 2 entries, and the first is selected.
        waitUntil(() -> sub.getAdapter() != null && sub.getCount() == 2);
        assertEquals("计价秤", sub.getSelectedItem());
        ((EditText) query.findViewById(R.id.goodsName)).setText("15");
        click(query, R.id.search);
        // The result is handed to MainActivity as the system would, and the list narrows to the
        // single product whose name contains "15".
        shadowOf(main).receiveResult(request, shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
        waitUntil(() -> list(main).getCount() == 1);
        assertEquals("蓝牙计价秤 15kg", row(main, 0));
        list(main).performItemClick(null, 0, 0);
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("productId"));

        pullToRefresh(main.findViewById(R.id.pullRefresh));
        waitUntil(() -> list(main).getCount() == 5);
    }

    @Test
    public void productPageShowsDetailsAndAddsToCart() throws Exception {
        userId = logIn();
        MainActivity main = mall(5);
        list(main).performItemClick(null, 0, 0);
        CommodityPageActivity page = next(main);
        waitUntil(() -> text(page, R.id.new_price).equals("￥299.00"));
        assertEquals("30kg 量程计价秤，称重数据经蓝牙实时上传。", text(page, R.id.commodity_describe));
        assertEquals("量程 30kg，分度值 5g，台面 300×230mm", text(page, R.id.specifications));
        // The product has two images, so the second image view shows and the third stays hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.image2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.image3).getVisibility());

        // Each pass taps the button, confirms through the snackbar's action, and waits for the
        // toast; the toast reset lets the second pass wait for its own toast.
        for (int i = 0; i < 2; i++) {
            click(page, R.id.fab);
            page.findViewById(android.support.design.R.id.snackbar_action).performClick();
            waitForToast("已加入购物车");
            ShadowToast.reset();
        }
        // Two adds of the same product make one cart row of quantity 2, not two rows.
        JSONObject cart = post("getShoppingCartList", "userId", userId).getJSONArray("data").getJSONObject(0);
        assertEquals(1, cart.getIntValue("proId"));
        assertEquals(2, cart.getIntValue("proQuantity"));
    }

    @Test
    public void mallWithoutSessionSendsToLogin() {
        // Without a login the mall shows a toast and starts Login instead of loading the list.
        MainActivity main = mall(0);
        waitForToast("请先登录");
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A session ended elsewhere: the refresh is refused, and the list shown keeps opening its products.
        userId = logIn();
        main = mall(5);
        // The session is ended on the server while the app keeps its login and the list it already
        // shows.
        post("exitLogin", "userId", userId);
        ShadowToast.reset();
        pullToRefresh(main.findViewById(R.id.pullRefresh));
        waitForToast("请先登录");
        // Takes the Login intent off the queue, so the next read sees the product screen that the
        // item click starts.
        shadowOf(main).getNextStartedActivity();
        list(main).performItemClick(null, 1, 0);
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void serverDownIsToldOnTheMallAndOnLogOut() throws Exception {
        // With the server down, the mall load and the log-out both report "onScokedNo" as a toast.
        stopServer();
        try {
            MainActivity main = mall(0);
            waitForToast("onScokedNo");
            ShadowToast.reset();
            ((RadioGroup) main.findViewById(R.id.radio_main)).check(R.id.rb_sale);
            click(main, R.id.exitLogin);
            waitForToast("onScokedNo");
        } finally {
            // Restarting in finally keeps the server up for later tests even when an assertion
            // above fails.
            startServer();
        }
    }
}
