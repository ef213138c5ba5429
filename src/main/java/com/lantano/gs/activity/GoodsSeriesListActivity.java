/*
 * Shows a paged list of goods series for the id and name passed in the launching intent, with one
 * sort bar and a time-filter panel. The click handlers and the pull-to-refresh listeners all go
 * through requestApi, which stores the chosen sort code and filter in shared fields, resets to
 * page 1 when either changes, and sends one shared request object. Results come back in
 * doStuffWithResult, which appends rows to the adapter and decides whether more pages can be
 * loaded, while onRequestFailed stops the spinners. pageNo, orderByModel and timeModel are the
 * shared state that every request reads.
 */
package com.lantano.gs.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.GoodsSeriesListAdapter;
import com.lantano.gs.adapter.StringAdapter;
import com.lantano.gs.request.PageDataListRequest;
import com.lantano.gs.request.QueryString;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.GoodsSeriesListResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.LazyloadListView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.LazyLoadListView;

public class GoodsSeriesListActivity extends NetWorkActivity implements View.OnClickListener {
    private TextView popularity_tv;
    private TextView tv_price;
    private LazyloadListView mLazyList;
    /**
     * Backing list handed to GoodsSeriesListAdapter in initUI; rows are added and cleared through
     * that adapter.
     */
    private List<GoodsSeriesListResponse> mlist;
    private View view_price;
    private View view_model;
    private ListView model_list;
    private View model_view;

    private StringAdapter mAdapter;
    public final static String DAY = "1";//按日查看
    public final static String MONTH = "2";//按月查看
    public final static String QUARTER = "3";//按季度查看
    public final static String YEAR = "4";//按年查看
    private int pageSize = 20;
    /**
     * One-based page index; footer loads raise it, and onRequestFailed lowers it again after a
     * failed footer load.
     */
    private int pageNo = 1;
    private GoodsSeriesListAdapter mListAdapter;
    private List<String> mStrings = new ArrayList<String>();
    /**
     * A single request object reused for every call, so each request overwrites the conditions of
     * the one before.
     */
    Request grequest = new Request();

    /**
     * Current time filter sent as "M"; it is the tapped row position of model_list as a string, so
     * "0" is the first row.
     */
    private String timeModel = "0";
    /**
     * Current sort code; the popularity tab uses 1 and the price tab switches between 4 and 3.
     */
    private int orderByModel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_series_list);
        setNavigationTitle(getIntent().getStringExtra("name"));
        initUI();

        // First load shows the progress dialog and uses the defaults, sort 1 and filter "0".
        requestApi(true, orderByModel, timeModel);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        popularity_tv = (TextView) findViewById(R.id.popularity_tv);
        tv_price = (TextView) findViewById(R.id.tv_price);
        mLazyList = (LazyloadListView) findViewById(R.id.goods_series_list);
        mlist = new ArrayList<>();
        view_price = findViewById(R.id.view_price);
        view_model = findViewById(R.id.view_model);
        model_view = findViewById(R.id.model_view);
        mListAdapter = new GoodsSeriesListAdapter(this, mlist);
        mLazyList.setAdapter(mListAdapter);
        // 刷页面操作
        mLazyList.setOnHeaderRefreshListener(new LazyLoadListView.OnHeaderRefreshListener() {
            @Override
            public void onRefresh(LazyLoadListView pageableListView) {
                // Pull-down always goes back to the first page, with the current sort and filter.
                pageNo = 1;
                requestApi(false, orderByModel, timeModel);
            }
        });
        mLazyList.setOnFooterRefreshListener(new LazyLoadListView.OnFooterRefreshListener() {
            @Override
            public void onRefresh(LazyLoadListView pageableListView) {
                pageNo++;
                requestApi(false, orderByModel, timeModel);
            }
        });
        // Row order matters: the tapped position becomes the filter value, so day is "1", month
        // "2", quarter "3" and year "4", matching the constants above.
        mStrings.add(getString(R.string.model_all));
        mStrings.add(getString(R.string.model_day));
        mStrings.add(getString(R.string.model_month));
        mStrings.add(getString(R.string.model_quarter));
        mStrings.add(getString(R.string.damodel_year));
        model_list = (ListView) findViewById(R.id.model_list);
        mAdapter = new StringAdapter(this, mStrings);
        model_list.setAdapter(mAdapter);


        popularity_tv.setOnClickListener(this);
        view_price.setOnClickListener(this);
        view_model.setOnClickListener(this);
        model_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-tapping the active filter sends nothing, but the row highlight is still set
                // and the panel still closes.
                if(!timeModel.equals(String.valueOf(position))){
                    requestApi(true, orderByModel,String.valueOf(position));
                }
                mAdapter.setNum(position);
                model_list.invalidateViews();
                model_view.setVisibility(View.GONE);
            }
        });
        model_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.popularity_tv) {
            //人气
            popularity_tv.setBackgroundColor(getResources().getColor(R.color.white));
            view_price.setBackgroundColor(getResources().getColor(R.color.common_grey_bg));
            view_model.setBackgroundColor(getResources().getColor(R.color.common_grey_bg));
            // Sends a request only when another sort is active, so a second tap on popularity does
            // nothing but recolour the tabs.
            if (orderByModel !=1){
                requestApi(true, 1,timeModel);
            }
            model_view.setVisibility(View.GONE);
        } else if (v.getId() == R.id.view_price) {
            //价格
            view_price.setBackgroundColor(getResources().getColor(R.color.white));
            popularity_tv.setBackgroundColor(getResources().getColor(R.color.common_grey_bg));
            view_model.setBackgroundColor(getResources().getColor(R.color.common_grey_bg));
            // Price switches between 4 and 3: from popularity (1) the first tap gives 4 with the
            // order icon, the next gives 3 with the reverse icon, then 4 again.
            if(orderByModel ==4){
                requestApi(true, 3,timeModel);
                setDrawRight(tv_price,R.mipmap.reverse);
            }else {
                requestApi(true, 4,timeModel);
                setDrawRight(tv_price,R.mipmap.order);
            }
            model_view.setVisibility(View.GONE);
        } else {
            view_model.setBackgroundColor(getResources().getColor(R.color.white));
            view_price.setBackgroundColor(getResources().getColor(R.color.common_grey_bg));
            popularity_tv.setBackgroundColor(getResources().getColor(R.color.common_grey_bg));
            if(model_view.getVisibility()==View.GONE){
                model_view.setVisibility(View.VISIBLE);
            }else {
                model_view.setVisibility(View.GONE);
            }

        }
    }


    /**
     * isShowDialog is true for tab and filter taps and false for pull refreshes, whose list header
     * or footer already shows progress.
     */
    private void requestApi(boolean isShowDialog, int orderBy,String model) {
        // Stored before the request is built so the "M" value and the later equality checks in the
        // click handlers both see the new choice. A new sort or filter starts again at page 1.
        if (orderBy != orderByModel || !model.equals(timeModel)) {
            pageNo = 1;
        }
        timeModel = model;
        orderByModel= orderBy;
        PageDataListRequest mRequest = new PageDataListRequest();
        mRequest.setOrderBy(orderBy);
        mRequest.setIndex(pageNo);
        mRequest.setSize(pageSize);
        List<QueryString> queryStrings = new ArrayList<>();
        QueryString mQueryString = new QueryString();
        mQueryString.setKey("Id");
        mQueryString.setVal(getIntent().getStringExtra("id"));
        queryStrings.add(mQueryString);
        QueryString mQueryStringQ = new QueryString();
        mQueryStringQ.setKey("Q");
        mQueryStringQ.setVal("");
        queryStrings.add(mQueryStringQ);
        QueryString mQueryStringM = new QueryString();
        mQueryStringM.setKey("M");
        mQueryStringM.setVal(timeModel);
        queryStrings.add(mQueryStringM);
        QueryString mQueryStringB = new QueryString();
        mQueryStringB.setKey("B");
        mQueryStringB.setVal("0");
        queryStrings.add(mQueryStringB);
        mRequest.setQueryString(queryStrings);
        // The header and footer listeners build it again, so a refresh keeps the current sort and
        // filter and asks for the current page.
        grequest.setConditions(mRequest);
        grequest.setMethod("201");
        asynRequest(isShowDialog, grequest);
        // Clearing here empties the list at once on a new sort, filter or pull-down, before the
        // reply comes back.
        if (pageNo == 1) {
            mListAdapter.clear();
            mListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        Response<List<GoodsSeriesListResponse>> response = (Response<List<GoodsSeriesListResponse>>) result;
        // An empty page leaves the list as it is, and the footer check below still runs.
        if (response.getData().size() > 0) {
            // Also clears on page 1 so that rows still shown while the request was in flight are
            // replaced and not repeated.
            if (pageNo == 1)
                mListAdapter.clear();
            mListAdapter.addAll(response.getData());
        }
        mLazyList.onHeaderRefreshComplete();
        // getRows is compared with the rows held so far: with 45 rows and pages of 20, pages 1 and
        // 2 leave 20 and 40 below 45, so loading goes on, and page 3 brings 45 and ends it.
        if (response.getBasis().getRows() > mListAdapter.getCount()) {
            mLazyList.onFooterRefreshComplete();
        } else {
            mLazyList.onAllFooterRefreshComplete();
        }
        mLazyList.showFooterView(View.GONE);
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        // Only errors the server answered show a toast; other failures just stop the refresh
        // indicators.
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }
        mLazyList.onFooterRefreshComplete();
        mLazyList.onHeaderRefreshComplete();
        // A failed footer load gives its page back, so the next one asks for it again.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    private void setDrawRight(TextView tv,int drawable){
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first, otherwise the icon would not show.
        Drawable nav_up=getResources().getDrawable(drawable);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv.setCompoundDrawables(null,null, nav_up,null);
    }
}
