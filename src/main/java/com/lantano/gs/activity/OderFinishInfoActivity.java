/*
 * Shows a finished order's details and lets the user rate it once. onCreate reads the list
 * position, order id and order number from the intent, sets up the views, then sends method 303
 * for the order. doStuffWithResult fills the goods list and address from the reply and, when the
 * order has no comment yet, creates commentRequest with three ratings of 5 and shows the rating
 * area. The rating bars write into that commentRequest, and the commit button sends it as method
 * 306, after which the rating area is hidden.
 */
package com.lantano.gs.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.OrderFinshInfoAdapter;
import com.lantano.gs.request.OderCommentRequest;
import com.lantano.gs.request.OrderInfoRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.OrderInfoResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.ListViewForScrollView;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class OderFinishInfoActivity extends NetWorkActivity implements View.OnClickListener,RatingBar.OnRatingBarChangeListener {
    private ListViewForScrollView cart_listview;

    private TextView tx_total;
    private TextView tx_amount;
    private TextView tx_time_rental;
    private TextView zhifu_tx;
    private TextView weinxin_tx;

    private Button payRental_btn;
    private TextView order_num_tv;
    private TextView link_man;
    private TextView link_address;
    private TextView link_phone;
    private TextView address_tx;
    private RatingBar squality_ratingBar;
    private RatingBar logistic_ratingBar;
    private RatingBar service_ratingBar;

    private View address_view;
    private View comment_view;
    private Button commit_btn;
    private TextView commented_tx;

    private LinearLayout zhifubao_view;
    private LinearLayout weixin_view;

    private OrderFinshInfoAdapter adapter;

    /**
     * Stays null until an order reply with comment 0 arrives; onRatingChanged writes into this
     * object and the commit click sends it.
     */
    private OderCommentRequest commentRequest;
    /**
     * Set to 1 or 2 by the two payment views in onClick; payRental_btn returns a result only once
     * it is above 0.
     */
    private int payType = 0;
    /**
     * Row index of this order in the calling screen, sent back by setResult; -1 when the intent
     * had none.
     */
    private int position = -1;
    /**
     * Order id from the intent extra id, 0 when missing. It is sent as the value of the 303 query
     * and stored in each new commentRequest.
     */
    private int orderId = 0;

    private ListView logistics_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_order_info);
        position = getIntent().getIntExtra("position",-1);
        orderId = getIntent().getIntExtra("id",0);
        setNavigationTitle(getString(R.string.order_info));
        initUI();
        // initUI runs first so that the views the reply fills are already looked up.
        requestApi();
    }

    /**
     * Asks for the order's details with method 303 and an OrderInfoRequest whose value is orderId,
     * sent with the progress dialog.
     */
    private void requestApi() {
        OrderInfoRequest orderInfo = new OrderInfoRequest();
        orderInfo.setVal(orderId);
        Request request = new Request();
        request.setMethod("303");
        request.setConditions(orderInfo);
        asynRequest(request);
    }


    private void initUI() {
        cart_listview = (ListViewForScrollView) findViewById(R.id.cart_listview);

        order_num_tv = (TextView) findViewById(R.id.order_num_tv);

        link_man = (TextView) findViewById(R.id.link_man);
        link_address = (TextView) findViewById(R.id.link_address);
        link_phone = (TextView) findViewById(R.id.link_phone);
        address_view = findViewById(R.id.address_view);
        comment_view = findViewById(R.id.comment_view);

        address_tx = (TextView) findViewById(R.id.address);
        commented_tx = (TextView) findViewById(R.id.commented_tx);

        logistic_ratingBar = (RatingBar) findViewById(R.id.logistic_ratingBar);
        squality_ratingBar = (RatingBar) findViewById(R.id.squality_ratingBar);
        service_ratingBar = (RatingBar) findViewById(R.id.service_ratingBar);

        logistic_ratingBar.setOnRatingBarChangeListener(this);
        squality_ratingBar.setOnRatingBarChangeListener(this);
        service_ratingBar.setOnRatingBarChangeListener(this);

        commit_btn = (Button) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);

        fillContentUI();
    }

    private void setBottomLine(TextView tv) {
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
    }


    private void fillContentUI() {
        // The label and the number are joined into one string, and this whole text is later handed
        // to the adapter. A missing orderNo extra yields the label followed by the text null.
        order_num_tv.setText(getString(R.string.order_num)+getIntent().getStringExtra("orderNo"));
    }


    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // One listener serves all three bars and tells them apart by view id. The float rating
        // goes straight into the matching field of commentRequest, replacing its default of 5.
        switch (ratingBar.getId()) {
            case R.id.logistic_ratingBar:
                commentRequest.setLogistics(rating);
                break;
            case R.id.squality_ratingBar:
                commentRequest.setQuality(rating);
                break;
            case R.id.service_ratingBar:
                commentRequest.setService(rating);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // In initUI only commit_btn is registered with this listener. The commit sends the current
        // commentRequest as the request data under method 306.
        if (v.getId() == R.id.commit_btn) {//提交评论
            Request request = new Request();
            request.setData(commentRequest);
            request.setMethod("306");
            asynRequest(request);
        } else if (v.getId() == R.id.address_view || v.getId() == R.id.address) {
            Intent mIntent = new Intent(this, PlaceManageActivity.class);
            startActivityForResult(mIntent, 1);
        }else if (v.getId() == R.id.zhifubao_view) {
            zhifubao_view.setBackgroundResource(R.drawable.shape2);
            weixin_view.setBackgroundResource(R.drawable.shape1);
            zhifu_tx.setTextColor(getResources().getColor(R.color.blue));
            weinxin_tx.setTextColor(getResources().getColor(R.color.text_gray));
            payType = 1;
            payRental_btn.setBackgroundResource(R.color.blue);
        } else if (v.getId() == R.id.weixin_view) {
            weixin_view.setBackgroundResource(R.drawable.shape2);
            zhifubao_view.setBackgroundResource(R.drawable.shape1);
            zhifu_tx.setTextColor(getResources().getColor(R.color.text_gray));
            weinxin_tx.setTextColor(getResources().getColor(R.color.blue));
            payType = 2;
            payRental_btn.setBackgroundResource(R.color.blue);
        } else if (v.getId() == R.id.payRental_btn) {
            if (payType > 0) {
                setResult();
            }

        }
    }
    /**
     * Returns RESULT_OK with this order's list position to the caller and closes the screen.
     */
    private void setResult() {
        Intent i = new Intent();
        i.putExtra("position", position);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        // Replies are told apart by the request method: 306 is the comment commit, and any other
        // reply is treated as the 303 order details.
        if (request.getMethod().equals("306")) {//提交评论返回后隐藏评论区
            hideCommentView();
        } else {
            Response<OrderInfoResponse> response = (Response<OrderInfoResponse>) result;
            // The adapter gets the goods, the order date, orderId, the text of order_num_tv
            // including its label, and the delivery address.
            adapter = new OrderFinshInfoAdapter(this, response.getData().getGoods(),response.getData().getBasic().getDate(),orderId,order_num_tv.getText().toString(),response.getData().getLogistics().getAddress());
            cart_listview.setAdapter(adapter);
            // A comment value of 0 means no rating yet. A fresh commentRequest starts every score
            // at 5 for this orderId, so committing without touching the bars sends three 5s.
            if (response.getData().getBasic().getComment() == 0) {//有无评论
                commentRequest = new OderCommentRequest();
                commentRequest.setService(5);
                commentRequest.setLogistics(5);
                commentRequest.setQuality(5);
                commentRequest.setOrderID(orderId);
                showCommentView();
            } else {
                hideCommentView();
            }
            fillAddress(response.getData().getLogistics().getAddress());
        }
    }

    private void showCommentView() {
        comment_view.setVisibility(View.VISIBLE);
        commented_tx.setVisibility(View.GONE);
    }

    private void hideCommentView() {
        comment_view.setVisibility(View.GONE);
        commented_tx.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        // Only server-answered errors show their message; other failures are silent here.
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child screen that returns RESULT_OK marks the goods
        // row at the returned position as commented. Row 0 is used if no position extra is
        // present. This needs the adapter, which exists only after the order reply.
        if (resultCode == RESULT_OK) {
            adapter.getList().get(data.getExtras().getInt("position",0)).setComment(1);
            adapter.notifyDataSetChanged();
        }
    }

    //地址
    private void fillAddress(OrderInfoResponse.LogisticsEntity.AddressEntity address) {
        // A null address leaves the address views as laid out. Each field is shown after a grey
        // label built with an HTML font tag, and an empty phone shows the label alone.
        if (address != null) {
            link_man.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_man) + "</font>" + address.getContact()));
            link_address.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_address) + "</font>" + address.getAddress()));
            if (!TextUtils.isEmpty(address.getTelphone())) {
                link_phone.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_phone) + "</font>" + address.getTelphone()));
            } else {
                link_phone.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_phone) + "</font>"));
            }
            // Once an address is filled in, the address block replaces the address_tx view.
            address_view.setVisibility(View.VISIBLE);
            address_tx.setVisibility(View.GONE);
        }
    }
}
