/*
 * Robolectric tests for the main screen after sign-in: the row count of each list tab, the
 * tab-dependent search box and toolbar menu, a search shared by all lists, and the dialog opened
 * from a push notification. rows and select read the pager pages by their FragmentPagerAdapter
 * tags and the toolbar menu for the tab being checked.
 */
package com.dorvevia.saposhipper;

import static com.dorvevia.saposhipper.DashboardFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.dorvevia.saposhipper.activity.MainActivity;
import com.dorvevia.saposhipper.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.IntStream;

public class MainActivityTest extends AppTestBase {

    /** Rows shown by the shipment list on the given tab, -1 before it has a view. */
    private static int rows(MainActivity main, int tab) {
        Fragment list = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        if (list == null || list.getView() == null) {
            return -1;
        }
        return ((RecyclerView) list.getView().findViewById(R.id.recyclerViewShipment)).getAdapter().getItemCount();
    }

    private static Menu select(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Running the looper lets the pager and the toolbar menu follow the chosen tab before they
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tab, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void sectionsShowTheDriversDataAndSwitch() {
        Intent next = waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Expected rows for tabs 1 to 6, looked up as listed[tab - 1]; for example, tab 5 reads
        // listed[4] = 4.
        int[] listed = {20, 8, 20, 8, 4, 6};
        waitFor(() -> IntStream.rangeClosed(1, 6).allMatch(tab -> rows(main, tab) == listed[tab - 1]));

        EditText search = main.findViewById(R.id.edtSearch);
        // The search box is hidden on tab 0, shown on tab 6 and hidden again on tab 7. The filter
        // menu item appears only on tab 0.
        assertEquals(View.GONE, search.getVisibility());
        assertNotNull(select(main, 0).findItem(R.id.item_filter));
        Menu menu = select(main, 6);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertNull(menu.findItem(R.id.item_filter));
        assertEquals("Đã hủy", ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(6).getText().toString());
        // One search text filters every list tab at once: tabs 1 and 6 drop to a single row, while
        // tab 2 ends with 0 rows and its error view showing.
        search.setText("HM00048");
        View packedError = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView().findViewById(R.id.txtError);
        waitFor(() -> rows(main, 1) == 1 && rows(main, 6) == 1 && packedError.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(main, 2));
        menu = select(main, 7);
        assertEquals(View.GONE, search.getVisibility());
        assertNotNull(menu.findItem(R.id.action_change_password));
        assertNull(menu.findItem(R.id.item_filter));

        // The settings menu item opens SettingActivity.
        shadowOf(main).clickMenuItem(R.id.action_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationExtrasNameTheShop() {
        Intent next = waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        String[][] cases = {{"BUNDLE_TENANT_NAME", "Hoa Mai"}, {"DOMAIN", "hoamai"}};
        for (String[] extra : cases) {
            Intent opened = new Intent(next).putExtra("BUNDLE_FROM_PUSHNOTIFICATION", true).putExtra(extra[0], extra[1]);
            Robolectric.buildActivity(MainActivity.class, opened).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Bạn có 1 đơn giao hàng mới", text(dialog.getWindow().getDecorView(), R.id.material_dialog_title));
            assertEquals("Cửa hàng " + extra[1] + " có 1 đơn giao hàng mới", text(dialog.getWindow().getDecorView(), R.id.material_dialog_message));
        }
        Dialog last = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class, new Intent(next).putExtra("DOMAIN", "hoamai")).setup();
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
