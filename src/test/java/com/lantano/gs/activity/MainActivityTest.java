package com.lantano.gs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.lantano.gs.R;
import com.lantano.gs.TestSupport;
import com.lantano.gs.fragment.AllGoodsFragment;
import com.lantano.gs.fragment.HomeFragment;
import com.lantano.gs.fragment.MyFragment;
import com.lantano.gs.fragment.RentFragment;
import com.lantano.gs.fragment.ShoppingCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void opensOnTheRentTabAndEachTabOpensItsFragment() {
        TestSupport.installedApp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof RentFragment);

        int[] tabs = {R.id.main_tab_home, R.id.main_tab_shopping_cart, R.id.main_tab_all_goods, R.id.main_tab_my, R.id.main_tab_rent};
        Class<?>[] fragments = {HomeFragment.class, ShoppingCartFragment.class, AllGoodsFragment.class, MyFragment.class, RentFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) activity.findViewById(tabs[i])).setChecked(true);
            activity.getSupportFragmentManager().executePendingTransactions();
            assertEquals(fragments[i], shown(activity).getClass());
        }
    }
}
