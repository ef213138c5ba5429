/*
 * Shows a list of recommended goods fetched from the server and gives entry points to a
 * customer-service chat and a help web page. onInflateView wires the views and sends the first
 * request with a progress dialog; a pull-down on the list resends the same request without one.
 * Answers come back through the NetWorkFragment callbacks doStuffWithResult and onRequestFailed,
 * which fill the adapter and stop the list's refresh indicators. While the fragment is started,
 * mXmppReceiver listens for chat connection, message and workgroup-status broadcasts, so the
 * registration in onStart and unregistration in onStop must stay paired.
 */
package com.lantano.gs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.utils.KFLog;
import com.appkefu.smack.util.StringUtils;
import com.lantano.gs.R;
import com.lantano.gs.activity.LocaWebViewActivity;
import com.lantano.gs.adapter.RecommendAdapter;
import com.lantano.gs.entry.ApiEntity;
import com.lantano.gs.request.QueryString;
import com.lantano.gs.request.RecommendProductRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.RecommendGoodsResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.DropDownLazyLoadListView;

public class HomeFragment extends NetWorkFragment implements View.OnClickListener {
    private SwipeRefreshListView mList;
    private RecommendAdapter mRecommendAdapter;
    /**
     * Backing list handed to RecommendAdapter at construction; results are loaded through the
     * adapter's clear and addAll, not by editing this list here.
     */
    private List<RecommendGoodsResponse> mRecommendList;
    /**
     * Created empty in initUI; the workgroup-status branch of mXmppReceiver relabels its entry 0
     * and does nothing while the list is empty.
     */
    private ArrayList<ApiEntity> mApiArray;
    private Button service_btn;

    private TextView howRent;
    /**
     * Inflated once in initUI but attached to the list only after the first non-empty result, so
     * an empty list shows no header.
     */
    private View header;
    private View service_view;


    /**
     * Keeps the header from being added again on every later refresh, which would stack duplicate
     * headers.
     */
    private boolean headerAdded = false;

    @Override
    public void onInflateView(View contentView) {
        super.onInflateView(contentView);
        setNavigationMidTitleStyle(contentView, getString(R.string.recommend_goods));
        initUI(contentView);
        // The first load shows a progress dialog; pull-down refreshes pass false instead.
        requestApi(true);
    }

    private void initUI(View contentView) {
        mApiArray = new ArrayList<ApiEntity>();
        service_btn = (Button) contentView.findViewById(R.id.service_btn);
        header =  LayoutInflater.from(getActivity()).inflate(R.layout.home_frament_list_header_view,null);
        howRent = (TextView) header.findViewById(R.id.how_rent);
        mList = (SwipeRefreshListView) contentView.findViewById(R.id.home_list);
        mList.setDividerHeight(0);
        mRecommendList = new ArrayList<RecommendGoodsResponse>();
        mRecommendAdapter = new RecommendAdapter(getActivity(), mRecommendList);
        mList.setAdapter(mRecommendAdapter);
        // Pull-down refresh resends the same first-page request, and doStuffWithResult replaces
        // the list contents.
        mList.setOnDropDownListener(new DropDownLazyLoadListView.OnDropDownListener() {
            @Override
            public void onDropDown(DropDownLazyLoadListView lazyLoadListView) {
                requestApi(false);
            }
        });
        service_view = contentView.findViewById(R.id.service_view);
        howRent.setOnClickListener(this);
        service_btn.setOnClickListener(this);
        service_view.setOnClickListener(this);
    }

    /**
     * Each call asks for the same first 10 rows, ordered by 0 and filtered on Status = "0", so
     * there is no paging. The request is wrapped in a generic Request and sent through
     * asynRequest.
     */
    private void requestApi(boolean isShowDialog) {
        RecommendProductRequest goodsRequest = new RecommendProductRequest();
        goodsRequest.setOrderBy(0);
        goodsRequest.setRows(10);

        List<QueryString> queryStringList = new ArrayList<QueryString>();
        QueryString mQueryString = new QueryString();
        mQueryString.setKey("Status");
        mQueryString.setVal("0");
        queryStringList.add(mQueryString);
        goodsRequest.setQueryString(queryStringList);

        Request  grequest = new Request();
        grequest.setConditions(goodsRequest);
        grequest.setMethod("200");
        asynRequest(isShowDialog, grequest);
    }

    @Override
    public void onClick(View v) {
        // The chat button and the service view both open the same chat.
        if (v.getId() == R.id.service_btn || v.getId() == R.id.service_view) {
            startChat();
        } else if (v.getId() == R.id.how_rent) {
                Intent intent = new Intent(getActivity(), LocaWebViewActivity.class);
            // The web page title is the link's own label text.
            intent.putExtra("title", howRent.getText().toString());
                intent.putExtra("url", "http://app.rental.example/faq/rent");
            startActivity(intent);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Listens to the same three actions that mXmppReceiver dispatches on.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
        intentFilter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
        intentFilter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
        getActivity().registerReceiver(mXmppReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must mirror onStart: unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getActivity().unregisterReceiver(mXmppReceiver);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onPrepareData() {
        super.onPrepareData();
    }

    private void startChat() {
        // Opens the chat with the "services" workgroup, the same name that updateStatus checks and
        // the status branch of mXmppReceiver matches.
        KFAPIs.startChat(getActivity(), "services", "在线客服", null, true, 5, "http://203.0.113.10/PHP/XMPP/gyfd/chat/web/img/kefu-avatar.png",
                "http://203.0.113.10/PHP/XMPP/gyfd/chat/web/img/user-avatar.png", false, true, null);
    }

    private BroadcastReceiver mXmppReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED")) {
                //更新连接状态
                updateStatus(intent.getIntExtra("new_state", 0));

            } else if (action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED")) {
                //收到消息
                String body = intent.getStringExtra("body");
                // Smack's parseName keeps only the name part of an XMPP address, so
                // "user@host/res" is logged as "user".
                String from = StringUtils.parseName(intent.getStringExtra("from"));
                KFLog.d("消息来自于:" + from + " 消息内容:" + body);
            } else if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")) {
                String fromWorkgroupName = intent.getStringExtra("from");
                String onlineStatus = intent.getStringExtra("onlinestatus");
                KFLog.d("客服工作组:" + fromWorkgroupName + " 在线状态:" + onlineStatus);
                // Reacts only to the "services" workgroup, compared case-insensitively, and only
                // when mApiArray has an entry to relabel.
                if (fromWorkgroupName.equalsIgnoreCase("services") && mApiArray.size() > 0) {
                    ApiEntity entity = mApiArray.get(0);
                    // Any status other than exactly "online" is shown as offline.
                    if (onlineStatus.equals("online")) {
                        entity.setApiName(getString(R.string.chat_with_kefu_before) + "(在线)");
                        KFLog.d("online:" + entity.getApiName());
                    } else {
                        entity.setApiName(getString(R.string.chat_with_kefu_before) + "(离线)");
                        KFLog.d("offline:" + entity.getApiName());
                    }
                    mApiArray.set(0, entity);
                }
            }
        }
    };

    /**
     * An empty result leaves the current items and header untouched; a non-empty one replaces all
     * items. The footer is hidden and both refresh indicators are stopped in every case, so the
     * list can refresh again.
     */
    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        // Unchecked cast; it holds because requestApi is the only place this fragment sends a
        // request.
        Response<List<RecommendGoodsResponse>> response = (Response<List<RecommendGoodsResponse>>) result;
        if (response.getData().size() > 0) {
            mRecommendAdapter.clear();
            mRecommendAdapter.addAll(response.getData());
            if (!headerAdded) {
                mList.addHeaderView(header);
                headerAdded = true;
            }
        }
        mList.setFootViewVisible(View.GONE);
        mList.onDropDownComplete();
        mList.onAllFooterRefreshComplete();
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        // Only errors the server answered are shown as a toast; other failures just end the
        // refresh.
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(getActivity(), error.getCauseMessage() + "");
        }
        // Without these calls, a failed pull-down would keep its spinner and block the next
        // refresh.
        mList.onFooterRefreshComplete();
        mList.onDropDownComplete();
    }

    /**
     * Maps the connection state from the CONNECTION_CHANGED broadcast. State 3 asks KFAPIs
     * asynchronously whether the "services" workgroup is online. States 1, 2, 4, 5 and 6 are
     * ignored, and any other value, including the default 0 when the extra is absent, throws
     * IllegalStateException.
     */
    private void updateStatus(int status) {

        switch (status) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
                break;
            case 3:
                KFAPIs.checkKeFuIsOnlineAsync("services", getActivity());
                KFAPIs.checkKeFuIsOnlineAsync("services", getActivity());
                break;
            default:
                throw new IllegalStateException();
        }
    }


}
