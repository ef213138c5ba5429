/*
 * Shows one goods item for rent and submits an order. A caller passes a goods id to requestApi.
 * The result in doStuffWithResult fills the name, prices, image, SKU choices and stock, runs
 * calculation, then attaches click listeners and shows the session's default address. Quantity and
 * year buttons change count and time_rental and rerun calculation, while a complete SKU choice
 * updates price and inventory through getStockInfo. An address picked in PlaceManageActivity
 * reaches orderRequest via onActivityResult, and the pay button adds goods, quantity, years and
 * payment type and sends it as method "301".
 */
package com.lantano.gs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.activity.PlaceManageActivity;
import com.lantano.gs.adapter.SkuListAdapter;
import com.lantano.gs.common.Session;
import com.lantano.gs.entry.AddressInfo;
import com.lantano.gs.entry.Goods;
import com.lantano.gs.entry.Oders;
import com.lantano.gs.request.GoodsInfoStockRequest;
import com.lantano.gs.request.OderCommitRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.AddressListResponse;
import com.lantano.gs.response.GoodsInfoStockResponse;
import com.lantano.gs.response.OderCommitResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.response.Stock;
import com.lantano.gs.utils.AddressUtils;
import com.lantano.gs.utils.ApiUtil;
import com.lantano.gs.utils.Constants;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class AddCartFragment extends NetWorkFragment implements View.OnClickListener {
    private ImageView fm_imageview;
    private ImageView top_right_iv;
    private ImageView top_left_iv;
    private ImageView bottom_right_iv;
    private ImageView bottom_left_iv;

    private TextView fm_goods_name;
    private TextView bottom_mid_text;
    private TextView top_mid_text;
    private TextView fm_price;
    private TextView fm_deposit;
    private TextView fm_rental;
    private TextView tx_total;
    private TextView link_man;
    private TextView link_address;
    private TextView link_phone;
    private TextView tx_time_rental;
    private ListViewForScrollView sku_listview;

    /**
     * fenge_view becomes visible only when the loaded goods have SKU entries, and nothing here
     * hides it again.
     */
    private View fenge_view;
    /**
     * address_view and address_tx both open PlaceManageActivity; fillAddress shows address_view
     * and hides address_tx once an address is set.
     */
    private View address_view;

    private LinearLayout zhifubao_view;
    private LinearLayout weixin_view;
    private TextView zhifu_tx;
    private TextView weinxin_tx;
    private Button payRental_btn;
    private TextView address_tx;


    /**
     * Shared ImageLoader singleton; it draws the goods portrait with the options built in
     * onInflateView.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * count starts at 1 and is capped by inventory. time_rental stays within 1..3.
     */
    private int count = 1;
    private int time_rental = 1;
    /**
     * Stock of the current code. It stays 0 until a stock entry matches, and while it is 0 the
     * increase button has no effect because count < inventory fails.
     */
    private int inventory = 0;
    /**
     * 0 means no method is chosen and makes the pay button ignore taps. zhifubao_view sets 1 and
     * weixin_view sets 2, and the value is sent as the order's pay field.
     */
    private int payType = 0;

    /**
     * Stock id from the last stock whose code equals the goods' code; the order itself sends the
     * goods id instead.
     */
    private int id = 0;
    private SkuListAdapter mSkuAdapter = null;
    /**
     * Set by the first non-"301" result. After that requestApi does nothing, so goods are fetched
     * at most once per fragment instance.
     */
    private boolean isLoaded = false;
    /**
     * Starts as the goods' code and is rebuilt from the SKU parts joined by ";" whenever the SKU
     * choice changes.
     */
    private String code;//货号

    DisplayImageOptions options;


    /**
     * Null until the first goods result. onClick, calculation and getStockInfo read it, which
     * holds because their listeners are attached only after it is set.
     */
    Response<GoodsInfoStockResponse> goodInfoStock;

    /**
     * Built once in onInflateView and reused, so the address stays set between pay taps while
     * orders and pay are overwritten on each tap.
     */
    private OderCommitRequest orderRequest;

    @Override
    public void onInflateView(View contentView) {
        super.onInflateView(contentView);
        options = new DisplayImageOptions.Builder()

                .showStubImage(R.drawable.progress_indeterminate_drawable)

                .showImageForEmptyUri(R.drawable.progress_indeterminate_drawable)

                .showImageOnFail(R.drawable.progress_indeterminate_drawable)

                .cacheInMemory()

                .cacheOnDisc()

                .build();
        initUI(contentView);
        // Created after initUI, so a new inflation starts with no address and the pay button asks
        // for one until fillAddress runs.
        orderRequest = new OderCommitRequest();

    }

    /**
     * Sends the goods-and-stock query with the given id as val under method "203". isLoaded turns
     * true only when a result arrives, so calls made before then each send a request.
     */
    public void requestApi(int id) {
        if (!isLoaded) {
            GoodsInfoStockRequest request = new GoodsInfoStockRequest();
            request.setVal(id);
            Request grequest = new Request();
            grequest.setConditions(request);
            grequest.setMethod("203");
            asynRequest(grequest);
        }
    }

    /**
     * Only looks up views; click listeners are attached later in doStuffWithResult, once data
     * exists.
     */
    private void initUI(View contentView) {
        fm_imageview = (ImageView) contentView.findViewById(R.id.fm_imageview);
        top_right_iv = (ImageView) contentView.findViewById(R.id.top_right_iv);
        top_left_iv = (ImageView) contentView.findViewById(R.id.top_left_iv);
        bottom_right_iv = (ImageView) contentView.findViewById(R.id.bottom_right_iv);
        bottom_left_iv = (ImageView) contentView.findViewById(R.id.bottom_left_iv);

        fm_goods_name = (TextView) contentView.findViewById(R.id.fm_goods_name);
        bottom_mid_text = (TextView) contentView.findViewById(R.id.bottom_mid_text);
        top_mid_text = (TextView) contentView.findViewById(R.id.top_mid_text);
        fm_price = (TextView) contentView.findViewById(R.id.fm_price);
        fm_deposit = (TextView) contentView.findViewById(R.id.fm_deposit);
        fm_rental = (TextView) contentView.findViewById(R.id.fm_rental);
        tx_total = (TextView) contentView.findViewById(R.id.tx_total);
        link_man = (TextView) contentView.findViewById(R.id.link_man);
        link_address = (TextView) contentView.findViewById(R.id.link_address);
        link_phone = (TextView) contentView.findViewById(R.id.link_phone);
        tx_time_rental = (TextView) contentView.findViewById(R.id.tx_time_rental);
        sku_listview = (ListViewForScrollView) contentView.findViewById(R.id.sku_listview);


        fenge_view = contentView.findViewById(R.id.fenge_view);
        address_view = contentView.findViewById(R.id.address_view);

        zhifubao_view = (LinearLayout) contentView.findViewById(R.id.zhifubao_view);
        weixin_view = (LinearLayout) contentView.findViewById(R.id.weixin_view);
        zhifu_tx = (TextView) contentView.findViewById(R.id.zhifu_tx);
        weinxin_tx = (TextView) contentView.findViewById(R.id.weinxin_tx);
        payRental_btn = (Button) contentView.findViewById(R.id.payRental_btn);
        address_tx = (TextView) contentView.findViewById(R.id.address);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_cart;
    }

    @Override
    public void onClick(View v) {

        // Quantity rises only while below inventory. With inventory 3, taps move count from 1 to 2
        // to 3 and then stop. Each step rewrites the label and reruns calculation.
        if (v.getId() == R.id.top_right_iv) {
            if (count < inventory) {
                ++count;
                top_mid_text.setText(String.valueOf(count));
                calculation(goodInfoStock.getData());
            }
        } else if (v.getId() == R.id.address_view) {
            Intent mIntent = new Intent(getActivity(), PlaceManageActivity.class);
            startActivityForResult(mIntent, 1);
        } else if (v.getId() == R.id.top_left_iv) {
            // Count never drops below 1 here; at 1 the tap is ignored.
            if (count >= 2) {
                --count;
                top_mid_text.setText(String.valueOf(count));
                calculation(goodInfoStock.getData());
            }
        } else if (v.getId() == R.id.bottom_left_iv) {
            // The two bottom buttons move time_rental down and up, and at either end the tap
            // changes nothing.
            if (time_rental >= 2) {
                --time_rental;
                bottom_mid_text.setText(String.valueOf(time_rental));
                calculation(goodInfoStock.getData());
            }
        } else if (v.getId() == R.id.bottom_right_iv) {
            if (time_rental < 3) {
                ++time_rental;
                bottom_mid_text.setText(String.valueOf(time_rental));
                calculation(goodInfoStock.getData());
            }
        } else if (v.getId() == R.id.zhifubao_view) {
            // Highlights the chosen method, greys the other one and turns the pay button blue to
            // mark it usable.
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
            // With payType 0 the tap is dropped without any message.
            if (payType > 0) {
                // The address stays null until fillAddress has received a non-null address.
                if (orderRequest.getAddress() == null) {
                    ToastMaster.showMiddleToast(getActivity(), getString(R.string.address_empty));
                } else {
                    // Builds a single order line: the loaded goods' id with the chosen count,
                    // empty gift and offer lists, years from time_rental, and promotion left
                    // unset.
                    List<Oders> mList = new ArrayList<Oders>();
                    Oders mOders = new Oders();
                    Goods mGoods = new Goods();
                    mGoods.setId(Integer.valueOf(goodInfoStock.getData().getGoods().getId()));
                    mGoods.setQuantity(count);
                    mOders.setGoods(mGoods);
                    mOders.setGift(new ArrayList<Goods>());
                    mOders.setOffer(new ArrayList<Goods>());
                    mOders.setYears(time_rental);
                    mList.add(mOders);
                    // Replaces any orders from an earlier tap, so repeated taps resend one line
                    // instead of adding more.
                    orderRequest.setOrders(mList);
                    orderRequest.setPay(payType);
                    Request mRequest = new Request();
                    // Its reply comes back to doStuffWithResult under "301", where it is only
                    // shown as a toast.
                    mRequest.setMethod("301");
                    mRequest.setData(orderRequest);

                    asynRequest(mRequest);
                }
            }
        } else if (v.getId() == R.id.address) {
            Intent mIntent = new Intent(getActivity(), PlaceManageActivity.class);
            startActivityForResult(mIntent, 1);
        }
    }

    /**
     * Shows the address in the three link labels, each a grey label inside an HTML font tag
     * followed by the value, and stores it on orderRequest. A null address does nothing and keeps
     * whatever was shown and stored before.
     */
    private void fillAddress(AddressListResponse address) {
        if (address != null) {
            link_man.setText(Html.fromHtml("<font color='#858585'>" + getActivity().getString(R.string.link_man) + "</font>" + address.getContact()));
            link_address.setText(Html.fromHtml("<font color='#858585'>" + getActivity().getString(R.string.link_address) + "</font>" + AddressUtils.getAddressToStr(address)));

            // The phone falls back to the telephone field when mobile is null or empty; with
            // mobile "" and a telephone set, the telephone is shown.
            if (!TextUtils.isEmpty(address.getMobile())) {
                link_phone.setText(Html.fromHtml("<font color='#858585'>" + getActivity().getString(R.string.link_phone) + "</font>" + address.getMobile()));

            } else {
                link_phone.setText(Html.fromHtml("<font color='#858585'>" + getActivity().getString(R.string.link_phone) + "</font>" + address.getTelphone()));
            }

            address_view.setVisibility(View.VISIBLE);
            address_tx.setVisibility(View.GONE);
            // The order request gets a new AddressInfo filled from the shown address by
            // ApiUtil.setFrom.
            AddressInfo mAddressInfo = new AddressInfo();
            ApiUtil.setFrom(address, mAddressInfo);
            orderRequest.setAddress(mAddressInfo);

        }
    }


    /**
     * Reacts to any requestCode. On RESULT_OK it reads the static Constants.address; a cancelled
     * pick leaves the current address in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            fillAddress(Constants.address);
        }
    }

    /**
     * Writes the total and rent labels from the current count and time_rental. The total is the
     * goods' price times count: price 50 and count 2 give 100.0 through String.valueOf. It is
     * based on the goods' price, not on a selected stock's price.
     */
    private void calculation(GoodsInfoStockResponse response) {
        //总价格
        double total = Double.valueOf(response.getGoods().getPrice()) * count;
        tx_total.setText(String.format(getResources().getString(R.string.price), String.valueOf(total)));

        // rental is years times a per-model factor times count, in rent periods. For example,
        // model 2 with 2 years and 3 items gives 2*12*3 = 72. Model 1 uses 360 and model 3 uses 4.
        // Model 4 uses 1, and any other model leaves rental at 0. The rent shown is that many
        // periods at the goods' rental.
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
        // The rent shown is periods times the goods' rental: model 2 with 1 year and 1 item gives
        // 12 periods, and a rental of 5 then shows 60.0.
        tx_time_rental.setText(String.format(getResources().getString(R.string.price), String.valueOf(rental * Double.valueOf(response.getGoods().getRental()))));
    }

    @Override
    public void onPrepareData() {
        super.onPrepareData();

    }


    /**
     * Requests with method "301" are order commits, and every other method is taken as the goods
     * result. The casts are unchecked and depend on the response type the framework builds for
     * each request.
     */
    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        if (request.getMethod().equals("301")) {
            Response<OderCommitResponse> mResponse = (Response<OderCommitResponse>) result;
            // Shows the commit reply's val as the toast text; nothing else on screen changes.
            ToastMaster.showMiddleToast(getActivity(), mResponse.getData().getVal() + "");

        } else {
            isLoaded = true;
            goodInfoStock = (Response<GoodsInfoStockResponse>) result;
            fm_goods_name.setText(goodInfoStock.getData().getGoods().getName());//商品名称

            // fm_price shows the goods' cost and fm_deposit its price; fm_deposit is later
            // replaced by a selected stock's price.
            fm_price.setText(String.format(getResources().getString(R.string.price), goodInfoStock.getData().getGoods().getCost()));

            fm_deposit.setText(String.format(getResources().getString(R.string.price), goodInfoStock.getData().getGoods().getPrice()));

            // The rental is followed by " / " and the label that ModelUtils gives for the goods'
            // model.
            fm_rental.setText(String.format(getResources().getString(R.string.price),
                    goodInfoStock.getData().getGoods().getRental()) + " / " + ModelUtils.getModel(getActivity(),

                    goodInfoStock.getData().getGoods().getModel()));

            imageLoader.displayImage(goodInfoStock.getData().getGoods().getPortrait(), fm_imageview, options);
            //sku_listview
            mSkuAdapter = new SkuListAdapter(getActivity(), goodInfoStock.getData().getSKU(), goodInfoStock.getData().getCode());
            sku_listview.setAdapter(mSkuAdapter);
            code = goodInfoStock.getData().getCode();
            if (goodInfoStock.getData().getSKU().size() > 0) {
                fenge_view.setVisibility(View.VISIBLE);
            }
            // There is no break: if several stocks match the goods' code, the last one sets
            // inventory and id, and with no match both keep their earlier values.
            for (int i = 0; i < goodInfoStock.getData().getStock().size(); i++) {
                if (goodInfoStock.getData().getStock().get(i).getCode().equals(goodInfoStock.getData().getCode())) {
                    inventory = goodInfoStock.getData().getStock().get(i).getInventory();
                    id = goodInfoStock.getData().getStock().get(i).getId();
                }
            }

            mSkuAdapter.setOnChooseOnChangeListener(new SkuListAdapter.ChooseOnChangeListener() {
                @Override
                public void onChange(String[] arrCode) {
                    // Joins the chosen parts into code, each followed by ";", so parts "A" and "B"
                    // give "A;B;", which is trimmed to "A;B" before the stock lookup. Any empty
                    // part marks the choice incomplete and leaves fm_deposit unchanged.
                    boolean isSelect = true;
                    code = "";
                    for (int i = 0; i < arrCode.length; i++) {
                        code += arrCode[i];
                        code += ";";
                        if (TextUtils.isEmpty(arrCode[i])) {
                            isSelect = false;
                        }
                    }
                    if (isSelect) {
                        fm_deposit.setText(String.format(getResources().getString(R.string.price), getStockInfo(code.substring(0, code.length() - 1), goodInfoStock.getData().getStock())));
                    }
                }
            });
            calculation(goodInfoStock.getData());
            // Listeners are attached only at this point, so every click handler can rely on
            // goodInfoStock being set.
            top_right_iv.setOnClickListener(this);
            top_left_iv.setOnClickListener(this);
            bottom_right_iv.setOnClickListener(this);
            bottom_left_iv.setOnClickListener(this);
            weixin_view.setOnClickListener(this);
            zhifubao_view.setOnClickListener(this);
            payRental_btn.setOnClickListener(this);
            address_tx.setOnClickListener(this);
            address_view.setOnClickListener(this);
            // Uses the session's default address; if it is null, fillAddress does nothing and
            // address_tx stays visible for picking one.
            fillAddress(Session.getInstance().getDefaultAddress());

        }
    }


    /**
     * Finds the first stock whose code equals the joined code, takes its inventory and price,
     * lowers count when needed and reruns calculation. With no match it returns "" and leaves
     * inventory, count and totals unchanged.
     */
    private String getStockInfo(String code, List<Stock> mStocks) {
        String price = "";
        for (int i = 0; i < mStocks.size(); i++) {
            if (mStocks.get(i).getCode().equals(code)) {
                inventory = mStocks.get(i).getInventory();
                price = mStocks.get(i).getPrice();
                // A smaller stock lowers the chosen quantity to what it holds, never below 1.
                if (count > inventory) {
                    count = Math.max(inventory, 1);
                    top_mid_text.setText(String.valueOf(count));
                }
                calculation(goodInfoStock.getData());
                break;
            }
        }
        return price;
    }


    /**
     * Only server-responded errors show a toast with their cause message. A failed goods load
     * leaves isLoaded false, so a later requestApi sends the query again.
     */
    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(getActivity(), error.getCauseMessage() + "");

        }
    }
}
