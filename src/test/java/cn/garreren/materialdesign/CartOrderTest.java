/*
 * Drives the cart, order confirmation and order-history screens under Robolectric, while reading
 * and seeding the same data through post calls to the test server. Each test starts with a
 * restarted server, a logged-in user in uid and one saved contact in conId. The tests then either
 * fill the cart with post and work its screen, or create orders directly and open them. The
 * helpers re-read rows from the live ListView on every call, so assertions see the views as they
 * are after each click. Server-side values such as quantities are checked through quantity()
 * rather than only through the screen.
 */
package cn.garreren.materialdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.garreren.materialdesign.Activity.Setting.Login;
import cn.garreren.materialdesign.Activity.Setting.OrderList;
import cn.garreren.materialdesign.Activity.mart.ConfirmOrder;
import cn.garreren.materialdesign.Activity.mart.ShoppingCart;

/** The cart, an order from it, and My orders; the user is logged in on a fresh stand-in. */
public class CartOrderTest extends ShopTestBase {
    /**
     * uid is the id logIn returns for this test's user; conId is that user's single contact, which
     * determineIndent needs to confirm an order.
     */
    private String uid, conId;

    /**
     * Runs before every test, so each test starts on a fresh server with one logged-in user and
     * exactly one contact.
     */
    @Before
    public void login() throws Exception {
        // Stopping first discards whatever carts and orders the previous test left on the server.
        stopServer();
        startServer();
        uid = logIn();
        post("saveContacts", "userId", uid, "conName", "张三", "conPhone", "13912345678", "conaddr", "上海市",
                "conPostnum", "200000");
        // The user has only the contact saved just above, so index 0 of getAllContacts is that
        // contact.
        conId = post("getAllContacts", "userId", uid).getJSONArray("data").getJSONObject(0).getString("conId");
    }

    /**
     * Marks the app as logged in for userId in the "user" preferences without any server login, so
     * screens send that id while the server has no session for it.
     */
    private static void session(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putBoolean("isLogin", true)
                .putString("userName", "demo").putString("userId", userId).commit();
    }

    /**
     * Reads the quantity from the server's cart rather than from the screen, so a wait on it
     * proves the click's request reached the server.
     */
    private String quantity(int row) {
        return post("getShoppingCartList", "userId", uid).getJSONArray("data").getJSONObject(row)
                .getString("proQuantity");
    }

    private void addToCart(String... proIds) {
        for (String id : proIds) post("joinShoppingCart", "userId", uid, "productId", id);
    }

    /** MainActivity, 商城 tab, the cart menu item. */
    private ShoppingCart openCart() {
        MainActivity main = start(MainActivity.class, null);
        ((RadioGroup) main.findViewById(R.id.radio_main)).check(R.id.rb_mall);
        shadowOf(main).clickMenuItem(R.id.action_car);
        return next(main);
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * populateItems makes the shadow lay out the adapter's rows, so getChildAt(i) returns a real
     * row; it runs on each call so the row reflects the latest adapter data.
     */
    private static View row(Activity a, int list, int i) {
        shadowOf(list(a, list)).populateItems();
        return list(a, list).getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cartMoreLessSelectAllDeleteAndEmptyView() {
        // Product "1" becomes row 0 and product "4" row 1, as the name check below confirms.
        addToCart("1", "4");
        ShoppingCart cart = openCart();
        waitUntil(() -> list(cart, R.id.cart_list).getAdapter() != null);
        assertEquals(2, list(cart, R.id.cart_list).getCount());
        assertEquals("蓝牙计价秤 30kg", text(row(cart, R.id.cart_list, 0), R.id.carName));

        row(cart, R.id.cart_list, 1).findViewById(R.id.btnAdd).performClick();
        // Each click changes the quantity on the server asynchronously, so the test waits for the
        // server value before the next click.
        waitUntil(() -> "2".equals(quantity(1)));
        row(cart, R.id.cart_list, 1).findViewById(R.id.btnMinus).performClick();
        waitUntil(() -> "1".equals(quantity(1)));
        ((EditText) row(cart, R.id.cart_list, 1).findViewById(R.id.cartCount)).setText("");
        row(cart, R.id.cart_list, 1).findViewById(R.id.btnAdd).performClick();
        waitUntil(() -> "2".equals(quantity(1)));
        assertEquals("2", text(row(cart, R.id.cart_list, 1), R.id.cartCount));
        // Row 0 is still at quantity 1, so minus is refused with a toast instead of going to 0.
        row(cart, R.id.cart_list, 0).findViewById(R.id.btnMinus).performClick();
        waitForToast("商品不能再少了");

        // In the cart, the same menu item switches the bottom bar from the settle bar to the edit
        // bar.
        shadowOf(cart).clickMenuItem(R.id.action_car);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_edit_bottom).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cart_choose_bottom).getVisibility());
        // Delete with nothing selected only shows a toast; delectSelect then selects every row so
        // the second delete removes both.
        click(cart, R.id.cartMove);
        waitForToast("请选择要删除的商品");
        click(cart, R.id.delectSelect);
        click(cart, R.id.cartMove);
        waitUntil(() -> cart.findViewById(R.id.cart_normal_content).getVisibility() == View.VISIBLE);
        assertEquals(0, post("getShoppingCartList", "userId", uid).getIntValue("count"));
    }

    @Test
    public void settleSelectedRowsPickAddressConfirmAndSeeTheOrder() {
        addToCart("1", "3", "5");
        ShoppingCart cart = openCart();
        waitUntil(() -> list(cart, R.id.cart_list).getAdapter() != null);
        // Row 0 goes to quantity 2 before settling, which makes the order total depend on the
        // quantity.
        row(cart, R.id.cart_list, 0).findViewById(R.id.btnAdd).performClick();
        waitUntil(() -> "2".equals(quantity(0)));
        // Settle with no row selected shows a toast and stays on the cart.
        click(cart, R.id.settlement);
        waitForToast("请选择要结算的商品");
        click(cart, R.id.allSelect);
        assertEquals("2", text(row(cart, R.id.cart_list, 0), R.id.cartCount));
        // Select all, then untick row 2, leaves rows 0 and 1 to settle.
        row(cart, R.id.cart_list, 2).findViewById(R.id.cartChoice).performClick();
        click(cart, R.id.settlement);
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        ConfirmOrder confirm = next(cart);
        waitUntil(() -> row(confirm, R.id.orderList, 0) != null);
        // The total is row 0 at quantity 2 plus row 1 at quantity 1; product 1 is 299.00, so
        // 598.00 of the 1197.00 comes from row 0.
        assertEquals("1197.00", text(confirm, R.id.Total));
        assertEquals("商品名称: 蓝牙台秤 150kg", text(row(confirm, R.id.orderList, 1), R.id.orderName));

        // Confirming before an address is chosen is refused with a toast.
        click(confirm, R.id.settlement);
        waitForToast("请选择收货地址!!");
        click(confirm, R.id.selectAddress);
        // The request intent is kept so the picked address can be handed back below with
        // receiveResult, because Robolectric does not deliver activity results by itself.
        ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
        Activity addresses = next(confirm);
        RecyclerView list = addresses.findViewById(R.id.addressRecycler);
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(confirm).receiveResult(pick.intent, shadowOf(addresses).getResultCode(),
                shadowOf(addresses).getResultIntent());
        assertEquals("张三", text(confirm, R.id.weightName));

        click(confirm, R.id.settlement);
        // The positive button of the confirmation dialog submits the order and opens the order
        // list.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        OrderList orders = next(confirm);
        waitUntil(() -> row(orders, R.id.historyList, 0) != null);
        // The new order holds the two settled products, one row each.
        assertEquals(2, list(orders, R.id.historyList).getCount());
        // Refreshing the cart that is still open leaves only the unticked row 2.
        pullToRefresh(cart.findViewById(R.id.pullRefresh));
        waitUntil(() -> list(cart, R.id.cart_list).getCount() == 1);
    }

    @Test
    public void myOrdersGroupedByOrderNumber() {
        // Orders are created straight on the server: a holds one product, b holds two with counts
        // 2 and 1.
        String a = post("generateOrder", "userId", uid, "counts", "1", "proIds", "2").getString("indId");
        String b = post("generateOrder", "userId", uid, "counts", "2,1", "proIds", "4,5").getString("indId");
        post("determineIndent", "userId", uid, "indId", a, "conId", conId);
        post("determineIndent", "userId", uid, "indId", b, "conId", conId);
        MainActivity main = start(MainActivity.class, null);
        ((RadioGroup) main.findViewById(R.id.radio_main)).check(R.id.rb_sale);
        click(main, R.id.viewOrders);
        OrderList orders = next(main);
        waitUntil(() -> list(orders, R.id.historyList).getAdapter() != null);
        // A header shows only on the first row of each order; rows 0 and 1 share one, so they are
        // order b and row 2 is order a.
        int[] headers = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++)
            assertEquals(headers[i], row(orders, R.id.historyList, i).findViewById(R.id.title_content).getVisibility());
        // Row 2 is the one-product order a, so 249.00 is its total.
        assertTrue(text(row(orders, R.id.historyList, 2), R.id.orderTotal).contains("249.00"));
    }

    @Test
    public void notLoggedInCartAndOrdersGoToLogin() {
        // The session claims user "999", for which the server has no login, so every server call
        // from the screens is refused.
        session("999");
        ShoppingCart cart = openCart();
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // After the redirect the cart screen still answers select all and the edit toggle.
        click(cart, R.id.allSelect);
        shadowOf(cart).clickMenuItem(R.id.action_car);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_edit_bottom).getVisibility());
        // Clears older toasts so the wait below matches only the toast raised by ConfirmOrder.
        ShadowToast.reset();
        start(ConfirmOrder.class, new Intent().putExtra("indId", "1"));
        waitForToast("请先登录");
        MainActivity main = start(MainActivity.class, null);
        ((RadioGroup) main.findViewById(R.id.radio_main)).check(R.id.rb_sale);
        click(main, R.id.viewOrders);
        OrderList orders = next(main);
        waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }
}
