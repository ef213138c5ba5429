/*
 * Base fragment that inflates its layout once, caches the view and reuses it when the fragment
 * view is rebuilt. It also sends API requests through an HttpTaskExecutor, with itself as the
 * result callback. onCreate sets up the executor and the activity, so asynRequest works only after
 * onCreate. On the first onCreateView it calls onPreInflate, inflates, then calls onInflateView
 * and onPrepareData and marks itself complete; later calls detach the cached view and call
 * onRefreshData. Subclasses supply getContentViewId and override the hooks, which do nothing by
 * default.
 */
package com.lantano.gs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.common.Session;
import com.lantano.gs.common.YiZuApplication;
import com.lantano.gs.utils.CommonUtil;
import com.lantano.gs.widget.TopNavigation;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.HttpTaskExecutor;

public abstract class NetWorkFragment extends BaseFragment implements HttpTaskExecutor.TaskResultPicker {
    protected Session mSession;
    /**
     * Captured once in onCreate and passed to the executor on each request.
     */
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplicationContext = YiZuApplication.getInstance();
        mSession = mApplicationContext.getSession();
        executor = CommonUtil.getDefaultExecutor(getActivity());
        activity = getActivity();
    }

    @Override
    protected void setNavigationTitle(View view, String title) {
        // Each call looks up R.id.topbar, so the layout must contain a TopNavigation with that id.
        mNavigation = (TopNavigation) view.findViewById(R.id.topbar);
        mNavigation.setMiddleText(title);
    }

    protected void setNavigationMidAndRight(View view, String midText, String rightText) {
        mNavigation = (TopNavigation) view.findViewById(R.id.topbar);
        mNavigation.setRightButtonText(rightText);
        mNavigation.setMiddleText(midText);
    }

    private View mLayoutView;
    /**
     * Becomes true only after the first full build in onCreateView.
     */
    private boolean mIsCompleted = false;
    private LayoutInflater mInflater;

    @Override
    protected abstract int getContentViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the cached view and skip inflation and onInflateView, so listeners and
        // the first request run only once.
        if (mLayoutView == null) {
            onPreInflate(inflater, container, savedInstanceState);
            mLayoutView = inflate(inflater);
            onInflateView(mLayoutView);
            onPrepareData();
            mIsCompleted = true;
        } else {
            // A view can have only one parent; returning it while still attached to the old
            // container would throw when it is added again.
            ViewGroup parent = (ViewGroup) mLayoutView.getParent();
            if (parent != null) {
                parent.removeView(mLayoutView);
            }
            onRefreshData();
        }
        mInflater = inflater;
        return mLayoutView;
    }

    private YiZuApplication mApplicationContext;

    private HttpTaskExecutor executor;
    public TopNavigation mNavigation;

    public void asynRequest(boolean showDialog, ApiRequest apiRequests) {
        // Results go to this fragment's doStuffWithResult or onRequestFailed.
        executor.execute(activity, showDialog, apiRequests, null, this);
    }

    public void asynRequest(ApiRequest apiRequests) {
        // The one-argument form always shows the progress dialog.
        asynRequest(true, apiRequests);
    }


    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {

    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {

    }

    @Override
    protected void onPreInflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    private View inflate(LayoutInflater inflater) {
        return inflater.inflate(getContentViewId(), null);
    }

    @Override
    public void onInflateView(View contentView) {

    }

    @Override
    public void onPrepareData() {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    protected void back() {
        // Leaves by popping this fragment's back stack.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean isCompleted() {
        return mIsCompleted;
    }

    @Override
    protected LayoutInflater getInflater() {
        return mInflater;
    }

    @Override
    public View getContentView() {
        return mLayoutView;
    }
}
