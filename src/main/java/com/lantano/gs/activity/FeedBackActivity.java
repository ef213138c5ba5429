/*
 * Sends the user's feedback text. The button checks that the field is not empty, then sendFeedBack
 * posts the text under method "198". A success shows a toast and closes the screen; a failure with
 * a server reply shows the server's message.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.request.FeedBackRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.utils.ToastMaster;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class FeedBackActivity extends NetWorkActivity {

    private EditText et_contact;

    private Button btn_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setNavigationTitle(getString(R.string.feed_back));
        initUI();
    }

    private void initUI() {
        et_contact = (EditText) findViewById(R.id.et_contact);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so text made only of spaces passes and is sent as
                // typed.
                if (!TextUtils.isEmpty(et_contact.getText().toString())) {
                    sendFeedBack();
                } else {
                    ToastMaster.showMiddleToast(FeedBackActivity.this, "请输入留言或者建议");
                }
            }
        });
    }

    private void sendFeedBack() {
        FeedBackRequest mRequest = new FeedBackRequest();
        mRequest.setVal(et_contact.getText().toString());
        Request mReq = new Request();
        mReq.setMethod("198");
        mReq.setData(mRequest);
        asynRequest(mReq);
    }

    /**
     * Any result closes the screen, since this screen sends only one request type.
     */
    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        ToastMaster.showMiddleToast(FeedBackActivity.this, getString(R.string.feed_back_success));
        finish();
    }

    /**
     * A failure with no server reply shows nothing here beyond what the base class does.
     */
    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(FeedBackActivity.this, "" + error.getCauseMessage());
        }
    }
}
