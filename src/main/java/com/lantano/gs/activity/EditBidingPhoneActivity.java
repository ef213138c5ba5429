/*
 * Lets the signed-in user bind a new mobile number. A verification code is requested for the typed
 * phone, then the phone, code and password are sent together in a request tagged "111". onClick
 * sends taps on the code label to sendVerCode and taps on the button to the field checks.
 * sendVerCode and the countdown listener in start share isRequesting, which blocks a second code
 * request until the countdown reaches zero or the code request fails. When "111" succeeds, the
 * mobile in Session's user info is replaced with the typed number and the screen closes with
 * RESULT_OK.
 */
package com.lantano.gs.activity;

import android.annotation.SuppressLint;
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
import com.lantano.gs.request.EditBidingPhoneRequest;
import com.lantano.gs.request.GetVerifyCodeRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.LoginResponse;
import com.lantano.gs.utils.CommonUtil;
import com.lantano.gs.utils.CountDownProvider;
import com.lantano.gs.utils.ToastMaster;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

/**
 * Lint is silenced for the anonymous Handler below, which holds a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class EditBidingPhoneActivity extends NetWorkActivity implements View.OnClickListener {
    private EditText mobile_et;

    private EditText auth_code_et;

    private TextView get_code_tx;

    private Button next_btn;

    /**
     * Created by the first call to start and reused by later ones, so it stays null until a code
     * request goes out; onDestroy checks it for that reason.
     */
    CountDownProvider countDownProvider = null;

    private EditText pw_et;

    /**
     * True from the moment a code request is sent until the countdown ends or that request fails;
     * while it is true, taps on the code label send nothing.
     */
    private boolean isRequesting = false;

    /**
     * The handler passed to CountDownProvider.startCount; its handleMessage adds nothing beyond
     * the base Handler.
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
        setContentView(R.layout.activity_edit_phone);
        setNavigationTitle(getString(R.string.bidding_phone));
        initUI();
    }

    private void initUI() {
        mobile_et = (EditText) findViewById(R.id.phone_et);
        auth_code_et = (EditText) findViewById(R.id.code_et);
        pw_et = (EditText) findViewById(R.id.pw_et);
        get_code_tx = (TextView) findViewById(R.id.get_code_tx);
        next_btn = (Button) findViewById(R.id.netx_btn);
        next_btn.setOnClickListener(this);
        get_code_tx.setOnClickListener(this);
    }

    /**
     * Shared click handler for the two views registered in initUI: the code label sends a code,
     * and the other one, next_btn, runs the submit checks.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.get_code_tx) {
            sendVerCode();
        } else if (isPhone()) {
            // A bad phone stops the checks below. Only the first failing field, phone, then code,
            // then password, gets a toast.
            if (TextUtils.isEmpty(auth_code_et.getText().toString())) {
                ToastMaster.showMiddleToast(this, getString(R.string.verification_code_not_null));
            } else if (TextUtils.isEmpty(pw_et.getText().toString())) {
                ToastMaster.showMiddleToast(this, getString(R.string.password_empty));
            } else {
                EditBidingPhoneRequest editBidingPhoneRequest = new EditBidingPhoneRequest();
                editBidingPhoneRequest.setMobile(mobile_et.getText().toString());
                editBidingPhoneRequest.setPassword(pw_et.getText().toString());
                editBidingPhoneRequest.setCode(auth_code_et.getText().toString());
                Request request = new Request();
                request.setMethod("111");
                request.setData(editBidingPhoneRequest);
                asynRequest(request);
            }

        }
    }

    /**
     * Checks the phone field and shows a toast for the first problem only, empty before bad format
     * per CommonUtil.isPhone. Returns true only when both checks pass, so callers add no toast of
     * their own.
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
     * Sends a code request only for a valid phone with no countdown in progress. isRequesting is
     * set and the 60000 ms countdown is started right after the send, so further taps in that
     * window are ignored.
     */
    private void sendVerCode() {
        if (isPhone() && !isRequesting) {
            GetVerifyCodeRequest getVerifyCodeRequest = new GetVerifyCodeRequest();
            getVerifyCodeRequest.setMobile(mobile_et.getText().toString());
            getVerifyCodeRequest.setMode("3");
            Request request = new Request();
            request.setData(getVerifyCodeRequest);
            request.setMethod("199");
            asynRequest(request);
            isRequesting = true;
            start(60000);
        }
    }

    /**
     * Only the "111" bind result is handled; a successful code request leaves the countdown
     * running. The stored user info is fetched, its mobile changed and written back, so Session
     * holds the new number before the screen closes.
     */
    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        if (request.getMethod().equals("111")) {
            LoginResponse loginResponse = Session.getInstance().getUserInfo();
            loginResponse.setMobile(mobile_et.getText().toString());
            Session.getInstance().setUserInfo(loginResponse);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * A failed code request also stops the countdown, restores the label text and clears
     * isRequesting, so the user can ask for a new code at once.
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
     * Starts a countdown of remain milliseconds, first canceling any running one so two countdowns
     * never write the label together. The listener shows the seconds left on the code label and
     * frees it for a new request at zero.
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
                // Converts the remaining time to whole seconds. 45000 ms becomes 45 and shows "45"
                // plus the unit. 900 ms becomes 0, which resets the label and clears isRequesting.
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
