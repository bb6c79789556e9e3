/*
 * Exercises the scale's weighing lists, their search and paging, and the shortcut goods grid under
 * Robolectric. Records and shortcut goods are seeded through post under user "100", then read back
 * on the screens reached from MainActivity's equipment tab. Paging is driven by scrolling the
 * ListView and advancing the main looper with idle, while waitUntil covers replies that come back
 * asynchronously. Screens that open each other for a result are connected by hand with
 * receiveResult, and the shortcut grid is paused and resumed through its ActivityController so
 * that it reloads after a form closes.
 */
package cn.garreren.materialdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.garreren.materialdesign.Activity.Equipment.AddShortcut;
import cn.garreren.materialdesign.Activity.Equipment.AllWeight;
import cn.garreren.materialdesign.Activity.Equipment.DayWeight;
import cn.garreren.materialdesign.Activity.Equipment.ElectronicBalance;
import cn.garreren.materialdesign.Activity.Equipment.ShortcutKey;
import cn.garreren.materialdesign.Activity.Equipment.WeightQuery;
import cn.garreren.materialdesign.Activity.Setting.Login;

/** Today's and all weighings with their search, the shortcut goods and their pick for the scale. */
public class EquipmentTest extends ShopTestBase {
    /**
     * Runs before each test, so counts and totals below start from zero records and no shortcut
     * goods.
     */
    @Before
    public void freshServerAndSession() throws Exception {
        stopServer();
        startServer(); // each test starts from the stand-in's data, with no records or goods
        logIn();
    }

    /** The scale's upload of one weighing; type "1" out, "2" in. */
    private static void upload(String name, String weight, String price, String type) throws Exception {
        // Records are filed under user "100", the same id the other posts in this class use for
        // the logged-in user.
        post("uploadRecord", "userId", "100", "goodsName", name, "goodsWeight", weight, "goodsPrice", price, "recordType", type);
    }

    /**
     * MainActivity opens on the equipment tab, so the tiles passed as id are clickable without
     * switching tabs.
     */
    private static <T extends Activity> T entry(int id) {
        MainActivity main = start(MainActivity.class, null);
        click(main, id);
        return next(main);
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, such as delayed
     * scroll frames and timers.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A short drag that stops with the list's end still out of view, then time for any page it asked for. */
    private static void stopMidList(ListView list) {
        // Scrolls by one row's height over 100 ms, which moves the list without reaching its last
        // row.
        list.smoothScrollBy(list.getChildAt(0).getHeight(), 100);
        idle(2000);
        assertTrue(list.getLastVisiblePosition() < list.getCount() - 1);
        // A full real second passes, so a page request that the scroll did trigger would have time
        // to arrive and fail the caller's count check.
        long until = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > until);
    }

    /**
     * Builds the row from the adapter instead of reading the list's children, so positions that
     * are off screen, such as 10, can be read too.
     */
    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static String cell(RecyclerView grid, int i, int id) {
        return ((TextView) grid.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void todaysWeighingsListTotalsRefreshAndNextPage() throws Exception {
        // Three out-records of 2 kg at 3 yuan, fewer than one page, so the list holds them all.
        for (int i = 0; i < 3; i++) upload("苹果", "2", "3", "1");
        DayWeight day = entry(R.id.equipment_day);
        ListView list = day.findViewById(R.id.widthList);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getCount()); // a short list: its end is in view

        // Nine more make 12 in total, each 2 kg at 3 yuan: 24.00 kg and 12 × 6.00 = 72.00 yuan;
        // only the last one, i == 11, is type "2", an in-record.
        for (int i = 3; i < 12; i++) upload("苹果", "2", "3", i == 11 ? "2" : "1");
        pullToRefresh(day.findViewById(R.id.pullRefresh));
        waitUntil(() -> text(day, R.id.statistics).equals("共有记录:12条,总计 24.00 千克 72.00 元"));
        // One page holds 10 rows, and row 0 is the newest upload, the in-record, at 2 × 3 = 6.00
        // yuan.
        assertEquals(10, list.getCount());
        assertEquals("入库", row(list, 0, R.id.recordType));
        assertEquals("总价: 6.00 元", row(list, 0, R.id.weightPrice));

        // Stopping before the end must not fetch the next page, so the count stays 10.
        stopMidList(list);
        assertEquals(10, list.getCount());
        list.smoothScrollToPosition(9);
        idle(2000);
        // Reaching row 9 fetches the last 2 rows, and the toast reports that nothing more is left.
        waitUntil(() -> list.getCount() == 12);
        waitForToast("没有更多的数据");

        upload("梨", "1", "4", "1");
        pullToRefresh(day.findViewById(R.id.pullRefresh));
        waitUntil(() -> text(day, R.id.statistics).startsWith("共有记录:13条"));
        // A refresh, now with 13 records, goes back to the first page of 10 rows.
        assertEquals(10, list.getCount());
    }

    /** Sets the picker that the button opens to 1 January of the year and presses 设置. */
    private static void pick(Activity query, int button, int year) {
        click(query, button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a ScrollView whose first child holds the pickers, and its first
        // picker is the DatePicker; month 0 is January.
        ViewGroup pickers = (ViewGroup) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0);
        ((DatePicker) pickers.getChildAt(0)).updateDate(year, 0, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks the positive button posted, so the chosen date reaches the form before
        // the next step.
        idle(0);
    }

    /** Fills WeightQuery from AllWeight's search menu and hands its result back, as the system does. */
    private static void search(AllWeight all, int from, int to, String name, int type) {
        shadowOf(all).clickMenuItem(R.id.menu_search);
        WeightQuery query = next(all);
        pick(query, R.id.queryStart, from);
        pick(query, R.id.queryEnd, to);
        ((EditText) query.findViewById(R.id.goodsName)).setText(name);
        query.findViewById(type).performClick();
        click(query, R.id.querySubmit);
        // query.getIntent() stands for the request, and the query's result code and data are fed
        // straight to AllWeight.
        shadowOf(all).receiveResult(query.getIntent(), shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
    }

    @Test
    public void allWeighingsSearchedByDatesNameAndTypeAlsoOnTheNextPage() throws Exception {
        // Twelve in-records of 1 kg at 2 yuan (11 apple, 1 banana) and one apple out-record of 2
        // kg at 5 yuan: 13 records, 14.00 kg, 12 × 2 + 2 × 5 = 34.00 yuan.
        for (int i = 0; i < 12; i++) upload(i < 11 ? "苹果" : "香蕉", "1", "2", "2");
        upload("苹果", "2", "5", "1");
        AllWeight all = entry(R.id.equipment_all);
        ListView list = all.findViewById(R.id.widthList);
        waitUntil(() -> text(all, R.id.statistics).equals("共有记录: 13 条 , 总计 14.00 千克 34.00 元"));
        // A range covering only 2000 to 2001 matches none of the uploads, so the list and the
        // totals go to zero.
        search(all, 2000, 2001, "", R.id.all);
        waitUntil(() -> text(all, R.id.statistics).startsWith("共有记录: 0 条"));
        assertEquals(0, list.getCount());
        search(all, 2000, 2099, "香蕉", R.id.all);
        waitUntil(() -> list.getCount() == 1); // a short list: its end is in view

        // Apple in-records only: 11 records, 11.00 kg, 22.00 yuan, which is one row more than a
        // page, so the next page holds one row.
        search(all, 2000, 2099, "苹果", R.id.in);
        waitUntil(() -> text(all, R.id.statistics).equals("共有记录: 11 条 , 总计 11.00 千克 22.00 元"));
        stopMidList(list);
        assertEquals(10, list.getCount());
        list.smoothScrollToPosition(9);
        idle(2000);
        waitForToast("没有更多的数据");
        assertEquals(11, list.getCount());
        // The row fetched with the second page is an apple in-record.
        assertEquals("苹果入库", row(list, 10, R.id.weightName) + row(list, 10, R.id.recordType));
    }

    private static void settle() {
        // Waits until the latest dialog is no longer showing, then lets the updates posted after
        // it run.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        idle(100);
    }

    /** A finger held on the grid's item until it counts as a long press, then lifted. */
    private static void longPress(RecyclerView grid, int i) {
        View item = grid.getChildAt(i);
        long t = SystemClock.uptimeMillis();
        // The press is held for 1000 ms of looper time, past the long-press timeout, so the item's
        // long-click handler fires before the up event.
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1000);
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(100);
    }

    private static void fill(Activity form, String name, String price, String priceIn) {
        ((EditText) form.findViewById(R.id.shortcutName)).setText(name);
        ((EditText) form.findViewById(R.id.shortcutPrice)).setText(price);
        ((EditText) form.findViewById(R.id.shortcutPriceIn)).setText(priceIn);
    }

    @Test
    public void shortcutGoodsAddEditOnLongPressAndDelete() {
        ElectronicBalance scale = entry(R.id.equipment_balance);
        click(scale, R.id.balance_shortcut);
        // Building the activity through a controller lets the test pause and resume it, and each
        // resume makes the grid load again after the form closes.
        ActivityController<ShortcutKey> keys = Robolectric.buildActivity(ShortcutKey.class, shadowOf(scale).getNextStartedActivity()).setup();
        RecyclerView grid = keys.get().findViewById(R.id.shortcut);
        for (String name : new String[] {"苹果", "香蕉"}) {
            settle();
            shadowOf(keys.get()).clickMenuItem(R.id.add);
            // Pausing hands control to the form the menu opened, as a real activity switch would.
            keys.pause();
            AddShortcut add = next(keys.get());
            fill(add, name, "3.5", "2");
            click(add, R.id.submit);
            waitUntil(add::isFinishing);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            keys.resume();
        }
        settle();
        assertEquals(2, grid.getChildCount());
        // Index 1 is the second good added, shown with its out price 3.5 as 3.50.
        assertEquals("出库：￥3.50", cell(grid, 1, R.id.shortcutPrice));

        longPress(grid, 1);
        assertFalse(keys.get().isFinishing());
        keys.pause();
        AddShortcut edit = next(keys.get());
        // The edit form shows the good's position, counted from 1, so grid index 1 is position
        // "2".
        assertEquals("2香蕉", text(edit, R.id.shortcutPosition) + text(edit, R.id.shortcutName));
        fill(edit, "鸭梨", "4", "3");
        click(edit, R.id.submit);
        waitForToast("修改成功");
        keys.resume();
        settle();
        assertEquals("鸭梨", cell(grid, 1, R.id.shortcutName));

        // Long-pressing index 0 opens the same form, where the delete menu item removes the good
        // and closes the form.
        longPress(grid, 0);
        keys.pause();
        AddShortcut delete = next(keys.get());
        shadowOf(delete).clickMenuItem(R.id.delete);
        waitForToast("删除成功");
        assertTrue(delete.isFinishing());
        keys.resume();
        settle();
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void aTappedShortcutGoesToTheScale() throws Exception {
        // One shortcut good saved straight on the server, so the grid shows a single cell.
        post("saveShortcutKey", "userId", "100", "goodsName", "苹果", "goodsPrice", "3.5", "goodsSavePrice", "2", "hotkeys", "1");
        ElectronicBalance scale = entry(R.id.equipment_balance);
        click(scale, R.id.balance_shortcut);
        ShortcutKey keys = next(scale);
        RecyclerView grid = keys.findViewById(R.id.shortcut);
        waitUntil(() -> grid.getChildCount() == 1);
        // Tapping a cell finishes the grid with the good as its result, and the result is fed back
        // to the scale screen.
        grid.getChildAt(0).performClick();
        assertTrue(keys.isFinishing());
        shadowOf(scale).receiveResult(keys.getIntent(), shadowOf(keys).getResultCode(), shadowOf(keys).getResultIntent());
        assertEquals("苹果", text(scale, R.id.balance_name));
        // Prices are shown with two decimals: 3.5 out becomes 3.50 and 2 in becomes 2.00.
        assertEquals("出库价格: 3.50入库价格: 2.00", text(scale, R.id.balance_price) + text(scale, R.id.balance_price_in));
    }

    @Test
    public void shortcutFormChecksAndLoggedOutGoesToLogin() throws Exception {
        ElectronicBalance scale = entry(R.id.equipment_balance);
        click(scale, R.id.balance_shortcut);
        ShortcutKey keys = next(scale);
        settle();
        shadowOf(keys).clickMenuItem(R.id.add);
        AddShortcut add = next(keys);
        // Each row holds name, out price, in price and the toast expected; the form checks the
        // fields in that order, and "1." and "a" fail as prices.
        for (String[] c : new String[][] {{"", "1", "1", "名称为空"}, {"苹果", "1.", "1", "请输入正确的出库价格"},
                {"苹果", "1", "", "入库价格为空"}, {"苹果", "1", "a", "请输入正确的入库价格"}}) {
            fill(add, c[0], c[1], c[2]);
            click(add, R.id.submit);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(add.isFinishing());

        // Ends the session on the server while the app still holds its login, so the next screens
        // that reach the server are sent to Login.
        post("exitLogin", "userId", "100");
        DayWeight day = entry(R.id.equipment_day);
        waitUntil(() -> shadowOf(day).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(day).getNextStartedActivity().getComponent().getClassName());
        click(scale, R.id.balance_shortcut);
        ShortcutKey out = next(scale);
        waitForToast("请先登录");
        assertEquals(Login.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }
}
