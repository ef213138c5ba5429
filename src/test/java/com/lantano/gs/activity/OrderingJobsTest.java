/*
 * Drives the rent box, checkout, quick-order panel and single-item rent screens under Robolectric
 * by tapping real views, then checks shown texts, toasts, the Session box and the newest order
 * read back through call "302". Helpers seed the Session box directly, sign in with an address
 * that is also set as the device default, pick a SKU cell inside a grid row, and wait until a
 * screen's text field is filled before touching it, because the screens load their data
 * asynchronously. Payment outcome comes from WxPayService: before setPaidForTest(true) a pay tap
 * ends in a failure toast while the order already exists unpaid, so tests that expect success
 * switch it on first.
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
import static com.lantano.gs.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantano.gs.R;
import com.lantano.gs.StandIn;
import com.lantano.gs.TestSupport;
import com.lantano.gs.Ui;
import com.lantano.gs.common.Session;
import com.lantano.gs.entry.CartGoods;
import com.lantano.gs.response.AddressListResponse;
import com.lantano.gs.utils.Constants;

import java.io.IOException;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import wxpay.WxPayService;

/** The rent box and ordering (PLAN J16–J20) through the real screens, against the server and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OrderingJobsTest {
    /**
     * JUnit applies this rule around each test method in the class.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Puts an item straight into the Session box without any screen, so a test can open the rent
     * box already holding known rows; adding the same id again replaces that row rather than
     * adding a second one.
     */
    private static void inBox(int id, int quantity, int years) {
        CartGoods goods = new CartGoods();
        goods.setId(id);
        goods.setQuantity(quantity);
        goods.setYears(years);
        Session.getInstance().addCartGoods(goods);
    }

    /** A signed-in user with one address on the stand-in, which is also the device's default. */
    private static String withAddress() throws IOException {
        // The first call sends the address JSON under the new token, and the second reads the
        // address list back so that its first entry, with the id the server gave it, becomes the
        // default address.
        String token = TestSupport.signedIn("13500000001");
        TestSupport.call("103", "{\"Id\":0,\"Contact\":\"张三\",\"Mobile\":\"13500000002\",\"Telphone\":\"\",\"CityId\":\"110000,110100,110101\","
                + "\"CityName\":\"北京,北京市,东城区\",\"Address\":\"一号路\",\"ZipCode\":\"100010\"}", token);
        JsonElement address = TestSupport.call("102", "{}", token).getAsJsonArray("data").get(0);
        Session.getInstance().setDefaultAddress(new Gson().fromJson(address, AddressListResponse.class));
        return token;
    }

    /**
     * Reads element 0 of the "data" array from call "302", which these tests treat as the order
     * just placed, and returns its JSON with the "basic" and "goods" parts the assertions read.
     */
    private static JsonObject lastOrder(String token) throws IOException {
        return TestSupport.call("302", "{}", token).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /**
     * Finds the grid inside row group of the given list and clicks cell item; Ui.idle() runs the
     * queued work so the screen has applied the SKU before the next tap or assertion.
     */
    private static void chooseSku(Activity screen, int listId, int group, int item) {
        GridView grid = row(screen.findViewById(listId), group).findViewById(R.id.my_gridview);
        grid.performItemClick(null, item, item);
        Ui.idle();
    }

    /**
     * Blocks until the given field shows text, which marks the goods details as loaded; it returns
     * the same screen so it can wrap open() or follow() inline.
     */
    private static <T extends Activity> T loaded(T screen, int id) throws InterruptedException {
        TestSupport.waitFor(() -> !text(screen, id).isEmpty());
        return screen;
    }

    /**
     * Two ways into the box: the detail screen's add button puts goods 1 in with one unit, and the
     * choose screen puts goods 2 in with three taps on plus (1 → 4 units) and the third term
     * button (3 years), so the box holds 2 rows and 1 + 4 = 5 units.
     */
    @Test
    public void putGoodsInTheRentBoxFromTheDetailOrWithSkuQuantityAndTerm() throws Exception {
        GoodsInfoActivity goods = loaded(open(GoodsInfoActivity.class, new Intent().putExtra("id", "1")), R.id.goods_name);
        assertEquals("已加入购物车", toastAfter(() -> tap(goods, R.id.add_car_btn)));
        assertEquals("1", text(goods, R.id.cart_num));

        tap(goods, R.id.add_rent_tv);
        AddRentActivity choose = loaded(follow(goods, AddRentActivity.class), R.id.goods_name);
        chooseSku(choose, R.id.sku_listview, 0, 1);
        for (int i = 0; i < 3; i++) {
            tap(choose, R.id.top_right_iv);
        }
        assertEquals("4", text(choose, R.id.top_mid_text));
        tap(choose, R.id.radiobutton_three);
        assertEquals("已加入租箱", toastAfter(() -> tap(choose, R.id.nav_right_btn)));
        // Adding from the choose screen closes it, which the test sees as isFinishing().
        assertTrue(choose.isFinishing());

        List<CartGoods> box = Session.getInstance().getCartGoods();
        assertEquals(2, box.size());
        assertEquals(2, box.get(1).getId());
        assertEquals(4, box.get(1).getQuantity());
        assertEquals(3, box.get(1).getYears());
        assertEquals(5, Session.getInstance().getCartGoodsNum());
    }

    /**
     * Twenty-five plus taps would reach 26 from the start of 1, but the count stops at 20, the
     * stock of the chosen SKU; choosing another SKU in group 1 then turns the box row into item id
     * 6.
     */
    @Test
    public void quantityStopsAtTheChosenSkusStock() throws Exception {
        AddRentActivity choose = loaded(open(AddRentActivity.class, new Intent().putExtra("id", 3)), R.id.goods_name);
        chooseSku(choose, R.id.sku_listview, 0, 1);
        for (int i = 0; i < 25; i++) {
            tap(choose, R.id.top_right_iv);
        }
        assertEquals("20", text(choose, R.id.top_mid_text));
        chooseSku(choose, R.id.sku_listview, 1, 1);
        tap(choose, R.id.nav_right_btn);
        assertEquals(6, Session.getInstance().getCartGoods().get(0).getId());
    }

    /**
     * Goods 7 sits in the second row with deposit 1500, rental 299 per quarter, 2 units and 2
     * years, so checkout shows a deposit of 1500 × 2 = 3000 and rent of 299 × 4 quarters × 2 years
     * × 2 units = 4784.
     */
    @Test
    public void rentBoxPricesSelectsEditsAndChecksOut() throws Exception {
        inBox(1, 1, 1);
        inBox(7, 2, 2);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_tab_shopping_cart);
        View list = main.findViewById(R.id.cart_list);
        TestSupport.waitFor(() -> rows(list) == 2);
        assertEquals("家用投影仪", text(row(list, 1), R.id.goods_name));
        assertEquals("¥1500.00", text(row(list, 1), R.id.deposit));
        assertEquals("¥299.00 / 季", text(row(list, 1), R.id.rental));
        assertEquals("x2台", text(row(list, 1), R.id.num_tv));
        assertEquals("x2年", text(row(list, 1), R.id.time_tv));

        // Tapping select-all twice and then row 0 leaves only the second row chosen, so checkout
        // gets one order line (goods 7) and a time extra of "2"; mid_tx reads 3 after three right
        // taps and a left tap follows before checkout.
        tap(main, R.id.all_select);
        tap(main, R.id.all_select);
        tap(row(list, 0));
        tap(main, R.id.right_iv);
        tap(main, R.id.right_iv);
        tap(main, R.id.right_iv);
        assertEquals("3", text(main, R.id.mid_tx));
        tap(main, R.id.left_iv);

        // Not signed in, the checkout button first leads to login; signing in behind the screen
        // lets the settle button reach checkout on the next tap.
        tap(main, R.id.nav_right_btn);
        follow(main, LoginActivity.class);
        TestSupport.signedIn("13500000003");
        tap(main, R.id.settle_btn);
        PayingActivity checkout = follow(main, PayingActivity.class);
        assertEquals("2", checkout.getIntent().getStringExtra("time"));
        assertEquals(1, Constants.mOrders.size());
        TestSupport.waitFor(() -> rows(checkout.findViewById(R.id.cart_listview)) == 1);
        assertEquals("家用投影仪", text(row(checkout.findViewById(R.id.cart_listview), 0), R.id.goods_name));
        assertEquals("2件", text(checkout, R.id.quantity_tx));
        assertEquals("2年", text(checkout, R.id.time_rental));
        assertEquals("¥3000.00", text(checkout, R.id.total_deposit_tv));
        assertEquals("¥4784.00", text(checkout, R.id.total_rent_tv));

        // Edit mode relabels the button and hides the bottom bar; deleting row 0 removes goods 1
        // from both the list and Session, leaving 2 units of goods 7, and a second tap restores
        // the label and the bar.
        tap(main, R.id.nav_right_tv);
        assertEquals("完成", text(main, R.id.nav_right_tv));
        assertFalse(shown(main, R.id.bottom_view));
        tap(row(list, 0).findViewById(R.id.item_right));
        assertEquals(1, rows(list));
        assertEquals(7, Session.getInstance().getCartGoods().get(0).getId());
        assertEquals(2, Session.getInstance().getCartGoodsNum());
        tap(main, R.id.nav_right_tv);
        assertEquals("编辑", text(main, R.id.nav_right_tv));
        assertTrue(shown(main, R.id.bottom_view));
    }

    /**
     * Recreating the activity, as a rotation does, must still show the one row and must not leave
     * a second copy of the box fragment behind.
     */
    @Test
    public void rentBoxScreenShowsTheBox() throws Exception {
        inBox(3, 1, 1);
        org.robolectric.android.controller.ActivityController<CartActivity> screen = org.robolectric.Robolectric.buildActivity(CartActivity.class).setup();
        TestSupport.waitFor(() -> rows(screen.get().findViewById(R.id.cart_list)) == 1);
        assertEquals("轻薄笔记本 8G 银色", text(row(screen.get().findViewById(R.id.cart_list), 0), R.id.goods_name));
        CartActivity turned = screen.recreate().get();
        TestSupport.waitFor(() -> rows(turned.findViewById(R.id.cart_list)) == 1);
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
    }

    /**
     * This address is not set as the default, so checkout must ask for one; the checks come in a
     * fixed order: terms agreement first, then address, and only then is an order created.
     */
    @Test
    public void checkoutChecksThenOrdersAndPays() throws Exception {
        String token = TestSupport.signedIn("13500000004");
        TestSupport.call("103", "{\"Id\":0,\"Contact\":\"李四\",\"Mobile\":\"13500000005\",\"Telphone\":\"\",\"CityId\":\"310000,310100,310101\","
                + "\"CityName\":\"上海,上海市,黄浦区\",\"Address\":\"二号路\",\"ZipCode\":\"\"}", token);
        inBox(7, 1, 1);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_tab_shopping_cart);
        TestSupport.waitFor(() -> rows(main.findViewById(R.id.cart_list)) == 1);
        tap(main, R.id.nav_right_btn);
        PayingActivity checkout = follow(main, PayingActivity.class);
        TestSupport.waitFor(() -> rows(checkout.findViewById(R.id.cart_listview)) == 1);

        assertEquals("请同意恒通租赁与退款条款", toastAfter(() -> tap(checkout, R.id.nav_right_btn)));
        tap(checkout, R.id.ck_agree);
        assertEquals("请选择收货地址", toastAfter(() -> tap(checkout, R.id.nav_right_btn)));
        // Picks an address from the chooser, then taps the right and then the left pay-type
        // buttons so the left one ends up chosen, and the unpaid order records Pay 1.
        Ui.pickAddress(checkout, R.id.address, 1, 0);
        tap(checkout, R.id.right_rb);
        tap(checkout, R.id.left_rb);

        // With payment still failing, the screen stays open, yet the order already exists as
        // unpaid with goods 7's SKU.
        assertEquals("支付失败", toastAfter(() -> tap(checkout, R.id.payRental_btn)));
        assertFalse(checkout.isFinishing());
        JsonObject unpaid = lastOrder(token);
        assertEquals("待付款", unpaid.getAsJsonObject("basic").get("Msg").getAsString());
        assertEquals(1, unpaid.getAsJsonObject("basic").get("Pay").getAsInt());
        assertEquals(7, unpaid.getAsJsonArray("goods").get(0).getAsJsonObject().get("SKUID").getAsInt());

        // Once payment succeeds, tapping pay again finishes checkout and opens the received-orders
        // list.
        WxPayService.setPaidForTest(true);
        assertEquals("支付成功", toastAfter(() -> tap(checkout, R.id.nav_right_btn)));
        assertTrue(checkout.isFinishing());
        follow(checkout, ReceivedOrderListActivity.class);
    }

    /**
     * The quick-order panel on the detail screen starts hidden and opens on the rent-now tap,
     * filled from the default address; one plus tap gives 2 units and one term tap gives 2 years,
     * so the deposit is 3000 × 2 = 6000 and the rent 199 × 24 months × 2 = 9552.
     */
    @Test
    public void quickOrderPanelOrdersWithThePayTypeChosen() throws Exception {
        String token = withAddress();
        GoodsInfoActivity goods = loaded(open(GoodsInfoActivity.class, new Intent().putExtra("id", "3")), R.id.goods_name);
        assertFalse(shown(goods, R.id.add_car_view));
        tap(goods, R.id.now_rental);
        assertTrue(shown(goods, R.id.add_car_view));
        loaded(goods, R.id.fm_goods_name);
        assertEquals("联系人：张三", text(goods, R.id.link_man));
        tap(goods, R.id.top_right_iv);
        tap(goods, R.id.bottom_right_iv);
        assertEquals("¥6000.0", text(goods, R.id.tx_total));
        assertEquals("¥9552.0", text(goods, R.id.tx_time_rental));

        // Choosing the WeChat pay type records Pay 2, and the toast after paying shows the order
        // number of the order just made.
        tap(goods, R.id.weixin_view);
        String shown = toastAfter(() -> tap(goods, R.id.payRental_btn));
        JsonObject order = lastOrder(token);
        assertEquals(order.getAsJsonObject("basic").get("OrderNo").getAsString(), shown);
        assertEquals(2, order.getAsJsonObject("basic").get("Pay").getAsInt());
        assertEquals(2, order.getAsJsonArray("goods").get(0).getAsJsonObject().get("Quantity").getAsInt());
        assertEquals(2, order.getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonObject("Rent").get("Years").getAsInt());

        // The back button on the panel hides it again rather than leaving the screen.
        tap(goods, R.id.nav_left);
        assertFalse(shown(goods, R.id.add_car_view));
    }

    /**
     * Rent-now while logged out must start login for a result (request code 0 or more), so that
     * the detail screen is told when login ends and opens the panel.
     */
    @Test
    public void rentAfterLoggingInOpensThePanel() throws Exception {
        TestSupport.signUp("13500000009", "pw1234");
        GoodsInfoActivity goods = loaded(open(GoodsInfoActivity.class, new Intent().putExtra("id", "3")), R.id.goods_name);
        tap(goods, R.id.now_rental);
        assertTrue("no result comes back", org.robolectric.Shadows.shadowOf(goods).peekNextStartedActivityForResult().requestCode >= 0);
        LoginActivity login = follow(goods, LoginActivity.class);
        type(login, R.id.mobile_et, "13500000009");
        type(login, R.id.password_et, "pw1234");
        tap(login, R.id.login);
        TestSupport.waitFor(login::isFinishing);
        // Returning from the finished login delivers that result back to the detail screen.
        back(login, goods);
        assertTrue(shown(goods, R.id.add_car_view));
    }

    /**
     * With no SKU chosen the panel lets the count reach 25 (1 + 24 taps); choosing a SKU whose
     * stock is 20 cuts it to 20, and the order goes out with that count.
     */
    @Test
    public void quickOrderQuantityStopsAtTheChosenSkusStock() throws Exception {
        String token = withAddress();
        GoodsInfoActivity goods = loaded(open(GoodsInfoActivity.class, new Intent().putExtra("id", "3")), R.id.goods_name);
        tap(goods, R.id.now_rental);
        loaded(goods, R.id.fm_goods_name);
        for (int i = 0; i < 24; i++) {
            tap(goods, R.id.top_right_iv);
        }
        assertEquals("25", text(goods, R.id.top_mid_text));
        chooseSku(goods, R.id.sku_listview, 0, 1);
        assertEquals("20", text(goods, R.id.top_mid_text));
        tap(goods, R.id.weixin_view);
        toastAfter(() -> tap(goods, R.id.payRental_btn));
        assertEquals(20, lastOrder(token).getAsJsonArray("goods").get(0).getAsJsonObject().get("Quantity").getAsInt());
    }

    /**
     * Opening with a promotion id fixes the term that promotion carries: 2 years here, giving 199
     * × 24 = 4776.
     */
    @Test
    public void rentNowWithAPromotionKeepsItsYears() throws Exception {
        withAddress();
        SinglePayActivity single = loaded(open(SinglePayActivity.class, new Intent().putExtra("id", 3).putExtra("mid", 2)), R.id.goods_name);
        assertEquals("2年", text(single, R.id.year_btn));
        assertEquals("¥4776.00", text(single, R.id.total_rent_tv));
    }

    /**
     * Opened from the detail screen, the single-item rent screen hides the term choice; after the
     * SKU choice and one plus tap (2 units) the deposit reads 7200.0 and the rent 4776.00.
     */
    @Test
    public void rentOneItemNowWithTheChosenSku() throws Exception {
        String token = withAddress();
        GoodsInfoActivity goods = loaded(open(GoodsInfoActivity.class, new Intent().putExtra("id", "3")), R.id.goods_name);
        tap(goods, R.id.now_rental_tv);
        SinglePayActivity single = loaded(follow(goods, SinglePayActivity.class), R.id.goods_name);
        assertFalse(shown(single, R.id.time_radio_rl));
        chooseSku(single, R.id.sku_listview, 0, 1);
        tap(single, R.id.top_right_iv);
        assertEquals("¥7200.0", text(single, R.id.total_deposit_tv));
        assertEquals("¥4776.00", text(single, R.id.total_rent_tv));

        // This screen's terms toast differs from the checkout screen's; a failed payment still
        // creates the order with 2 units, and success then opens the received-orders list.
        assertEquals("请同意本平台租赁与退款条款", toastAfter(() -> tap(single, R.id.nav_right_btn)));
        tap(single, R.id.ck_agree);
        assertEquals("支付失败", toastAfter(() -> tap(single, R.id.nav_right_btn)));
        assertEquals(2, lastOrder(token).getAsJsonArray("goods").get(0).getAsJsonObject().get("Quantity").getAsInt());
        WxPayService.setPaidForTest(true);
        assertEquals("支付成功", toastAfter(() -> tap(single, R.id.nav_right_btn)));
        follow(single, ReceivedOrderListActivity.class);
    }

    /**
     * Under this promotion the deposit is 999 instead of 1500, the term is fixed at 1 year with
     * its choice hidden, and the count stops at 2 after three plus taps, so the total deposit and
     * order amount are 999 × 2 = 1998.
     */
    @Test
    public void rentNowWithARunningGrabRentPromotion() throws Exception {
        String token = withAddress();
        SinglePayActivity single = loaded(open(SinglePayActivity.class, new Intent().putExtra("id", 7).putExtra("mid", 1)), R.id.goods_name);
        assertEquals("¥999.0", text(single, R.id.deposit));
        assertEquals("1年", text(single, R.id.year_btn));
        assertFalse(shown(single, R.id.time_radio_group));
        for (int i = 0; i < 3; i++) {
            tap(single, R.id.top_right_iv);
        }
        assertEquals("2", text(single, R.id.top_mid_text));
        assertEquals("¥1998.0", text(single, R.id.total_deposit_tv));
        tap(single, R.id.ck_agree);
        assertEquals("支付失败", toastAfter(() -> tap(single, R.id.nav_right_btn)));
        JsonObject order = lastOrder(token);
        assertEquals("1998.00", order.getAsJsonObject("basic").get("Amount").getAsString());
    }

    /**
     * Each goods id opened without extras shows the expected total rent for one unit and its
     * default term; goods 7, for example, gives 299 × 4 quarters = 1196.
     */
    @Test
    public void rentIsTheYearsInPeriodsOfEachRentModelAtTheUnitRental() throws Exception {
        int[] goods = {1, 7, 8};
        String[] rent = {"¥1080.00", "¥1196.00", "¥1999.00"};
        for (int i = 0; i < goods.length; i++) {
            SinglePayActivity single = loaded(open(SinglePayActivity.class, new Intent().putExtra("id", goods[i])), R.id.goods_name);
            assertEquals(rent[i], text(single, R.id.total_rent_tv));
        }
    }
}
