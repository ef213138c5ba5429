/*
 * Edits one text field of the stored user, chosen by the "title" intent extra: a title equal to
 * the nickname string edits the name, any other edits the account. initUI fills the field from
 * Session's user info and keeps a clear icon visible only while there is text. Saving sends the
 * text under "109" for the name or "110" for the account. A successful result writes the same text
 * back into Session's user info and closes with RESULT_OK.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.common.Session;
import com.lantano.gs.request.EditeAccoutRequest;
import com.lantano.gs.request.EditeNameRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.LoginResponse;
import com.lantano.gs.utils.ToastMaster;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class EditTextActivity extends NetWorkActivity implements View.OnClickListener {

    private EditText edit_tv;

    private Button save_btn;

    private View clear_iv;

    /**
     * Also selects which field is shown and which request is sent. A title matching neither the
     * nickname nor the account string shows the account, but saving then sends nothing.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        title = getIntent().getStringExtra("title");
        setNavigationTitle(title);
        initUI();
    }

    private void initUI() {

        edit_tv = (EditText) findViewById(R.id.edit_tv);
        save_btn = (Button) findViewById(R.id.save_btn);
        clear_iv = findViewById(R.id.clear_iv);
        if (title.equals(getString(R.string.nicheng))) {
            edit_tv.setText(Session.getInstance().getUserInfo().getName());
        } else {
            edit_tv.setText(Session.getInstance().getUserInfo().getAccount());
        }
        // Puts the cursor after the prefilled text; a five-character name gives index 5.
        edit_tv.setSelection(edit_tv.getText().toString().length());
        save_btn.setOnClickListener(this);
        clear_iv.setOnClickListener(this);
        // Toggles the clear icon after each edit, hiding it with GONE when the field is empty. The
        // watcher is added after the prefill, so the icon's starting visibility comes from the
        // layout.
        edit_tv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(edit_tv.getText().toString())) {
                    clear_iv.setVisibility(View.GONE);
                } else {
                    clear_iv.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * The clear icon empties the field, which also hides the icon through the watcher. Saving with
     * an empty field does nothing and shows no toast.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.clear_iv) {
            edit_tv.setText("");
        } else {
            if (!TextUtils.isEmpty(edit_tv.getText().toString())) {
                if (title.equals(getString(R.string.nicheng))) {
                    EditeNameRequest editeNameRequest = new EditeNameRequest();
                    editeNameRequest.setName(edit_tv.getText().toString());
                    Request request = new Request();
                    request.setData(editeNameRequest);
                    request.setMethod("109");
                    asynRequest(request);
                } else if (title.equals(getString(R.string.accout))) {
                    EditeAccoutRequest editeAccoutRequest = new EditeAccoutRequest();
                    editeAccoutRequest.setAccount(edit_tv.getText().toString());
                    Request request = new Request();
                    request.setData(editeAccoutRequest);
                    request.setMethod("110");
                    asynRequest(request);
                }
            }
        }
    }

    /**
     * The text is read again when the result arrives, so Session gets whatever the field holds at
     * that moment.
     */
    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        LoginResponse response = Session.getInstance().getUserInfo();
        if (request.getMethod().equals("110")) {
            response.setAccount(edit_tv.getText().toString());
        } else if (request.getMethod().equals("109")) {
            response.setName(edit_tv.getText().toString());
        }
        Session.getInstance().setUserInfo(response);
        setResult(RESULT_OK);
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
