/*
 * Shows one goods item, fetched by the id string passed in the launching intent, then links the
 * page's controls to cart, rent, payment, comment, detail and customer-service screens. onCreate
 * parses the id, logs into the chat SDK as a visitor, binds the views and sends the request.
 * doStuffWithResult stores the response and attaches every click handler except the service button
 * and the navigation ones, so those other controls do nothing until a load succeeds. The chat side
 * is driven by the service button, by an XMPP broadcast receiver that is registered from onStart
 * until onStop, and by updateStatus. The isShowFragment flag ties the rent button, the login
 * result and back navigation together around the add-to-cart panel.
 */
package com.lantano.gs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.lantano.gs.common.Session;
import com.lantano.gs.entry.ApiEntity;
import com.lantano.gs.entry.CartGoods;
import com.lantano.gs.fragment.AddCartFragment;
import com.lantano.gs.request.GoodsInfoRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.GoodsInfoResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.CirclePageIndicator;
import com.lantano.gs.widget.ListViewForScrollView;
import com.lantano.gs.widget.LoopViewPager;
import com.lantano.gs.widget.TopNavigation;

import java.util.ArrayList;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class GoodsInfoActivity extends NetWorkActivity implements
		OnClickListener {

	/**
	 * Built afresh on each successful load from the goods photo URLs.
	 */
	private GoodsInfoPagerAdapter pagerAdapter;

	private Button service_btn;
	
	/**
	 * Goods id parsed in onCreate from the intent extra "id"; it is sent in the request and passed
	 * on to the cart fragment and to the rent, payment and comment screens.
	 */
	private int id = 0;

	private LoopViewPager homePager;

	private CirclePageIndicator indicator;
	private TextView goods_name;
	private TextView deposit;
	private TextView rental;
	private TextView price;
	private TextView brand_tv;
	private TextView detail_tv;
	private ImageView lin_iv;
	private TextView spec_tv;
	private TextView goods_attr_tv;
	private ListViewForScrollView attr_list;
	private TextView add_rent_tv;
	private TextView now_rental_tv;
	private TextView comment_tv;
	/**
	 * Last successful goods response; it stays null until doStuffWithResult runs, and onClick uses
	 * that to choose the chat mode.
	 */
	private Response<GoodsInfoResponse> response;
	private WebView webview;
	private LinearLayout add_car_view;
	private Button add_car_btn;
	private Button now_rental;
	private AddCartFragment addCartFragment;
	private TextView cart_num;
	private View cart_view;
	/**
	 * The receiver only rewrites element 0 of this list, and only when the list is non-empty.
	 */
	private ArrayList<ApiEntity> mApiArray;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Image options shared with the pager, assigned in the adapter's constructor with memory and
	 * disc caching.
	 */
	DisplayImageOptions options;
	/**
	 * True while the add-to-cart panel is visible; it makes back navigation close the panel
	 * instead of finishing the activity.
	 */
	private boolean isShowFragment = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_info);
		initNavigation(getString(R.string.goods_info));
		// Integer.valueOf throws NumberFormatException if the extra is missing or not a decimal
		// number, so callers must pass the id as a string such as "42".
		id = Integer.valueOf(getIntent().getStringExtra("id"));
		// Visitor login happens here, before any chat can be started from the service button.
		KFAPIs.visitorLogin(this);
		initUI();
		// initUI must run before the request because the success callback writes into the views it
		// binds.
		requestApi();
	}

	/**
	 * Looks up each view once; only the service button gets a listener here, because the other
	 * handlers read response and are attached after a successful load.
	 */
	private void initUI() {
		mApiArray = new ArrayList<ApiEntity>();
		service_btn = (Button) findViewById(R.id.service_btn);

		homePager = (LoopViewPager) findViewById(R.id.home_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.home_pager_indicator);

		goods_name = (TextView) findViewById(R.id.goods_name);
		deposit = (TextView) findViewById(R.id.deposit);
		add_rent_tv = (TextView) findViewById(R.id.add_rent_tv);
		now_rental_tv = (TextView) findViewById(R.id.now_rental_tv);
		comment_tv = (TextView) findViewById(R.id.comment_tv);
		rental = (TextView) findViewById(R.id.rental);
		price = (TextView) findViewById(R.id.price);
		goods_attr_tv = (TextView) findViewById(R.id.goods_attr_tv);
		cart_num = (TextView) findViewById(R.id.cart_num);
		spec_tv = (TextView) findViewById(R.id.spec_tv);
		brand_tv = (TextView) findViewById(R.id.brand_tv);
		detail_tv = (TextView) findViewById(R.id.detail_tv);
		lin_iv = (ImageView) findViewById(R.id.lin_iv);
		attr_list = (ListViewForScrollView) findViewById(R.id.attr_list);
		webview = (WebView) findViewById(R.id.webview);
		now_rental = (Button) findViewById(R.id.now_rental);
		add_car_view = (LinearLayout) findViewById(R.id.add_car_view);
		add_car_btn = (Button) findViewById(R.id.add_car_btn);
		cart_view = findViewById(R.id.cart_view);
		// The add-to-cart panel's fragment is declared in the layout, so it is found by id rather
		// than added by a transaction.
		addCartFragment = (AddCartFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragement_add_car);
		service_btn.setOnClickListener(this);
	}

	/**
	 * 请求网络
	 */
	private void requestApi() {
		// Wraps the goods id as the request condition and sends it asynchronously; the outcome is
		// handled by the overridden doStuffWithResult or onRequestFailed.
		GoodsInfoRequest goodsRequest = new GoodsInfoRequest();
		goodsRequest.setVal(id);
		Request grequest = new Request();
		grequest.setConditions(goodsRequest);
		grequest.setMethod("202");
		asynRequest(grequest);
	}

	@Override
	public void onClick(View v) {
		// Once goods data has loaded, the chat opens with a goods card built from it; before that,
		// a plain chat with the same workgroup opens.
		if (response != null) {
			startECChat();
		} else {
			startChat();
		}
	}

	/**
	 * Handles the chat SDK's broadcasts while the activity is started: connection changes go to
	 * updateStatus, incoming messages are only logged, and workgroup status updates relabel the
	 * first entry of mApiArray.
	 */
	private BroadcastReceiver mXmppReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED")) {
				updateStatus(intent.getIntExtra("new_state", 0));

			} else if (action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED")) {
				String body = intent.getStringExtra("body");
				String from = StringUtils.parseName(intent.getStringExtra("from"));
				KFLog.d("消息来自于:" + from + " 消息内容:" + body);

			} else if(action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")){
				String fromWorkgroupName = intent.getStringExtra("from");
				String onlineStatus = intent.getStringExtra("onlinestatus");
				KFLog.d("客服工作组:"+fromWorkgroupName +" 在线状态:"+onlineStatus); 

				// Only the "services" workgroup, the one both chat starters use, changes the
				// label, and only when the list has an entry to rewrite.
				if(fromWorkgroupName.equalsIgnoreCase("services") && mApiArray.size() > 0)
				{
					ApiEntity entity= mApiArray.get(0);
					if(onlineStatus.equals("online"))
					{						
						entity.setApiName(getString(R.string.chat_with_kefu_before)+"(在线)");
						KFLog.d("online:"+entity.getApiName());
					}
					else
					{
						entity.setApiName(getString(R.string.chat_with_kefu_before)+"(离线)");
						KFLog.d("offline:"+entity.getApiName());
					}
					mApiArray.set(0, entity);					
				}
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop keeps the receiver paired, so chat
		// broadcasts are only handled while the activity is started.
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
		intentfilter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
		intentfilter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
		registerReceiver(mXmppReceiver, intentfilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mXmppReceiver);
	}

	// 调用客服sdk
	private void startChat() {
		// Opens a plain chat with the "services" workgroup using fixed avatar images, with no
		// goods details attached.
		KFAPIs.startChat(this, "services", "客服小秘书", null,
				true, 5,
				"http://203.0.113.10/PHP/XMPP/gyfd/chat/web/img/kefu-avatar.png",
				"http://203.0.113.10/PHP/XMPP/gyfd/chat/web/img/user-avatar.png",
				false, true, null);

	}
	/**
	 * Opens a chat that carries a goods card built from the loaded response: name, first photo,
	 * price with 元 appended, and id. It therefore requires response to be non-null and the photo
	 * array to have at least one element. The callback only logs clicks, shows a toast for the
	 * top-right button and keeps that button's default action enabled.
	 */
	private void startECChat() {
		KFAPIs.startECChat(this, "services", "示例客服",response.getData().getBasic().getName()+response.getData().getBasic().getPhotos()[0], true,
				5,
				null, null, false, true,response.getData().getBasic().getPhotos()[0],response.getData().getBasic().getName(),response.getData().getBasic().getPrice()+"元",response.getData().getBasic().getId(), true,
				new KFCallBack() {
					@Override
					public Boolean useTopRightBtnDefaultAction() {
						return true;
					}
					@Override
					public void OnChatActivityTopRightButtonClicked() {
						Log.d("KFMainActivity", "右上角回调接口调用");
						Toast.makeText(GoodsInfoActivity.this, "右上角回调接口调用", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void OnECGoodsImageViewClicked(String  imageViewURL) {
						Log.d("KFMainActivity", "OnECGoodsImageViewClicked" + imageViewURL);
					}
					@Override
					public void OnECGoodsTitleDetailClicked(String titleDetailString) {
						Log.d("KFMainActivity", "OnECGoodsIntroductionClicked"	+ titleDetailString);
					}
					@Override
					public void OnECGoodsPriceClicked(String priceString) {
						Log.d("KFMainActivity", "OnECGoodsPriceClicked" + priceString);
					}
					@Override
					public void OnEcGoodsInfoClicked(String callbackId) {
						Log.d("KFMainActivity", "OnEcGoodsInfoClicked" + callbackId);
					}
				});
	}
	

	/**
	 * Both the left icon and the left area call hideFragment, so with the panel open, the first
	 * back press closes it and a second one finishes the activity.
	 */
	private void initNavigation(String title) {
		mNavigation = (TopNavigation) findViewById(R.id.topbar);
		mNavigation.showLeftIcon();
		mNavigation.findViewById(R.id.nav_left_imgbtn).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						hideFragment();
					}
				});
		mNavigation.findViewById(R.id.nav_left).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						hideFragment();
					}
				});
	}

	/**
	 * Closing the panel only hides its container; the fragment and whatever it loaded stay in
	 * place.
	 */
	private void hideFragment() {
		if (isShowFragment) {
			add_car_view.setVisibility(View.GONE);
			isShowFragment = false;
		} else {
			finish();
		}
	}

	/**
	 * 请求成功回调
	 * 
	 * @param request
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
		// Unchecked cast: requestApi is the only place this activity sends a request, so each
		// successful result is treated as a goods response.
		response = (Response<GoodsInfoResponse>) result;
		pagerAdapter = new GoodsInfoPagerAdapter(response.getData().getBasic()
				.getPhotos());
		homePager.setAdapter(pagerAdapter);
		indicator.setViewPager(homePager);
		goods_name.setText(response.getData().getBasic().getName());

		// An empty or null spec hides the spec line instead of showing a blank.
		if (!TextUtils.isEmpty(response.getData().getBasic().getSpec())) {
			spec_tv.setText(response.getData().getBasic().getSpec());
		} else {
			spec_tv.setVisibility(View.GONE);
		}
		// Deposit, rental and cost share one price format string; rental also appends " / " plus
		// the model text, so a formatted price P and model text M show as "P / M".
		deposit.setText(String.format(getResources().getString(R.string.price),
				response.getData().getBasic().getPrice()));
		rental.setText(String.format(getResources().getString(R.string.price),
				response.getData().getBasic().getRental())
				+ " / "
				+ ModelUtils.getModel(this, response.getData().getBasic()
						.getModel()));
		price.setText(String.format(getResources().getString(R.string.price),
				response.getData().getBasic().getCost()));
		brand_tv.setText(response.getData().getBasic().getBrand());
		// Only a plat value of 3 sets a special background; any other value keeps the layout
		// default.
		if (response.getData().getBasic().getPlat() == 3) {
			lin_iv.setBackgroundResource(R.mipmap.plat_3);
		}
		now_rental.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without a token the user is sent to login, and the panel opens once the login
				// returns. With one, the add-to-cart panel opens and the fragment loads this goods.
				if (TextUtils.isEmpty(Session.getInstance().getToken())) {
					Intent mIntent = new Intent(GoodsInfoActivity.this,
							LoginActivity.class);
					startActivityForResult(mIntent, 1);
				} else {
					isShowFragment = true;
					add_car_view.setVisibility(View.VISIBLE);
					addCartFragment.requestApi(id);
				}
			}
		});
		// Each tap adds a CartGoods with quantity 1 to the session cart, shows the session's goods
		// count on the badge and sets the session's added-to-cart flag; whether repeated taps
		// merge is up to Session.addCartGoods.
		add_car_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CartGoods mGoods = new CartGoods();
				mGoods.setId(id);
				mGoods.setQuantity(1);
				Session.getInstance().addCartGoods(mGoods);
				ToastMaster.showMiddleToast(GoodsInfoActivity.this, "已加入购物车");
				cart_num.setText(String.valueOf(Session.getInstance()
						.getCartGoodsNum()));
				cart_num.setVisibility(View.VISIBLE);
				Session.getInstance().setIsAddCart(true);
			}
		});
		// Shows the badge on load when the session cart already holds goods; with a count of zero
		// the badge keeps its layout visibility.
		int size = Session.getInstance().getCartGoodsNum();
		if (size > 0) {
			cart_num.setText(String.valueOf(size));
			cart_num.setVisibility(View.VISIBLE);
		}
		cart_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(GoodsInfoActivity.this,
						CartActivity.class);
				startActivity(mIntent);
			}
		});
		goods_attr_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Attributes are handed over through a static field rather than the intent, so the
				// field must be set before the activity starts.
				GoodsAttrActivity.list = response.getData().getBasic()
						.getAttrs();
				Intent mIntent = new Intent(GoodsInfoActivity.this,
						GoodsAttrActivity.class);
				startActivity(mIntent);
			}
		});

		// Detail text and the goods URL both open WebViewActivity, told apart only by the type
		// extra (1 or 2).
		detail_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goWebView(1, response.getData().getBasic().getDetail());
			}
		});
		lin_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goWebView(2, response.getData().getBasic().getURL());
			}
		});
		add_rent_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(GoodsInfoActivity.this,
						AddRentActivity.class);
				mIntent.putExtra("id", id);
				startActivity(mIntent);
			}
		});
		now_rental_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same token check as the rent button, but a logged-in user goes straight to
				// SinglePayActivity with the id.
				if (TextUtils.isEmpty(Session.getInstance().getToken())) {
					Intent mIntent = new Intent(GoodsInfoActivity.this,
							LoginActivity.class);
					startActivityForResult(mIntent, -1);
				} else {
					Intent mIntent = new Intent(GoodsInfoActivity.this,
							SinglePayActivity.class);
					mIntent.putExtra("id", id);
					startActivity(mIntent);
				}
			}
		});
		comment_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(GoodsInfoActivity.this,
						CommentListActivity.class);
				mIntent.putExtra("id", id);
				startActivity(mIntent);
			}
		});

	}

	/**
	 * The content travels through WebViewActivity's static detail field and the type through an
	 * intent extra; the static field is assigned before startActivity so the new screen can read
	 * it.
	 */
	private void goWebView(int type, String content) {
		WebViewActivity.detail = content;
		Intent mIntent = new Intent(this, WebViewActivity.class);
		mIntent.putExtra("type", type);
		startActivity(mIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the add-to-cart panel opens, the same as the logged-in branch of the rent
		// button.
		if (resultCode == RESULT_OK) {
			// requestCode is not checked, so any child activity that returns RESULT_OK opens the
			// panel.
			isShowFragment = true;
			add_car_view.setVisibility(View.VISIBLE);
			addCartFragment.requestApi(id);
		}
	}

	/**
	 * Feeds the photo URLs to the looping pager, creating one ImageView per page and loading each
	 * image asynchronously with the shared options.
	 */
	class GoodsInfoPagerAdapter extends PagerAdapter {

		String[] bannerList;

		public GoodsInfoPagerAdapter(String[] bannerList) {
			this.bannerList = bannerList;
			// The constructor also assigns the activity's options field, so options stays null
			// until the first successful load.
			options = new DisplayImageOptions.Builder().cacheInMemory()
					.cacheOnDisc().build();
		}

		/**
		 * 销毁位于给定位置的条目
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the page from homePager rather than the container argument; they are the
			// same pager because this adapter is only set on homePager.
			homePager.removeView((View) object);
		}

		/**
		 * 返回要滚动查看项的个数 回到 getCount，所有的条目个数
		 */
		@Override
		public int getCount() {
			// An empty photo array gives zero pages.
			return bannerList.length;
		}

		/**
		 * 在给定位置共创建条目
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			// FIT_XY stretches each image to the page bounds, ignoring its aspect ratio.
			ImageView item = new ImageView(GoodsInfoActivity.this);
			item.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(bannerList[position], item, options);

			((LoopViewPager) container).addView(item);
			return item;

		}

		/**
		 * 检查 view 和 object 的关联 ，比如 object 存的就是 view，其实返回 view == object
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
	}

	/**
	 * 请求失败处理
	 */
	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
		// Only errors the server answered are toasted, using their cause message; any other
		// failure gets nothing here beyond what the superclass does.
		if (error.isServerRespondedError()) {
			ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
		}
	}

	/**
	 * Acts only on connection state 3, asking the SDK for the "services" workgroup's online
	 * status, which comes back as the workgroup broadcast handled in mXmppReceiver. States 1, 2,
	 * 4, 5 and 6 are ignored, and any other value throws IllegalStateException.
	 */
	private void updateStatus(int status)
	{
		switch(status)
		{
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
			break;		
		case 3:	
			KFAPIs.checkKeFuIsOnlineAsync("services",this);
			KFAPIs.checkKeFuIsOnlineAsync("services",this);
			break;		
		default:
			throw new IllegalStateException();
		}
	}
}
