/*
 * Shows one item's comments as a paged list, using the "id" intent extra (-1 if absent) as the
 * "Id" query key of method 308. Pull-down resets pageNo to 1 and the footer increments it, and
 * both call requestApi. doStuffWithResult merges the returned page into the adapter, and
 * onRequestFailed rolls the page back. The single grequest object is reused for every call.
 */
package com.lantano.gs.activity;

import android.os.Bundle;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.CommentListAdapter;
import com.lantano.gs.request.PageDataListRequest;
import com.lantano.gs.request.QueryString;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.CommentResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.DropDownLazyLoadListView;
import org.lanravio.http.frame.toolbox.DropDownParentLazyLoadListView;

public class CommentListActivity extends NetWorkActivity {
	private List<CommentResponse> mCommentList = new ArrayList<CommentResponse>();
	private CommentListAdapter commentListAdapter;
	private SwipeRefreshListView mList;
	/**
	 * Rows asked for per page.
	 */
	private int pageSize = 20;
	/**
	 * 1-based page index shared by requestApi, the result handler and the failure rollback.
	 */
	private int pageNo = 1;
	private Request grequest = new Request();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		setNavigationTitle(getString(R.string.goods_comment));
		initUI();
		// Only this first load shows a dialog; pull-down and footer loads pass false.
		requestApi(true);
	}

	private void initUI() {
		mList = (SwipeRefreshListView) findViewById(R.id.comment_lv);
		mList.setDividerHeight((int) getResources().getDimension(R.dimen.vertical_margin));
		commentListAdapter = new CommentListAdapter(this, mCommentList);
		mList.setAdapter(commentListAdapter);
		mList.setOnDropDownListener(new DropDownLazyLoadListView.OnDropDownListener() {
			@Override
			public void onDropDown(DropDownLazyLoadListView lazyLoadListView) {
				pageNo = 1;
				requestApi(false);
			}
		});
		mList.setOnFooterRefreshListener(new DropDownParentLazyLoadListView.OnFooterRefreshListener() {
			@Override
			public void onRefresh(DropDownParentLazyLoadListView pageableListView) {
				pageNo++;
				requestApi(false);
			}
		});
	}

	private void requestApi(boolean isShowDialog) {
		PageDataListRequest mRequest = new PageDataListRequest();
		// Order mode 0 is sent on every page.
		mRequest.setOrderBy(0);
		mRequest.setIndex(pageNo);
		mRequest.setSize(pageSize);
		List<QueryString> queryStrings = new ArrayList<QueryString>();
		QueryString mQueryString = new QueryString();
		mQueryString.setKey("Id");
		mQueryString.setVal(String.valueOf(getIntent().getIntExtra("id", -1)));
		queryStrings.add(mQueryString);
		mRequest.setQueryString(queryStrings);
		grequest.setConditions(mRequest);
		grequest.setMethod("308");
		asynRequest(isShowDialog, grequest);
	}

	@Override
	public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
		// Assumes method 308 is mapped to a Response whose data is a list of CommentResponse.
		Response<List<CommentResponse>> response = (Response<List<CommentResponse>>) result;
		// Page 1 replaces the rows, even when it is empty; a later empty page leaves them.
		if (pageNo == 1)
			commentListAdapter.clear();
		if (response.getData().size() > 0) {
			commentListAdapter.addAll(response.getData());
		}
		mList.onDropDownComplete();
		// Footer stays loadable while the server's total exceeds the rows held; e.g. 45 total with
		// 40 shown keeps it open, and after the 5-row third page 45 is not greater than 45, so
		// loading ends.
		if (response.getBasis().getRows() > commentListAdapter.getCount()) {
			mList.onFooterRefreshComplete();
		} else {
			mList.onAllFooterRefreshComplete();
		}
	}

	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
		// Only errors the server answered show its message; the footer and pull-down states reset
		// either way.
		if (error.isServerRespondedError()) {
			ToastMaster.showMiddleToast(this, error.getCauseMessage() + "");
		}
		mList.onFooterRefreshComplete();
		mList.onDropDownComplete();
		// A failed footer load gives its page back, so the next one asks for it again.
		if (pageNo > 1) {
			pageNo--;
		}
	}

}
