/*
 * Registers a user by mobile number, verification code and password, then stores the returned
 * token in Session and finishes with RESULT_OK. Asking for a code sends method 199 and starts a
 * 60-second countdown on the code label. isRequesting blocks repeat requests until that countdown
 * ends or the request fails. Registration sends method 100 only after the form validates, and
 * doStuffWithResult handles its reply.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.common.Session;
import com.lantano.gs.request.GetVerifyCodeRequest;
import com.lantano.gs.request.RegisterRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.LoginResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.response.UserRegisterResponse;
import com.lantano.gs.utils.CommonUtil;
import com.lantano.gs.utils.CountDownProvider;
import com.lantano.gs.utils.ToastMaster;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class RegisterActivity extends NetWorkActivity implements
		View.OnClickListener {
	private EditText mobile_et;
	private EditText password_et;
	private EditText confirm_password_et;
	private EditText auth_code_et;
	private TextView get_code_tx;
	private Button register;
	CountDownProvider countDownProvider = null;
	/**
	 * True from sending a code request until the countdown reaches zero or the request fails.
	 * sendVerCode ignores taps while it is set.
	 */
	private boolean isRequesting = false;
	/**
	 * Handed to CountDownProvider.startCount. Its handleMessage adds nothing of its own.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setNavigationTitle(getString(R.string.register));
		initUI();
	}

	/**
	 * 初始化ui
	 */
	private void initUI() {
		mobile_et = (EditText) findViewById(R.id.mobile_et);
		password_et = (EditText) findViewById(R.id.password_et);
		confirm_password_et = (EditText) findViewById(R.id.confirm_password_et);
		auth_code_et = (EditText) findViewById(R.id.auth_code_et);
		get_code_tx = (TextView) findViewById(R.id.get_code_tx);
		register = (Button) findViewById(R.id.register_btn);
		get_code_tx.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.get_code_tx) {
			sendVerCode();
		} else if (v.getId() == R.id.register_btn) {
			register();
		}
	}

	/**
	 * 注册
	 */
	private void register() {
		String firstPwd = password_et.getText().toString();

		String secPwd = confirm_password_et.getText().toString();
		// The checks run in order and only the first failure is shown: mobile present, mobile
		// format, code present, both passwords present, passwords equal.
		if (TextUtils.isEmpty(mobile_et.getText().toString())) {
			ToastMaster.showMiddleToast(this, getString(R.string.mobile_empty));
		} else if (!CommonUtil.isPhone(mobile_et.getText().toString())) {
			ToastMaster.showMiddleToast(this, getString(R.string.mobile_erro));
		} else if ("".equals(auth_code_et.getText().toString())) {
			ToastMaster.showMiddleToast(this,
					getString(R.string.verification_code_not_null));
		}
		else if (TextUtils.isEmpty(firstPwd)) {
			ToastMaster.showMiddleToast(this,
					getString(R.string.password_empty));
		} else if (TextUtils.isEmpty(secPwd)) {
			ToastMaster.showMiddleToast(this,
					getString(R.string.confirm_password_empty));
		} else if (!firstPwd.equals(secPwd)) {
			ToastMaster.showMiddleToast(this,
					getString(R.string.passwords_do_not_match));
		} else {
			// Only a fully valid form reaches here. The reply arrives in doStuffWithResult under
			// method 100.
			RegisterRequest userReg = new RegisterRequest();
			userReg.setMobile(mobile_et.getText().toString());
			userReg.setPassword(firstPwd);
			userReg.setClientID(Session.getInstance().getClientID());
			userReg.setCode(auth_code_et.getText().toString());
			Request request = new Request();
			request.setMethod("100");
			request.setData(userReg);
			asynRequest(request);
		}

	}

	/**
	 * 发送验证码
	 */
	private void sendVerCode() {
		if (TextUtils.isEmpty(mobile_et.getText().toString())) {
			ToastMaster.showMiddleToast(this, getString(R.string.mobile_empty));
		} else if (!CommonUtil.isPhone(mobile_et.getText().toString())) {
			ToastMaster.showMiddleToast(this, getString(R.string.mobile_erro));
		} else if (!isRequesting) {
			GetVerifyCodeRequest getVerifyCodeRequest = new GetVerifyCodeRequest();
			getVerifyCodeRequest.setMobile(mobile_et.getText().toString());
			getVerifyCodeRequest.setMode("1");
			Request request = new Request();
			request.setData(getVerifyCodeRequest);
			request.setMethod("199");
			asynRequest(request);
			isRequesting = true;
			// 60 * 1000 ms gives a 60-second lock on the code button.
			start(60 * 1000);
		}
	}

	@Override
	public void doStuffWithResult(final ApiRequest request,
			final ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
		// Registration reply: a LoginResponse is built here from the mobile, used as both mobile
		// and display name, plus an empty portrait and the returned value as token. It is saved to
		// Session before the screen closes with RESULT_OK.
		if (request.getMethod().equals("100")) {
			Response<UserRegisterResponse> response = (Response<UserRegisterResponse>)result;
			LoginResponse loginResponse = new LoginResponse();
			loginResponse.setMobile(mobile_et.getText().toString());
			loginResponse.setPortrait("");
			loginResponse.setName(mobile_et.getText().toString());
			loginResponse.setToken(response.getData().getVal());
			Session.getInstance().setUserInfo(loginResponse);
			Session.getInstance().setMobile(mobile_et.getText().toString());
			setResult(RESULT_OK);
			finish();

		}
	}

	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
		if (error.isServerRespondedError()) {
			  ToastMaster.showMiddleToast(RegisterActivity.this, ""+error.getCauseMessage());
		}
		// A failed code request undoes the countdown started with it. The label is restored and a
		// new attempt is allowed.
		if(request.getMethod().equals("199")){
			countDownProvider.cancel();
			get_code_tx.setText(getString(R.string.get_code));
			isRequesting =false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A countdown still running would go on updating this finished screen.
		if (countDownProvider != null) {
			countDownProvider.cancel();
		}
	}

	/**
	 * One provider is reused. A count still running is cancelled first, so two counts never update
	 * the label at once.
	 */
	private void start(long remain) {
		if (countDownProvider == null) {
			countDownProvider = new CountDownProvider();
		} else {
			countDownProvider.cancel();
		}
		countDownProvider.startCount(myHandler, remain,
				new CountDownProvider.CountListener() {
					@Override
					public void remain(long millis) {
						// Reduces millis to whole seconds within a minute: 45000 ms gives 45, and
						// the label reads 45 followed by the seconds text. At 0 the label resets
						// and requests are allowed again.
						long seconds = (millis / 1000L) % 3600 % 60;
						if (seconds > 0) {
							get_code_tx.setText(seconds + getString(R.string.second));
						} else {
							get_code_tx.setText(getString(R.string.get_code));
							isRequesting = false;
						}
					}
				});
	}

}
