/*
 * Shows the cart for checkout, collects the payment type, the address and consent to the terms,
 * then commits the order and starts payment. onCreate builds an empty OderCommitRequest, wires the
 * views, requests the cart with method "300" from Constants.mOrders, and registers itself with the
 * shared PayTools as its result listener. The cart reply fills the list and totals, and only then
 * attaches this activity's click handlers for the address, pay button and navigation confirm
 * button. Confirming rebuilds the order lines from the adapter and sends them with method "301". A
 * reply while payType is 1 goes to pt.payByWx, and the outcome returns through
 * paySuccessfullResult or faildPayResult.
 */
package com.lantano.gs.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.PayCartAdapter;
import com.lantano.gs.common.Session;
import com.lantano.gs.entry.AddressInfo;
import com.lantano.gs.entry.Goods;
import com.lantano.gs.entry.GoodsInfo;
import com.lantano.gs.entry.Oders;
import com.lantano.gs.pay.PayTools;
import com.lantano.gs.request.CartRequest;
import com.lantano.gs.request.OderCommitRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.AddressListResponse;
import com.lantano.gs.response.CartResponse;
import com.lantano.gs.response.OrderPayResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.AddressUtils;
import com.lantano.gs.utils.ApiUtil;
import com.lantano.gs.utils.Constants;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class PayingActivity extends NetWorkActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener,PayTools.OnPayResultLinstener
{
    private RadioGroup pay_radiogroup;
    private ListViewForScrollView cart_listview;
    private PayCartAdapter payCartAdapter;
    private TextView quantity_tx,time_rental,tx_total,tx_time_rental,link_man,link_phone,link_address,total_pay_tv,total_deposit_tv,total_rent_tv;
    private CheckBox ck_agree;
    private LinearLayout zhifubao_view,weixin_view;
    private TextView address_tx;
    private View address_view;
    /**
     * Order built up across the screen: fillAddress sets its address, and the confirm branch of
     * onClick sets its orders and pay type.
     */
    private OderCommitRequest orderRequest;
    /**
     * Shared payment helper obtained in onCreate; this activity stays its result listener until
     * onDestroy.
     */
    private PayTools pt;
    private TextView bottom_rules,rent_rules_tv;
    private Button payRental_btn;
    /**
     * Current payment choice, 1 or 2 from the radio group. It starts at 1, which is the value the
     * left button sets, before the user makes any change.
     */
    private int payType = 1;//1 微信支付
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paying);
        setNavigationLeftAndRight(getString(R.string.cancel),getString(R.string.confirm_pay));
        orderRequest = new OderCommitRequest();
        initUI();
        requestApi();
        pt = PayTools.getInstance(PayingActivity.this);
        pt.setOnPayResultLinstener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The payment helper outlives this screen, so it lets go of it as its listener.
        pt.setOnPayResultLinstener(null);
    }

    private void initUI()
    {
        pay_radiogroup = (RadioGroup) findViewById(R.id.pay_radiogroup);
        pay_radiogroup.setOnCheckedChangeListener(this);
        cart_listview = (ListViewForScrollView) findViewById(R.id.cart_listview);
        quantity_tx = (TextView) findViewById(R.id.quantity_tx);
        time_rental = (TextView) findViewById(R.id.time_rental);
        tx_total = (TextView) findViewById(R.id.tx_total);
        ck_agree = (CheckBox) findViewById(R.id.ck_agree);
        tx_time_rental  = (TextView) findViewById(R.id.tx_time_rental);
        link_man = (TextView) findViewById(R.id.link_man);
        link_address = (TextView) findViewById(R.id.link_address);
        link_phone = (TextView) findViewById(R.id.link_phone);
        address_tx = (TextView) findViewById(R.id.address);
        zhifubao_view = (LinearLayout) findViewById(R.id.zhifubao_view);
        weixin_view = (LinearLayout) findViewById(R.id.weixin_view);
        payRental_btn = (Button) findViewById(R.id.payRental_btn);
        address_view = findViewById(R.id.address_view);
        rent_rules_tv = (TextView) findViewById(R.id.rent_rules_tv);
        bottom_rules = (TextView) findViewById(R.id.bottom_rules);
        total_deposit_tv = (TextView) findViewById(R.id.total_deposit_tv);
        total_rent_tv = (TextView) findViewById(R.id.total_rent_tv);
        total_pay_tv = (TextView) findViewById(R.id.total_pay_tv);
        rent_rules_tv.setOnClickListener(this);
        bottom_rules.setOnClickListener(this);
        setBottomLine(rent_rules_tv);
        setBottomLine(bottom_rules);
        // A non-null session default address fills the delivery block and the order's address. If
        // it is null, orderRequest has no address until one is picked.
        AddressListResponse addressInfo = Session.getInstance().getDefaultAddress();
        if (addressInfo!=null)
        {
            fillAddress(addressInfo);
        }
    }
    private void requestApi()
    {
        CartRequest cartRequest = new CartRequest();
        // The cart is described by the orders held in the shared Constants.mOrders, not by
        // anything passed in the intent.
        cartRequest.setOrders(Constants.mOrders);
        Request request = new Request();
        request.setMethod("300");
        request.setData(cartRequest);
        asynRequest(request);
    }
    private void setBottomLine(TextView tv)
    {
        // setFlags replaces every paint flag with the underline flag, so anti-aliasing has to be
        // turned back on in the next line.
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Only the two known radio ids change payType; any other id keeps the previous choice.
        switch (checkedId)
        {
            case R.id.left_rb:
                payType = 1;
                break;
            case R.id.right_rb:
                payType = 2;
                break;

            default:
                break;
        }
    }
    @Override
    public void onClick(View v)
    {
        // The address row and its placeholder open the address manager for a result.
        // onActivityResult does not check request code 1.
        if (v.getId()==R.id.address_view||v.getId()==R.id.address)
        {
            Intent mIntent = new Intent(this,PlaceManageActivity.class);
            startActivityForResult(mIntent,1);
        }
        else if(v.getId() == R.id.bottom_rules){
            // Both rules links open a web view titled with the link's own text.
            Intent intent = new Intent(this,LocaWebViewActivity.class);
            intent.putExtra("title",bottom_rules.getText().toString());
            intent.putExtra("url","http://app.rental.example/faq/leaseandrefund");
            startActivity(intent);
        }
        else if(v.getId() == R.id.rent_rules_tv){
            Intent intent = new Intent(this,LocaWebViewActivity.class);
            intent.putExtra("title",rent_rules_tv.getText().toString());
            intent.putExtra("url","http://app.rental.example/faq/calc");
            startActivity(intent);
        }
        else if(v.getId()==R.id.nav_right_btn || v.getId()==R.id.payRental_btn)
        {
                if (payType==0)
                {
                    ToastMaster.showMiddleToast(PayingActivity.this,"请选择支付方式");
                    return;
                }
                // Consent is checked before the address, so a user missing both sees only the
                // terms message at first.
                if (!ck_agree.isChecked())
                {
                    ToastMaster.showMiddleToast(PayingActivity.this,"请同意恒通租赁与退款条款");
                    return;
                }
                if (payType > 0)
                {
                    // The address comes from fillAddress, either the session default or the one
                    // chosen in the address manager.
                    if (orderRequest.getAddress() == null)
                    {
                        ToastMaster.showMiddleToast(PayingActivity.this,getString(R.string.address_empty));
                        return;
                    }
                    // Each cart row becomes one order line carrying only the goods id, quantity
                    // and years, with empty gift and offer lists. For example, two cart rows give
                    // a two-entry order list.
                    List<Oders> mList = new ArrayList<Oders>();
                    List<GoodsInfo> payCartList = payCartAdapter.getList();
                    for(int i = 0; i<payCartList.size();i++){
                        Oders mOders = new Oders();
                        Goods mGoods = new Goods();
                        mGoods.setId(payCartList.get(i).getGoods().getId());
                        mGoods.setQuantity(payCartList.get(i).getGoods().getQuantity());
                        mOders.setGoods(mGoods);
                        mOders.setGift(new ArrayList<>());
                        mOders.setOffer(new ArrayList<>());
                        mOders.setYears(payCartList.get(i).getYears());
                        mList.add(mOders);
                    }
                    orderRequest.setOrders(mList);
                    orderRequest.setPay(payType);
                    Request mRequest = new Request();
                    mRequest.setMethod("301");
                    mRequest.setData(orderRequest);
                    asynRequest(mRequest);
                }
        }
    }
    
    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result)
    {
        super.doStuffWithResult(request, result);
        // 300 is the cart load from requestApi. Any other reply here is the order commit sent by
        // the confirm button.
        if (request.getMethod().equals("300"))
        {
            Response<CartResponse> response = (Response<CartResponse>) result;
            payCartAdapter = new PayCartAdapter(this, response.getData().getItems());
            cart_listview.setAdapter(payCartAdapter);
            quantity_tx.setText(response.getData().getSettle().getQuantity()+getString(R.string.pcs));
            // The rental period comes from the "time" intent extra, not from the cart reply.
            time_rental.setText(getIntent().getStringExtra("time")+getString(R.string.year));
            total_pay_tv.setText(String.format(getString(R.string.price),response.getData().getSettle().getTotal()));
            total_deposit_tv.setText(String.format(getString(R.string.price),response.getData().getSettle().getTotal()));
            total_rent_tv.setText(String.format(getString(R.string.price),response.getData().getSettle().getRental()));
            // Handlers are attached here, after the adapter exists, because the confirm branch of
            // onClick reads payCartAdapter.getList().
            address_tx.setOnClickListener(this);
            address_view.setOnClickListener(this);
            payRental_btn.setOnClickListener(this);
            mNavigation.findViewById(R.id.nav_right_btn).setOnClickListener(this);
        }else
        {
            Response<OrderPayResponse> mResponse = (Response<OrderPayResponse>) result;
            // Only payType 1 passes the commit reply on to the payment helper.
            if(payType==1){
                pt.payByWx(mResponse.getData());
            }
        }
    }
    @Override
    public void onRequestFailed(ApiRequest request, HttpError error)
    {
        super.onRequestFailed(request, error);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK return, Constants.address supplies the picked address. The request code is not
        // checked, so any OK result refills the block.
        if (resultCode == RESULT_OK)
        {
            fillAddress(Constants.address);
        }
    }
    
    @Override
    public void paySuccessfullResult(int payType, String message)
    {
		// Both result callbacks ignore their arguments, and every success leads to the same
		// navigation.
		doWithPaidSuccess();
    }
    
    private void doWithPaidSuccess(){
    	ToastMaster.showMiddleToast(PayingActivity.this,"支付成功");
    	// After success the screen opens the received-orders list and finishes itself, so back
    	// does not return to this checkout.
    	Intent mIntent = new Intent(this, ReceivedOrderListActivity.class);
    	startActivity(mIntent);
    	finish();
    }
    
    @Override
    public void faildPayResult(int payType, String message)
    {
        ToastMaster.showMiddleToast(PayingActivity.this,"支付失败");
    }
    private void fillAddress(AddressListResponse address){
        link_man.setText(Html.fromHtml("<font color='#858585'>"+ getString(R.string.link_man)+"</font>" +address.getContact()));
        link_address.setText(Html.fromHtml("<font color='#858585'>" +getString(R.string.link_address)+"</font>"+AddressUtils.getAddressToStr(address)));
        // The mobile number is preferred, and the landline is shown only when the mobile number is
        // null or empty.
        if (!TextUtils.isEmpty(address.getMobile()))
        {
            link_phone.setText(Html.fromHtml("<font color='#858585'>" +getString(R.string.link_phone)+"</font>"+address.getMobile()));
        }else
        {
            link_phone.setText(Html.fromHtml("<font color='#858585'>" +getString(R.string.link_phone)+"</font>"+address.getTelphone()));
        }
        // Showing the filled block hides the empty-address prompt.
        address_view.setVisibility(View.VISIBLE);
        address_tx.setVisibility(View.GONE);
        // This copy, stored on orderRequest, is what the address check in onClick tests before
        // committing.
        AddressInfo mAddressInfo = new AddressInfo();
        ApiUtil.setFrom(address, mAddressInfo);
        orderRequest.setAddress(mAddressInfo);
    }
}
