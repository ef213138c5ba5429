/*
 * Shows shipment tracking for one order. onCreate binds the views and sends method "305" with the
 * intent's "id" extra, or 0 when it is absent. doStuffWithResult puts the reply's getCorp and
 * getOdd values in logistics_name and oder_no, and hands the log entries to a LogsAdapter. A
 * failure the server answered shows its message as a toast.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.LogsAdapter;
import com.lantano.gs.request.ConditionsValRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.LogisticsInfoResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

/**
 * Silences the unchecked warning from casting the generic reply in doStuffWithResult.
 */
@SuppressWarnings("unchecked")
public class CheckLogisticsActivity extends NetWorkActivity {
    private ListView logistics_list;
    private TextView logistics_name;
    private TextView oder_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_loginstics);
        setNavigationTitle(getString(R.string.check_logistics));
        initUI();
        requestApi();
    }

    private void initUI() {
        logistics_name = (TextView) findViewById(R.id.logistics_name);
        oder_no = (TextView) findViewById(R.id.oder_no);
        logistics_list = (ListView) findViewById(R.id.logistics_list);
    }

    private void requestApi() {
        ConditionsValRequest conditionsRequest = new ConditionsValRequest();
        conditionsRequest.setVal(getIntent().getIntExtra("id", 0));
        Request request = new Request();
        request.setMethod("305");
        request.setConditions(conditionsRequest);
        asynRequest(request);
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        // The cast assumes the only request this screen sends is method 305.
        Response<LogisticsInfoResponse> response = (Response<LogisticsInfoResponse>) result;
        logistics_name.setText(response.getData().getCorp());
        oder_no.setText(response.getData().getOdd());
        // A new adapter is built for each reply, so each reply replaces the shown log list.
        logistics_list.setAdapter(new LogsAdapter(this, response.getData().getLogs()));
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        // Only errors the server answered toast their cause message; other failures show nothing
        // here.
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, ""+error.getCauseMessage() );
        }
    }
}
