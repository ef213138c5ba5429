/*
 * Displays the rental cart by building a cart request from the goods held in Session, sending it
 * as method "300", and filling CartAdapter with the returned items. After a non-empty result it
 * wires an edit toggle on the top bar, a select-all checkbox, and the navigation right button to
 * the checkout handler. Checkout copies the selected items into the static Constants.mOrders list.
 * It then opens PayingActivity with the rental time from a counter kept between 1 and 3, or opens
 * LoginActivity when there is no session token. onResume reloads the cart when Session flags an
 * addition, except on the first resume.
 */
package com.lantano.gs.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.activity.LoginActivity;
import com.lantano.gs.activity.PayingActivity;
import com.lantano.gs.adapter.CartAdapter;
import com.lantano.gs.common.Session;
import com.lantano.gs.entry.CartGoods;
import com.lantano.gs.entry.Goods;
import com.lantano.gs.entry.GoodsInfo;
import com.lantano.gs.entry.Oders;
import com.lantano.gs.request.CartRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.CartResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.Constants;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.LazyloadSwipeListView;
import com.lantano.gs.widget.TopNavigation;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.LazyLoadListView;

public class ShoppingCartFragment extends NetWorkFragment implements View.OnClickListener{
	private LazyloadSwipeListView cart_list;
	private ImageView left_iv, right_iv;
	private TextView mid_tx,tag_no_data;
	private Button settle_btn;
	private CartAdapter adapter;
	/**
	 * Rental time shown in mid_tx; onClick keeps it between 1 and 3 inclusive.
	 */
	private int time_rental = 1;
	/**
	 * Edit-mode flag, flipped by the nav_right_tv listener and pushed to the adapter so it can
	 * change its rows.
	 */
	private boolean isEditState = false;
	/**
	 * isShowHome lets a caller suppress resume reloads through setIsShowHome. isLoading stays
	 * false until the first onResume ends, so that resume does not repeat the request made in
	 * onInflateView.
	 */
	private boolean isShowHome = true, isLoading = false;
	private View all_select_view,bottom_view;
	private CheckBox allSelect;

	@Override
	public void onInflateView(View contentView) {
		super.onInflateView(contentView);
		setNavigationMidAndRight(contentView, getString(R.string.rent_box),getString(R.string.now_rent_tx));
		initUI(contentView);
		// false here because no header refresh is running that would need completing.
		requestApi(false);
	}

	private void initUI(View contentView) {
		mNavigation = (TopNavigation) contentView.findViewById(R.id.topbar);
		mNavigation.setRightText(getString(R.string.edit));
		cart_list = (LazyloadSwipeListView) contentView.findViewById(R.id.cart_list);
		allSelect = (CheckBox) contentView.findViewById(R.id.all_select);
		left_iv = (ImageView) contentView.findViewById(R.id.left_iv);
		right_iv = (ImageView) contentView.findViewById(R.id.right_iv);
		mid_tx = (TextView) contentView.findViewById(R.id.mid_tx);
		tag_no_data=(TextView) contentView.findViewById(R.id.tag_no_data);
		// Starts checked; the select-all listener is only attached after a non-empty result, so
		// this initial check does not change any item's selection.
		allSelect.setChecked(true);
		bottom_view=contentView.findViewById(R.id.bottom_view);
		all_select_view=contentView.findViewById(R.id.all_select_view);
		settle_btn = (Button) contentView.findViewById(R.id.settle_btn);
		adapter = new CartAdapter(getActivity(), new ArrayList<GoodsInfo>(),cart_list.getRightViewWidth());
		cart_list.setAdapter(adapter);
		cart_list.showFooterView(View.GONE);
		left_iv.setOnClickListener(this);
		right_iv.setOnClickListener(this);
		settle_btn.setOnClickListener(this);
		cart_list.setOnHeaderRefreshListener(new LazyLoadListView.OnHeaderRefreshListener() {
			@Override
			public void onRefresh(LazyLoadListView pageableListView) {
				// Passes true so requestApi ends the header refresh itself, even when the cart is
				// empty and no request is sent.
				requestApi(true);
			}
		});
		
		// Toggling the checkbox from the whole row area fires the listener installed in
		// doStuffWithResult, which applies the new state to every item.
		all_select_view.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(allSelect.isChecked()){
					allSelect.setChecked(false);
				}else{
					allSelect.setChecked(true);
				}
			}
		});
	}

	public void setIsShowHome(boolean isShowHome) {
		this.isShowHome = isShowHome;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when all three hold, then clears the Session flag so later resumes do not
		// reload again; on the first resume isLoading is still false, so nothing is sent.
		if (isShowHome && Session.getInstance().isAddCart() && isLoading) {
				requestApi(false);
				Session.getInstance().setIsAddCart(false);
		}
		isLoading = true;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.left_iv){
			// Example: at 2 a tap on left_iv gives 1, and at 1 it stays 1; right_iv likewise stops
			// at 3.
			if(time_rental>=2){
				--time_rental;
				mid_tx.setText(String.valueOf(time_rental));
			}
		}else if(v.getId()==R.id.right_iv){
			if(time_rental<3){
				++time_rental;
				mid_tx.setText(String.valueOf(time_rental));
			}
		}else if(v.getId()==R.id.nav_right_btn || v.getId()==R.id.settle_btn){
			if (TextUtils.isEmpty(Session.getInstance().getToken())) {
				Intent mIntent = new Intent(getActivity(),LoginActivity.class);
				// An empty or missing token sends the user to log in instead of checking out.
				startActivityForResult(mIntent, 1);
			} else {
				List<GoodsInfo> list=adapter.getList();
				// Rebuilt from scratch on every checkout tap so orders from an earlier attempt are
				// not carried over.
				Constants.mOrders.clear();
				for(int i=0;i<list.size();i++){
					if(list.get(i).isSelected()){
						Oders oders=new Oders();
						Goods goods=new Goods();
						// Each order gets a fresh Goods holding only quantity and id, plus empty
						// offer, gift and promotion lists.
						goods.setQuantity(list.get(i).getGoods().getQuantity());
						goods.setId(list.get(i).getGoods().getId());
						oders.setGoods(goods);
						oders.setOffer(new ArrayList<>());
						oders.setGift(new ArrayList<>());
						oders.setPromotion(new ArrayList<>());
						oders.setYears(list.get(i).getYears());
						Constants.mOrders.add(oders);
					}
				}
				// With nothing selected no activity is started; the cart_empty toast is shown
				// instead.
				if (Constants.mOrders.size() > 0) {
					Intent mIntent = new Intent(getActivity(),PayingActivity.class);
					// The counter text is passed as the "time" extra, so it is the value on screen
					// at the moment of the tap.
					mIntent.putExtra("time",mid_tx.getText().toString());
					startActivityForResult(mIntent, 1);
				} else {
					ToastMaster.showMiddleToast(getActivity(),getString(R.string.cart_empty));
				}
			}
		}
	}

	/**
	 * Pairs the goods at index i with the years of the cart goods at the same index, so both
	 * Session lists must share order and cartGoodsList must be at least as long as mGoodsList.
	 */
	private void requestApi(boolean isUpdate) {
		List<Goods> mGoodsList = Session.getInstance().getGoods();
		List<CartGoods> cartGoodsList = Session.getInstance().getCartGoods();
		if (mGoodsList.size() > 0) {
			CartRequest cartRequest = new CartRequest();
			List<Oders> mList = new ArrayList<Oders>();
			for (int i = 0; i < mGoodsList.size(); i++) {
				Oders oders = new Oders();
				oders.setGoods(mGoodsList.get(i));
				oders.setOffer(new ArrayList<>());
				oders.setGift(new ArrayList<>());
				oders.setPromotion(new ArrayList<>());
				oders.setYears(cartGoodsList.get(i).getYears());
				mList.add(oders);
			}
			cartRequest.setOrders(mList);
			Request request = new Request();
			request.setMethod("300");
			request.setData(cartRequest);
			asynRequest(request);
			tag_no_data.setVisibility(View.GONE);
		} else {
			// With no goods in Session, no request is sent, so doStuffWithResult does not run and
			// only the no-data tag is shown.
			tag_no_data.setVisibility(View.VISIBLE);
		}
		// Set only by the header-refresh listener, which needs its spinner stopped here because
		// the empty path gets no callback.
		if (isUpdate) {
			cart_list.onHeaderRefreshComplete();
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_cart;
	}

	@Override
	public void onPrepareData() {
		super.onPrepareData();
	}
	
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
		// Replaces the adapter contents with the returned items on every success, including when
		// the list is empty.
		Response<CartResponse> response = (Response<CartResponse>) result;
		adapter.clear();
		adapter.addAll(response.getData().getItems());
		cart_list.onHeaderRefreshComplete();
		if(adapter.getList().size()>0){

			// These listeners are set again after each non-empty result, replacing the previous
			// ones; they are never set before the first non-empty result.
			getActivity().findViewById(R.id.nav_right_tv).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Leaving edit mode shows the bottom bar again only if items remain; entering
					// edit mode always hides it.
					if (isEditState) {
						if(adapter.getList().size()>0){
							bottom_view.setVisibility(View.VISIBLE);
						}
						mNavigation.setRightText(getActivity().getString(R.string.edit));
					} else {
						bottom_view.setVisibility(View.GONE);
						mNavigation.setRightText(getActivity().getString(R.string.finish));
					}
					isEditState = !isEditState;
					adapter.setIsEditState(isEditState);
					adapter.notifyDataSetChanged();
					tag_no_data.setVisibility(View.GONE);
				}
			});

			allSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// Applies the checkbox state to every item, so a later checkout includes all
					// items or none.
					for (int i = 0; i < adapter.getList().size(); i++) {
						adapter.getList().get(i).setIsSelected(isChecked);
					}
					adapter.notifyDataSetChanged();
				}
			});
			mNavigation.findViewById(R.id.nav_right_btn).setOnClickListener(this);
		}else{
			// An empty result ends the footer refresh instead of wiring the edit and checkout
			// controls.
			cart_list.onAllFooterRefreshComplete();
		}
	}

	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
		if (error.isServerRespondedError()) {
			ToastMaster.showMiddleToast(getActivity(),"" + error.getCauseMessage());
		}
		cart_list.onHeaderRefreshComplete();
		// After a failure the no-data tag is shown whatever items the adapter still holds.
		tag_no_data.setVisibility(View.VISIBLE);
	}

}
