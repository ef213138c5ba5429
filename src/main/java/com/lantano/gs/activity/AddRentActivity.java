/*
 * Shows one rentable goods item and lets the user pick a stock variant, a quantity and a rental
 * term before adding it to the session cart. onCreate reads the goods id from the intent and sends
 * request method "203". The reply reaches doStuffWithResult, which fills the views and matches the
 * reply's code against its stock list to set inventory and id. Only after that does it wire the
 * SKU listener, the quantity buttons and the confirm button. SKU changes go through getStockInfo,
 * which updates the shared inventory, id and count fields, and confirm builds a CartGoods from
 * those fields, flags the session and closes the screen.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.view.View;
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
import com.lantano.gs.entry.CartGoods;
import com.lantano.gs.request.GoodsInfoStockNewRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.GoodsInfoStockResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.response.Stock;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.ListViewForScrollView;

import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class AddRentActivity extends NetWorkActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup time_radio_group;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView goods_name;
    private TextView spec_tv;
    private TextView brand_tv;
    private TextView rental;
    private TextView price;
    private TextView deposit;
    private ImageView goods_pic;
    private ImageView top_right_iv;
    private ImageView top_left_iv;
    private TextView top_mid_text;
    private TextView goods_attr_tv;
    private SkuListAdapter mSkuAdapter = null;
    private ListViewForScrollView sku_listview;
    DisplayImageOptions options;
    /**
     * Quantity to rent. It starts at 1, onClick keeps it between 1 and inventory, and getStockInfo
     * lowers it when a newly chosen stock holds less.
     */
    private int count = 1;
    private String code;
    /**
     * Rental term, 1 to 3, set from the checked radio button; doStuffWithResult checks the first
     * button, so it is 1 unless the user picks another.
     */
    private int time_rental = 1;
    /**
     * Stock of the selected variant. It stays 0 until a stock code matches, and while it is 0 the
     * plus button cannot raise count above 1.
     */
    private int inventory = 0;
    /**
     * Starts as the goods id from the intent and is replaced by the matched stock id, so the cart
     * entry carries the stock id, or the intent id when no stock code has matched.
     */
    private int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rent);
        setNavigationLeftAndRight(getString(R.string.cancel), getString(R.string.confirm));
        // Images shown by displayImage in doStuffWithResult are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
        initUI();
        id = getIntent().getIntExtra("id", 0);
        // The views are bound before the request is sent, so the reply always has them to fill.
        requestApi(id);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves time_rental unchanged.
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
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_right_iv) {
            // Plus only acts while count is below inventory; with inventory 3 the count stops at
            // 3.
            if (count < inventory) {
                count++;
                top_mid_text.setText(String.valueOf(count));
            }
        } else if (v.getId() == R.id.top_left_iv) {
            // Minus only acts from 2 upward, so count never goes under 1 here.
            if (count >= 2) {
                count--;
                top_mid_text.setText(String.valueOf(count));
            }
        }
    }

    public void requestApi(int id) {
        GoodsInfoStockNewRequest request = new GoodsInfoStockNewRequest();
        request.setId(id);
        // The body carries the id and MC 0, and method "203" selects the call; the reply arrives
        // in doStuffWithResult.
        request.setMC(0);
        Request grequest = new Request();
        grequest.setData(request);
        grequest.setMethod("203");
        asynRequest(grequest);
    }

    private void initUI() {
        time_radio_group = (RadioGroup) findViewById(R.id.time_radio_group);
        time_radio_group.setOnCheckedChangeListener(this);
        goods_name = (TextView) findViewById(R.id.goods_name);
        spec_tv = (TextView) findViewById(R.id.spec_tv);
        brand_tv = (TextView) findViewById(R.id.brand_tv);
        rental = (TextView) findViewById(R.id.rental);
        price = (TextView) findViewById(R.id.price);
        deposit = (TextView) findViewById(R.id.deposit);
        sku_listview = (ListViewForScrollView) findViewById(R.id.sku_listview);
        goods_pic = (ImageView) findViewById(R.id.goods_pic);
        top_right_iv = (ImageView) findViewById(R.id.top_right_iv);
        top_left_iv = (ImageView) findViewById(R.id.top_left_iv);
        top_mid_text = (TextView) findViewById(R.id.top_mid_text);
    }

    /**
     * Kept in a field so the SKU listener can reach the stock list after doStuffWithResult has
     * returned.
     */
    Response<GoodsInfoStockResponse> goodInfoStock;

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        // The cast assumes the only request this screen sends is method 203.
        goodInfoStock = (Response<GoodsInfoStockResponse>) result;
        goods_name.setText(goodInfoStock.getData().getGoods().getName());
        price.setText(String.format(getResources().getString(R.string.price),
                goodInfoStock.getData().getGoods().getCost()));
        deposit.setText(String.format(getResources().getString(R.string.price),
                goodInfoStock.getData().getGoods().getPrice()) );
        rental.setText(String.format(getResources().getString(R.string.price),
                goodInfoStock.getData().getGoods().getRental()) + " / " + ModelUtils.getModel(this,goodInfoStock.getData().getGoods().getModel()));
        imageLoader.displayImage(goodInfoStock.getData().getGoods().getPortrait(),
                goods_pic, options);
        mSkuAdapter = new SkuListAdapter(this, goodInfoStock.getData().getSKU(), goodInfoStock.getData().getCode());
        sku_listview.setAdapter(mSkuAdapter);
        code = goodInfoStock.getData().getCode();
        brand_tv.setText(goodInfoStock.getData().getGoods().getBrand());
        spec_tv.setText(goodInfoStock.getData().getGoods().getSpec());
        // Finds the stock whose code equals the reply's code. The loop does not stop at a match,
        // so the last matching entry sets inventory and id.
        for (int i = 0; i < goodInfoStock.getData().getStock().size(); i++) {
            if (goodInfoStock.getData().getStock().get(i).getCode().equals(goodInfoStock.getData().getCode())) {
                inventory = goodInfoStock.getData().getStock().get(i).getInventory();
                id = goodInfoStock.getData().getStock().get(i).getId();
            }
        }
        mSkuAdapter.setOnChooseOnChangeListener( new SkuListAdapter.ChooseOnChangeListener() {
            @Override
            public void onChange(String[] arrCode) {
                // The selected codes are joined with a ";" after each one. For example, {"a","b"}
                // becomes "a;b;", and an empty selection still adds ";". The lookup drops the
                // last ";", so "a;b" must match a stock code exactly.
                code = "";
                for (int i = 0; i < arrCode.length; i++) {
                    code = code + arrCode[i] + ";";
                }
                getStockInfo(code.substring(0, code.length() - 1), goodInfoStock.getData().getStock());
            }
        });
        ((RadioButton) findViewById(R.id.radiobutton_one)).setChecked(true);
        // The plus and minus listeners are attached only here, so they do nothing before the reply
        // arrives and inventory is known.
        top_right_iv.setOnClickListener(this);
        top_left_iv.setOnClickListener(this);

        // Confirm adds one CartGoods with the current id, count and time_rental to the session,
        // sets the added-to-cart flag and closes this screen.
        mNavigation.findViewById(R.id.nav_right_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CartGoods mGoods = new CartGoods();
                        mGoods.setId(id);
                        mGoods.setQuantity(count);
                        mGoods.setYears(time_rental);
                        Session.getInstance().addCartGoods(mGoods);
                        ToastMaster.showMiddleToast(AddRentActivity.this, AddRentActivity.this.getString(R.string.add_rent_success));
                        Session.getInstance().setIsAddCart(true);
                        AddRentActivity.this.finish();
                    }
                });

    }

    /**
     * Looks up the first stock with the given code, copies its inventory and id into the fields
     * and returns its price. With no match, the fields keep their values and an empty string is
     * returned.
     */
    private String getStockInfo(String code, List<Stock> mStocks) {
        // This local price hides the price TextView field inside this method.
        String price = "";
        for (int i = 0; i < mStocks.size(); i++) {
            if (mStocks.get(i).getCode().equals(code)) {
                inventory = mStocks.get(i).getInventory();
                id = mStocks.get(i).getId();
                price = mStocks.get(i).getPrice();
                // A smaller stock lowers the chosen quantity to what it holds, never below 1.
                if (count > inventory) {
                    // With count 5 and inventory 3 the count becomes 3; with inventory 0 it
                    // becomes 1.
                    count = Math.max(inventory, 1);
                    top_mid_text.setText(String.valueOf(count));
                }
                return price;
            }
        }
        return price;
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        // Only errors the server answered show a toast, and other failures show nothing here.
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, ""+error.getCauseMessage() );
        }
    }
}
