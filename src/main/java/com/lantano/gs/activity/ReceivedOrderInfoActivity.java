/*
 * Shows the details of one received order and lets the user pick one of two payment methods.
 * onCreate reads the caller's "position" and "id" extras, finds the views and sends an order-info
 * request keyed by the id. The reply arrives in doStuffWithResult, which fills the cart list, the
 * totals, the logistics block, the order number and the contact address. Clicking a payment view
 * sets payType, and the pay button then hands the stored position back to the caller with
 * RESULT_OK and closes the screen.
 */
package com.lantano.gs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.LogsAdapter;
import com.lantano.gs.adapter.OrderInfoCartAdapter;
import com.lantano.gs.request.OderCommitRequest;
import com.lantano.gs.request.OrderInfoRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.OrderInfoResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.ListViewForScrollView;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

/**
 * Request failures go through onRequestFailed, which only shows a toast when the server itself
 * sent back an error.
 */
public class ReceivedOrderInfoActivity extends NetWorkActivity implements View.OnClickListener {

    private ListViewForScrollView cart_listview;
    private TextView quantity_tx;
    private TextView time_rental;
    private TextView tx_total;
    private TextView tx_time_rental;
    private TextView link_man;
    private TextView link_address;
    private TextView link_phone;
    private Button payRental_btn;
    private TextView address_tx;
    private View address_view;
    private TextView weinxin_tx;
    private TextView zhifu_tx;
    /**
     * 0 means no payment method is chosen yet; the zhifubao view sets 1 and the weixin view sets
     * 2, and the pay button does nothing while this is still 0.
     */
    private int payType = 0;
    private View logistics_view;
    private ListViewForScrollView logistics_list;
    private TextView logistics_name;
    private TextView oder_no;
    private OderCommitRequest orderRequest;
    private TextView order_num_tv;
    /**
     * The row index in the calling list, returned unchanged by setResult() so that the caller can
     * drop that row.
     */
    private int position = -1;
    private TextView total_deposit_tv;
    private TextView total_pay_tv;
    private TextView total_rent_tv;
    private TextView tx_amount;
    private TextView rent_rules_tv;
    private TextView bottom_rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_order_info);
        // Defaults to -1 when the caller passes no position; a receiver that only removes rows for
        // values above -1, as ReceivedOrderListActivity does, then leaves its list alone.
        position = getIntent().getIntExtra("position",-1);
        setNavigationTitle(getString(R.string.order_info));
        initUI();
        // initUI runs first so that every view field is set before the asynchronous reply reaches
        // doStuffWithResult.
        requestApi();
    }

    private void requestApi() {
        OrderInfoRequest orderInfo = new OrderInfoRequest();
        // A missing "id" extra falls back to 0, and that 0 is still sent as the request value.
        orderInfo.setVal(getIntent().getIntExtra("id",0));
        Request request = new Request();
        // The method code decides which call the server runs; the reply to this one is cast to an
        // order-info response in doStuffWithResult.
        request.setMethod("303");
        request.setConditions(orderInfo);
        asynRequest(request);
    }

    private LinearLayout weixin_view;
    private LinearLayout zhifubao_view;
    private void initUI() {
        cart_listview = (ListViewForScrollView)findViewById(R.id.cart_listview);
        quantity_tx = (TextView)findViewById(R.id.quantity_tx);
        time_rental = (TextView)findViewById(R.id.time_rental);
        tx_total = (TextView)findViewById(R.id.tx_total);
        tx_time_rental = (TextView)findViewById(R.id.tx_time_rental);
        link_man = (TextView)findViewById(R.id.link_man);
        link_address = (TextView)findViewById(R.id.link_address);
        link_phone = (TextView)findViewById(R.id.link_phone);
        address_tx = (TextView)findViewById(R.id.address);
        zhifubao_view = (LinearLayout)findViewById(R.id.zhifubao_view);
        address_view = findViewById(R.id.address_view);
        logistics_view = findViewById(R.id.logistics_view);
        logistics_name = (TextView)findViewById(R.id.logistics_name);
        oder_no = (TextView)findViewById(R.id.oder_no);
        logistics_list = (ListViewForScrollView)findViewById(R.id.logistics_list);
        zhifu_tx = (TextView)findViewById(R.id.zhifu_tx);
        weinxin_tx = (TextView)findViewById(R.id.weinxin_tx);
        order_num_tv = (TextView)findViewById(R.id.order_num_tv);
        tx_amount = (TextView)findViewById(R.id.tx_amount);
        total_deposit_tv = (TextView)findViewById(R.id.total_deposit_tv);
        total_rent_tv = (TextView)findViewById(R.id.total_rent_tv);
        total_pay_tv = (TextView)findViewById(R.id.total_pay_tv);
        rent_rules_tv = (TextView)findViewById(R.id.rent_rules_tv);
        rent_rules_tv .setOnClickListener(this);
        setBottomLine(rent_rules_tv);
        fillContentUI();
    }

    /**
     * Paint.setFlags replaces the whole flag set, so it also clears anti-aliasing; the second line
     * turns anti-aliasing back on after the underline is set.
     */
    private void setBottomLine(TextView tv){
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
    }



    /**
     * Does nothing; all content is filled later from the server reply in doStuffWithResult.
     */
    private void fillContentUI() {
    }

    @Override
    public void onClick(View v) {
        // Both the address block and the address text open address management with request code 1;
        // onActivityResult here only passes the result to the superclass.
        if( v .getId() == R.id.address_view || v.getId() == R.id.address){
            Intent mIntent = new Intent(this,PlaceManageActivity.class);
            startActivityForResult(mIntent,1);
        }else if( v .getId() == R.id.rent_rules_tv){
            Intent intent = new Intent(this,LocaWebViewActivity.class);
            // The tapped link's own text becomes the title of the web page screen.
            intent.putExtra("title",rent_rules_tv.getText().toString());
            intent.putExtra("url", "http://app.rental.example/faq/leaseandrefund");
            startActivity(intent);
        }
        else if( v.getId() == R.id.zhifubao_view){
            // The chosen method gets the shape2 background and blue text, while the other method
            // gets shape1 and gray text; the pay button then turns blue to show it can be used.
            zhifubao_view.setBackgroundResource(R.drawable.shape2);
            weixin_view.setBackgroundResource(R.drawable.shape1);
            zhifu_tx.setTextColor(getResources().getColor(R.color.blue));
            weinxin_tx.setTextColor(getResources().getColor(R.color.text_gray));
            payType = 1;
            payRental_btn.setBackgroundResource(R.color.blue);
        }else if( v.getId() == R.id.weixin_view){
            weixin_view.setBackgroundResource(R.drawable.shape2);
            zhifubao_view.setBackgroundResource(R.drawable.shape1);
            zhifu_tx.setTextColor(getResources().getColor(R.color.text_gray));
            weinxin_tx.setTextColor(getResources().getColor(R.color.blue));
            payType = 2;
            payRental_btn .setBackgroundResource(R.color.blue);
        } else if( v .getId() == R.id.payRental_btn){

            // Only a chosen method, 1 or 2, lets the screen finish with a result.
            if( payType >0){
                setResult();
            }
        }
    }

    /**
     * Overloads the framework's setResult(int, Intent), which it calls, then closes the activity
     * so the caller's onActivityResult receives the position.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("position",position);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        // Unchecked cast: it assumes that the only reply reaching this screen is the one to the
        // order-info request sent in requestApi.
        Response<OrderInfoResponse> response = (Response<OrderInfoResponse>) result;
        cart_listview .setAdapter(new OrderInfoCartAdapter(this,response.getData().getGoods()));
        total_pay_tv .setText(String.format(getString(R.string.price),response.getData().getBasic().getAmount()));
        total_deposit_tv .setText(String.format(getString(R.string.price),response.getData().getBasic().getAmount()));
        total_rent_tv.setText(String.format(getString(R.string.price),response.getData().getBasic().getRental()));
        // status 2: no logistics to show yet
        if( response.getData().getBasic().getStatus() == 2 ){
            logistics_view .setVisibility(View.GONE);
        }else {
            logistics_list .setAdapter(new LogsAdapter(this,response.getData().getLogistics().getLogs()));
            logistics_name.setText(response.getData().getLogistics().getCorp());
            oder_no.setText(response.getData().getLogistics().getOdd());
        }
        // The localized label is joined directly to the order number with no separator added.
        order_num_tv.setText(getString(R.string.order_num)+response.getData().getBasic().getOrderNo());
        // The address always comes from the logistics entity, whatever the status branch above
        // did.
        fillAddress(response.getData().getLogistics().getAddress());
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        // Errors that the server did not send, such as network failures, get no toast here; only
        // the superclass handles them.
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each line shows its label in gray (#858585) through an HTML font tag, followed by the value
     * in the default color. An empty or null phone shows the label alone. The filled address block
     * is then shown and the plain address text hidden.
     */
    private void fillAddress(OrderInfoResponse.LogisticsEntity.AddressEntity addressEntity) {
        link_man.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_man) + "</font>" + addressEntity.getContact()));
        link_address.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_address) + "</font>" + addressEntity.getAddress()));
        if (!TextUtils.isEmpty(addressEntity.getTelphone())) {
            link_phone.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_phone) + "</font>" + addressEntity.getTelphone()));
        } else {
            link_phone.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_phone) + "</font>"));
        }
        address_view.setVisibility(View.VISIBLE);
        address_tx.setVisibility(View.GONE);
    }
}
