/*
 * Collects a new password twice, checks that both entries are filled in and equal, then sends it
 * with the mobile number and code from the launching Intent as a request with method "105". The
 * overridden doStuffWithResult and onRequestFailed handle the outcome: success closes the screen
 * with RESULT_OK, and a server-side error shows its cause in a toast.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.request.FindPassWordRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.utils.ToastMaster;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

/**修改密码
 */
public class ResetPasswordActivity extends NetWorkActivity implements View.OnClickListener {
    private Button reset_btn;
    private EditText password_et;
    private EditText confirm_password_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pw);
        setNavigationTitle(getString(R.string.reset_pw));
        initUI();
    }

    private void initUI() {
        confirm_password_et = (EditText) findViewById(R.id.confirm_password_et);
        password_et = (EditText) findViewById(R.id.password_et);
        reset_btn = (Button) findViewById(R.id.reset_btn);
        reset_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks run in order (first field empty, confirm field empty, mismatch), so each tap
        // shows at most one toast. The request goes out only when all pass. Text is compared
        // exactly as typed, so "abc " and "abc" do not match.
        String firstPwd = password_et.getText().toString();
        String secPwd = confirm_password_et.getText().toString();
        if (TextUtils.isEmpty(firstPwd)) {
            ToastMaster.showMiddleToast(this, getString(R.string.password_empty));
        } else if (TextUtils.isEmpty(secPwd)) {
            ToastMaster.showMiddleToast(this, getString(R.string.confirm_password_empty));
        } else {
            if (!firstPwd.equals(secPwd)) {
                ToastMaster.showMiddleToast(this, getString(R.string.passwords_do_not_match));
                return;
            }
            sendReset();
        }
    }

    private void sendReset() {
        FindPassWordRequest findPassWordRequest = new FindPassWordRequest();
        // Both extras come from whichever screen started this one. A missing extra makes
        // getStringExtra return null, and that null is what gets set.
        findPassWordRequest.setMobile(getIntent().getStringExtra("mobile"));
        findPassWordRequest.setCode(getIntent().getStringExtra("code"));
        // The password is read from the field again rather than passed in from onClick.
        findPassWordRequest.setPassword(password_et.getText().toString());
        Request request=new Request();
        request.setData(findPassWordRequest);
        request.setMethod("105");
        asynRequest(request);
    }

    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        // Any response that reaches here closes the screen. Its content is not inspected.
        setResult(RESULT_OK);
        finish();
    }

    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        // Only errors the server responded with produce a toast. The "" prefix turns a null cause
        // message into the text "null" instead of throwing.
        if (error.isServerRespondedError()){
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }
    }
}
