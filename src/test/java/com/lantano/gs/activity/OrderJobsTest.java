/*
 * Moves orders through the real screens: status lists with load-more and pull-to-refresh, paying
 * from the detail, shipment reminders and logistics, and rating a finished order. setUp signs in
 * one user; me opens the Me tab, and orders taps one entry there and waits for the expected row
 * count. State changes between steps come from TestSupport.admin pay, ship and deliver calls and
 * from WxPayService.setPaidForTest, and each check reads the screen after its own reload or pull.
 */
package com.lantano.gs.activity;

import static com.lantano.gs.Ui.back;
import static com.lantano.gs.Ui.follow;
import static com.lantano.gs.Ui.open;
import static com.lantano.gs.Ui.row;
import static com.lantano.gs.Ui.rows;
import static com.lantano.gs.Ui.shown;
import static com.lantano.gs.Ui.tap;
import static com.lantano.gs.Ui.text;
import static com.lantano.gs.Ui.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.lantano.gs.R;
import com.lantano.gs.StandIn;
import com.lantano.gs.TestSupport;
import com.lantano.gs.Ui;

import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import wxpay.WxPayService;

/** Orders (PLAN J21–J25) through the real screens, with orders moved on by the stand-in's operator actions. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private String token;

    @Before
    public void setUp() throws IOException {
        // Token of the signed-in user, passed to every order and admin helper.
        token = TestSupport.signedIn("13400000001");
    }

    /** Me → the order list behind the entry. */
    private static OrderListActivity orders(MainActivity main, int entry, int expected) throws InterruptedException {
        tap(main, entry);
        OrderListActivity list = follow(main, OrderListActivity.class);
        TestSupport.waitFor(() -> rows(list.findViewById(R.id.order_list)) == expected);
        return list;
    }

    private static MainActivity me() {
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_tab_my);
        return main;
    }

    @Test
    public void myOrdersByStatusPagedThroughLoadMoreAndPull() throws Exception {
        // Twenty-one unpaid orders is one more than a first page of 20.
        for (int i = 0; i < 21; i++) {
            TestSupport.placeOrder(token, 3, 1);
        }
        // One paid order and one delivered order give each status list its own count: 1 to be
        // shipped and 1 finished.
        int paid = TestSupport.placeOrder(token, 7, 1);
        TestSupport.admin("pay?order=" + paid);
        int finished = TestSupport.deliveredOrder(token, 1, 2);
        MainActivity main = me();

        OrderListActivity toPay = orders(main, R.id.obligation_tv, 20);
        assertEquals("待付款", text(toPay, R.id.nav_title_tv));
        View list = toPay.findViewById(R.id.order_list);
        // Tapping the footer past the data rows while offline fails that page; the next tap must
        // request it again, which brings the count to 21.
        Ui.offline(() -> tap(row(list, rows(list))));
        tap(row(list, rows(list)));
        TestSupport.waitFor(() -> rows(list) == 21);
        TestSupport.placeOrder(token, 3, 1);
        Ui.pull(list);
        // A pull after one more order gives 20 again: the refresh reloads only the first page and
        // replaces the 21 loaded rows instead of adding to them.
        TestSupport.waitFor(() -> rows(list) == 20);
        // The list is finished before back so that main is on top for the next entry tap.
        toPay.finish();
        back(toPay, main);

        OrderListActivity toReceive = orders(main, R.id.received_tx, 1);
        assertEquals("待发货", text(row(toReceive.findViewById(R.id.order_list), 0), R.id.state_tv));
        toReceive.finish();
        back(toReceive, main);
        OrderListActivity done = orders(main, R.id.finished_tx, 1);
        // The item count matches the quantity of 2 passed when the delivered order was made.
        assertEquals("共2件", text(row(done.findViewById(R.id.order_list), 0), R.id.goods_num));
        tap(row(done.findViewById(R.id.order_list), 0));
        assertEquals(finished, Ui.started(done).getIntExtra("id", 0));
    }

    @Test
    public void payAnUnpaidOrderFromItsDetail() throws Exception {
        int order = TestSupport.placeOrder(token, 7, 1);
        OrderListActivity toPay = orders(me(), R.id.obligation_tv, 1);
        tap(row(toPay.findViewById(R.id.order_list), 0).findViewById(R.id.pay_btn));
        OrderInfoActivity detail = follow(toPay, OrderInfoActivity.class);
        TestSupport.waitFor(() -> rows(detail.findViewById(R.id.cart_listview)) == 1);
        assertEquals("家用投影仪", text(row(detail.findViewById(R.id.cart_listview), 0), R.id.goods_name));
        assertEquals("¥1500.0", text(detail, R.id.total_pay_tv));
        assertEquals("联系人：张三", text(detail, R.id.link_man));

        // Before the payment service is set to succeed, paying fails and the detail stays open.
        assertEquals("支付失败", toastAfter(() -> tap(detail, R.id.nav_right_btn)));
        assertFalse(detail.isFinishing());
        WxPayService.setPaidForTest(true);
        assertEquals("支付成功", toastAfter(() -> tap(detail, R.id.payRental_btn)));
        // A successful payment opens the received-order list; back then returns to the to-pay
        // list, which no longer holds the paid order.
        follow(detail, ReceivedOrderListActivity.class);
        back(detail, toPay);
        assertEquals(0, rows(toPay.findViewById(R.id.order_list)));

        TestSupport.admin("pay?order=" + order);
        ReceivedOrderListActivity received = open(ReceivedOrderListActivity.class);
        View list = received.findViewById(R.id.order_list);
        TestSupport.waitFor(() -> rows(list) == 1);
        // Ship and then deliver move the order out of the received list, and only the pull after
        // them shows it empty.
        TestSupport.admin("ship?order=" + order + "&corp=SF&odd=SF1&log=x");
        TestSupport.admin("deliver?order=" + order);
        Ui.pull(list);
        TestSupport.waitFor(() -> rows(list) == 0);
    }

    @Test
    public void receivedOrdersLoadMoreAsksAgainForAPageThatFailed() throws Exception {
        for (int i = 0; i < 21; i++) {
            TestSupport.admin("pay?order=" + TestSupport.placeOrder(token, 3, 1));
        }
        ReceivedOrderListActivity received = open(ReceivedOrderListActivity.class);
        View list = received.findViewById(R.id.order_list);
        TestSupport.waitFor(() -> rows(list) == 20);
        // Same footer pattern as the to-pay list: a failed page must be asked for again on the
        // next tap.
        Ui.offline(() -> tap(row(list, rows(list))));
        tap(row(list, rows(list)));
        TestSupport.waitFor(() -> rows(list) == 21);
    }

    @Test
    public void remindShipmentOfAPaidOrder() throws Exception {
        int order = TestSupport.placeOrder(token, 7, 1);
        TestSupport.admin("pay?order=" + order);
        OrderListActivity toReceive = orders(me(), R.id.received_tx, 1);
        View button = row(toReceive.findViewById(R.id.order_list), 0).findViewById(R.id.pay_btn);
        // For a paid order the row's pay button is relabelled as a shipment reminder and keeps its
        // id.
        assertEquals("提醒发货", ((android.widget.Button) button).getText().toString());
        assertEquals("已提醒卖家发货", toastAfter(() -> tap(button)));
    }

    @Test
    public void receivedOrderDetailAndItsLogistics() throws Exception {
        int order = TestSupport.placeOrder(token, 7, 1);
        TestSupport.admin("pay?order=" + order);
        ReceivedOrderInfoActivity paid = open(ReceivedOrderInfoActivity.class, new Intent().putExtra("id", order));
        TestSupport.waitFor(() -> !text(paid, R.id.link_man).isEmpty());
        assertEquals("联系人：张三", text(paid, R.id.link_man));
        assertTrue(text(paid, R.id.link_address).contains("一号路"));
        // Logistics stay hidden until the order is shipped.
        assertFalse(shown(paid, R.id.logistics_view));

        // The log value sent here is what the first logistics row shows below.
        TestSupport.admin("ship?order=" + order + "&corp=SF&odd=SF123&log=%E5%B7%B2%E6%8F%BD%E6%94%B6");
        OrderListActivity toReceive = orders(me(), R.id.received_tx, 1);
        View list = toReceive.findViewById(R.id.order_list);
        tap(row(list, 0));
        ReceivedOrderInfoActivity shipped = follow(toReceive, ReceivedOrderInfoActivity.class);
        TestSupport.waitFor(() -> !text(shipped, R.id.logistics_name).isEmpty());
        assertEquals("SF", text(shipped, R.id.logistics_name));
        assertEquals("SF123", text(shipped, R.id.oder_no));
        assertEquals("已揽收", text(row(shipped.findViewById(R.id.logistics_list), 0), R.id.content));

        // The row was built after shipping, so the same button now opens logistics and not the
        // reminder.
        View button = row(list, 0).findViewById(R.id.pay_btn);
        assertEquals("查看物流", ((android.widget.Button) button).getText().toString());
        tap(button);
        CheckLogisticsActivity logistics = follow(toReceive, CheckLogisticsActivity.class);
        TestSupport.waitFor(() -> !text(logistics, R.id.logistics_name).isEmpty());
        assertEquals("SF123", text(logistics, R.id.oder_no));
        assertEquals("已揽收", text(row(logistics.findViewById(R.id.logistics_list), 0), R.id.content));
    }

    @Test
    public void rateAFinishedOrder() throws Exception {
        int order = TestSupport.deliveredOrder(token, 7, 1);
        OrderListActivity done = orders(me(), R.id.finished_tx, 1);
        tap(row(done.findViewById(R.id.order_list), 0).findViewById(R.id.pay_btn));
        OderFinishInfoActivity detail = follow(done, OderFinishInfoActivity.class);
        // A delivered order that is not yet rated shows the rating form and hides the rated label.
        TestSupport.waitFor(() -> shown(detail, R.id.comment_view));
        assertFalse(shown(detail, R.id.commented_tx));
        assertEquals("家用投影仪", text(row(detail.findViewById(R.id.cart_listview), 0), R.id.goods_name));

        ((RatingBar) detail.findViewById(R.id.squality_ratingBar)).setRating(3);
        tap(detail, R.id.commit_btn);
        // A rating of 3 submitted through commit hides the form and shows the rated label.
        TestSupport.waitFor(() -> !shown(detail, R.id.comment_view));
        assertTrue(shown(detail, R.id.commented_tx));

        // A fresh detail loads the rated state from the server instead of keeping it from the
        // earlier screen.
        OderFinishInfoActivity again = open(OderFinishInfoActivity.class, new Intent().putExtra("id", order));
        TestSupport.waitFor(() -> shown(again, R.id.commented_tx));
        assertFalse(shown(again, R.id.comment_view));
    }
}
