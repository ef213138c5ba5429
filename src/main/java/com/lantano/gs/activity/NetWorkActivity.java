/*
 * Base screen for activities that talk to the server. It creates one HttpTaskExecutor in onCreate
 * and sends requests through it with itself as the result picker. It also gives empty success and
 * failure callbacks that subclasses override, and it reports resume and pause to Umeng analytics.
 */
package com.lantano.gs.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.HttpError;
import com.umeng.analytics.MobclickAgent;
import com.lantano.gs.utils.CommonUtil;

import java.util.ArrayList;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.HttpTaskExecutor;

public class NetWorkActivity extends BaseActivity implements HttpTaskExecutor.TaskResultPicker {

    private HttpTaskExecutor executor;   //网络请求：将框架做了封装，你只需要再这里实现收到package后返回的结果

    public ArrayList<Activity> activityList = new ArrayList<Activity>();
    private boolean isActive = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // asynRequest uses this executor, so subclasses may send requests only after calling
        // super.onCreate.
        executor = CommonUtil.getDefaultExecutor(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void asynRequest(boolean showDialog,ApiRequest apiRequests) {
        // This activity is passed both as the context and as the picker that receives
        // doStuffWithResult or onRequestFailed.
        executor.execute(this, showDialog,apiRequests, null, this);
    }

    public void asynRequest(ApiRequest apiRequests) {
        // Shorthand that passes showDialog as true.
        asynRequest(true,apiRequests);
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {

    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
