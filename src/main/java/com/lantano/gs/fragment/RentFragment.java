/*
 * Shows a list of GrabRentResponse items fetched from the server through the inherited
 * asynRequest. On inflate it builds the list and adapter, then requests the first page filtered by
 * Status "0", with a progress dialog. A pull-down on the list sends the same request without the
 * dialog. Results arrive in doStuffWithResult, which replaces the adapter contents when data is
 * non-empty. Both the success and the failure callback stop the list's refresh indicators.
 */
package com.lantano.gs.fragment;

import android.view.View;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.GrabRentAdapter;
import com.lantano.gs.request.PageDataListRequest;
import com.lantano.gs.request.QueryString;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.GrabRentResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.DropDownLazyLoadListView;

public class RentFragment extends NetWorkFragment {
	
	  private SwipeRefreshListView mList;
	  private GrabRentAdapter mGrabRentAdapter;
	  /**
	   * Passed to GrabRentAdapter at construction; later content changes go through the adapter's
	   * clear and addAll.
	   */
	  private List<GrabRentResponse> mGrabRentResponseList;

	@Override
	public void onInflateView(View contentView) {
		super.onInflateView(contentView);
		setNavigationMidTitleStyle(contentView, getString(R.string.activity));
		initUI(contentView);
		// The initial load passes true to show a dialog; pull-down refreshes pass false because
		// the list shows its own indicator.
		requestApi(true);
	}
	
	private void initUI(View contentView){
		 mList=(SwipeRefreshListView) contentView.findViewById(R.id.home_list);
		 
		 mGrabRentResponseList=new ArrayList<GrabRentResponse>();
		 mGrabRentAdapter=new GrabRentAdapter(getActivity(),mGrabRentResponseList);
		 mList.setAdapter(mGrabRentAdapter);
		 mList.setOnDropDownListener(new DropDownLazyLoadListView.OnDropDownListener() {
				 @Override
				public void onDropDown(DropDownLazyLoadListView lazyLoadListView) {
						 requestApi(false);
				}
		 });
	}
	
	/**
	 * Always requests page index 1 with orderBy 0 and the single condition Status = "0" under
	 * method "400", so each refresh reloads the first page rather than paging further.
	 */
	private void requestApi(boolean isShowDialog){
		    PageDataListRequest pageRequest=new PageDataListRequest();
		    pageRequest.setOrderBy(0);
		    pageRequest.setIndex(1);
		    List<QueryString> queryStrings=new ArrayList<QueryString>();
		    QueryString mQueryString=new QueryString();
		    mQueryString.setKey("Status");
		    mQueryString.setVal("0");
		    queryStrings.add(mQueryString);
		    pageRequest.setQueryString(queryStrings);
			Request grequest=new Request();
			grequest.setConditions(pageRequest);
			grequest.setMethod("400");
			asynRequest(isShowDialog,grequest);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_rent;
	}
	
	@Override
	public void onPrepareData() {
		super.onPrepareData();
	}
	
	@Override
	public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
		Response<List<GrabRentResponse>>  response=(Response<List<GrabRentResponse>> ) result;
		// An empty result leaves the previously shown items in place; only a non-empty result
		// replaces them.
		if(response.getData().size()>0){
			mGrabRentAdapter.clear();
			mGrabRentAdapter.addAll(response.getData());
			mGrabRentAdapter.start();
		}
		// Runs whatever the result size, so the footer is hidden and the drop-down and footer
		// indicators stop after every successful response.
		mList.setFootViewVisible(View.GONE);
		mList.onDropDownComplete();
		mList.onAllFooterRefreshComplete();
    }

	@Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
		// Only server-returned errors are toasted; other failures show nothing here beyond what
		// the superclass does.
		if (error.isServerRespondedError()) {
			ToastMaster.showMiddleToast(getActivity(), ""+ error.getCauseMessage());
		}
		// Ends both indicators so the user can pull again after a failure.
		mList.onFooterRefreshComplete();
		mList.onDropDownComplete();
    }
}
