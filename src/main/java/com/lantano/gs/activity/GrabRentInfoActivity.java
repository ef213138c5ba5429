/*
 * Shows the detail screen for a grab-rent goods item and drives its booking and renting flow.
 * onCreate reads the goods id, binds the views and sends a method "420" request; doStuffWithResult
 * then fills the banner pager, prices, attributes and HTML detail, and picks the mold 7 promotion
 * that sets the countdown and rentState. rentState (1 booking, 2 renting, 3 over) is shared by the
 * countdown callback and the right navigation button, which asks for login, sends a "310"
 * appointment, opens the pay screen or shows an over message. A broadcast receiver, registered in
 * onStart and removed in onStop, follows the customer-service chat state, and the service button
 * opens a chat that carries a goods card once goods data has arrived.
 */
package com.lantano.gs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.HttpError;
import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.interfaces.KFCallBack;
import com.appkefu.lib.utils.KFLog;
import com.appkefu.smack.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.adapter.AttrsAdapter;
import com.lantano.gs.common.Session;
import com.lantano.gs.entry.ApiEntity;
import com.lantano.gs.fragment.AddCartFragment;
import com.lantano.gs.request.AppointmentRequest;
import com.lantano.gs.request.GrabRentInfo;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.ActivityGoodsInfoResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.CountDownProvider;
import com.lantano.gs.utils.CountDownProvider.CountListener;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.CirclePageIndicator;
import com.lantano.gs.widget.ListViewForScrollView;
import com.lantano.gs.widget.LoopViewPager;
import com.lantano.gs.widget.TopNavigation;

import java.util.ArrayList;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

/**
 * 抢租详情
 */
public class GrabRentInfoActivity extends NetWorkActivity implements
        OnClickListener {
    private ImageView lin_iv;
    private LoopViewPager homePager;
    private CirclePageIndicator indicator;
    private GoodsInfoPagerAdapter pagerAdapter;
    /**
     * Goods id from the intent extra "id", or -1 when the extra is missing; sent with both
     * requests and passed to the pay, comment and cart screens.
     */
    private int id = 0;
    /**
     * Id of the chosen mold 7 promotion, set in doStuffWithResult and left at 0 when there is
     * none; requestApi reads its own "mid" from the intent instead of this field.
     */
    private int mid = 0;
    /**
     * Phase of the activity: 1 before the promotion starts (booking), 2 while it runs (rent now),
     * 3 when over; it only moves forward, through doStuffWithResult and the countdown callback.
     */
    private int rentState = 1;
    /**
     * Stays null until the goods request returns; onClick uses this to choose which chat to open.
     */
    private Response<ActivityGoodsInfoResponse> response;

    private TextView goods_name, rental, price, spec_tv, hour_tv, minutes_tv,
            secounds_tv;
    private TextView old_deposit;
    private TextView day_tv;
    private Button now_rental, service_btn, add_car_btn;
    private View cart_view;
    private TextView cart_num;
    private TextView goods_attr_tv, detail_tv, restriction_number_tv, comment_tv;
    private TextView deposit;
    private WebView webview;
    private TextView brand_tv, caption_tv;
    private ListViewForScrollView attr_list;
    // 设置弹层
    private LinearLayout add_car_view;
    private AddCartFragment addCartFragment;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    /**
     * Checked together with the overlay's visibility in hideFragment, so back closes the overlay
     * only when both agree it is shown.
     */
    private boolean isShowFragment = false;

    /**
     * Created on the first start call and reused afterwards; start cancels it before each restart
     * so only one countdown updates the timer views.
     */
    CountDownProvider countDownProvider = null;
    /**
     * First promotion of mold 7 in the response; null means the activity is treated as over.
     */
    ActivityGoodsInfoResponse.PromotionEntity promotion;


    /**
     * Created empty in initUI; the receiver rewrites the name of entry 0 with an online or offline
     * marker when the list is not empty.
     */
    private ArrayList<ApiEntity> mApiArray;

    /**
     * Handed to CountDownProvider.startCount; its handleMessage only defers to the base Handler.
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
        setContentView(R.layout.activity_grabrent_goods_info);
        setTitle(getString(R.string.goods_info));
        id = getIntent().getIntExtra("id", -1);
        initUI();
        requestApi();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Only the service button gets its listener here; the other click handlers are attached in
        // doStuffWithResult, once goods data exists for them to use.
        service_btn = (Button) findViewById(R.id.service_btn);

        mApiArray = new ArrayList<ApiEntity>();
        homePager = (LoopViewPager) findViewById(R.id.home_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.home_pager_indicator);
        goods_name = (TextView) findViewById(R.id.goods_name);
        deposit = (TextView) findViewById(R.id.deposit);
        rental = (TextView) findViewById(R.id.rental);
        price = (TextView) findViewById(R.id.price);
        spec_tv = (TextView) findViewById(R.id.spec_tv);
        old_deposit = (TextView) findViewById(R.id.old_deposit);
        goods_attr_tv = (TextView) findViewById(R.id.goods_attr_tv);
        brand_tv = (TextView) findViewById(R.id.brand_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        lin_iv = (ImageView) findViewById(R.id.lin_iv);
        restriction_number_tv = (TextView) findViewById(R.id.restriction_number_tv);
        day_tv = (TextView) findViewById(R.id.day_tv);
        comment_tv = (TextView) findViewById(R.id.comment_tv);
        hour_tv = (TextView) findViewById(R.id.hour_tv);
        minutes_tv = (TextView) findViewById(R.id.minutes_tv);
        secounds_tv = (TextView) findViewById(R.id.secounds_tv);
        caption_tv = (TextView) findViewById(R.id.caption_tv);
        attr_list = (ListViewForScrollView) findViewById(R.id.attr_list);
        webview = (WebView) findViewById(R.id.webview);
        now_rental = (Button) findViewById(R.id.now_rental);
        add_car_view = (LinearLayout) findViewById(R.id.add_car_view);
        // The cart fragment comes from the layout, not from a transaction; onActivityResult asks
        // it to load the cart for this goods id.
        addCartFragment = (AddCartFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragement_add_car);
        service_btn.setOnClickListener(this);
    }

    /**
     * 请求接口
     */
    private void requestApi() {
        // Method code "420" fetches the goods detail; doStuffWithResult treats every answer whose
        // method is not "310" as this response.
        GrabRentInfo goodsRequest = new GrabRentInfo();
        goodsRequest.setId(id);
        goodsRequest.setMID(getIntent().getIntExtra("mid", -1));
        Request grequest = new Request();
        grequest.setData(goodsRequest);
        grequest.setMethod("420");
        asynRequest(grequest);
    }

    /**
     * 抢租预约接口
     */
    private void sendAppointment() {
        // Mold 7 matches the promotion kind picked in doStuffWithResult, and mid is that
        // promotion's id; the "310" reply only triggers a success toast.
        AppointmentRequest appointmentRequest = new AppointmentRequest();
        appointmentRequest.setId(id);
        appointmentRequest.setMId(mid);
        appointmentRequest.setMold(7);
        appointmentRequest.setClientID(Session.getInstance().getClientID());
        Request grequest = new Request();
        grequest.setData(appointmentRequest);
        grequest.setMethod("310");
        asynRequest(grequest);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    private void setTitle(String title) {
        // Both the left icon and the left area call hideFragment, so back first closes an open
        // cart overlay before leaving the screen.
        mNavigation = (TopNavigation) findViewById(R.id.topbar);
        mNavigation.setMiddleText(title);
        mNavigation.showLeftIcon();
        mNavigation.findViewById(R.id.nav_left_imgbtn).setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        hideFragment();
                    }
                });
        mNavigation.findViewById(R.id.nav_left).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideFragment();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The goods-card chat reads from response, so before the goods request has returned the
        // plain chat opens instead.
        if (response != null) {
            startECChat();
        } else {
            startChat();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Three chat-library actions are listened for while the screen is started; onStop removes
        // the same receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
        intentFilter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
        intentFilter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
        registerReceiver(mXmppReceiver, intentFilter);
    }

    /**
     * Opens a chat with the "services" workgroup without any goods card attached.
     */
    private void startChat() {
        KFAPIs.startChat(this,
                "services", "客服小秘书", null,
                true, 5,
                "http://203.0.113.10/PHP/XMPP/gyfd/chat/web/img/kefu-avatar.png",
                "http://203.0.113.10/PHP/XMPP/gyfd/chat/web/img/user-avatar.png",
                false, true, null);

    }


    private BroadcastReceiver mXmppReceiver = new BroadcastReceiver() {
        // Dispatches on the action: a connection change goes to updateStatus, a message is only
        // logged, and a workgroup status relabels the first entry of mApiArray.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED")) {
                // The state code goes to updateStatus, which acts on 3 and ignores 1, 2, 4, 5 and
                // 6.
                updateStatus(intent.getIntExtra("new_state", 0));

            } else if (action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED")) {
                String body = intent.getStringExtra("body");
                String from = StringUtils
                        .parseName(intent.getStringExtra("from"));
                KFLog.d("消息来自于:" + from + " 消息内容:" + body);

            } else if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")) {
                String fromWorkgroupName = intent.getStringExtra("from");
                String onlineStatus = intent.getStringExtra("onlinestatus");
                KFLog.d("客服工作组:" + fromWorkgroupName + " 在线状态:" + onlineStatus);
                // Only the "services" workgroup, compared ignoring case, changes the label; the
                // name becomes the chat_with_kefu_before text plus an online or offline marker.
                if (fromWorkgroupName.equalsIgnoreCase("services")) {
                    if (mApiArray.size() > 0) {
                        ApiEntity entity = mApiArray.get(0);
                        if (onlineStatus.equals("online")) {
                            entity.setApiName(getString(R.string.chat_with_kefu_before) + "(在线)");
                            KFLog.d("online:" + entity.getApiName());
                        } else {
                            entity.setApiName(getString(R.string.chat_with_kefu_before) + "(离线)");
                            KFLog.d("offline:" + entity.getApiName());
                        }
                        // Writes the edited entry back at index 0.
                        mApiArray.set(0, entity);
                    }

                }
            }

        }

    };

    private void startECChat() {

        // The goods card is built from the goods name, its first photo, the text deposit currently
        // shows and the goods id as a string, so response must be set and the photo array must
        // have at least one entry.
        KFAPIs.startECChat(this,
                "services", "示例客服",
                response.getData().getGoods().getName()
                        + response.getData().getGoods().getPhotos()[0],
                true, 5,
                null, null,
                false, true,
                response.getData().getGoods().getPhotos()[0],
                response.getData().getGoods().getName(),
                deposit.getText().toString(), response.getData().getGoods()
                        .getId() + "", true, new KFCallBack() {

                    @Override
                    public Boolean useTopRightBtnDefaultAction() {
                        return true;
                    }

                    @Override
                    public void OnChatActivityTopRightButtonClicked() {

                        Log.d("KFMainActivity", "右上角回调接口调用");
                        Toast.makeText(GrabRentInfoActivity.this,
                                "右上角回调接口调用", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void OnECGoodsImageViewClicked(String imageViewURL) {
                        Log.d("KFMainActivity", "OnECGoodsImageViewClicked"
                                + imageViewURL);
                    }

                    @Override
                    public void OnECGoodsTitleDetailClicked(
                            String titleDetailString) {
                        Log.d("KFMainActivity", "OnECGoodsIntroductionClicked"
                                + titleDetailString);
                    }

                    @Override
                    public void OnECGoodsPriceClicked(String priceString) {
                        Log.d("KFMainActivity", "OnECGoodsPriceClicked"
                                + priceString);
                    }

                    @Override
                    public void OnEcGoodsInfoClicked(String callbackId) {
                        Log.d("KFMainActivity", "OnEcGoodsInfoClicked"
                                + callbackId);
                    }
                });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with registerReceiver in onStart, so the receiver is active only while the screen
        // is started.
        unregisterReceiver(mXmppReceiver);
    }

    /**
     * The back button first closes the add-to-cart overlay if it is marked as shown and on screen.
     * Otherwise back leaves the screen.
     */
    private void hideFragment() {
        if (isShowFragment && add_car_view.getVisibility() == View.VISIBLE) {
            add_car_view.setVisibility(View.GONE);
            isShowFragment = false;
        } else {
            finish();
        }
    }

    /**
     * 商品详情Pager适配器
     *
     */
    class GoodsInfoPagerAdapter extends PagerAdapter {

        /**
         * Photo URLs of the goods; each entry is one banner page.
         */
        String[] bannerList;

        public GoodsInfoPagerAdapter(String[] bannerList) {
            this.bannerList = bannerList;
            // The display options are built here but stored in the activity field; loading, empty
            // URL and failure all show the same progress drawable, and images are cached in memory
            // and on disk.
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.progress_indeterminate_drawable)
                    .showImageForEmptyUri(
                            R.drawable.progress_indeterminate_drawable)
                    .showImageOnFail(
                            R.drawable.progress_indeterminate_drawable)
                    .cacheInMemory().cacheOnDisc().build();
        }

        @Override
        public void destroyItem(View v, int position, Object obj) {
            // Removes the page view from the pager when the adapter drops that position.
            homePager.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return bannerList.length;
        }

        @Override
        public Object instantiateItem(View v, int position) {
            // Each page is a new ImageView stretched with FIT_XY; the image loader fills it from
            // the URL at this position, and it is added to the container the pager passes in.
            ImageView item = new ImageView(GrabRentInfoActivity.this);
            item.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(bannerList[position], item, options);
            ((LoopViewPager) v).addView(item);
            return item;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page view itself is the key object returned by instantiateItem.
            return arg0 == arg1;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        // Any method other than "310" is handled as the goods detail; the "310" appointment reply
        // falls to the success toast in the else branch.
        if (!request.getMethod().equals("310")) {
            response = (Response<ActivityGoodsInfoResponse>) result;
            // The adapter takes the photo array as returned, so getPhotos must not be null here.
            pagerAdapter = new GoodsInfoPagerAdapter(response.getData()
                    .getGoods().getPhotos());
            homePager.setAdapter(pagerAdapter);
            indicator.setViewPager(homePager);

            spec_tv.setText(response.getData().getGoods().getSpec());
            goods_name.setText(response.getData().getGoods().getName());
            // Shows the goods price, later struck through, while deposit shows the promotion
            // price.
            old_deposit.setText(String.format(getResources().getString(
                    R.string.price), response.getData().getGoods().getPrice())); // 原押金
            // For example a rental of 10 yields the formatted price string plus " / " plus the
            // model label ModelUtils returns for the goods model.
            rental.setText(String.format(getResources()
                    .getString(R.string.price), response.getData().getGoods()
                    .getRental())
                    + " / "
                    + ModelUtils.getModel(this, response.getData().getGoods()
                    .getModel()));
            price.setText(String.format(getResources().getString(R.string.price), response.getData().getGoods().getCost()));
            attr_list.setAdapter(new AttrsAdapter(this, response.getData()
                    .getGoods().getAttrs()));
            // setPaintFlags replaces the flags set by the line before, leaving strike-through
            // together with anti-aliasing.
            old_deposit.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            old_deposit.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);

            brand_tv.setText(response.getData().getGoods().getBrand());
            // Plat 3 gets a badge background; any other plat value leaves the default.
            if (response.getData().getGoods().getPlat() == 3)
                lin_iv.setBackgroundResource(R.mipmap.plat_3);
            /**
             * 商品属性查看
             */
            goods_attr_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The attribute list reaches GoodsAttrActivity through a static field that
                    // must be set before the activity starts.
                    GoodsAttrActivity.list = response.getData().getGoods()
                            .getAttrs();
                    Intent mIntent = new Intent(GrabRentInfoActivity.this,
                            GoodsAttrActivity.class);
                    startActivity(mIntent);
                }
            });

            /**
             * 商品详情，显示WebView
             */
            detail_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Type 1 carries the detail HTML; the lin_iv listener below uses type 2 with
                    // the goods URL.
                    goWebView(1, response.getData().getGoods().getDetail());
                }
            });

            // The first mold 7 promotion wins and the loop stops; without one, caption, deposit
            // and restriction keep their layout text and mid stays 0.
            for (int i = 0; i < response.getData().getPromotion().size(); i++) {
                if (response.getData().getPromotion().get(i).getMold() == 7) {
                    promotion = response.getData().getPromotion().get(i);
                    caption_tv.setText(promotion.getCaption());
                    deposit.setText(String.format(getResources().getString(
                            R.string.price), promotion.getPrice())); // 活动押金
                    restriction_number_tv.setText(String.format(getResources()
                                    .getString(R.string.restriction_number),
                            promotion.getQuantity()));
                    mid = promotion.getId();
                    break;
                }
            }
            // A positive start means the promotion has not begun yet. The countdown then runs to
            // the start time and the right button offers booking. Otherwise the state jumps
            // straight to rent-now and the countdown runs to expiry. Server values are in seconds
            // and are turned into milliseconds here. Without a mold 7 promotion the activity is
            // over.
            if (promotion == null) {
                rentState = 3;
            } else if (promotion.getStart() > 0) {
                // For example a start of 3600 seconds becomes 3600000 ms, showing 00 days 01 hours
                // 00 minutes 00 seconds, while rentState stays 1.
                start(promotion.getStart() * 1000);
                setNavigationRight(getString(R.string.book));
            } else {
                rentState = 2;
                start(promotion.getExpired() * 1000);
                setNavigationRight(getString(R.string.now_rent));
            }
            lin_iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    goWebView(2, response.getData().getGoods().getURL());
                }
            });
            /**
             * 商品详情
             */
            webview.loadDataWithBaseURL(null,
                    "<head>" +
                            "   <style type=\"text/css\">\n" +
                            "        .details,.details a,.details table,.details div,.details p,.details ul,.details li,.details td,.details pre,.details dt,.details dd,.details select,.details textarea{line-height:1.6}\n" +
                            "        .details img{max-width:100%}\n" +
                            "    </style>" +
                            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"></head>" +
                            "<body>" +
                            "<div class=\"details\">" + response.getData().getGoods()
                            .getDetail()+"</div>" +
                            "</body>", "text/html", "utf-8", null);
            // The detail HTML above is wrapped with styles for 1.6 line height, images no wider
            // than the page and a viewport fixed to the device width; the WebView's own scroll
            // container and vertical scrollbar are then switched off.
            webview.setScrollContainer(false);
            webview.setScrollbarFadingEnabled(false);
            webview.setVerticalScrollBarEnabled(false);
            WebSettings websettings = webview.getSettings();
            // Settings are applied after loadDataWithBaseURL was called: JavaScript, zoom,
            // overview mode, single-column layout, automatic image loading and the default cache
            // mode.
            websettings.setJavaScriptEnabled(true);
            websettings.setNeedInitialFocus(false);
            websettings.setSupportZoom(true);
            websettings.setLoadWithOverviewMode(true);
            websettings
                    .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            websettings.setLoadsImagesAutomatically(true);
            websettings
                    .setCacheMode(WebSettings.LOAD_DEFAULT);

            /**
             * 未登录先登录；否则按活动状态预约、立即抢租或提示活动结束
             */
            mNavigation.findViewById(R.id.nav_right_btn).setOnClickListener(
                    new OnClickListener() {
                        public void onClick(View v) {

                            // An empty session token means the user is not logged in; login starts
                            // for a result, and on success onActivityResult opens the cart
                            // overlay.
                            if (TextUtils.isEmpty(Session.getInstance()
                                    .getToken())) {
                                Intent mIntent = new Intent(
                                        GrabRentInfoActivity.this,
                                        LoginActivity.class);
                                startActivityForResult(mIntent, 1);
                            } else {
                                // rentState is read on each click, so countdown transitions change
                                // what the button does without resetting the listener.
                                if (rentState == 1) {

                                    sendAppointment();
                                } else if (rentState == 2) {
                                    // Marks the overlay as shown before opening the pay screen.
                                    // Back after returning still leaves, as the overlay is hidden.
                                    isShowFragment = true;
                                    Intent mIntent = new Intent(
                                            GrabRentInfoActivity.this,
                                            SinglePayActivity.class);
                                    // Passes the goods id and the promotion id found in
                                    // doStuffWithResult.
                                    mIntent.putExtra("id", id);
                                    mIntent.putExtra("mid", mid);
                                    startActivity(mIntent);
                                } else if (rentState == 3) {
                                    ToastMaster.showMiddleToast(
                                            GrabRentInfoActivity.this,
                                            getString(R.string.activity_over));
                                }

                            }
                        }
                    });
            /**
             * 全部评价
             */
            comment_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The comment list is opened for this goods id.
                    Intent mIntent = new Intent(GrabRentInfoActivity.this,
                            CommentListActivity.class);
                    mIntent.putExtra("id", id);
                    startActivity(mIntent);
                }
            });

        } else {
            // Reached only for the "310" appointment reply.
            ToastMaster.showMiddleToast(this, getString(R.string.appointment_success));
        }
    }

    /**
     * 跳转到web页面
     *
     * @param type
     * @param content
     */
    private void goWebView(int type, String content) {
        // The content reaches WebViewActivity through a static field; only the type travels in the
        // intent.
        WebViewActivity.detail = content;
        Intent mIntent = new Intent(this, WebViewActivity.class);
        mIntent.putExtra("type", type);
        startActivity(mIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK counts; the login started from the right button is the
        // only activity started for a result here. The overlay is shown, marked for hideFragment,
        // and the cart fragment loads data for this goods id.
        if (resultCode == RESULT_OK) {
            isShowFragment = true;
            add_car_view.setVisibility(View.VISIBLE);
            addCartFragment.requestApi(id);
        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        // Only errors the server answered are shown as a toast with their cause message; other
        // failures are left to the base class.
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }
    }

    /**
     * 倒计时，结束后切换活动状态
     *
     * @param remain 剩余毫秒数
     */
    private void start(long remain) {
        // Cancelling before reuse keeps a restart from the callback below from running two
        // countdowns at once.
        if (countDownProvider == null) {
            countDownProvider = new CountDownProvider();
        } else {
            countDownProvider.cancel();
        }
        countDownProvider.startCount(myHandler, remain,
                new CountListener() {

                    public void remain(long millis) {

                        // Worked example: 93784000 ms gives total 93784 s, day 1, hour (93784 -
                        // 86400) / 3600 = 2, minutes 184 / 60 = 3, seconds 184 % 60 = 4, shown as
                        // 01 02 03 04.
                        long total = millis / 1000;

                        long day = total / (24 * 60 * 60);
                        long hour = (total - day * 3600 * 24) / 3600;
                        long minutes = (total % 3600) / 60;
                        long seconds = (total % 3600) % 60;
                        day_tv.setText(timeToString(day));
                        hour_tv.setText(timeToString(hour));
                        minutes_tv.setText(timeToString(minutes));
                        secounds_tv.setText(timeToString(seconds));
                        // Integer division makes total 0 for any remainder under 1000 ms. In phase
                        // 1 this restarts the countdown toward expiry and relabels the button; in
                        // phase 2 it marks the activity over.
                        if (total == 0 && rentState == 1) {
                            rentState = 2;
                            start(promotion.getExpired() * 1000);
                            setNavigationRight(getString(R.string.now_rent));
                        } else if (total == 0 && rentState == 2) {
                            rentState = 3;
                        }
                    }
                });
    }

    /**
     * 不足两位补零
     *
     * @param time
     */
    private String timeToString(long time) {
        // Values of 10 or more are shown as they are, 1 to 9 get a leading zero, so 7 gives "07",
        // and 0 or any negative value gives "00".
        return time >= 10 ? String.valueOf(time)
                : time > 0 && time < 10 ? "0" + String.valueOf(time) : "00";
    }


    private void updateStatus(int status) {

        // Only state 3 triggers an asynchronous online check of the "services" workgroup; 1, 2, 4,
        // 5 and 6 are ignored, and any other value throws IllegalStateException.
        switch (status) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
                break;
            case 3:
                KFAPIs.checkKeFuIsOnlineAsync("services", this);
                KFAPIs.checkKeFuIsOnlineAsync("services", this);
                break;
            default:
                throw new IllegalStateException();
        }

    }
}
