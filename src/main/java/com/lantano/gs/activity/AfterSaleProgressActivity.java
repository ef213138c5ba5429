/*
 * Shows the progress of one after-sales case. onCreate binds the views and sends method "314" with
 * the intent's "id" extra, or -1 when it is absent. doStuffWithResult fills the order number,
 * goods details, goods and rent prices and photo, and shows the outcome view only when the basic
 * record has an outcome. It then lists the log entries through ProgressLogsAdapter. A failure the
 * server answered shows its message as a toast.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.bumptech.glide.Glide;
import com.lantano.gs.R;
import com.lantano.gs.adapter.ProgressLogsAdapter;
import com.lantano.gs.request.ConditionsValRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.Response;
import com.lantano.gs.response.ServiceLogResponse;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.ListViewForScrollView;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class AfterSaleProgressActivity extends NetWorkActivity {
    private TextView time_tv;
    private TextView order_num_tv;
    private TextView goods_name;
    private TextView brand_tv;
    private TextView time_rental;
    private TextView goods_sku;
    private TextView price_tx;
    private TextView rent_rules_tv;
    private TextView total_pay_tv;
    private ListViewForScrollView progress_listview;
    private TextView rental_tx;
    private ImageView goods_pc;
    private TextView remaining_time;
    private TextView outcome_tv;
    private View outcome_view;
    private TextView total_rent_tv;
    private TextView bottom_rules;
    private TextView top_mid_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saled_progress);
        setNavigationTitle("售后进度");
        initUI();
        requestApi();
    }

    private void requestApi() {
        ConditionsValRequest conditionsRequest = new ConditionsValRequest();
        conditionsRequest.setVal(getIntent().getIntExtra("id", -1));
        Request request = new Request();
        // The id travels in the request's conditions rather than its data.
        request.setConditions(conditionsRequest);
        request.setMethod( "314");
        asynRequest( request);
    }

    private void initUI() {
        progress_listview = (ListViewForScrollView) findViewById(R.id.progress_listview);
        goods_name = (TextView) findViewById(R.id.goods_name);
        brand_tv = (TextView) findViewById(R.id.brand_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        // goods_sku is bound to the spec view and price_tx to the deposit view, so the goods price
        // is shown in the deposit slot.
        goods_sku = (TextView) findViewById(R.id.spec_tv);
        goods_pc = (ImageView) findViewById(R.id.goods_pc);
        price_tx = (TextView) findViewById(R.id.deposit);
        order_num_tv = (TextView) findViewById(R.id.order_num_tv);
        rental_tx = (TextView) findViewById(R.id.rental);
        outcome_view = findViewById(R.id.outcome_view);
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        // The cast assumes the only request this screen sends is method 314.
        Response<ServiceLogResponse> response = (Response<ServiceLogResponse>) result;
        // The order number is appended to the order_num label text.
        order_num_tv.setText(getString(R.string.order_num) + response.getData()
                .getBasic().getOrderNo());
        goods_name.setText(response.getData().getGoods().getName());
        brand_tv.setText(response.getData().getGoods().getBrand());
        goods_sku.setText(response.getData().getGoods().getSpec());
        price_tx.setText(String.format(getResources().getString(R.string.price),
                response.getData().getGoods().getPrice()));
        // The rent text is the formatted price, then " / ", then the label ModelUtils gives for
        // the rent's mold.
        rental_tx.setText(String.format(getResources().getString(R.string.price),
                response.getData().getGoods().getRent().getPrice()) + " / " + ModelUtils.getModel(this,response.getData().getGoods().getRent().getMold()));

        // Prefixing "" turns the photo value into a String before Glide loads it into goods_pc.
        Glide.with(this)
                .load(""+response.getData().getGoods().getPhoto())
                .into(goods_pc);

        // TextUtils.isEmpty counts both null and "" as no outcome, which hides the view. Setting
        // VISIBLE in the other branch keeps the view shown whatever the layout's default is.
        if (TextUtils.isEmpty(response.getData().getBasic().getOutcome())) {
            outcome_view.setVisibility(View.GONE);
        } else {
            outcome_view.setVisibility(View.VISIBLE);
        }
        // A new adapter is built for each reply, so each reply replaces the shown log list.
        progress_listview.setAdapter(new ProgressLogsAdapter(this, response.getData().getLogs()));
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        // Only errors the server answered toast their cause message.
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, ""+error.getCauseMessage() );
        }
    }
}
