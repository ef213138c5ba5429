/*
 * Lists goods types in a swipe-refresh list. Inflation sends a method "250" request with val 0 and
 * shows a dialog, and each pull-down sends the same request without one. A non-empty result
 * replaces the adapter's contents while an empty one keeps the current rows, and both success and
 * failure end the pull-down state.
 */
package com.lantano.gs.fragment;

import android.view.View;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.AllGoodsAdapter;
import com.lantano.gs.request.GoodsTypeRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.GoodsTypeResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.DropDownLazyLoadListView;

/**
 * 全部商品
 *
 */
public class AllGoodsFragment extends NetWorkFragment {


    SwipeRefreshListView mList;

    private AllGoodsAdapter mRecommendAdapter;

    /**
     * Backing list handed to the adapter; after that it changes only through the adapter's clear
     * and addAll.
     */
    private List<GoodsTypeResponse> mRecommendList;

    @Override
    public void onInflateView(View contentView) {
        super.onInflateView(contentView);
        setNavigationMidTitleStyle(contentView, getString(R.string.all_goods));
        initUI(contentView);
        // Runs after initUI, because the result handler uses mRecommendAdapter and mList.
        requestApi(true);
    }

    private void initUI(View contentView) {
        mList = (SwipeRefreshListView) contentView.findViewById(R.id.home_list);
        mRecommendList = new ArrayList<>();
        mRecommendAdapter = new AllGoodsAdapter(getActivity(), mRecommendList);
        mList.setAdapter(mRecommendAdapter);
        mList.setOnDropDownListener(new DropDownLazyLoadListView.OnDropDownListener() {
            @Override
            public void onDropDown(DropDownLazyLoadListView lazyLoadListView) {
                requestApi(false);
            }
        });
    }

    /**
     * isShowDialog is passed straight to asynRequest; in this class only the first load passes
     * true.
     */
    private void requestApi(boolean isShowDialog) {
        GoodsTypeRequest goodsRequest = new GoodsTypeRequest();
        goodsRequest.setVal(0);
        Request grequest = new Request();
        grequest.setConditions(goodsRequest);
        grequest.setMethod("250");
        asynRequest(isShowDialog, grequest);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onPrepareData() {
        super.onPrepareData();
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);

        // Unchecked cast: every result is treated as a list of goods types, since this fragment
        // sends only this one request kind.
        Response<List<GoodsTypeResponse>> response = (Response<List<GoodsTypeResponse>>) result;

        // The size check keeps the old rows when the server returns an empty list, instead of
        // blanking the screen.
        if (response.getData().size() > 0) {
            mRecommendAdapter.clear();
            mRecommendAdapter.addAll(response.getData());
        }

        mList.onDropDownComplete();

    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(getActivity(), error.getCauseMessage() + "");
        }
        // Both completion calls run on failure, so neither the footer nor the pull-down indicator
        // is left spinning.
        mList.onFooterRefreshComplete();
        mList.onDropDownComplete();
    }
}
