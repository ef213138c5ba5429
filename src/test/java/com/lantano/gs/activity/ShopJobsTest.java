/*
 * Walks the shop screens under Robolectric: the home list, categories with sort and rent-model
 * filter, the goods detail with its picture pager, attributes, description and paged reviews, the
 * rules and FAQ links on several screens, and a few screens checked only for what they show. Lists
 * fill asynchronously, so each test waits on a row count or row text before reading it. The names
 * helper reads one field from every row in order, and opensPage checks that a link opens the web
 * page screen with the link's own text as its title.
 */
package com.lantano.gs.activity;

import static com.lantano.gs.Ui.follow;
import static com.lantano.gs.Ui.open;
import static com.lantano.gs.Ui.row;
import static com.lantano.gs.Ui.rows;
import static com.lantano.gs.Ui.shown;
import static com.lantano.gs.Ui.tap;
import static com.lantano.gs.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lantano.gs.R;
import com.lantano.gs.StandIn;
import com.lantano.gs.TestSupport;
import com.lantano.gs.Ui;
import com.lantano.gs.widget.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The shop and its pages (PLAN J13–J15, J32, J33) through the real screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * JUnit applies this rule around each test method in the class.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Collects the given field's text from row 0 up to rows(list) - 1, so a test can compare a
     * whole list order in one assertion.
     */
    private static List<String> names(View list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            names.add(text(row(list, i), id));
        }
        return names;
    }

    /** Taps a rules or FAQ link and checks the page it opens: the link's text as title, and the URL. */
    private static void opensPage(Activity screen, View link, String url) {
        tap(link);
        String title = ((android.widget.TextView) link).getText().toString();
        assertFalse(title.isEmpty());
        LocaWebViewActivity page = follow(screen, LocaWebViewActivity.class);
        assertEquals(url, page.getIntent().getStringExtra("url"));
        assertEquals(title, text(page, R.id.nav_title_tv));
    }

    /**
     * The home list holds three recommended goods in a fixed order; tapping the second row opens
     * its detail screen, which is waited on because the name arrives after loading.
     */
    @Test
    public void homeListsRecommendedGoodsAndOpensThem() throws Exception {
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_tab_home);
        View list = main.findViewById(R.id.home_list);
        TestSupport.waitFor(() -> rows(list) == 3);
        assertEquals(List.of("激光打印机 黑白", "轻薄笔记本 8G 银色", "家用投影仪"), names(list, R.id.name_tv));
        assertEquals("租金¥199.00 / 月", text(row(list, 1), R.id.rent_mode_tv));

        tap(row(list, 1));
        GoodsInfoActivity goods = follow(main, GoodsInfoActivity.class);
        TestSupport.waitFor(() -> !text(goods, R.id.goods_name).isEmpty());
        assertEquals("轻薄笔记本 8G 银色", text(goods, R.id.goods_name));

        // The header with the how-to-rent link is built by asking the adapter for position 0
        // directly, not by reading the shown rows.
        View header = Ui.list(list).getAdapter().getView(0, null, Ui.list(list));
        opensPage(main, header.findViewById(R.id.how_rent), "http://app.rental.example/faq/rent");
        // Clearing the log first makes entry 0 under the tag the one written by this service tap.
        ShadowLog.clear();
        tap(main, R.id.service_btn);
        assertTrue(ShadowLog.getLogsForTag("KFAPIs").get(0).msg.startsWith("startChat services"));
    }

    /**
     * The wait checks row texts and not only the count, because sorting keeps three rows while
     * their order changes; the second price tap reverses the first order.
     */
    @Test
    public void categoriesThenTheirGoodsSortedAndFiltered() throws Exception {
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_tab_all_goods);
        View categories = main.findViewById(R.id.home_list);
        TestSupport.waitFor(() -> rows(categories) == 2);
        tap(row(categories, 0));
        GoodsSeriesListActivity series = follow(main, GoodsSeriesListActivity.class);
        assertEquals("办公设备", text(series, R.id.nav_title_tv));
        View list = series.findViewById(R.id.goods_series_list);
        TestSupport.waitFor(() -> rows(list) == 3);
        assertEquals(List.of("激光打印机 黑白", "家用投影仪", "激光打印机 彩色"), names(list, R.id.goods_name));

        tap(series, R.id.view_price);
        TestSupport.waitFor(() -> rows(list) == 3 && text(row(list, 0), R.id.goods_name).equals("激光打印机 黑白")
                && text(row(list, 2), R.id.goods_name).equals("家用投影仪"));
        tap(series, R.id.view_price);
        TestSupport.waitFor(() -> rows(list) == 3 && text(row(list, 0), R.id.goods_name).equals("家用投影仪"));
        assertEquals(List.of("家用投影仪", "激光打印机 彩色", "激光打印机 黑白"), names(list, R.id.goods_name));

        // The model panel starts hidden; choosing row 3 (quarterly rent) closes it and leaves only
        // goods 7 in the list.
        assertFalse(shown(series, R.id.model_view));
        tap(series, R.id.view_model);
        assertTrue(shown(series, R.id.model_view));
        assertEquals("季", text(row(series.findViewById(R.id.model_list), 3), R.id.tv));
        Ui.tapRow(series.findViewById(R.id.model_list), 3);
        assertFalse(shown(series, R.id.model_view));
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("家用投影仪", text(row(list, 0), R.id.goods_name));

        // The started intent carries the goods id as a String, "7", not an int.
        tap(row(list, 0));
        Intent opened = Ui.started(series);
        assertEquals("7", opened.getStringExtra("id"));
    }

    /**
     * Seeds 21 reviews on delivered orders of goods 3, review 20 with empty text, so the review
     * list needs a second page and a recycled row must clear old text.
     */
    @Test
    public void goodsDetailWithPicturesAttributesPageAndReviews() throws Exception {
        String token = TestSupport.signUp("13600000001", "secret1").get("Token").getAsString();
        for (int i = 1; i <= 21; i++) {
            TestSupport.review(token, TestSupport.deliveredOrder(token, 3, 1), 3, i == 20 ? "" : "评价" + i);
        }
        GoodsInfoActivity goods = open(GoodsInfoActivity.class, new Intent().putExtra("id", "3"));
        TestSupport.waitFor(() -> !text(goods, R.id.goods_name).isEmpty());
        assertEquals("8G 银色", text(goods, R.id.spec_tv));
        assertEquals("¥3000.00", text(goods, R.id.deposit));
        assertEquals("¥199.00 / 月", text(goods, R.id.rental));
        assertEquals("¥5999.00", text(goods, R.id.price));

        LoopViewPager pictures = goods.findViewById(R.id.home_pager);
        assertEquals(3, pictures.getAdapter().getCount());
        // Each right-key press moves the looping pager one page, wrapping from 2 back to 0;
        // Ui.later(1000) lets the scroll settle before the page is read.
        for (int page : new int[]{1, 2, 0}) {
            pictures.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            Ui.later(1000);
            assertEquals(page, pictures.getCurrentItem());
        }

        tap(goods, R.id.goods_attr_tv);
        GoodsAttrActivity attrs = follow(goods, GoodsAttrActivity.class);
        assertEquals("联想", text(row(attrs.findViewById(R.id.attr_list), 0), R.id.val_tv));
        tap(goods, R.id.detail_tv);
        follow(goods, WebViewActivity.class);
        assertTrue(WebViewActivity.detail.contains("轻薄笔记本 8G 银色"));

        tap(goods, R.id.comment_tv);
        CommentListActivity reviews = follow(goods, CommentListActivity.class);
        View list = reviews.findViewById(R.id.comment_lv);
        // The first page holds 20 reviews, newest first; tapping one past the last row (the
        // load-more footer) fetches the 21st, the oldest.
        TestSupport.waitFor(() -> rows(list) == 20);
        assertEquals("评价21", text(row(list, 0), R.id.content_tx));
        tap(row(list, rows(list)));
        TestSupport.waitFor(() -> rows(list) == 21);
        assertEquals("评价1", text(row(list, 20), R.id.content_tx));
        android.widget.ListView shownRows = Ui.list(list);
        // Asks the adapter for position 1 (review 20, empty text) while reusing row 0's view,
        // which shows review 21, so the check proves the old text is overwritten.
        View recycled = shownRows.getAdapter().getView(shownRows.getHeaderViewsCount() + 1, row(list, 0), shownRows);
        assertEquals("", text(recycled, R.id.content_tx));

        // Tapping the first picture of a review opens the picture pager with that review's single
        // picture.
        ViewGroup photos = row(list, 0).findViewById(R.id.comment_image_layout);
        tap(photos.getChildAt(0).findViewById(R.id.item_image));
        follow(reviews, ImagePagerActivity.class);
        assertEquals(1, ImagePagerActivity.mlist.size());
    }

    /**
     * Each screen has its own expected URL for its links; the unpaid order screen is opened with
     * the new order's id and the received-order screen after the admin call on the same order.
     */
    @Test
    public void rulesAndFaqPagesOpenWithTheirTitle() throws Exception {
        String token = TestSupport.signedIn("13600000002");
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_tab_my);
        opensPage(main, main.findViewById(R.id.common_problem_tx), "http://app.rental.example/faq");
        opensPage(main, main.findViewById(R.id.bottom_rules_tx), "http://app.rental.example/faq/leaseandrefund");

        int order = TestSupport.placeOrder(token, 7, 1);
        OrderInfoActivity unpaid = open(OrderInfoActivity.class, new Intent().putExtra("id", order).putExtra("orderNo", "x"));
        opensPage(unpaid, unpaid.findViewById(R.id.rent_rules_tv), "http://app.example/faq/leaseandrefund");
        TestSupport.admin("pay?order=" + order);
        ReceivedOrderInfoActivity received = open(ReceivedOrderInfoActivity.class, new Intent().putExtra("id", order));
        opensPage(received, received.findViewById(R.id.rent_rules_tv), "http://app.rental.example/faq/leaseandrefund");
        // The checkout screen is opened with only a time extra and the single rent screen with a
        // goods id, enough for their rule links to work.
        PayingActivity checkout = open(PayingActivity.class, new Intent().putExtra("time", "1"));
        opensPage(checkout, checkout.findViewById(R.id.bottom_rules), "http://app.rental.example/faq/leaseandrefund");
        opensPage(checkout, checkout.findViewById(R.id.rent_rules_tv), "http://app.rental.example/faq/calc");
        SinglePayActivity single = open(SinglePayActivity.class, new Intent().putExtra("id", 7));
        opensPage(single, single.findViewById(R.id.bottom_rules), "http://app.shop.example/faq/leaseandrefund");
        opensPage(single, single.findViewById(R.id.rent_rules_tv), "http://app.shop.example/faq/calc");
    }

    /**
     * These screens are reached either from the My tab or opened directly; the offers list stays
     * empty, and the add-to-cart summary for goods 7 shows its price, deposit, quarterly rental
     * and its one SKU.
     */
    @Test
    public void messageCentreMyOffersAndTheUnopenedScreensShowWhatTheirCodeShows() throws Exception {
        TestSupport.signedIn("13600000003");
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_tab_my);
        tap(main, R.id.message_center_tv);
        assertEquals("消息中心", text(follow(main, MessageCenterActivity.class), R.id.nav_title_tv));
        tap(main, R.id.my_offer_tv);
        MyOfferActivity offers = follow(main, MyOfferActivity.class);
        assertEquals("我的优惠", text(offers, R.id.nav_title_tv));
        assertEquals(0, rows(offers.findViewById(R.id.comment_lv)));

        assertEquals("常见问题", text(open(CommentProblemActivity.class), R.id.nav_title_tv));
        AddCartActivity summary = open(AddCartActivity.class, new Intent().putExtra("id", "7"));
        TestSupport.waitFor(() -> !text(summary, R.id.fm_goods_name).isEmpty());
        assertEquals("家用投影仪", text(summary, R.id.fm_goods_name));
        assertEquals("¥2999.00", text(summary, R.id.fm_price));
        assertEquals("¥1500.00", text(summary, R.id.fm_deposit));
        assertEquals("¥299.00 / 季", text(summary, R.id.fm_rental));
        assertEquals(1, rows(summary.findViewById(R.id.sku_listview)));
    }
}
