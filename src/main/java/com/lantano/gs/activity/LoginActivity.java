/*
 * Signs a user in with a mobile number and password. The inputs are checked in turn; the first
 * failure shows a toast and nothing is sent. A valid form sends method 101, which also carries the
 * client id from Session. A reply stores the user data in Session and finishes with RESULT_OK. A
 * successful return from the register screen does the same, so the caller sees one result either
 * way.
 */
package com.lantano.gs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.common.Session;
import com.lantano.gs.request.LoginRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.LoginResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.CommonUtil;
import com.lantano.gs.utils.ToastMaster;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class LoginActivity extends NetWorkActivity implements View.OnClickListener {
	private TextView find_password_tx;
	private TextView register_tx;
	private EditText mobile_et, password_et;
	private Button login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setNavigationTitle(getString(R.string.login));
		initUI();
	}

	private void initUI() {
		mobile_et = (EditText) findViewById(R.id.mobile_et);
		password_et = (EditText) findViewById(R.id.password_et);
		find_password_tx = (TextView) findViewById(R.id.find_password_tx);
		register_tx = (TextView) findViewById(R.id.register_tx);
		login = (Button) findViewById(R.id.login);
		find_password_tx.setOnClickListener(this);
		register_tx.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.find_password_tx) {
			Intent mIntent = new Intent(this, FindPasswordActivity.class);
			startActivity(mIntent);
		} else if (v.getId() == R.id.register_tx) {
			Intent mIntent = new Intent(this, RegisterActivity.class);
			// Started for a result so that a completed registration can close this screen as well.
			startActivityForResult(mIntent, 1);
		} else if (v.getId() == R.id.login) {
			sendLogin();
		}
	}

	private void sendLogin() {
		// Order matters: an empty mobile is reported before an empty password, and the
		// phone-format check runs only once both fields are filled.
		if (TextUtils.isEmpty(mobile_et.getText().toString())) {
			ToastMaster.showMiddleToast(LoginActivity.this,
					getString(R.string.mobile_empty));
		} else if (TextUtils.isEmpty(password_et.getText().toString())) {
			ToastMaster.showMiddleToast(LoginActivity.this,
					getString(R.string.password_empty));
		} else if (!CommonUtil.isPhone(mobile_et.getText().toString())) {
			ToastMaster.showMiddleToast(LoginActivity.this,
					getString(R.string.mobile_erro));
		} else {
			LoginRequest loginRequest = new LoginRequest();
			loginRequest.setMobile(mobile_et.getText().toString());
			loginRequest.setPassword(password_et.getText().toString());
			loginRequest.setClientID(Session.getInstance().getClientID());
			Request request = new Request();
			// Unlike the list requests elsewhere, the login fields are attached as data, not as
			// conditions.
			request.setData(loginRequest);
			request.setMethod("101");
			asynRequest(request);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
		Response<LoginResponse> response = (Response<LoginResponse>) result;
		Session.getInstance().setUserInfo(response.getData());
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
		// Only errors the server answered with are toasted; other failures show nothing here.
		if (error.isServerRespondedError()) {
			ToastMaster.showMiddleToast(LoginActivity.this,
					"" + error.getCauseMessage());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK return counts as signed in.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();

		}
	}
}
