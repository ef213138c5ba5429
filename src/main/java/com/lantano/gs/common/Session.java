/*
 * Holds per-app session state for an Android client. A private SharedPreferences file stores login
 * data, the default delivery address, the shopping cart and several flags, while device and
 * package details are read lazily from system services and cached in fields. The cart is kept as
 * one JSON string plus a stored quantity total. Each cart change reads the whole list, edits it
 * and writes both values back through saveCartGoods, which then notifies a single cart listener. A
 * broadcast receiver registered in the constructor refreshes the network flag on connectivity
 * changes and passes it to every registered listener.
 */
package com.lantano.gs.common;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantano.gs.entry.CartGoods;
import com.lantano.gs.entry.Goods;
import com.lantano.gs.entry.GoodsInfo;
import com.lantano.gs.response.AddressListResponse;
import com.lantano.gs.response.LoginResponse;
import com.lantano.gs.utils.ApiUtil;
import com.lantano.gs.utils.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session extends Observable {
	private SharedPreferences mSharedPreferences;
	private Context mContext;
	private String imei;
	private String versionName;
	private String packageName;
	private String sim;
	private String imsi;
	private String phoneNumber;
	private String appName;
	private int versionCode;
	private String macAddress;
	private String androidId;
	private boolean isLogin;
	private String model;
	private PlaceManager placeManager;// 地区管理对象
	private boolean isAddCart = false;
	private CartGoodsNumListener cartGoodsNumListener;
	/**
	 * Copy-on-write so the receiver can iterate while listeners are added or removed elsewhere
	 * without a ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<NetworkChangedListener> networkChangedListeners;
	/**
	 * Last state seen by the receiver; isNetworkAvailable asks NetworkUtil afresh instead of
	 * reading this field.
	 */
	private boolean networkAvailable;
	private DisplayMetrics displayMetrics;
	/**
	 * Screen density taken from the display metrics, used as the dp-to-px factor by dip2px and
	 * px2dip.
	 */
	private float mScale;
	private DateFormat formatter;// 时间格式类
	private boolean isExchangeSuccess=false;
	private String Token;
	private String mobile;
	private String passWord;
	/**
	 * Holds the list most recently decoded by getCartGoods or getGoods; each call replaces it.
	 */
	private List<CartGoods> mList=null;
	/**
	 * Reused by getGoods, which clears and refills it, so a list returned earlier changes on the
	 * next call.
	 */
	private List<Goods> mListGoods = new ArrayList<Goods>();
	private  BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();
			// Only connectivity broadcasts are handled; the flag is re-read through NetworkUtil
			// rather than from the intent extras, then pushed to each listener.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				networkAvailable = NetworkUtil.isNetworkAvailable(mContext);
				for (NetworkChangedListener networkChangedListener : networkChangedListeners) {
					networkChangedListener.onNetworkStateChanged(networkAvailable);
				}

			}

		}
	};

	/**
	 * 回调接口
	 */
	public interface CartGoodsNumListener {
		void onChangeNum();
	}

	public interface NetworkChangedListener {
		public void onNetworkStateChanged(boolean available);
	}

	/**
	 * 获取用户手机号信息
	 */
	public String getMobile() {
		// Key "mobile" is separate from "mobile_tv" written by setUserInfo, so storing login data
		// does not change this value.
		return mSharedPreferences.getString("mobile", "");
	}

	/**
	 * 存储用户手机号信息
	 */
	public void setMobile(String mobile) {
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("mobile", mobile);
		mEditor.commit();
	}

	/**
	 * 获取用户Token
	 */
	public String getToken() {
		// Returns "" when no login was stored or after clearToken.
		return mSharedPreferences.getString("token", "");
	}

	/**
	 * 存储用户登录信息
	 */
	public void setUserInfo(LoginResponse loginResponse) {
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		// getUserInfo reads back these same five keys, so any key renamed here must be renamed
		// there too.
		mEditor.putString("token", loginResponse.getToken());
		mEditor.putString("name_tv", loginResponse.getName());
		mEditor.putString("accout", loginResponse.getAccount());
		mEditor.putString("mobile_tv",loginResponse.getMobile());
		mEditor.putString("protrait",loginResponse.getPortrait());
		
		mEditor.commit();
	}

	/**
	 * 获取用户登录信息
	 */
	public LoginResponse getUserInfo() {
		// A new object is built on each call; missing keys yield "" fields, never a null result.
		LoginResponse loginResponse=new LoginResponse();
		loginResponse.setMobile(mSharedPreferences.getString("mobile_tv",""));
		loginResponse.setName(mSharedPreferences.getString("name_tv","") );	
		loginResponse.setPortrait(mSharedPreferences.getString("protrait",""));
		loginResponse.setToken(mSharedPreferences.getString("token", ""));
		loginResponse.setAccount(mSharedPreferences.getString("accout","") );
		return loginResponse;
	}

	/**
	 * 清除用户信息
	 */
	public void clearToken() {
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		// Emptying CityId also hides the default address, because getDefaultAddress returns null
		// when CityId is empty; the other address and login keys stay stored.
		mEditor.putString("token", "");
		mEditor.putString("CityId", "");
		mEditor.commit();
	}

	/**
	 * 删除购物车商品
	 */
	public void removeCartGoods(int position) {
		// position must be valid for the stored list or remove throws IndexOutOfBoundsException;
		// the list is a fresh decode, so the removal only persists through saveCartGoods.
		List<CartGoods> listGoods = getCartGoods();
		listGoods.remove(position);
		//update cart goods to local file.
		saveCartGoods(listGoods);
	}
	
	public boolean isAddCart() {
		return isAddCart;
	}

	public void setIsAddCart(boolean isAddCart) {
		this.isAddCart = isAddCart;
	}

	/**
	 * 编辑购物车单个商品
	 */
	public void editCartGoods(GoodsInfo goods) {
		List<CartGoods> listGoods = getCartGoods();
		for (int i = 0; i < listGoods.size(); i++) {
			// Every entry with a matching id gets the new quantity; if none matches, the cart is
			// saved unchanged but the listener still fires.
			if (listGoods.get(i).getId() == goods.getGoods().getId()) {
				listGoods.get(i).setQuantity(goods.getGoods().getQuantity());
			}
		}
		//update cart goods to local file.
		saveCartGoods(listGoods);
	}

	/**
	 * 保存单个商品
	 */
	public void addCartGoods(CartGoods goods) {
		List<CartGoods> listGoods = getCartGoods();
		boolean isInList = false;
		for (int i = 0; i < listGoods.size(); i++) {
			// An existing entry has its years and quantity replaced, not added: re-adding an item
			// held with quantity 2 using quantity 3 leaves 3, not 5. An unknown id is appended at
			// the end.
			if (listGoods.get(i).getId() == goods.getId()) {
				listGoods.get(i).setYears(goods.getYears());
				listGoods.get(i).setQuantity(goods.getQuantity());
				isInList = true;
			}
		}
		if (!isInList) {
			listGoods.add(goods);
		}
		
		//update cart goods to local file.
		saveCartGoods(listGoods);
	}


	/**
	 * 保存所有商品到本地
	 * @param listGoods
	 */
	private void saveCartGoods(List<CartGoods> listGoods) {
		// The total is the sum of quantities, not the number of entries: entries with quantities 2
		// and 3 store cartNum 5. It is computed here so getCartGoodsNum needs no JSON decode.
		int num = 0;
		for (int i = 0; i < listGoods.size(); i++) {
			num += listGoods.get(i).getQuantity();
		}
		Gson gson = new Gson();
		String strJson = gson.toJson(listGoods);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("cart", strJson);
		mEditor.putInt("cartNum", num);
		mEditor.commit();
		// Called after commit, so the listener sees the new count; only one listener is kept, and
		// a later setCartGoodsNumListener replaces it.
		if(cartGoodsNumListener != null){
			cartGoodsNumListener.onChangeNum();
		}
	}

	/**
	 * 获取购物车商品数量
	 */
	public int getCartGoodsNum() {

		// 0 until the cart has been saved once.
		return mSharedPreferences.getInt("cartNum", 0);
	}

	/**
	 * 获取所有商品
	 */
	public List<CartGoods> getCartGoods() {
		Gson gson;
		// The null default tells a never-saved cart apart from a saved empty list; the former
		// returns a new empty ArrayList.
		String str = mSharedPreferences.getString("cart", null);
		List<CartGoods> mList;
		if (str != null) {
			gson = new Gson();
			// The decoded list is also kept in the mList field and the same object is returned, so
			// caller edits show in that field until the next decode.
			this.mList = gson.fromJson(str,
					new TypeToken<List<CartGoods>>() {
					}.getType());
			mList = this.mList;
		} else {
			mList = new ArrayList<CartGoods>();
		}
		return mList;
	}

	public List<Goods> getGoods() {
		// Cleared first so repeated calls do not accumulate entries.
		mListGoods.clear();
		Gson gson;
		String str = mSharedPreferences.getString("cart", null);
		if (str != null) {
			gson = new Gson();
			mList = gson.fromJson(str,new TypeToken<List<CartGoods>>(){}.getType());
			for (int i = 0; i < mList.size(); i++) {
				Goods mGoods = new Goods();
				// Each cart entry is turned into a new Goods through ApiUtil.setFrom, keeping the
				// cart order.
				ApiUtil.setFrom(mList.get(i), mGoods);
				mListGoods.add(mGoods);
			}
		}
		return mListGoods;
	}
	
	public PlaceManager getPlaceManager() {
		return placeManager;
	}

	public boolean isExchangeSuccess() {
		return isExchangeSuccess;
	}
	public void setExchangeSuccess(boolean isExchangeSuccess) {
		this.isExchangeSuccess = isExchangeSuccess;
	}
	public void setUserInfo(String name, String pw) {
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		// The name is stored under "id", which getUserName reads back.
		mEditor.putString("id", name);
		// The password stays in memory only; it is never written to the preferences.
		passWord = pw;
		mEditor.commit();
	}
	public String getUserName() {
		return  mSharedPreferences.getString("id", "");
	}
	public String getPassWord() {
		return passWord == null ? "" : passWord;
	}

	/**
	 * 获取上次访问客户端的时间
	 */
	public long getLastAccessTime() {
		// 0 when the key has never been written.
		return mSharedPreferences.getLong("lastTime", 0);
	}




	/**
	 * 设置应用为初次启动
	 */
	public void setFirstOpenApp(boolean isFirstOpenApp) {

		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("isFirstOpenApp", isFirstOpenApp);
		mEditor.commit();
	}
	/**
	 * 设置默认收货地址
	 */
	public void setDefaultAddress(AddressListResponse addressInfo) {
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        // Address keys are capitalised and distinct from the login keys, so "Mobile" here and
        // "mobile"/"mobile_tv" hold separate values.
        mEditor.putString("CityId", addressInfo.getCityId());
        mEditor.putString("CityName", addressInfo.getCityName());
        mEditor.putString("Address", addressInfo.getAddress());
        mEditor.putString("ZipCode", addressInfo.getZipCode());
        mEditor.putString("Contact", addressInfo.getContact());
        mEditor.putString("Mobile", addressInfo.getMobile());
        mEditor.putString("Telphone", addressInfo.getTelphone());
		mEditor.commit();
	}
    /**
     * 获取默认收货地址
     */
    public AddressListResponse getDefaultAddress() {
       AddressListResponse addressInfo=new AddressListResponse();
       String cityid = mSharedPreferences.getString("CityId", "");
       // CityId serves as the presence marker: when it is empty the method returns null, so
       // callers must check for null before use.
       if (TextUtils.isEmpty(cityid)) {
           addressInfo = null;
        } else {
            addressInfo.setCityId(mSharedPreferences.getString("CityId", ""));
            addressInfo.setCityName(mSharedPreferences.getString("CityName", ""));
            addressInfo.setAddress(mSharedPreferences.getString("Address", ""));
            addressInfo.setZipCode(mSharedPreferences.getString("ZipCode", ""));
            addressInfo.setContact(mSharedPreferences.getString("Contact", ""));
            addressInfo.setMobile(mSharedPreferences.getString("Mobile", ""));
            addressInfo.setTelphone(mSharedPreferences.getString("Telphone", ""));
        }
		return addressInfo;
	}

	/**
	 * 查看应用是否为初次启动
	 */
	public boolean isFirstOpenApp() {

		// Defaults to true, so a fresh install counts as a first open until setFirstOpenApp(false)
		// is stored.
		return mSharedPreferences.getBoolean("isFirstOpenApp", true);
	}

	public void setCartGoodsNumListener(
			CartGoodsNumListener cartGoodsNumListener) {
		this.cartGoodsNumListener = cartGoodsNumListener;
	}
	public boolean isNetworkAvailable(){
		return NetworkUtil.isNetworkAvailable(mContext);
	}
	public void addNetworkChangedListener(NetworkChangedListener networkChangedListener){
		networkChangedListeners.add(networkChangedListener);
	}
	public void removeNetworkChangedListener(NetworkChangedListener networkChangedListener){
		networkChangedListeners.remove(networkChangedListener);
	}
	/**
	 * synchronized guards only this lookup; the instance itself is owned and built by the
	 * application object.
	 */
	public static synchronized Session getInstance() {
		return YiZuApplication.getInstance().getSession();
	}

	@SuppressLint("NewApi")
	Session(Context context) {
		try {
			// URL-encoded so the model can go into a query string, e.g. spaces become '+'; UTF-8
			// is always supported, so the empty catch leaves model null only if encoding fails.
			model = URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		displayMetrics = context.getResources().getDisplayMetrics();
		mScale = displayMetrics.density;

		try {
			networkChangedListeners = new CopyOnWriteArrayList<Session.NetworkChangedListener>();
			// Read once here so networkAvailable holds a value before the first broadcast arrives.
			networkAvailable = NetworkUtil.isNetworkAvailable(context);
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(mReceiver, filter);
		} catch (Exception e) {
		}

		// Preferences file "nbl" is private to the app; every getter and setter below uses this
		// handle, so it must be set before any of them run.
		mSharedPreferences = context.getSharedPreferences("nbl", Context.MODE_PRIVATE);
		mContext = context;
		placeManager = new PlaceManager();
		// Area initialisation starts once, when the session is built.
		placeManager.asynInitArea();

	}

	/**
	 * 获取API version
	 */
	private int osVersion = Build.VERSION.SDK_INT;
	/**
	 * Both values are captured once at field initialisation and never refreshed.
	 */
	private String buildVersion = Build.VERSION.RELEASE;

	public int getOsVersion() {
		return osVersion;
	}

	public String getBuildVersion() {
		return buildVersion;
	}

	/**
	 * Fills all cached device and package fields in one pass, so any lazy getter that calls it may
	 * refresh the others too. A thrown NameNotFoundException or SecurityException stops the pass,
	 * leaving later fields, such as sim, phone number and Android id, at their previous values.
	 */
	private void getApplicationInfo() {
		PackageManager pm = mContext.getPackageManager();
		try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
			versionCode = pi.versionCode;
            ApplicationInfo ai = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            appName = String.valueOf(ai.loadLabel(pm));
			packageName = mContext.getPackageName();
			TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telMgr.getDeviceId();
			imsi = telMgr.getSubscriberId();
			sim = telMgr.getSimSerialNumber();
			phoneNumber = telMgr.getLine1Number();
			androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (PackageManager.NameNotFoundException | SecurityException e) {
		}
	}

	public String getVersionName() {
		// A null or empty value triggers a reload; if the info cannot be read it stays empty and
		// each later call retries.
		if (TextUtils.isEmpty(versionName)) {
			getApplicationInfo();
		}
		return versionName;
	}

	public int getVersionCode() {
		// 0 or less means not yet loaded.
		if (versionCode <= 0) {
			getApplicationInfo();
		}
		return versionCode;
	}

	public String getIMEI() {
		if (TextUtils.isEmpty(imei)) {
			getApplicationInfo();
		}
		return imei;
	}

	public void saveLastUpdate() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Wall-clock milliseconds; getLastUpdateTime returns 0 before the first save.
		editor.putLong("LAST_UPDATE_TIME", System.currentTimeMillis());
		editor.commit();

	}

	public long getLastUpdateTime() {
		return mSharedPreferences.getLong("LAST_UPDATE_TIME", 0);
	}

	public String getPackageName() {
		if (TextUtils.isEmpty(packageName)) {
			getApplicationInfo();
		}
		return packageName;
	}

	public String getSim() {
		if (TextUtils.isEmpty(sim)) {
			getApplicationInfo();
		}
		return sim;
	}

	public String getIMSI() {
		if (TextUtils.isEmpty(imsi)) {
			getApplicationInfo();
		}
		return imsi;
	}

	public void resetKey() {
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		// Stores "" rather than removing the key, so getKey returns "" afterwards, not null.
		mEditor.putString("key", "");
		mEditor.commit();
	}

	public String getKey() {
		return mSharedPreferences.getString("key", null);
	}

	public String getTermno() {
		return mSharedPreferences.getString("termno", null);
	}

	public String getMac() {
		// Read from WifiManager on each call until a non-empty value is cached.
		if (TextUtils.isEmpty(macAddress)) {
			WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();
		}
		return macAddress;

	}

	public boolean isLogin() {

		return isLogin;
	}

	public String getAppName() {
		if (TextUtils.isEmpty(appName)) {
			getApplicationInfo();
		}
		return appName;
	}

	public String getModel() {
		return model;
	}

	public String getAndroidId() {
		// Unlike the other getters, only null, not an empty string, triggers a reload here.
		if (androidId == null) {
			getApplicationInfo();
		}
		return androidId;
	}

	public String getPhoneNumber() {
		if (TextUtils.isEmpty(phoneNumber)) {
			getApplicationInfo();
		}
		return phoneNumber;
	}

	public int dip2px(float dipValue) {

		// Adding 0.5 before truncation rounds positive results to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (mScale * dipValue + 0.5f);
	}
	public int px2dip(float pxValue) {

		// Same rounding in reverse: 10 px at density 1.5 gives 6.67 + 0.5 = 7.17, so 7.
		return (int) (pxValue / mScale + 0.5f);
	}

	@SuppressLint("SimpleDateFormat")
	public Date parse2Date(String time) throws ParseException {
		checkFormatter();
		// Uses the "yyyy-MM-dd HH:mm:ss" pattern; text that does not match throws ParseException.
		return formatter.parse(time);
	}

	@SuppressLint("SimpleDateFormat")
	public String formatDate(Date date) {
		checkFormatter();
		return formatter.format(date);

	}

	@SuppressLint("SimpleDateFormat")
	private void checkFormatter() {
		// Created on first use and then reused; the fallback is the default locale's date-only
		// instance.
		if (formatter == null) {
			try {
				formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			} catch (Exception e) {
				e.printStackTrace();
				formatter = DateFormat.getDateInstance();

			}
		}
	}

	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public String getAccount() {
		return mSharedPreferences.getString("account_no", "");
	}
	public void setIsUpdate(String autoUpdate) {
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("autoUpdate", autoUpdate);
		mEditor.commit();
	}
	public String getIsUpdate() {
		// Returns "0" when no value has been stored.
		return mSharedPreferences.getString("autoUpdate", "0");
	}
	public String getClientID() {
		// Returns null when no client id was stored.
		return mSharedPreferences.getString("client_id", null);
	}

	public void setClientID(String clientid) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("client_id",clientid);
		editor.commit();
	}
	public void markAppFirstStarted(){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Separate from the "isFirstOpenApp" key; isAppFirstStarted defaults to false, so it
		// reports true only after this call.
		editor.putBoolean("appFirstStart",true);
		editor.commit();
	}
	public boolean isAppFirstStarted(){
		return mSharedPreferences.getBoolean("appFirstStart",false);
	}
}
