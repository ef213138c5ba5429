/*
 * Lists after-sales cases 20 at a time in a pull-to-refresh list that loads more at its footer.
 * pageNo is the shared state: onCreate and pull-down ask for page 1, the footer asks for the next
 * page, and requestApi sends it with method "313". doStuffWithResult appends rows, or on page 1
 * replaces them. It then compares the server's total row count with what the adapter holds to
 * decide whether the footer may load again.
 */
package com.lantano.gs.activity;

import android.os.Bundle;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.AfterSalerAdapter;
import com.lantano.gs.request.OrderListRequest;
import com.lantano.gs.request.QueryString;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.CustomerServiceResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.DropDownLazyLoadListView;
import org.lanravio.http.frame.toolbox.DropDownParentLazyLoadListView;

public class AfterSalerActivity extends NetWorkActivity {
    private AfterSalerAdapter adapter;
    /**
     * pageNo counts from 1, and pageSize fixes how many rows each request asks for.
     */
    private int pageNo = 1, pageSize = 20;
    private SwipeRefreshListView after_sales_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_saler);
        setNavigationTitle(getString(R.string.after_sales));
        initUI();
        // Only this first load passes true to asynRequest; pull-down and footer loads pass false.
        requestApi(true);
    }

    /**
     * 售后请求
     */
    private void requestApi(boolean isShowDialog) {
        OrderListRequest mRequest = new OrderListRequest();
        mRequest.setIndex(pageNo);
        mRequest.setSize(pageSize);
        // The list is sorted with order code 1 and carries one QueryString, none of whose fields
        // are set here.
        mRequest.setOrderBy(1);
        List<QueryString> queryStrings = new ArrayList<>();
        QueryString mQueryString = new QueryString();

        queryStrings.add(mQueryString);
        mRequest.setQueryString(queryStrings);
        Request request = new Request();
        request.setConditions(mRequest);
        request.setMethod( "313");
        asynRequest(isShowDialog, request);
    }

    private void initUI() {
        after_sales_list = (SwipeRefreshListView) findViewById(R.id.after_sales_list);
        // The list starts with an empty adapter so the view has one before any reply arrives;
        // doStuffWithResult fills it.
        adapter = new AfterSalerAdapter(AfterSalerActivity.this, new ArrayList<CustomerServiceResponse>());
        after_sales_list.setAdapter(adapter);
        after_sales_list.setDividerHeight((int) getResources().getDimension(R.dimen.h12));

        after_sales_list.setOnDropDownListener(new DropDownLazyLoadListView.OnDropDownListener() {
            @Override
            public void onDropDown(DropDownLazyLoadListView lazyLoadListView) {
                // Pull-down goes back to page 1, which doStuffWithResult treats as a full replace.
                pageNo = 1;
                requestApi(false);
            }
        });

        after_sales_list.setOnFooterRefreshListener(new DropDownParentLazyLoadListView.OnFooterRefreshListener() {
            @Override
            public void onRefresh(DropDownParentLazyLoadListView pageableListView) {
                // The footer advances the page before sending the request; onRequestFailed steps
                // it back if that request fails.
                pageNo++;
                requestApi(false);
            }
        });
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        Response<List<CustomerServiceResponse>> response = (Response<List<CustomerServiceResponse>>) result;
        // Page 1 replaces the rows, even when it is empty; a later empty page leaves them.
        if (pageNo == 1) {
            adapter.clear();
        }
        if (response.getData().size() > 0) {
            adapter.addAll(response.getData());
        }
        // The pull-down indicator is reset on every reply, whichever load started it.
        after_sales_list.onDropDownComplete();
        // With 45 rows in total, the adapter holds 40 after pages 1 and 2, so the footer stays
        // active. Page 3 brings it to 45, which marks everything as loaded.
        if (response.getBasis().getRows() > adapter.getCount()) {
            after_sales_list.onFooterRefreshComplete();
        } else {
            after_sales_list.onAllFooterRefreshComplete();
        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }
        // Both indicators are reset on failure so neither stays in its loading state. A failed
        // footer load gives its page back, so the next one asks for it again.
        after_sales_list.onFooterRefreshComplete();
        after_sales_list.onDropDownComplete();
        if (pageNo > 1) {
            pageNo--;
        }
    }
}
