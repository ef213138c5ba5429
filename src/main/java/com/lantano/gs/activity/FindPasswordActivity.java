/*
 * First step of password recovery: the user gets a code for a phone number, then moves on to
 * ResetPasswordActivity with the phone and the code. The code request goes out under "199" with
 * mode "2", and a countdown on the code label shares isRequesting to block repeat requests until
 * it ends or the request fails. This screen closes itself when the reset screen returns RESULT_OK.
 */
package com.lantano.gs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.lantano.gs.request.Request;
import com.lantano.gs.response.LoginResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.response.UserRegisterResponse;
import com.lantano.gs.utils.CommonUtil;
import com.lantano.gs.utils.CountDownProvider;
import com.lantano.gs.utils.ToastMaster;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

@SuppressLint("HandlerLeak")
public class FindPasswordActivity extends NetWorkActivity implements View.OnClickListener {

    private EditText mobile_et;

    private EditText auth_code_et;

    private TextView get_code_tx;

    private Button next_btn;

    /**
     * Created on the first code request and reused afterwards; null until then.
     */
    CountDownProvider countDownProvider = null;

    /**
     * Set when a code request goes out and cleared when the countdown reaches zero or that request
     * fails; sendVerCode sends nothing while it is true.
     */
    private boolean isRequesting = false;

    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        setNavigationTitle(getString(R.string.find_pw));
        initUI();
    }

    private void initUI() {
        mobile_et = (EditText) findViewById(R.id.phone_et);
        auth_code_et = (EditText) findViewById(R.id.code_et);
        get_code_tx = (TextView) findViewById(R.id.get_code_tx);
        next_btn = (Button) findViewById(R.id.netx_btn);
        next_btn.setOnClickListener(this);
        get_code_tx.setOnClickListener(this);
    }

    /**
     * The code label requests a code; the next button validates and opens the reset screen with
     * request code 1. The code is only checked for emptiness here and is passed on unverified.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.get_code_tx) {
            sendVerCode();
        } else if (isPhone()) {
            // A bad phone or an empty code blocks navigation.
            if (!TextUtils.isEmpty(auth_code_et.getText().toString())) {
                Intent mIntent = new Intent(this, ResetPasswordActivity.class);
                mIntent.putExtra("mobile", mobile_et.getText().toString());
                mIntent.putExtra("code", auth_code_et.getText().toString());
                startActivityForResult(mIntent, 1);
            } else {
                ToastMaster.showMiddleToast(this, getString(R.string.verification_code_not_null));
            }

        }
    }

    /**
     * Any RESULT_OK closes this screen too, so after a finished reset the user does not land back
     * here. The request code is not checked, as only one screen is started for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Returns true only for a non-empty phone that CommonUtil.isPhone accepts; otherwise a single
     * toast names the first problem.
     */
    private boolean isPhone() {
        if (TextUtils.isEmpty(mobile_et.getText().toString())) {
            ToastMaster.showMiddleToast(this, getString(R.string.mobile_empty));
        } else if (!CommonUtil.isPhone(mobile_et.getText().toString())) {
            ToastMaster.showMiddleToast(this, getString(R.string.mobile_erro));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sends at most one code request per countdown. The guard needs a valid phone and isRequesting
     * false, then the flag is set and a 60000 ms countdown is started.
     */
    private void sendVerCode() {
        if (isPhone() && !isRequesting) {
            GetVerifyCodeRequest getVerifyCodeRequest = new GetVerifyCodeRequest();
            getVerifyCodeRequest.setMobile(mobile_et.getText().toString());
            getVerifyCodeRequest.setMode("2");
            Request request = new Request();
            request.setData(getVerifyCodeRequest);
            request.setMethod("199");
            asynRequest(request);
            isRequesting = true;
            start(60000);
        }
    }

    /**
     * Handles only results tagged "100". It builds fresh user info with the phone as both mobile
     * and account, an empty name and portrait, and the token from the response's val, stores it in
     * Session, and closes with RESULT_OK.
     */
    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        if (request.getMethod().equals("100")) {
            Response<UserRegisterResponse> response = (Response<UserRegisterResponse>) result;
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setMobile(mobile_et.getText().toString());
            loginResponse.setAccount(mobile_et.getText().toString());
            loginResponse.setName("");
            loginResponse.setPortrait("");
            loginResponse.setToken(response.getData().getVal());
            Session.getInstance().setUserInfo(loginResponse);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * A failed code request stops the countdown, restores the label text and clears isRequesting,
     * so a new code can be requested right away.
     */
    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }
        if (request.getMethod().equals("199")) {
            countDownProvider.cancel();
            get_code_tx.setText(getString(R.string.get_code));
            isRequesting = false;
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
     * Cancels any countdown in progress before starting one of remain milliseconds; the listener
     * writes the seconds left to the code label.
     */
    private void start(long remain) {
        if (countDownProvider == null) {
            countDownProvider = new CountDownProvider();
        } else {
            countDownProvider.cancel();
        }
        countDownProvider.startCount(myHandler, remain, new CountDownProvider.CountListener() {
            @Override
            public void remain(long millis) {
                // Remaining time in whole seconds. 30000 ms shows "30" plus the unit. Under 1000
                // ms gives 0, which restores the label and clears isRequesting.
                long seconds = (millis / 1000) % 3600 % 60;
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
