/*
 * Checks that switching MainActivity's radio tabs changes the toolbar title, the page shown and
 * the menu. The mall tab's cart menu item is tried as it starts ShoppingCart, and a tab shown
 * earlier is checked to show its own page again.
 */
package cn.garreren.materialdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.Shadows;

import cn.garreren.materialdesign.Activity.mart.ShoppingCart;

/** The three tabs, their titles, screens and menu. */
public class MainActivityTest extends ShopTestBase {
    @Test
    public void tabsShowTheirScreenTitleAndMenu() {
        // The app opens on the equipment tab.
        MainActivity main = start(MainActivity.class, null);
        assertEquals("设备", text(main, R.id.toolbar_title));
        assertTrue(main.findViewById(R.id.equipment_balance).isShown());

        RadioGroup tabs = main.findViewById(R.id.radio_main);
        tabs.check(R.id.rb_mall);
        assertEquals("商城", text(main, R.id.toolbar_title));
        assertTrue(main.findViewById(R.id.ad_view).isShown());
        assertFalse(main.findViewById(R.id.equipment_balance).isShown());
        // The cart menu item is used while the mall tab is active.
        ShadowActivity shadow = Shadows.shadowOf(main);
        shadow.clickMenuItem(R.id.action_car);
        Intent cart = shadow.getNextStartedActivity();
        assertEquals(ShoppingCart.class.getName(), cart.getComponent().getClassName());

        tabs.check(R.id.rb_sale);
        assertEquals("个人中心", text(main, R.id.toolbar_title));
        assertTrue(main.findViewById(R.id.setting_list).isShown());

        // Back to a tab shown before: its own page shows, not the one checked last.
        tabs.check(R.id.rb_equipment);
        assertTrue(main.findViewById(R.id.equipment_balance).isShown());
        assertFalse(main.findViewById(R.id.setting_list).isShown());
        assertFalse(main.findViewById(R.id.ad_view).isShown());
    }
}
