/*
 * Checks the main shell: the default tab and tab-to-fragment switching, a cart badge tied to
 * Session's cart, double-back exit, and routing of push extras to detail screens. Each test calls
 * TestSupport.installedApp before opening MainActivity. Only the push test starts a ShopServer,
 * because only the goods detail loads data, and it stops the server in finally so a failed
 * assertion does not leave it running.
 */
package com.lantano.gs.activity;

import static com.lantano.gs.Ui.follow;
import static com.lantano.gs.Ui.open;
import static com.lantano.gs.Ui.shown;
import static com.lantano.gs.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.lantano.gs.R;
import com.lantano.gs.TestSupport;
import com.lantano.gs.Ui;
import com.lantano.gs.common.Session;
import com.lantano.gs.entry.CartGoods;
import com.lantano.gs.fragment.AllGoodsFragment;
import com.lantano.gs.fragment.HomeFragment;
import com.lantano.gs.fragment.MyFragment;
import com.lantano.gs.fragment.RentFragment;
import com.lantano.gs.fragment.ShoppingCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/** The app shell (PLAN J1, J2). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment fragment(MainActivity activity) {
        // Tabs swap fragments inside content_frame, so the fragment found there is the one for the
        // checked tab.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void opensOnTheRentTabAndEachTabOpensItsFragment() {
        TestSupport.installedApp();
        MainActivity activity = open(MainActivity.class);
        assertTrue(fragment(activity) instanceof RentFragment);
        assertTrue(((RadioButton) activity.findViewById(R.id.main_tab_rent)).isChecked());

        // The two arrays are paired by index. Rent comes last, so the loop ends on the tab it
        // started from, after a real switch away.
        int[] tabs = {R.id.main_tab_home, R.id.main_tab_shopping_cart, R.id.main_tab_all_goods, R.id.main_tab_my, R.id.main_tab_rent};
        Class<?>[] fragments = {HomeFragment.class, ShoppingCartFragment.class, AllGoodsFragment.class, MyFragment.class, RentFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Ui.tap(activity, tabs[i]);
            // Applies the transaction the tap committed, so findFragmentById sees the new fragment
            // and not the old one.
            activity.getSupportFragmentManager().executePendingTransactions();
            assertEquals(fragments[i], fragment(activity).getClass());
        }
    }

    @Test
    public void rentBoxBadgeCountsTheLocalBoxAndHidesAtZero() {
        TestSupport.installedApp();
        MainActivity activity = open(MainActivity.class);
        assertFalse(shown(activity, R.id.cart_num));
        // Two distinct goods with a quantity of one each, added straight to Session's cart; the
        // badge follows without the activity being reopened.
        for (int id : new int[]{3, 7}) {
            CartGoods goods = new CartGoods();
            goods.setId(id);
            goods.setQuantity(1);
            Session.getInstance().addCartGoods(goods);
        }
        assertEquals("2", text(activity, R.id.cart_num));
        assertTrue(shown(activity, R.id.cart_num));
        Session.getInstance().removeCartGoods(0);
        // Two removals at 0 are enough to hide the badge; it is hidden at zero and not shown as 0.
        Session.getInstance().removeCartGoods(0);
        assertFalse(shown(activity, R.id.cart_num));
    }

    @Test
    public void backOnceWarnsAndTwiceExits() {
        TestSupport.installedApp();
        MainActivity activity = open(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast and leaves the activity running; a second press
        // finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", Ui.toast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        // Keys other than back return false, so they are not consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    private static MainActivity pushed(int type, int id, int mid) {
        // Builds the extras a push carries: type picks the screen, and id and mid are passed on to
        // it.
        return open(MainActivity.class, new Intent().putExtra("type", type).putExtra("id", id).putExtra("mid", mid));
    }

    @Test
    public void pushExtrasOpenTheMatchingDetailScreen() throws Exception {
        TestSupport.installedApp();
        ShopServer server = TestSupport.startServer();
        try {
            // Type 3 opens the goods detail, which then loads goods 3 from the running server.
            GoodsInfoActivity goods = follow(pushed(3, 3, 0), GoodsInfoActivity.class);
            TestSupport.waitFor(() -> !text(goods, R.id.goods_name).isEmpty());
            assertEquals("轻薄笔记本 8G 银色", text(goods, R.id.goods_name));

            Intent grabRent = Ui.started(pushed(1, 7, 1));
            assertEquals(GrabRentInfoActivity.class.getName(), grabRent.getComponent().getClassName());
            assertEquals(7, grabRent.getIntExtra("id", 0));
            assertEquals(1, grabRent.getIntExtra("mid", 0));
            Intent received = Ui.started(pushed(4, 1001, 0));
            assertEquals(ReceivedOrderInfoActivity.class.getName(), received.getComponent().getClassName());
            assertEquals(1001, received.getIntExtra("id", 0));
            Intent afterSale = Ui.started(pushed(5, 1002, 0));
            assertEquals(AfterSaleProgressActivity.class.getName(), afterSale.getComponent().getClassName());
            assertEquals(1002, afterSale.getIntExtra("id", 0));
            // Type 2 starts no screen at all.
            assertEquals(null, org.robolectric.Shadows.shadowOf(pushed(2, 1, 0)).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
