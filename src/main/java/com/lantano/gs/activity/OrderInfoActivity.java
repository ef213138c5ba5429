/*
 * Shows an unpaid order and pays for it. onCreate reads the position and order id from the intent
 * and sends method 303 for the order details. It also registers itself with the shared PayTools
 * instance for payment results. The pay button or the right navigation button sends method 315
 * with the order id and the radio-chosen payType, and the reply's payment data goes to PayTools.
 * Its success callback opens the received-order list and returns the position to the caller, while
 * a failure only shows a toast.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.OrderInfoCartAdapter;
import com.lantano.gs.pay.PayTools;
import com.lantano.gs.request.OderCommitRequest;
import com.lantano.gs.request.OrderInfoRequest;
import com.lantano.gs.request.OrderPayRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.OrderInfoResponse;
import com.lantano.gs.response.OrderPayResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.ListViewForScrollView;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class OrderInfoActivity extends NetWorkActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PayTools.OnPayResultLinstener {


    private RadioGroup pay_radiogroup;


    private ListViewForScrollView cart_listview;

    private TextView quantity_tx;
    private TextView time_rental;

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
    private TextView rent_rules_tv;
    private TextView bottom_rules;
    private TextView total_pay_tv;
    private TextView total_deposit_tv;
    private TextView total_rent_tv;

    private View address_view;


    private LinearLayout zhifubao_view;
    private LinearLayout weixin_view;


    private OderCommitRequest orderRequest;
    private int payType = 1;//1支付宝，2微信
    /**
     * Row index of this order in the caller's list, -1 if absent; returned by setResult after a
     * successful payment.
     */
    private int position = -1;
    /**
     * Obtained through PayTools.getInstance; this screen is its result listener from onCreate
     * until onDestroy.
     */
    private PayTools pt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        setNavigationLeftAndRight(getString(R.string.cancel), getString(R.string.confirm_pay));
        mNavigation.setMiddleText(getString(R.string.order_info));
        position = getIntent().getIntExtra("position", -1);
        orderRequest = new OderCommitRequest();
        initUI();
        requestApi();
        pt = PayTools.getInstance(this);
        pt.setOnPayResultLinstener(this);
    }

    /**
     * Requests the order's details as method 303 with the id extra as the query value, 0 if
     * absent.
     */
    private void requestApi() {
        OrderInfoRequest orderInfo = new OrderInfoRequest();
        orderInfo.setVal(getIntent().getIntExtra("id", 0));
        Request request = new Request();
        request.setMethod("303");
        request.setConditions(orderInfo);
        asynRequest(request);
    }

    /**
     * Builds the payment call: method 315 with the order id and payType as request data, so the
     * server gets the radio choice current at the time of the click.
     */
    private void requestOrderPay() {
        OrderPayRequest orderPay = new OrderPayRequest();
        orderPay.setOrderID(getIntent().getIntExtra("id", 0));
        orderPay.setPayType(payType);
        Request request = new Request();
        request.setMethod("315");
        request.setData(orderPay);
        asynRequest(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The payment helper outlives this screen, so it lets go of it as its listener.
        pt.setOnPayResultLinstener(null);
    }

    private void initUI() {
        pay_radiogroup = (RadioGroup) findViewById(R.id.pay_radiogroup);
        pay_radiogroup.setOnCheckedChangeListener(this);
        cart_listview = (ListViewForScrollView) findViewById(R.id.cart_listview);


        quantity_tx = (TextView) findViewById(R.id.quantity_tx);
        time_rental = (TextView) findViewById(R.id.time_rental);

        tx_total = (TextView) findViewById(R.id.tx_total);
        tx_time_rental = (TextView) findViewById(R.id.tx_time_rental);
        link_man = (TextView) findViewById(R.id.link_man);
        link_address = (TextView) findViewById(R.id.link_address);
        link_phone = (TextView) findViewById(R.id.link_phone);

        address_tx = (TextView) findViewById(R.id.address);

        zhifubao_view = (LinearLayout) findViewById(R.id.zhifubao_view);
        weixin_view = (LinearLayout) findViewById(R.id.weixin_view);
        payRental_btn = (Button) findViewById(R.id.payRental_btn);
        address_view = findViewById(R.id.address_view);
        zhifu_tx = (TextView) findViewById(R.id.zhifu_tx);
        weinxin_tx = (TextView) findViewById(R.id.weinxin_tx);


        order_num_tv = (TextView) findViewById(R.id.order_num_tv);


        tx_amount = (TextView) findViewById(R.id.tx_amount);
        rent_rules_tv = (TextView) findViewById(R.id.rent_rules_tv);
        bottom_rules = (TextView) findViewById(R.id.bottom_rules);
        total_deposit_tv = (TextView) findViewById(R.id.total_deposit_tv);
        total_rent_tv = (TextView) findViewById(R.id.total_rent_tv);
        total_pay_tv = (TextView) findViewById(R.id.total_pay_tv);
        setBottomLine(rent_rules_tv);
        setBottomLine(bottom_rules);
        payRental_btn.setOnClickListener(this);
        rent_rules_tv.setOnClickListener(this);
        mNavigation.findViewById(R.id.nav_right_btn).setOnClickListener(this);
        fillContentUI();
    }

    private void setBottomLine(TextView tv) {
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
    }


    private void fillContentUI() {
        order_num_tv.setText(getString(R.string.order_num) + getIntent().getStringExtra("orderNo"));
    }


    //onCheckedChanged
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // left_rb selects 2 and right_rb selects 1, matching the codes noted on payType; any other
        // id leaves payType unchanged.
        switch (checkedId) {
            case R.id.left_rb:
                payType = 2;
                break;
            case R.id.right_rb:
                payType = 1;
                break;
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.address_view || v.getId() == R.id.address) {
            Intent mIntent = new Intent(this, PlaceManageActivity.class);
            startActivityForResult(mIntent, 1);
        } else if (v.getId() == R.id.rent_rules_tv) {
            // Opens the rental rules page in the in-app web screen, titled with the link's own
            // text.
            Intent intent = new Intent(this, LocaWebViewActivity.class);
            intent.putExtra("title", rent_rules_tv.getText().toString());
            intent.putExtra("url", "http://app.example/faq/leaseandrefund");
            startActivity(intent);
        } else if (v.getId() == R.id.nav_right_btn || v.getId() == R.id.payRental_btn) {
            if (payType > 0) {
                requestOrderPay();
            }
        }

    }

    /**
     * Hands the order's list position back with RESULT_OK and closes this screen.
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
        // A 315 reply carries the payment data, which is handed to PayTools.payByWx. Its outcome
        // comes back through this screen's listener callbacks.
        if (request.getMethod().equals("315")) {
            Response<OrderPayResponse> response = (Response<OrderPayResponse>) result;
            pt.payByWx(response.getData());
        } else {
            // Any other reply is the 303 order details, which fill the goods list, the three
            // totals and the address.
            Response<OrderInfoResponse> response = (Response<OrderInfoResponse>) result;
            cart_listview.setAdapter(new OrderInfoCartAdapter(this, response.getData().getGoods()));

            // total_pay_tv and total_deposit_tv are both formatted from getAmount, and
            // total_rent_tv from getRental, each through the price string format.
            total_pay_tv.setText(String.format(getString(R.string.price), response.getData().getBasic().getAmount()));
            total_deposit_tv.setText(String.format(getString(R.string.price), response.getData().getBasic().getAmount()));
            total_rent_tv.setText(String.format(getString(R.string.price), response.getData().getBasic().getRental()));

            fillAddress(response.getData().getLogistics().getAddress());
        }
    }


    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //地址
    private void fillAddress(OrderInfoResponse.LogisticsEntity.AddressEntity address) {
        // A null address leaves the address views untouched. Otherwise each field follows a grey
        // HTML label, and the address block replaces address_tx.
        if (address != null) {
            link_man.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_man) + "</font>" + address.getContact()));
            link_address.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_address) + "</font>" + address.getAddress()));
            if (!TextUtils.isEmpty(address.getTelphone())) {
                link_phone.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_phone) + "</font>" + address.getTelphone()));
            } else {
                link_phone.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_phone) + "</font>" + address.getTelphone()));
            }
            address_view.setVisibility(View.VISIBLE);
            address_tx.setVisibility(View.GONE);
        }
    }

    /**
     * Both payment outcomes ignore the payType and message they receive.
     */
    @Override
    public void paySuccessfullResult(int payType, String message) {
        doWithPaidSuccess();
    }

    /**
     * Shows a success toast and opens the received-order list, then returns the position to the
     * caller and finishes this screen.
     */
    private void doWithPaidSuccess() {
        ToastMaster.showMiddleToast(this, "支付成功");
        Intent mIntent = new Intent(this, ReceivedOrderListActivity.class);
        startActivity(mIntent);
        setResult();
    }

    /**
     * A failed payment only shows a toast; the screen stays open, so the pay button can be pressed
     * again.
     */
    @Override
    public void faildPayResult(int payType, String message) {
        ToastMaster.showMiddleToast(this, "支付失败");
    }
}
