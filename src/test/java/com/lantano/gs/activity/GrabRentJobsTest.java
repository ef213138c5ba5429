/*
 * Tests grab-rent activities and appointments on screens whose countdowns run on the Robolectric
 * clock, which Ui.later moves forward. The seconds helper parses countdown text into a count, so a
 * test can compare values before and after moving the clock by whole seconds, and detail opens
 * GrabRentInfoActivity and waits for its goods name before any check. The tests check labels,
 * prices, strike-through and the intents that taps start. Each test signs in at the point it
 * needs, so that both the login prompt and the signed-in paths are reached.
 */
package com.lantano.gs.activity;

import static com.lantano.gs.Ui.follow;
import static com.lantano.gs.Ui.open;
import static com.lantano.gs.Ui.pull;
import static com.lantano.gs.Ui.row;
import static com.lantano.gs.Ui.rows;
import static com.lantano.gs.Ui.tap;
import static com.lantano.gs.Ui.text;
import static com.lantano.gs.Ui.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.lantano.gs.R;
import com.lantano.gs.StandIn;
import com.lantano.gs.TestSupport;
import com.lantano.gs.Ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Grab-rent activities and appointments (PLAN J30, J31), with one running and one upcoming activity in the seed. */
@RunWith(RobolectricTestRunner.class)
public class GrabRentJobsTest {
    /**
     * Four digit groups (days, hours, minutes, seconds) with an optional 开抢 suffix; matches()
     * below requires the whole text to fit.
     */
    private static final Pattern COUNTDOWN = Pattern.compile("(\\d+)天(\\d+)时(\\d+)分(\\d+)秒(开抢)?");
    @Rule
    public final StandIn standIn = new StandIn();

    /** Seconds left in a "…天…时…分…秒" countdown. */
    private static long seconds(String countdown) {
        Matcher m = COUNTDOWN.matcher(countdown);
        // The countdown text is the failure message, so a row showing a status word instead of a
        // countdown reports that word.
        assertTrue(countdown, m.matches());
        // Example: 0天0时59分59秒 gives ((0*24+0)*60+59)*60+59 = 3599.
        return ((Long.parseLong(m.group(1)) * 24 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 60 + Long.parseLong(m.group(4));
    }

    /**
     * A goods name that is no longer empty marks the detail as loaded, since it is filled from the
     * server reply.
     */
    private static GrabRentInfoActivity detail(int id, int mid) throws InterruptedException {
        GrabRentInfoActivity detail = open(GrabRentInfoActivity.class, new Intent().putExtra("id", id).putExtra("mid", mid));
        TestSupport.waitFor(() -> !text(detail, R.id.goods_name).isEmpty());
        return detail;
    }

    @Test
    public void activitiesTickOnceASecondAndOpenTheirGoods() throws Exception {
        TestSupport.signedIn("13200000001");
        MainActivity main = open(MainActivity.class);
        View list = main.findViewById(R.id.home_list);
        TestSupport.waitFor(() -> rows(list) == 2);
        assertEquals("投影仪限时抢租", text(row(list, 0), R.id.name));
        // The running activity shows a status word instead of a countdown, which is why only row 1
        // is parsed.
        assertEquals("进行中", text(row(list, 0), R.id.countdown_tx));
        long left = seconds(text(row(list, 1), R.id.countdown_tx));
        // The upcoming activity starts within the hour, just under 3600 seconds from now.
        assertTrue(left > 3500 && left <= 3600);
        Ui.later(1000);
        assertEquals(left - 1, seconds(text(row(list, 1), R.id.countdown_tx)));
        Ui.pull(list);
        // The pull reloads the rows; the wait ends once the value differs from the tick made
        // before the pull.
        TestSupport.waitFor(() -> seconds(text(row(list, 1), R.id.countdown_tx)) != left - 1);
        long refreshed = seconds(text(row(list, 1), R.id.countdown_tx));
        Ui.later(1000);
        // A drop of exactly one, and not two, after one second shows that the refresh did not
        // leave a second ticker running on the row.
        assertEquals(refreshed - 1, seconds(text(row(list, 1), R.id.countdown_tx)));

        // The running activity opens its one goods directly, with id 7 and mid 1, and does not go
        // through a list.
        tap(row(list, 0));
        Intent oneGoods = Ui.started(main);
        assertEquals(GrabRentInfoActivity.class.getName(), oneGoods.getComponent().getClassName());
        assertEquals(7, oneGoods.getIntExtra("id", 0));
        assertEquals(1, oneGoods.getIntExtra("mid", 0));

        tap(row(list, 1));
        GrabRentListActivity goods = follow(main, GrabRentListActivity.class);
        View goodsList = goods.findViewById(R.id.home_list);
        TestSupport.waitFor(() -> rows(goodsList) == 2);
        // Position 0 of the adapter is the header that repeats the activity, built here with no
        // convertView to read its name and countdown.
        View header = Ui.list(goodsList).getAdapter().getView(0, null, Ui.list(goodsList));
        assertEquals("数码新品抢租", text(header, R.id.name));
        Ui.later(1000);
        assertTrue(seconds(text(header, R.id.countdown_tx)) > 3500);
        // Two failed pulls in a row leave the rows already loaded in place.
        Ui.offline(() -> pull(goodsList));
        Ui.offline(() -> pull(goodsList));
        assertEquals("微单相机", text(row(goodsList, 0), R.id.goods_name));
        tap(row(goodsList, 0));
        assertEquals(8, Ui.started(goods).getIntExtra("id", 0));
    }

    @Test
    public void runningPromotionShowsItsPricesAndRentsNow() throws Exception {
        GrabRentInfoActivity detail = detail(7, 1);
        assertEquals("¥999.0", text(detail, R.id.deposit));
        assertEquals("¥1500.0", text(detail, R.id.old_deposit));
        assertTrue((((TextView) detail.findViewById(R.id.old_deposit)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("押金直降", text(detail, R.id.caption_tv));
        assertEquals("限购2件", text(detail, R.id.restriction_number_tv));
        assertEquals("立即抢租", text(detail, R.id.nav_right_btn));

        // Without a session, renting starts login for a result; a request code of zero or more is
        // the mark of startActivityForResult.
        tap(detail, R.id.nav_right_btn);
        assertTrue("no result comes back", org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivityForResult().requestCode >= 0);
        LoginActivity login = follow(detail, LoginActivity.class);
        TestSupport.signedIn("13200000002");
        // RESULT_OK, together with a session now present, is what brings the detail back with
        // add_car_view shown.
        login.setResult(android.app.Activity.RESULT_OK);
        login.finish();
        Ui.back(login, detail);
        assertTrue(Ui.shown(detail, R.id.add_car_view));
        tap(detail, R.id.nav_left);
        tap(detail, R.id.nav_right_btn);
        Intent rent = Ui.started(detail);
        // Renting a running promotion starts SinglePayActivity with the same id and mid as the
        // detail.
        assertEquals(SinglePayActivity.class.getName(), rent.getComponent().getClassName());
        assertEquals(7, rent.getIntExtra("id", 0));
        assertEquals(1, rent.getIntExtra("mid", 0));
    }

    @Test
    public void bookAnUpcomingPromotion() throws Exception {
        TestSupport.signedIn("13200000003");
        // Mid -1 opens goods 8 as an upcoming promotion, so the button books and the plain deposit
        // is shown.
        GrabRentInfoActivity detail = detail(8, -1);
        assertEquals("预约", text(detail, R.id.nav_right_btn));
        assertEquals("¥3999.0", text(detail, R.id.deposit));
        assertEquals("预约成功", toastAfter(() -> tap(detail, R.id.nav_right_btn)));
        // A second booking by the same user is refused with a toast, so a duplicate is not
        // created.
        assertEquals("您已预约过", toastAfter(() -> tap(detail, R.id.nav_right_btn)));
    }

    @Test
    public void countdownGoesFromBookingToRentingToOver() throws Exception {
        GrabRentInfoActivity detail = detail(3, 2);
        assertEquals("预约", text(detail, R.id.nav_right_btn));
        // The start is less than a day away, so the day field shows 00.
        assertEquals("00", text(detail, R.id.day_tv));
        // One hour and one second later the start has passed; the button switches to renting, and
        // 23 hours remain on the new countdown.
        Ui.later(3600 * 1000L + 1000);
        assertEquals("立即抢租", text(detail, R.id.nav_right_btn));
        assertEquals("23", text(detail, R.id.hour_tv));
        Ui.later(86400 * 1000L);
        // Signing in before the tap stops it from going to login, as it does in
        // runningPromotionShowsItsPricesAndRentsNow, so the tap reaches the ended check.
        TestSupport.signedIn("13200000004");
        assertEquals("活动已结束", toastAfter(() -> tap(detail, R.id.nav_right_btn)));
    }

    @Test
    public void myAppointmentsCountDownToTheStart() throws Exception {
        String token = TestSupport.signedIn("13200000005");
        // Books goods 8 straight through service "310", so the appointment list has one row
        // without going through the detail.
        TestSupport.call("310", "{\"Id\":8,\"MId\":2,\"Mold\":7}", token);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_tab_my);
        tap(main, R.id.my_appointment_tv);
        MyAppointmentActivity appointments = follow(main, MyAppointmentActivity.class);
        View list = appointments.findViewById(R.id.comment_lv);
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("微单相机", text(row(list, 0), R.id.goods_name));
        assertEquals("¥3999.0", text(row(list, 0), R.id.deposit));
        long left = seconds(text(row(list, 0), R.id.start_time_tv));
        Ui.later(1000);
        assertEquals(left - 1, seconds(text(row(list, 0), R.id.start_time_tv)));
        // Before the start the rent button is gone, and tapping the row starts nothing.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.rent_btn).getVisibility());
        tap(row(list, 0));
        assertEquals(null, org.robolectric.Shadows.shadowOf(appointments).getNextStartedActivity());
        // Moving the clock by the seconds left reaches the start, which switches the row to its
        // running state and shows the rent button.
        Ui.later(left * 1000);
        assertEquals("进行中", text(row(list, 0), R.id.start_time_tv));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.rent_btn).getVisibility());
        tap(row(list, 0).findViewById(R.id.rent_btn));
        Intent rent = Ui.started(appointments);
        assertEquals(GrabRentInfoActivity.class.getName(), rent.getComponent().getClassName());
        assertEquals(8, rent.getIntExtra("id", 0));
    }
}
