/*
 * Shows a paged list of orders filtered by a status taken from the launching intent, and lets the
 * user send a delivery reminder for received orders. onCreate reads the "title" and "type" extras,
 * initUI picks one of three adapters by that type, and requestApi sends method "302" with the page
 * number, page size and a Status query equal to type. Replies and failures come back through
 * doStuffWithResult and onRequestFailed, which share pageNo with the pull-down and footer
 * listeners: pulling down resets it to 1, and the footer advances it. Method "304" marks the
 * reminder request, whose reply is only shown as a toast.
 */
package com.lantano.gs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.OrderFinishedListAdapter;
import com.lantano.gs.adapter.OrderListAdapter;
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

/**
 * 订单列表
 * 
 */
public class OrderListActivity extends NetWorkActivity implements View.OnClickListener
{
    private SwipeRefreshListView order_list;
    private ListAdapter<OrderListResponse> mOrderListAdapter;
    /**
     * Rows asked for per page; together with pageNo it forms the index and size pair of each 302
     * request.
     */
    private int pageSize = 20;
    /**
     * Page numbers start at 1, and page 1 tells doStuffWithResult to replace the rows instead of
     * appending to them.
     */
    private int pageNo = 1;
    /**
     * Status filter sent with every list request. It must parse as an integer, because initUI
     * reads it with Integer.valueOf.
     */
    private String type = "2";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setNavigationTitle(getIntent().getStringExtra("title"));
        // An absent or empty "type" extra keeps the default "2".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type")))
        {
            type = getIntent().getStringExtra("type");
        }
        initUI();
        requestApi(true);
    }
    private void initUI()
    {
        order_list = (SwipeRefreshListView) findViewById(R.id.order_list);
        // Type 1 gets the plain adapter, 2 gets the received-orders adapter with a reminder
        // button, and any other number gets the finished-orders adapter. A non-numeric type throws
        // NumberFormatException here.
        if (Integer.valueOf(type)==1)
        {
            mOrderListAdapter = new OrderListAdapter(this, new ArrayList<OrderListResponse>());
        }
        else if (Integer.valueOf(type)==2)
        {
            mOrderListAdapter = new OrderReceivedListAdapter(this, new ArrayList<OrderListResponse>());
            ((OrderReceivedListAdapter)mOrderListAdapter).setOnButtonOnClickListener(new OrderReceivedListAdapter.ButtonOnClickListener()
            {
                @Override
                public void buttonOnClick(int id)
                {
                    remindDelivery(id);
                }
            });
        }
        else
        {
            mOrderListAdapter = new OrderFinishedListAdapter(this, new ArrayList<OrderListResponse>());
        }
        order_list.setAdapter(mOrderListAdapter);
        order_list.setDividerHeight((int) getResources().getDimension(R.dimen.h12));
        order_list.setOnDropDownListener(new DropDownLazyLoadListView.OnDropDownListener()
        {
            @Override
            public void onDropDown(DropDownLazyLoadListView lazyLoadListView)
            {
                // Pull-down restarts from the first page, so the reply clears the old rows instead
                // of adding to them.
                pageNo = 1;
                requestApi(false);
            }
        });

        order_list.setOnFooterRefreshListener(new DropDownParentLazyLoadListView.OnFooterRefreshListener()
        {
            @Override
            public void onRefresh(DropDownParentLazyLoadListView pageableListView)
            {
                // The footer moves to the next page before asking for it, and onRequestFailed
                // steps it back if that load fails.
                pageNo++;
                requestApi(false);
            }
        });
    }
    /**
     * Sends the order id as request data, not as conditions as the list request does, under method
     * 304.
     */
    private void remindDelivery(int id)
    {
        RemindDeliveryRequest remindDeliveryRequest = new RemindDeliveryRequest();
        remindDeliveryRequest.setVal(id);
        Request request = new Request();
        request.setData(remindDeliveryRequest);
        request.setMethod("304");
        asynRequest(request);
    }
    
    private void requestApi(boolean isShowDialog)
    {
        // Builds a paged query with index pageNo, size pageSize and one Status filter holding
        // type. For example, the third footer load with the defaults asks for index 3, size 20,
        // Status "2".
        OrderListRequest mRequest = new OrderListRequest();
        mRequest.setIndex(pageNo);
        mRequest.setSize(pageSize);
        List<QueryString> queryStrings = new ArrayList<QueryString>();
        QueryString mQueryString = new QueryString();
        mQueryString.setKey("Status");
        mQueryString.setVal(type);
        queryStrings.add(mQueryString);
        mRequest.setQueryString(queryStrings);
        Request request = new Request();
        request.setConditions(mRequest);
        request.setMethod("302");
        asynRequest(request);
    }
    @Override
    public void onClick(View v)
    {

    }
    
    
    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result)
    {
        super.doStuffWithResult(request, result);
        // Any reply that is not for 304 is treated as a 302 page of orders.
        if (request.getMethod().equals("304"))
        {
            ToastMaster.showMiddleToast(this, result.getMessage());
        }else
        {
            Response<List<OrderListResponse>> response = (Response<List<OrderListResponse>>) result;
            // Page 1 replaces the rows, even when it is empty; a later empty page leaves them.
            if (pageNo == 1)
            {
                mOrderListAdapter.clear();
            }
            if (response.getData().size() > 0)
            {
                mOrderListAdapter.addAll(response.getData());
            }
            // The server's total row count is compared with the rows now held. For example, 45
            // rows with 40 shown keeps the footer loadable, while 45 of 45 marks it finished.
            if (response.getBasis().getRows() > mOrderListAdapter.getCount())
            {
                order_list.onFooterRefreshComplete();
            }
            else
            {
                order_list.onAllFooterRefreshComplete();
            }
            // The pull-down indicator is closed after every page, whichever gesture started the
            // load.
            order_list.onDropDownComplete();
        }
    }
    
    
    @Override
    public void onRequestFailed(ApiRequest request, HttpError error)
    {
        super.onRequestFailed(request, error);
        if (error.isServerRespondedError())
        {
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }
        // Both indicators are closed on any failure, because the reply does not say which gesture
        // sent the request.
        order_list.onFooterRefreshComplete();
        order_list.onDropDownComplete();
        // A failed footer load gives its page back, so the next one asks for it again.
        if (!request.getMethod().equals("304") && pageNo > 1)
        {
            pageNo--;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned "position" removes that row locally without refetching, and the default of -1
        // for a missing extra changes nothing. After a removal the footer is marked finished, so
        // the footer loads no further pages.
        if (resultCode == RESULT_OK)
        {
                int position = data.getExtras().getInt("position",-1);
                if (position >-1)
                {
                    mOrderListAdapter.getList().remove(position);
                    mOrderListAdapter.notifyDataSetChanged();
                    order_list.onAllFooterRefreshComplete();
                }
        }
    }
}
