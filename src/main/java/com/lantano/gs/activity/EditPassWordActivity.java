/*
 * Changes the signed-in user's password. onClick checks the new password, its confirmation and the
 * old password, then sendEditRequest posts the old and new values under method "108". Any success
 * result shows a toast and closes the screen. A failure with a server reply shows the server's
 * message and leaves the form as typed.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.request.EditePassWordRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.utils.ToastMaster;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class EditPassWordActivity extends NetWorkActivity implements View.OnClickListener {

    private EditText password_et;

    private EditText old_password_et;

    private Button reset_btn;

    private EditText confirm_password_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pw);
        setNavigationTitle(getString(R.string.edit_pw));
        initUI();
    }

    private void initUI() {
        confirm_password_et = (EditText) findViewById(R.id.confirm_password_et);
        password_et = (EditText) findViewById(R.id.password_et);
        old_password_et = (EditText) findViewById(R.id.old_password_et);
        reset_btn = (Button) findViewById(R.id.reset_btn);
        reset_btn.setOnClickListener(this);
    }

    /**
     * Checks run in a fixed order and only the first failure gets a toast: new password empty,
     * confirmation empty, the two not equal, old password empty. For example, "abc" and "abd" stop
     * at the mismatch even when the old password is blank.
     */
    public void onClick(View v) {
        String firstPwd = password_et.getText().toString();
        String secPwd = confirm_password_et.getText().toString();
        if (TextUtils.isEmpty(firstPwd)) {
            ToastMaster.showMiddleToast(this, getString(R.string.password_empty));
        } else if (TextUtils.isEmpty(secPwd)) {
            ToastMaster.showMiddleToast(this, getString(R.string.confirm_password_empty));
        } else if (!firstPwd.equals(secPwd)) {
            ToastMaster.showMiddleToast(this, getString(R.string.passwords_do_not_match));
        } else if (TextUtils.isEmpty(old_password_et.getText().toString())) {
            ToastMaster.showMiddleToast(this, getString(R.string.old_pw_empty));
        } else {
            sendEditRequest();
        }
    }

    /**
     * Only the old and new passwords are sent; the confirmation field serves only the local match
     * check in onClick.
     */
    private void sendEditRequest() {
        EditePassWordRequest editePassWordRequest = new EditePassWordRequest();
        editePassWordRequest.setOriginal(old_password_et.getText().toString());
        editePassWordRequest.setPassword(password_et.getText().toString());
        Request request = new Request();
        request.setMethod("108");
        request.setData(editePassWordRequest);
        asynRequest(request);
    }

    /**
     * The method is not checked here, since this screen sends only one kind of request.
     */
    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        ToastMaster.showMiddleToast(this, getString(R.string.edit_ps_success));
        finish();
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }
    }
}
