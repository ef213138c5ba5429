/*
 * Drives the after-sale flows reachable from a delivered order's detail screen through the real
 * activities under Robolectric: commenting a goods row, refund and renew requests, the after-sales
 * list with its progress screen, and load-more paging. setUp signs in one user and creates one
 * delivered order, and finishedOrder opens that order's detail and waits for its goods row, so
 * every tap on a row button happens on a filled list. A submission is checked twice: once through
 * the screen's toast and closing, and once through the list returned by service "313" for the same
 * token. TestSupport.admin moves an after-sale through review and outcome between screen checks.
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

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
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

/** Comments, refunds, renewals and after-sales (PLAN J26–J29) from a delivered order's detail. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {
    @Rule
    public final StandIn standIn = new StandIn();
    /**
     * Session token from setUp, passed to every TestSupport call so that orders, reviews and
     * after-sales belong to the signed-in user.
     */
    private String token;
    /**
     * Id of the delivered order made in setUp; finishedOrder opens its detail, and the load-more
     * test files its refunds against it.
     */
    private int order;

    @Before
    public void setUp() throws IOException {
        token = TestSupport.signedIn("13300000001");
        // Goods id 7 is the same id later passed to CommentListActivity and to the refund helper.
        order = TestSupport.deliveredOrder(token, 7, 2);
    }

    /**
     * The extras id and orderNo are what the detail reads. Waiting for exactly one row matters
     * because goodsRow reads row 0, and on a list that has not loaded yet that row does not exist.
     */
    private OderFinishInfoActivity finishedOrder() throws InterruptedException {
        OderFinishInfoActivity detail = open(OderFinishInfoActivity.class, new Intent().putExtra("id", order).putExtra("orderNo", "N1"));
        TestSupport.waitFor(() -> rows(detail.findViewById(R.id.cart_listview)) == 1);
        return detail;
    }

    private static View goodsRow(OderFinishInfoActivity detail) {
        // Row 0 of the cart list, where the comment, refund and renew buttons for the single goods
        // live.
        return row(detail.findViewById(R.id.cart_listview), 0);
    }

    /** Waits until the screen has sent its multipart request and closed. */
    private static void sent(android.app.Activity screen) throws InterruptedException {
        TestSupport.waitFor(screen::isFinishing);
    }

    private JsonObject afterSales() throws IOException {
        // Sends an empty JSON body with the token; tests read data[n].basic from the reply to see
        // what a screen submitted, and index 0 is the newest request.
        return TestSupport.call("313", "{}", token);
    }

    @Test
    public void commentAGoodsRowWithPhotos() throws Exception {
        OderFinishInfoActivity detail = finishedOrder();
        tap(goodsRow(detail).findViewById(R.id.comment_btn));
        CommentActivity comment = follow(detail, CommentActivity.class);
        assertEquals("家用投影仪", text(comment, R.id.goods_name));
        // Submitting with no text only raises a toast and sends nothing, so the screen stays open
        // for the steps below.
        assertEquals("请填写评论内容", toastAfter(() -> tap(comment, R.id.nav_right_btn)));

        tap(comment, R.id.add_image);
        Ui.pickPicture(comment);
        // One picked picture adds exactly one child to the image strip.
        assertEquals(1, ((ViewGroup) comment.findViewById(R.id.post_image_layout)).getChildCount());
        ((android.widget.RatingBar) comment.findViewById(R.id.ratingBar)).setRating(4);
        type(comment, R.id.remark, "画面清楚");
        tap(comment, R.id.nav_right_btn);
        sent(comment);
        assertEquals("评论成功", Ui.toast());
        back(comment, detail);
        // Once back on the detail, the row's comment button is no longer visible, so the detail
        // reflects that this goods has been commented.
        assertFalse(goodsRow(detail).findViewById(R.id.comment_btn).getVisibility() == View.VISIBLE);

        // The review list for goods 7 shows the new text and the one uploaded image, which proves
        // the photo went out with the comment.
        CommentListActivity reviews = open(CommentListActivity.class, new Intent().putExtra("id", 7));
        View list = reviews.findViewById(R.id.comment_lv);
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("画面清楚", text(row(list, 0), R.id.content_tx));
        assertEquals(1, ((ViewGroup) row(list, 0).findViewById(R.id.comment_image_layout)).getChildCount());
    }

    @Test
    public void aRecycledRowOfACommentedGoodsStillOffersCommentToTheNext() throws Exception {
        // A second delivered order with two goods rows, separate from the one made in setUp.
        int both = TestSupport.deliveredOrder(token, 7, 1, 3);
        // Goods 7 is reviewed before the detail opens, so the first row loads already commented
        // and its comment button is hidden.
        TestSupport.review(token, both, 7, "好");
        OderFinishInfoActivity detail = open(OderFinishInfoActivity.class, new Intent().putExtra("id", both).putExtra("orderNo", "N2"));
        View list = detail.findViewById(R.id.cart_listview);
        TestSupport.waitFor(() -> rows(list) == 2);
        View commented = row(list, 0);
        assertFalse(commented.findViewById(R.id.comment_btn).getVisibility() == View.VISIBLE);
        android.widget.ListView rows = Ui.list(list);
        // The adapter is asked for the second data row while the first, commented row is handed in
        // as convertView. The header count is added because ListView positions include headers.
        // The assertion fails if the adapter keeps the hidden button from the reused view instead
        // of setting it for the next goods.
        View recycled = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, commented, rows);
        assertTrue(recycled.findViewById(R.id.comment_btn).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refundRequestWithPhotos() throws Exception {
        OderFinishInfoActivity detail = finishedOrder();
        tap(goodsRow(detail).findViewById(R.id.refund));
        RefondActivity refund = follow(detail, RefondActivity.class);
        // Validation order: the agreement checkbox is checked before the description, so without
        // the checkbox the description message never shows.
        assertEquals("请同意本平台租赁和退款条例", toastAfter(() -> tap(refund, R.id.nav_right_btn)));
        tap(refund, R.id.ck_agree);
        assertEquals("请描述退款原因", toastAfter(() -> tap(refund, R.id.nav_right_btn)));

        // The count starts at 1, as the list test shows with x1台. The first increase gives 2 and
        // the second leaves it at 2, so the count does not go past 2.
        tap(refund, R.id.top_right_iv);
        tap(refund, R.id.top_right_iv);
        assertEquals("2", text(refund, R.id.top_mid_text));
        tap(refund, R.id.top_left_iv);
        // One decrease brings the count back to 1, and the deposit shown, 1500.0元, is that of a
        // single unit.
        assertEquals("1500.0元", text(refund, R.id.total_deposit_tv));
        tap(refund, R.id.add_image);
        Ui.pickPicture(refund);
        type(refund, R.id.remark, "用不上了");
        tap(refund, R.id.nav_right_btn);
        sent(refund);
        assertEquals("提交成功", Ui.toast());

        // The newest request sits at index 0; COS holds the request type, and Photos holds one
        // entry per picked picture.
        JsonObject request = afterSales().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("退租", request.getAsJsonObject("basic").get("COS").getAsString());
        assertEquals(1, request.getAsJsonObject("basic").getAsJsonArray("Photos").size());
        assertEquals("用不上了", request.getAsJsonObject("basic").get("Description").getAsString());
    }

    @Test
    public void renewRequestWithANewAddress() throws Exception {
        // Service "103" adds a second address for this user before the renew screen opens, so the
        // picker has a different contact to choose.
        TestSupport.call("103", "{\"Id\":0,\"Contact\":\"王五\",\"Mobile\":\"13300000002\",\"Telphone\":\"\",\"CityId\":\"330000,330100,330101\","
                + "\"CityName\":\"浙江省,杭州市,西湖区\",\"Address\":\"三号路\",\"ZipCode\":\"\"}", token);
        OderFinishInfoActivity detail = finishedOrder();
        tap(goodsRow(detail).findViewById(R.id.renew));
        ReNewActivity renew = follow(detail, ReNewActivity.class);
        // Before any pick, the screen shows the contact of the account's existing address.
        assertEquals("联系人：张三", text(renew, R.id.link_man));
        // The renew screen raises the same missing-reason toast as the refund screen.
        assertEquals("请描述退款原因", toastAfter(() -> tap(renew, R.id.nav_right_btn)));

        Ui.pickAddress(renew, R.id.address_view, 1, 0);
        // After the pick, the contact changes to the one posted through "103".
        assertEquals("联系人：王五", text(renew, R.id.link_man));

        // Raises the renew count from 1 to 2 before submitting.
        tap(renew, R.id.top_right_iv);
        tap(renew, R.id.add_image);
        Ui.pickPicture(renew);
        type(renew, R.id.remark, "再租一年");
        tap(renew, R.id.nav_right_btn);
        sent(renew);
        assertEquals("提交成功", Ui.toast());
        assertEquals("续租", afterSales().getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("basic").get("COS").getAsString());
    }

    @Test
    public void afterSalesListAndProgress() throws Exception {
        OderFinishInfoActivity detail = finishedOrder();
        tap(goodsRow(detail).findViewById(R.id.refund));
        RefondActivity refund = follow(detail, RefondActivity.class);
        tap(refund, R.id.ck_agree);
        type(refund, R.id.remark, "用不上了");
        tap(refund, R.id.nav_right_btn);
        sent(refund);
        // The detail stays open under the refund screen, so the same row's renew button can be
        // tapped right after the refund closes.
        tap(goodsRow(detail).findViewById(R.id.renew));
        ReNewActivity renew = follow(detail, ReNewActivity.class);
        tap(renew, R.id.top_right_iv);
        type(renew, R.id.remark, "再租一年");
        tap(renew, R.id.nav_right_btn);
        sent(renew);

        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_tab_my);
        tap(main, R.id.after_sales_tx);
        AfterSalerActivity list = follow(main, AfterSalerActivity.class);
        View rows = list.findViewById(R.id.after_sales_list);
        TestSupport.waitFor(() -> rows(rows) == 2);
        // Newest first: the renew, whose count was raised once, is row 0 with x2台, and the earlier
        // refund is row 1 with x1台.
        assertEquals("续租", text(row(rows, 0), R.id.status_tv));
        assertEquals("x2台", text(row(rows, 0), R.id.num_tv));
        assertEquals("退租", text(row(rows, 1), R.id.status_tv));
        assertEquals("x1台", text(row(rows, 1), R.id.num_tv));

        // Index 1 of the reply is the older request, the refund, which matches row 1 of the list
        // on screen.
        int id = afterSales().getAsJsonArray("data").get(1).getAsJsonObject().getAsJsonObject("basic").get("Id").getAsInt();
        // Adds one review step to the refund, so its progress shows two steps while outcome_view
        // stays hidden until an outcome is set.
        TestSupport.admin("aftersale?id=" + id + "&step=%E5%B7%B2%E5%AE%A1%E6%A0%B8");
        tap(row(rows, 1).findViewById(R.id.view_progress_btn));
        AfterSaleProgressActivity progress = follow(list, AfterSaleProgressActivity.class);
        View steps = progress.findViewById(R.id.progress_listview);
        TestSupport.waitFor(() -> rows(steps) == 2);
        assertFalse(shown(progress, R.id.outcome_view));

        // Sets an outcome and an actual amount of 1500; a fresh progress screen is opened so that
        // it loads the decided state.
        TestSupport.admin("aftersale?id=" + id + "&outcome=%E5%90%8C%E6%84%8F&actual=1500");
        AfterSaleProgressActivity decided = open(AfterSaleProgressActivity.class, new Intent().putExtra("id", id));
        TestSupport.waitFor(() -> rows(decided.findViewById(R.id.progress_listview)) == 2);
        assertTrue(shown(decided, R.id.outcome_view));
        assertEquals("家用投影仪", text(decided, R.id.goods_name));
    }

    @Test
    public void afterSalesLoadMoreAsksAgainForAPageThatFailed() throws Exception {
        // Twenty-one refunds is one more than a first page of 20, so exactly one row is left for
        // load-more.
        for (int i = 0; i < 21; i++) {
            TestSupport.refund(token, order, 7);
        }
        AfterSalerActivity list = open(AfterSalerActivity.class);
        View rows = list.findViewById(R.id.after_sales_list);
        TestSupport.waitFor(() -> rows(rows) == 20);
        // The row at index rows(rows) lies past the data rows, which is the load-more footer.
        // Tapping it while offline makes that page request fail, and the next tap must request the
        // same page again for the 21st row to arrive.
        Ui.offline(() -> tap(row(rows, rows(rows))));
        tap(row(rows, rows(rows)));
        TestSupport.waitFor(() -> rows(rows) == 21);
    }
}
