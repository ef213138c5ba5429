/*
 * Shows a paged list of MyAppointmentResponse items that loads by pull-down and pull-up refreshes.
 * Both refresh listeners set pageNo and call requestApi, which writes that page into the one
 * shared Request and sends it through the NetWorkActivity helper. Replies arrive in
 * doStuffWithResult, which replaces or extends the adapter's rows and decides whether more pages
 * remain. onRequestFailed closes the indicators and rolls pageNo back.
 */
package com.lantano.gs.activity;

import android.os.Bundle;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.MyAppointmentAdapter;
import com.lantano.gs.request.PageDataListRequest;
import com.lantano.gs.request.QueryString;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.MyAppointmentResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.LazyloadListView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.LazyLoadListView;

/**
 * Paged list screen. Each refresh sets the shared grequest's conditions for its page and sends
 * it, and results come back in doStuffWithResult.
 */
public class MyOfferActivity  extends NetWorkActivity {

    private MyAppointmentAdapter offerAdapter;

    private List<MyAppointmentResponse> mOfferList = new ArrayList<>();
    private LazyloadListView mList;
    /**
     * pageNo is 1-based: the header refresh resets it to 1, each footer refresh adds one, and a
     * failed footer load takes one back. pageSize fixes 20 rows per request.
     */
    private int pageSize = 20, pageNo = 1;
    /**
     * One Request object is reused for every page and only its conditions are replaced before each
     * send, so any other setting on it carries over between requests.
     */
    private Request grequest = new Request();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_offer);
        setNavigationTitle(getString(R.string.my_offer));
        initUI();
    }

    private void initUI() {
        mList = (LazyloadListView) findViewById(R.id.comment_lv);
        mList.setDividerHeight((int) getResources().getDimension(
                R.dimen.vertical_margin));
        offerAdapter = new MyAppointmentAdapter(this,mOfferList);
        mList.setAdapter(offerAdapter);
        mList.setOnHeaderRefreshListener(new LazyLoadListView.OnHeaderRefreshListener() {
            @Override
            public void onRefresh(LazyLoadListView pageableListView) {
                // Pull-down always restarts from the first page, which makes doStuffWithResult
                // clear the old rows before adding the new ones.
                pageNo = 1;
                requestApi(false);
            }
        });
        mList.setOnFooterRefreshListener(new LazyLoadListView.OnFooterRefreshListener() {
            @Override
            public void onRefresh(LazyLoadListView pageableListView) {
                // The footer refresh moves to the next page, and requestApi puts that page in the
                // conditions.
                pageNo++;
                requestApi(false);
            }
        });
        // Both indicators are closed right after setup and onCreate sends no request, so the first
        // page loads only when a refresh listener fires.
        mList.onHeaderRefreshComplete();
        mList.onAllFooterRefreshComplete();
    }


    /**
     * Builds the paging conditions for the current pageNo: order 0, page index pageNo, size
     * pageSize, and a list holding one blank QueryString. isShowDialog is passed on to
     * asynRequest, and both listeners pass false.
     */
    private void requestApi(boolean isShowDialog) {
        PageDataListRequest mRequest = new PageDataListRequest();
        mRequest.setOrderBy(0);
        mRequest.setIndex(pageNo);
        mRequest.setSize(pageSize);
        List<QueryString> queryStringList = new ArrayList<QueryString>();
        QueryString mQueryString = new QueryString();
        queryStringList.add(mQueryString);
        mRequest.setQueryString(queryStringList);
        grequest.setConditions(mRequest);
        asynRequest(isShowDialog,grequest);
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        Response<List<MyAppointmentResponse>> response = (Response<List<MyAppointmentResponse>>) result;
        // An empty page changes nothing in the adapter, so a pull-down that returns no rows leaves
        // the earlier rows on screen.
        if (response.getData().size() > 0) {
            if (pageNo == 1) {
                offerAdapter.clear();
            }
            offerAdapter.addAll(response.getData());
        }
        mList.onHeaderRefreshComplete();
        // getRows is compared with the rows held so far to decide if a footer refresh can still
        // load more. With 45 rows and pageSize 20, page 2 leaves 40 < 45 so the footer stays live.
        // Page 3 brings the count to 45, which is not greater, so footer loading ends.
        if (response.getBasis().getRows() > offerAdapter.getCount()) {
            mList.onFooterRefreshComplete();
        } else {
            mList.onAllFooterRefreshComplete();
        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        // Only errors the server answered show a toast; other failures just end the refresh
        // indicators.
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }
        mList.onFooterRefreshComplete();
        mList.onHeaderRefreshComplete();
        // A failed footer load gives its page back, so the next one asks for it again.
        if (pageNo > 1) {
            pageNo--;
        }
    }

}
