/*
 * Shows one goods item for rent and places a single-item order for it. onCreate requests goods and
 * stock data (method "203") for the id and mid from the Intent. The response fills the views,
 * picks the stock entry matching the current code, applies a promotion when mid is non-zero, and
 * only then wires the quantity and confirm buttons. Quantity, years and deposit price live in
 * fields, and calculation turns them into the displayed totals. SKU choices in SkuListAdapter
 * switch the stock entry, and the chosen address is stored in orderRequest. Confirm sends method
 * "301", and its response goes to PayTools, whose callbacks close the screen or show a failure
 * toast.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.adapter.SkuListAdapter;
import com.lantano.gs.common.Session;
import com.lantano.gs.entry.AddressInfo;
import com.lantano.gs.entry.Goods;
import com.lantano.gs.entry.Oders;
import com.lantano.gs.pay.PayTools;
import com.lantano.gs.request.GoodsInfoStockNewRequest;
import com.lantano.gs.request.OderCommitRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.AddressListResponse;
import com.lantano.gs.response.GoodsInfoStockResponse;
import com.lantano.gs.response.OrderPayResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.response.Stock;
import com.lantano.gs.utils.AddressUtils;
import com.lantano.gs.utils.ApiUtil;
import com.lantano.gs.utils.Constants;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.ListViewForScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

/**单件租用
 */
public class SinglePayActivity extends NetWorkActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PayTools.OnPayResultLinstener {
    private RadioGroup time_radio_group, pay_radiogroup;
    private Button year_btn;
    private CheckBox ck_agree;
    private TextView goods_name, spec_tv, brand_tv, rental, price, deposit, address_tx, link_man, link_address, link_phone, total_deposit_tv, total_rent_tv, total_pay_tv,
            rent_rules_tv, bottom_rules, cart_num;
    private SkuListAdapter mSkuAdapter = null;
    /**
     * Order quantity, starting at 1. The minus button and getStockInfo never take it below 1, and
     * the plus button never raises it past inventory.
     */
    private int count = 1;
    /**
     * Rental years: 1 to 3 from the radio group, or the promotion's years. It multiplies into the
     * rent total in calculation.
     */
    private int time_rental = 1;
    private ImageView goods_pic, top_right_iv, top_left_iv;
    /**
     * Quantity available for the current stock entry, or the promotion's quantity. It is the upper
     * limit for the plus button.
     */
    private int inventory = 0;
    /**
     * Code of the chosen stock entry. It is first taken from the response, then rebuilt from the
     * SKU choices with a trailing ";".
     */
    private String code;
    DisplayImageOptions options;
    @SuppressWarnings("rawtypes")
    Response<GoodsInfoStockResponse> goodInfoStock;
    protected ImageLoader imageLoader = null;
    private View address_view;
    private TextView top_mid_text;
    /**
     * Starts as the goods id from the Intent for the "203" request, then becomes the id of the
     * matching stock entry. That stock id is compared with each promotion's SKU id.
     */
    private int id = 0;
    private PayTools pt;
    private double deposit_price = 0;// 定价
    private View time_radio_rl;
    /**
     * 1 by default and set by right_rb. left_rb sets 2, but that button is hidden in initUI.
     */
    private int payType = 1;
    /**
     * Filled in over time: the address from fillAddress, then the pay type and order list when
     * confirm is pressed.
     */
    private OderCommitRequest orderRequest;
    private ListViewForScrollView sku_listview;
    private TextView goods_attr_tv;
    /**
     * Promotion id from the Intent. Zero means no promotion, which hides the time row and leaves
     * the promotion list empty.
     */
    private int mid = 0;
    private double mdeposit = 0.00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pay);
        setNavigationLeftAndRight(getString(R.string.cancel), getString(R.string.confirm_pay));
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
        initUI();
        orderRequest = new OderCommitRequest();
        Intent mIntent = getIntent();
        // Both extras default to 0 when absent.
        id = mIntent.getIntExtra("id", 0);
        mid = mIntent.getIntExtra("mid", 0);
        requestApi(id);
        // Registering this activity lets paySuccessfullResult and faildPayResult reach it.
        // onDestroy clears the listener again.
        pt = PayTools.getInstance(SinglePayActivity.this);
        pt.setOnPayResultLinstener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The payment helper outlives this screen, so it lets go of it as its listener.
        pt.setOnPayResultLinstener(null);
    }

    /**
     * Asks for goods, SKU, stock and promotion data for the goods id and mid. The else branch of
     * doStuffWithResult handles the reply.
     */
    public void requestApi(int id) {
        GoodsInfoStockNewRequest request = new GoodsInfoStockNewRequest();
        request.setId(id);
        request.setMC(mid);
        Request grequest = new Request();
        grequest.setData(request);
        grequest.setMethod("203");
        asynRequest(grequest);
    }

    /**
     * Only the radio groups, address views and rule links get listeners here. The plus, minus and
     * confirm buttons are wired in doStuffWithResult after data arrives, so their handlers can
     * read goodInfoStock.
     */
    @SuppressWarnings("deprecation")
    private void initUI() {
        time_radio_group = (RadioGroup) findViewById(R.id.time_radio_group);
        pay_radiogroup = (RadioGroup) findViewById(R.id.pay_radiogroup);
        time_radio_rl = findViewById(R.id.time_radio_rl);
        time_radio_group.setOnCheckedChangeListener(this);
        pay_radiogroup.setOnCheckedChangeListener(this);

        year_btn = (Button) findViewById(R.id.year_btn);
        goods_name = (TextView) findViewById(R.id.goods_name);

        spec_tv = (TextView) findViewById(R.id.spec_tv);
        brand_tv = (TextView) findViewById(R.id.brand_tv);
        rental = (TextView) findViewById(R.id.rental);
        price = (TextView) findViewById(R.id.price);
        deposit = (TextView) findViewById(R.id.deposit);
        address_tx = (TextView) findViewById(R.id.address);
        link_man = (TextView) findViewById(R.id.link_man);
        link_address = (TextView) findViewById(R.id.link_address);
        link_phone = (TextView) findViewById(R.id.link_phone);
        total_deposit_tv = (TextView) findViewById(R.id.total_deposit_tv);
        total_rent_tv = (TextView) findViewById(R.id.total_rent_tv);
        total_pay_tv = (TextView) findViewById(R.id.total_pay_tv);
        sku_listview = (ListViewForScrollView) findViewById(R.id.sku_listview);
        ck_agree = (CheckBox) findViewById(R.id.ck_agree);
        goods_pic = (ImageView) findViewById(R.id.goods_pic);
        top_right_iv = (ImageView) findViewById(R.id.top_right_iv);
        top_left_iv = (ImageView) findViewById(R.id.top_left_iv);
        top_mid_text = (TextView) findViewById(R.id.top_mid_text);
        rent_rules_tv = (TextView) findViewById(R.id.rent_rules_tv);
        bottom_rules = (TextView) findViewById(R.id.bottom_rules);
        setBottomLine(rent_rules_tv);
        setBottomLine(bottom_rules);
        address_view = findViewById(R.id.address_view);
        address_view.setOnClickListener(this);
        address_tx.setOnClickListener(this);
        bottom_rules.setOnClickListener(this);
        rent_rules_tv.setOnClickListener(this);

        // Hiding left_rb leaves right_rb, pay type 1, as the only choice.
        RadioButton paybtn = (RadioButton) findViewById(R.id.left_rb);
        paybtn.setVisibility(View.GONE);

    }

    private void setBottomLine(TextView tv) {
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tv.getPaint().setAntiAlias(true);// 抗锯齿
    }

    /**
     * Both radio groups share this listener, and the checked id tells them apart. For example,
     * radiobutton_two sets 2 years, and totals are recomputed if data is loaded.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radiobutton_one:
                time_rental = 1;
                break;
            case R.id.radiobutton_two:
                time_rental = 2;
                break;
            case R.id.radiobutton_three:
                time_rental = 3;
                break;
            case R.id.left_rb:
                payType = 2;
                break;
            case R.id.right_rb:
                payType = 1;
                break;
        }
        // 商品信息未加载前不计算
        if (goodInfoStock != null) {
            calculation(goodInfoStock.getData());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 增加
            case R.id.top_right_iv:
                // Increases only while below inventory. With inventory 3 and count 3, a tap
                // changes nothing, but the totals are still recomputed.
                if (count < inventory) {
                    count += 1;
                    top_mid_text.setText(String.valueOf(count));
                }
                calculation(goodInfoStock.getData());
                break;
            // 减少
            case R.id.top_left_iv:
                // Decreases only from 2 upward, so the quantity never drops below 1.
                if (count >= 2) {
                    count -= 1;
                    top_mid_text.setText(String.valueOf(count));
                }
                calculation(goodInfoStock.getData());
                break;
            case R.id.address:
                gotoPlaceManageActivity();
                break;
            case R.id.address_view:
                gotoPlaceManageActivity();
                break;
            case R.id.bottom_rules:
                Intent intent = new Intent(SinglePayActivity.this, LocaWebViewActivity.class);
                intent.putExtra("title", bottom_rules.getText().toString());
                intent.putExtra("url", "http://app.shop.example/faq/leaseandrefund");
                startActivity(intent);
                break;
            case R.id.rent_rules_tv:
                Intent intent1 = new Intent(SinglePayActivity.this, LocaWebViewActivity.class);
                intent1.putExtra("title", rent_rules_tv.getText().toString());
                intent1.putExtra("url", "http://app.shop.example/faq/calc");
                startActivity(intent1);
                break;
            case R.id.nav_right_btn:
                // Confirm requires a pay type, the agreement box and an address, checked in that
                // order. The first one missing is reported in a toast and nothing is sent.
                if (payType == 0) {
                    ToastMaster.showMiddleToast(SinglePayActivity.this, "请选择支付方式");
                } else if (!ck_agree.isChecked()) {
                    ToastMaster.showMiddleToast(SinglePayActivity.this, "请同意本平台租赁与退款条款");
                } else if (payType > 0 && ck_agree.isChecked()) {
                    if (orderRequest.getAddress() == null) {
                        ToastMaster.showMiddleToast(this, getString(R.string.address_empty));
                    } else {
                        orderRequest.setPay(payType);
                        List<Oders> mList = new ArrayList<>();
                        Oders mOders = new Oders();
                        Goods mGoods = new Goods();
                        // The order line carries the goods id from the response, the quantity and
                        // the years. Gift and offer are sent as empty lists.
                        mGoods.setId(Integer.valueOf(goodInfoStock.getData().getGoods().getId())); // 商品ID
                        mGoods.setQuantity(count);
                        mOders.setGoods(mGoods);
                        mOders.setGift(new ArrayList<>());
                        mOders.setOffer(new ArrayList<>());
                        mOders.setYears(time_rental);
                        // The promotion list holds one entry with mid when a promotion applies.
                        // Otherwise it is an empty list rather than null.
                        if (mid != 0) {
                            List<Oders.Promotion> promotions = new ArrayList<>();
                            Oders.Promotion promotion = new Oders.Promotion();
                            promotion.setId(mid);
                            promotions.add(promotion);
                            mOders.setPromotion(promotions);
                        } else {
                            mOders.setPromotion(new ArrayList<>());
                        }
                        mList.add(mOders);

                        orderRequest.setOrders(mList);

                        Request mRequest = new Request();
                        mRequest.setMethod("301");
                        mRequest.setData(orderRequest);
                        asynRequest(mRequest);
                    }

                }
                break;
            default:
                break;
        }
    }

    // 跳转到收货地址列表页面
    private void gotoPlaceManageActivity() {
        // Request code 1. onActivityResult does not check the request code and reads the chosen
        // address from Constants.address.
        Intent mIntent = new Intent(this, PlaceManageActivity.class);
        startActivityForResult(mIntent, 1);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        // Responses are routed by method: "301" is the order commit, and anything else is treated
        // as the goods/stock response from requestApi.
        if (request.getMethod().equals("301")) {
            Response<OrderPayResponse> mOder = (Response) result;
            // Only pay type 1 hands the commit response to pt.payByWx. For any other pay type,
            // nothing follows the commit.
            if (payType == 1) {
                pt.payByWx(mOder.getData());
            }

        } else {

            goodInfoStock = (Response) result;
            goods_name.setText(goodInfoStock.getData().getGoods().getName());
            price.setText(String.format(getResources().getString(R.string.price), goodInfoStock.getData().getGoods().getCost()));
            deposit.setText(String.format(getResources().getString(R.string.price), goodInfoStock.getData().getGoods().getPrice()));
            // Shows the rental price followed by " / " and the label ModelUtils.getModel gives for
            // the goods model.
            rental.setText(String.format(getResources().getString(R.string.price), goodInfoStock.getData().getGoods().getRental()) + " / "
                    + ModelUtils.getModel(this, goodInfoStock.getData().getGoods().getModel()));
            imageLoader.displayImage(goodInfoStock.getData().getGoods().getPortrait(), goods_pic, options);
            // 套件信息
            mSkuAdapter = new SkuListAdapter(this, goodInfoStock.getData().getSKU(), goodInfoStock.getData().getCode());
            sku_listview.setAdapter(mSkuAdapter);
            code = goodInfoStock.getData().getCode();
            brand_tv.setText(goodInfoStock.getData().getGoods().getBrand());
            spec_tv.setText(goodInfoStock.getData().getGoods().getSpec());
            deposit_price = Double.valueOf(goodInfoStock.getData().getGoods().getPrice());// 获取定价
            // The loop does not break, so if several stock entries share the code, the last one
            // sets inventory and id.
            for (int i = 0; i < goodInfoStock.getData().getStock().size(); i++) {
                if (goodInfoStock.getData().getStock().get(i).getCode().equals(goodInfoStock.getData().getCode())) {
                    inventory = goodInfoStock.getData().getStock().get(i).getInventory();
                    id = goodInfoStock.getData().getStock().get(i).getId();
                }
            }
            // A matching promotion for that SKU id overrides inventory, deposit price and years.
            // The year choice is fixed and its radio group hidden. Without mid, the whole time row
            // is hidden and time_rental stays 1.
            if (mid != 0) {
                for (int n = 0; n < goodInfoStock.getData().getPromotion().size(); n++) {
                    if (id == goodInfoStock.getData().getPromotion().get(n).getSKUID()) {
                        inventory = goodInfoStock.getData().getPromotion().get(n).getQuantity();
                        deposit_price = goodInfoStock.getData().getPromotion().get(n).getPrice();
                        deposit.setText(String.format(getResources().getString(R.string.price), deposit_price));
                        time_rental = goodInfoStock.getData().getPromotion().get(n).getYears();
                        year_btn.setText(goodInfoStock.getData().getPromotion().get(n).getYears() + "年");
                        time_radio_group.setVisibility(View.GONE);
                    }
                }
            } else {
                time_radio_rl.setVisibility(View.GONE);
            }

            // Totals are computed once here, before the quantity and confirm buttons are wired.
            calculation(goodInfoStock.getData());
            mSkuAdapter.setOnChooseOnChangeListener(new SkuListAdapter.ChooseOnChangeListener() {
                @Override
                public void onChange(String[] arrCode) {
                    // Each part is followed by ";", so parts A and B give "A;B;", and an empty
                    // part still adds ";". Without the last ";" this must equal a Stock code
                    // exactly for getStockInfo to match.
                    code = "";
                    for (int i = 0; i < arrCode.length; i++) {
                        code = code + arrCode[i] + ";";
                    }
                    getStockInfo(code.substring(0, code.length() - 1), goodInfoStock.getData().getStock());
                }
            });
            // 按年的
            // Not while a promotion fixes the years: checking it would set them back to 1.
            RadioButton year_rb = (RadioButton) findViewById(R.id.radiobutton_one);
            if (time_radio_group.getVisibility() == View.VISIBLE) {
                year_rb.setChecked(true);
            }
            // The quantity and confirm buttons are wired only now, so none of their handlers runs
            // before goodInfoStock is set.
            top_right_iv.setOnClickListener(this);
            top_left_iv.setOnClickListener(this);
            mNavigation.findViewById(R.id.nav_right_btn).setOnClickListener(this);
            // The session's default address fills orderRequest. If it is null, no address is set
            // and confirm is refused until one is chosen.
            fillAddress(Session.getInstance().getDefaultAddress());

        }
    }

    /**
     * 计算
     */
    private void calculation(GoodsInfoStockResponse response) {
        // The number of rent periods is years × per-year units × count. The per-year units are 360
        // for model 1, 12 for model 2, 4 for model 3 and 1 for model 4; any other model gives 0.
        // For example, model 2, 2 years and count 3 give 72 periods, and a rental of "10" shows
        // 720.00.
        if (response != null) {
            double rental = 0;
            if (response.getGoods().getModel() == 1) {
                rental = time_rental * 30 * 12 * count;
            } else if (response.getGoods().getModel() == 2) {
                rental = time_rental * 12 * count;
            } else if (response.getGoods().getModel() == 3) {
                rental = time_rental * 4 * count;
            } else if (response.getGoods().getModel() == 4) {
                rental = time_rental * count;
            }

            total_rent_tv.setText(String.format(getResources().getString(R.string.price), new DecimalFormat("0.00").format(Double.valueOf(response.getGoods().getRental())
                    * rental)));
            // The deposit is count × deposit_price, formatted with String.valueOf rather than two
            // decimals, so 3 × 99.5 shows "298.5". The total to pay shows the same amount, without
            // rent.
            total_deposit_tv.setText(String.format(getResources().getString(R.string.price), String.valueOf(count * deposit_price)));
            total_pay_tv.setText(String.format(getResources().getString(R.string.price), String.valueOf(count * deposit_price)));
        }

    }

    /**
     * Searches for the stock entry whose code matches exactly and stops at the first match. If
     * nothing matches, inventory, id and deposit_price keep their old values and "" is returned.
     */
    private String getStockInfo(String code, List<Stock> mStocks) {
        String price = "";
        for (int i = 0; i < mStocks.size(); i++) {
            if (mStocks.get(i).getCode().equals(code)) {
                inventory = mStocks.get(i).getInventory();
                id = mStocks.get(i).getId();
                // This replaces deposit_price, including any promotion price set when the data
                // loaded.
                deposit_price = Double.valueOf(mStocks.get(i).getPrice());// 获取定价
                price = mStocks.get(i).getPrice();
                // A smaller stock lowers the chosen quantity to what it holds, never below 1.
                if (count > inventory) {
                    count = Math.max(inventory, 1);
                    top_mid_text.setText(String.valueOf(count));
                }
                break;
            }
        }
        return price;
    }

    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        // Only errors the server responded with produce a toast. The "" prefix shows a null cause
        // message as "null".
        if (error.isServerRespondedError()){
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result, whichever screen returned it, reloads the address from the static
        // Constants.address.
        if (resultCode == RESULT_OK) {
            fillAddress(Constants.address);
        }
    }

    private void fillAddress(AddressListResponse address) {
        // A null address leaves the views and orderRequest as they were.
        if (address != null) {
            link_man.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_man) + "</font>" + address.getContact()));
            link_address.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_address) + "</font>" + AddressUtils.getAddressToStr(address)));
            // The mobile number is preferred. The telephone field is shown only when the mobile is
            // empty.
            if (!TextUtils.isEmpty(address.getMobile())) {
                link_phone.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_phone) + "</font>" + address.getMobile()));
            } else {
                link_phone.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_phone) + "</font>" + address.getTelphone()));
            }
            address_view.setVisibility(View.VISIBLE);
            address_tx.setVisibility(View.GONE);
            AddressInfo mAddressInfo = new AddressInfo();
            // The copied AddressInfo is what confirm checks for null before sending an order.
            ApiUtil.setFrom(address, mAddressInfo);
            orderRequest.setAddress(mAddressInfo);
        }
    }

    @Override
    public void paySuccessfullResult(int payType, String message) {
        doWithPaidSuccess();
    }

    // 支付成功的处理
    private void doWithPaidSuccess() {
        ToastMaster.showMiddleToast(SinglePayActivity.this, "支付成功");
        Intent mIntent = new Intent(this, ReceivedOrderListActivity.class);
        startActivity(mIntent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void faildPayResult(int payType, String message) {
        ToastMaster.showMiddleToast(SinglePayActivity.this, "支付失败");
    }

}
