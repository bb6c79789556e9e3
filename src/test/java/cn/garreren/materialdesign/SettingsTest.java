/*
 * Covers the personal center tab: personal information, addresses, the company pages, the update
 * check and repairs. Screens are reached by tapping rows of the settings list through row(), by
 * tapping buttons on the tab, or by toolbar menu items through menu(). Form edits go through type
 * and the save buttons, and results are checked by toasts and by opening the screen again to see
 * the stored values. The last two tests cover each form's field checks and the redirects to Login
 * when the user has not logged in.
 */
package cn.garreren.materialdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.garreren.materialdesign.Activity.Setting.AddAddress;
import cn.garreren.materialdesign.Activity.Setting.Login;
import cn.garreren.materialdesign.Activity.Setting.ManagementSddress;
import cn.garreren.materialdesign.Activity.Setting.ProductRepair;

/** Personal information, addresses, company site, update check, repairs. */
public class SettingsTest extends ShopTestBase {

    private static MainActivity settingsTab() {
        MainActivity main = start(MainActivity.class, null);
        ((RadioGroup) main.findViewById(R.id.radio_main)).check(R.id.rb_sale);
        return main;
    }

    /** Taps a row of the settings list and returns the screen it opens. */
    private static <T extends Activity> T row(int position) {
        // Rows are 0 personal information, 2 addresses, 3 company profile, 4 company site and 5
        // about, as the tests below use them.
        MainActivity main = settingsTab();
        ListView list = main.findViewById(R.id.setting_list);
        list.performItemClick(list.getChildAt(position), position, position);
        return next(main);
    }

    private static void menu(Activity a, int id) {
        // performIdentifierAction returns true only when the toolbar menu handled the id; the idle
        // then runs what the handler posted.
        assertTrue(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void personalInformationLoadsAndSaves() throws Exception {
        logIn();
        Activity personal = row(0);
        waitUntil(() -> text(personal, R.id.userName).equals("demo"));
        assertEquals("演示用户", text(personal, R.id.realName));
        // The stored sex is shown checked on load, and it is kept after a save that changes only
        // the location.
        assertEquals(R.id.personal_sex_meal, ((RadioGroup) personal.findViewById(R.id.personal_sex)).getCheckedRadioButtonId());
        type(personal, R.id.userLocation, "北京市海淀区");
        click(personal, R.id.personal_save);
        waitForToast("保存成功");
        assertTrue(personal.isFinishing());
        Activity again = row(0);
        waitUntil(() -> text(again, R.id.userLocation).equals("北京市海淀区"));
        assertEquals(R.id.personal_sex_meal, ((RadioGroup) again.findViewById(R.id.personal_sex)).getCheckedRadioButtonId());
    }

    @Test
    public void addressesAreListedAddedEditedAndDeleted() throws Exception {
        logIn();
        MainActivity main = settingsTab();
        ListView settings = main.findViewById(R.id.setting_list);
        settings.performItemClick(settings.getChildAt(2), 2, 2);
        // The address list is built through a controller, so pause and resume can make it reload
        // after the add, edit and delete forms close.
        ActivityController<ManagementSddress> back = Robolectric.buildActivity(ManagementSddress.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ManagementSddress list = back.get();
        RecyclerView rows = list.findViewById(R.id.addressRecycler);
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 0);
        // The button with id weightUnitPrice opens the add form on this screen.
        click(list, R.id.weightUnitPrice);
        Activity add = next(list);
        type(add, R.id.realName, "张三");
        type(add, R.id.linkNumber, "13900000001");
        type(add, R.id.postcodes, "200000");
        type(add, R.id.userLocation, "上海市徐汇区");
        click(add, R.id.personal_save);
        waitForToast("保存成功");
        assertTrue(add.isFinishing());

        back.pause().resume();
        waitUntil(() -> rows.getChildCount() == 1);
        // The phone number appears in the row's view with id weight.
        assertEquals("13900000001", text(list, R.id.weight));
        assertTrue(rows.getChildAt(0).performClick());
        Activity edit = next(list);
        assertEquals("200000", text(edit, R.id.postcodes));
        type(edit, R.id.linkNumber, "13900000002");
        click(edit, R.id.personal_save);
        waitForToast("修改成功");

        back.pause().resume();
        waitUntil(() -> text(list, R.id.weight).equals("13900000002"));
        rows.getChildAt(0).performClick();
        Activity del = next(list);
        menu(del, R.id.delete);
        // Delete asks for confirmation, and only the positive button removes the address.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        assertTrue(del.isFinishing());
        back.pause().resume();
        waitUntil(() -> rows.getChildCount() == 0);
    }

    @Test
    public void companyProfileAndSiteOpenTheSiteWithItsTitle() {
        Activity profile = row(3);
        // The site button shows a snackbar, and its action opens the web screen.
        click(profile, R.id.company_web);
        click(profile, android.support.design.R.id.snackbar_action);
        Activity web = next(profile);
        assertEquals("示例公司", text(web, R.id.toolbar_title));
        assertEquals("http://www.company.example/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The site row opens the same page directly, with the same title.
        Activity site = row(4);
        assertEquals("示例公司", text(site, R.id.toolbar_title));
        assertEquals("http://www.company.example/", shadowOf((WebView) site.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aboutOffersTheNewerVersionOrSaysItIsNewest() {
        Activity about = row(5);
        click(about, R.id.update);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the app's own version older than the server's newest, the positive button starts an
        // activity whose data ends in the newer apk's path.
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().endsWith("apk/scale-1.1.apk"));
        // The app as version 2, the stand-in's newest.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionCode = 2;
        click(about, R.id.update);
        waitForToast("已是最新版本");
    }

    @Test
    public void repairIsFiledListedAndShown() throws Exception {
        logIn();
        MainActivity main = settingsTab();
        click(main, R.id.fragment_repair);
        Activity repair = next(main);
        type(repair, R.id.productNum, "BS-30");
        type(repair, R.id.repName, "张三");
        type(repair, R.id.mobileNum, "13900000001");
        type(repair, R.id.detailedLocation, "上海市徐汇区");
        type(repair, R.id.failureCause, "不能开机");
        click(repair, R.id.submit);
        waitForToast("报修已提交");
        assertTrue(repair.isFinishing());
        // Opening the repair screen again gives access to the history menu item, which lists the
        // repair just filed.
        click(main, R.id.fragment_repair);
        Activity repair2 = next(main);
        menu(repair2, R.id.action_history);
        Activity history = next(repair2);
        ListView list = history.findViewById(R.id.historyList);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("蓝牙计价秤 30kg", text(history, R.id.repairName));
        // Tapping the row opens the details, which load the filed cause and product number
        // asynchronously.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity details = next(history);
        waitUntil(() -> text(details, R.id.failureCause).equals("不能开机"));
        assertEquals("BS-30", text(details, R.id.productNum));
    }

    @Test
    public void formChecksShowTheirMessage() throws Exception {
        logIn();
        Activity personal = row(0);
        waitUntil(() -> text(personal, R.id.userName).equals("demo"));
        // Each step fixes the field that failed the previous check, so the next check in the
        // form's order is reached; sixteen characters are too many for the name.
        type(personal, R.id.realName, "一二三四五六七八九十一二三四五六");
        check(personal, R.id.personal_save, "姓名超出限定位数");
        type(personal, R.id.realName, "");
        type(personal, R.id.userLocation, "");
        check(personal, R.id.personal_save, "地址不能为空");
        type(personal, R.id.userLocation, "上海");
        type(personal, R.id.linkNumber, "");
        check(personal, R.id.personal_save, "手机号码不能为空");
        // A ten-digit number starting with 2 is refused as a bad format.
        type(personal, R.id.linkNumber, "2380000000");
        check(personal, R.id.personal_save, "手机格式不正确");

        // A fresh form with every field empty fails first on the name.
        Activity add = start(AddAddress.class, null);
        check(add, R.id.personal_save, "姓名为空");
        type(add, R.id.realName, "张三");
        check(add, R.id.personal_save, "手机为空");
        // Seven digits are refused with the format message, which ends in "!" on this form.
        type(add, R.id.linkNumber, "1390000");
        check(add, R.id.personal_save, "手机格式不正确!");
        type(add, R.id.linkNumber, "13900000001");
        check(add, R.id.personal_save, "邮编为空");
        type(add, R.id.postcodes, "200000");
        check(add, R.id.personal_save, "地址为空");

        Activity repair = start(ProductRepair.class, null);
        check(repair, R.id.submit, "产品编号为空");
        type(repair, R.id.productNum, "BS-30");
        check(repair, R.id.submit, "姓名为空");
        // The repair form reports a bad phone format when the phone field is still empty.
        type(repair, R.id.repName, "张三");
        check(repair, R.id.submit, "手机格式不正确");
        type(repair, R.id.mobileNum, "13900000001");
        check(repair, R.id.submit, "详细地址为空");
        type(repair, R.id.detailedLocation, "上海");
        check(repair, R.id.submit, "故障原因为空");
    }

    @Test
    public void notLoggedInGoesToLogin() {
        // There is no logIn in this test, so rows 0 and 2 each start Login from the screen they
        // open.
        for (int position : new int[] {0, 2}) {
            Activity screen = row(position);
            waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        MainActivity main = settingsTab();
        click(main, R.id.fragment_repair);
        Activity repair = next(main);
        menu(repair, R.id.action_history);
        Activity history = next(repair);
        waitUntil(() -> shadowOf(history).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }
}
