/*
 * Shows the user's balance, frozen amount and rent total. onCreate finds the three text views
 * before sending method 113 with no conditions, so the reply can fill them directly. A failure the
 * server answered shows its message as a toast.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.Response;
import com.lantano.gs.response.UserDataResponse;
import com.lantano.gs.utils.ToastMaster;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class MyAccountActivity extends NetWorkActivity {
	private TextView balance_tv,total_deposit_tv,total_rent_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		setNavigationTitle(getString(R.string.my_accout));
		initUI();
		requestApi();
	}
	private void initUI() {
		balance_tv=(TextView) findViewById(R.id.balance_tv);
		total_deposit_tv=(TextView) findViewById(R.id.total_deposit_tv);
		total_rent_tv=(TextView) findViewById(R.id.total_rent_tv);
	}
	private void requestApi() {
		Request request=new Request();
		request.setMethod("113");
		asynRequest(request);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
		Response<UserDataResponse> response = (Response<UserDataResponse>) result;
		// Each value is set exactly as the reply gives it, with no formatting or fallback applied.
		balance_tv.setText(response.getData().getBalance());
		total_deposit_tv.setText(response.getData().getFrozen());
		total_rent_tv.setText(response.getData().getRent());
	}
	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
		if (error.isServerRespondedError()) {
			ToastMaster.showMiddleToast(MyAccountActivity.this,
					"" + error.getCauseMessage());
		}
	}
}
