/*
 * Loads one goods item's stock details, using the "id" string extra, and shows its name, prices,
 * image and SKU list. onCreate sends the request as method "203" through asynRequest.
 * doStuffWithResult then fills the views from the Response<GoodsInfoStockResponse>. Failures go to
 * the base class unchanged.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.adapter.SkuListAdapter;
import com.lantano.gs.request.GoodsInfoStockRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.GoodsInfoStockResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.widget.ListViewForScrollView;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class AddCartActivity extends NetWorkActivity {
    private TextView fm_goods_name, fm_price, fm_deposit, fm_rental;
    private ImageView fm_imageview;
    private View fenge_view;
    private ListViewForScrollView sku_listview;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cart);
        setNavigationTitle("");
        // Every image state uses the indeterminate progress drawable, so a failed or empty load
        // still looks like loading.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.progress_indeterminate_drawable)
                .showImageForEmptyUri(R.drawable.progress_indeterminate_drawable)
                .showImageOnFail(R.drawable.progress_indeterminate_drawable).cacheInMemory()
                .cacheOnDisc().build();
        initUI();
        requestApi();
    }

    private void requestApi() {
        GoodsInfoStockRequest request = new GoodsInfoStockRequest();
        // The id arrives as a string and is parsed to an int. A missing or non-numeric extra makes
        // Integer.valueOf throw before any request is sent.
        request.setVal(Integer.valueOf(getIntent().getStringExtra("id")));
        Request grequest = new Request();
        // The id goes in as conditions, not as data.
        grequest.setConditions(request);
        grequest.setMethod("203");
        asynRequest(grequest);
    }

    private void initUI() {
        fm_imageview = (ImageView) findViewById(R.id.fm_imageview);
        fm_goods_name = (TextView) findViewById(R.id.fm_goods_name);
        fm_price = (TextView) findViewById(R.id.fm_price);
        fm_deposit = (TextView) findViewById(R.id.fm_deposit);
        fm_rental = (TextView) findViewById(R.id.fm_rental);
        sku_listview = (ListViewForScrollView) findViewById(R.id.sku_listview);
        fenge_view = findViewById(R.id.fenge_view);
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        Response<GoodsInfoStockResponse> response = (Response<GoodsInfoStockResponse>) result;
        fm_goods_name.setText(response.getData().getGoods().getName());
        // The fields map across: cost fills fm_price and price fills fm_deposit, each through the
        // same price format string.
        fm_price.setText(String.format(getResources().getString(R.string.price), response.getData().getGoods().getCost()));
        fm_deposit.setText(String.format(getResources().getString(R.string.price), response.getData().getGoods().getPrice()));
        // The rental line adds " / " and the model text that ModelUtils gives for the goods model.
        fm_rental.setText(String.format(getResources().getString(R.string.price), response.getData().getGoods().getRental()) + " / " + ModelUtils.getModel(this, response.getData().getGoods().getModel()));
        imageLoader.displayImage(response.getData().getGoods().getPortrait(), fm_imageview, options);
        // The adapter gets the SKU list together with the response's code.
        sku_listview.setAdapter(new SkuListAdapter(this, response.getData().getSKU(), response.getData().getCode()));
        // The divider is made visible only when there is at least one SKU; otherwise it keeps its
        // layout visibility.
        if (response.getData().getSKU().size() > 0) {
            fenge_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
    }
}
