/*
 * Lists the user's appointments twenty at a time. Both gestures share pageNo: pulling down resets
 * it to 1, reaching the footer raises it by one, and either then sends method 311 for that page. A
 * reply for page 1 replaces the rows, while later pages are appended. The footer is then told
 * whether more rows remain by comparing the server's row total with the number of rows held.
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
import com.lantano.gs.widget.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.DropDownLazyLoadListView;
import org.lanravio.http.frame.toolbox.DropDownParentLazyLoadListView;

public class MyAppointmentActivity extends NetWorkActivity {
	private List<MyAppointmentResponse> mAppointmentList = new ArrayList<MyAppointmentResponse>();
	private SwipeRefreshListView mList;
	private MyAppointmentAdapter appointmentAdapter;
	private int pageSize = 20;
	private int pageNo = 1;
	/**
	 * One request object is reused, and each call swaps in fresh conditions for the current page.
	 */
	private Request grequest = new Request();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_appointment);
		setNavigationTitle(getString(R.string.my_appointment));
		initUI();
		requestApi(true);
	}

	private void initUI() {
		mList = (SwipeRefreshListView) findViewById(R.id.comment_lv);
		mList.setDividerHeight((int) getResources().getDimension(R.dimen.vertical_margin));
		appointmentAdapter = new MyAppointmentAdapter(this, mAppointmentList);
		mList.setAdapter(appointmentAdapter);
		mList.setOnDropDownListener(new DropDownLazyLoadListView.OnDropDownListener() {
			@Override
			public void onDropDown(DropDownLazyLoadListView lazyLoadListView) {
				pageNo=1;
			  requestApi(false);
			}
		});
		mList.setOnFooterRefreshListener(new DropDownParentLazyLoadListView.OnFooterRefreshListener() {
			@Override
			public void onRefresh(
					DropDownParentLazyLoadListView pageableListView) {
				pageNo++;
				requestApi(false);
			}
		});
	}

	private void requestApi(boolean isShowDialog) {
		PageDataListRequest mRequest = new PageDataListRequest();
		mRequest.setOrderBy(0);
		mRequest.setIndex(pageNo);
		mRequest.setSize(pageSize);
		// The query list always holds one QueryString with no fields set.
		List<QueryString> queryStrings = new ArrayList<QueryString>();
		QueryString mQueryString = new QueryString();
		queryStrings.add(mQueryString);
		mRequest.setQueryString(queryStrings);
		grequest.setConditions(mRequest);
		grequest.setMethod("311");
		asynRequest(isShowDialog, grequest);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
		Response<List<MyAppointmentResponse>> response = (Response<List<MyAppointmentResponse>>) result;
		// An empty page adds nothing and leaves existing rows in place, even on page 1, but both
		// indicators below are still reset.
		if (response.getData().size() > 0) {
			if (pageNo == 1) appointmentAdapter.clear();
			appointmentAdapter.addAll(response.getData());
			appointmentAdapter.start();
		}
		mList.onDropDownComplete();
		// Example: with a total of 45 rows and 40 held, the footer stays loadable; once 45 are
		// held, it is marked complete.
		if (response.getBasis().getRows() > appointmentAdapter.getCount())
			mList.onFooterRefreshComplete();
		else
			mList.onAllFooterRefreshComplete();
	}

	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
		if (error.isServerRespondedError()) {
			ToastMaster.showMiddleToast(MyAppointmentActivity.this,
					"" + error.getCauseMessage());
		}
		// Both indicators are reset on any failure, so neither spinner stays visible. A failed
		// footer load gives its page back, so the next one asks for it again.
		mList.onFooterRefreshComplete();
		mList.onDropDownComplete();
		if (pageNo > 1) {
			pageNo--;
		}
	}

}
