/*
 * Shows a paged list of orders whose Status is "2" and lets the user send a delivery reminder for
 * a row. A page request goes out from onCreate, from a pull-down (which resets to page 1) and from
 * the footer (which moves to the next page), and pageNo is changed before each of these requests
 * is sent. doStuffWithResult either shows the reminder reply as a toast or merges the page into
 * the adapter, and onRequestFailed releases the loading indicators and takes back a failed footer
 * page. A RESULT_OK reply from a child screen removes the row at the returned position.
 */
package com.lantano.gs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.OrderReceivedListAdapter;
import com.lantano.gs.request.OrderListRequest;
import com.lantano.gs.request.QueryString;
import com.lantano.gs.request.RemindDeliveryRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.OrderListResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;
import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.DropDownLazyLoadListView;
import org.lanravio.http.frame.toolbox.DropDownParentLazyLoadListView;

public class ReceivedOrderListActivity extends NetWorkActivity implements View.OnClickListener {

    private SwipeRefreshListView order_list;
    private ListAdapter<OrderListResponse> mOrderListAdapter;
    /**
     * pageNo counts from 1; type is sent as the value of the Status query key.
     */
    private int pageSize = 20;
    private int pageNo = 1;
    private String type = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setNavigationTitle(getString(R.string.received));
        initUI();
        requestApi(true);
    }

    private void initUI() {
        order_list = (SwipeRefreshListView)findViewById(R.id.order_list);
        mOrderListAdapter = new OrderReceivedListAdapter(this,new ArrayList<OrderListResponse>());
        ((OrderReceivedListAdapter)mOrderListAdapter).setOnButtonOnClickListener(new OrderReceivedListAdapter.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(int id) {
                remindDelivery(id);
            }
        });
        order_list.setAdapter(mOrderListAdapter);
        order_list.setDividerHeight((int)getResources().getDimension(R.dimen.h12));
        order_list.setOnDropDownListener(new DropDownLazyLoadListView.OnDropDownListener() {
            @Override
            public void onDropDown(DropDownLazyLoadListView lazyLoadListView) {
                // Resetting to page 1 makes doStuffWithResult clear the old rows before adding the
                // fresh ones.
                pageNo = 1;
                requestApi(false);
            }
        });

        order_list.setOnFooterRefreshListener(new DropDownParentLazyLoadListView.OnFooterRefreshListener() {
            @Override
            public void onRefresh(DropDownParentLazyLoadListView pageableListView) {
                // A failed load gives the page back in onRequestFailed.
                pageNo ++;
                requestApi(false);
            }
        });
    }

    /**
     * Unlike the list request, this one carries its payload with setData and uses method code 304;
     * its reply is only shown as a toast.
     */
    private void remindDelivery(int id) {
        RemindDeliveryRequest remindDeliveryRequest = new RemindDeliveryRequest();
        remindDeliveryRequest.setVal(id);
        Request request = new Request();
        request.setData(remindDeliveryRequest);
        request.setMethod("304");
        asynRequest(request);
    }

    private void requestApi(boolean isShowDialog) {
        OrderListRequest mRequest = new OrderListRequest();
        // Each request holds one query pair, Status = type, plus the current page index and the
        // fixed page size.
        mRequest.setIndex(pageNo);
        mRequest.setSize(pageSize);
        List<QueryString>queryStrings = new ArrayList<>();
        QueryString mQueryString = new QueryString();
        mQueryString.setKey("Status");
        mQueryString.setVal(type);
        queryStrings .add(mQueryString);
        mRequest.setQueryString(queryStrings);
        Request request = new Request();
        request.setConditions(mRequest);
        request.setMethod("302");
        asynRequest(request);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        // Replies are told apart by method code, because reminder and list replies share this
        // callback.
        if( request.getMethod().equals("304")){
            ToastMaster.showMiddleToast(this,result.getMessage());
        }else {
            Response<List<OrderListResponse>> response = (Response<List<OrderListResponse>>)result;
            // Page 1 replaces the rows, even when it is empty; a later empty page leaves them.
            if( pageNo ==1){
                mOrderListAdapter .clear();
            }
            if( response .getData().size()>0){
                mOrderListAdapter .addAll(response.getData());
            }
            // The server's total row count decides whether more pages remain. For example, with 45
            // rows, two pages give 40 items and 45 > 40 keeps the footer active; the third page
            // adds 5, and 45 > 45 is false, so the footer is marked as fully loaded.
            if( response .getBasis().getRows() > mOrderListAdapter.getCount() ){
                order_list .onFooterRefreshComplete();
            }else {
                order_list .onAllFooterRefreshComplete();
            }

            // Called after every list reply, so a pull-down ends even when the reply came from a
            // footer load.
            order_list .onDropDownComplete();
        }

    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }

        // Both loading indicators are released on failure so that neither stays in its loading
        // state. A failed footer load gives its page back, so the next one asks for it again.
        order_list.onFooterRefreshComplete();
        order_list.onDropDownComplete();
        // Reminder failures leave paging alone, and page 1 is never taken below 1.
        if( !request.getMethod().equals("304") && pageNo >1){
            pageNo --;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that finishes with RESULT_OK, such as ReceivedOrderInfoActivity through
        // its setResult(), returns the row index; -1 means there is no row to remove.
        if( resultCode == RESULT_OK){
            int position = data.getExtras().getInt("position",-1);
            if(position>-1){
                mOrderListAdapter .getList().remove(position);
                mOrderListAdapter .notifyDataSetChanged();
            }

        }
    }
}
