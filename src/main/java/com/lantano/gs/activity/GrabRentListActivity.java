/*
 * Shows one grab-rent event as a header row (name, portrait and countdown) above a list of the
 * event's goods. onCreate reads the event id and title from the launching intent, builds the
 * header and list, then requests method 401 for that id. Pulling the header down sends the same
 * request without the dialog. Each reply replaces the goods, fills the header and, when the
 * event's start value is positive, runs a countdown that rewrites the header text on every tick.
 * The countdown is shared state: a new reply cancels the running one, and onDestroy cancels it at
 * the end.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.adapter.GrabRentListAdapter;
import com.lantano.gs.request.GrabRentActivityListRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.GrabRentActivityListResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.CountDownProvider;
import com.lantano.gs.utils.TimeManage;
import com.lantano.gs.widget.LazyloadListView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.LazyLoadListView;

public class GrabRentListActivity extends NetWorkActivity implements
		View.OnClickListener {
	private LazyloadListView mList;
	private List<GrabRentActivityListResponse.GoodsEntity> mGoodsEntityList;
	private GrabRentListAdapter mGrabRentListAdapter;
	private int id;
	private ImageView image;
	private TextView name,countdown_tx;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	CountDownProvider countDownProvider = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grabren_list);
		setNavigationTitle(getIntent().getStringExtra("name"));
		// Without an id extra, the request is sent with -1.
		id=getIntent().getIntExtra("id", -1);
		// The stub, empty-URI and failure states all show the same progress drawable, and images
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.progress_indeterminate_drawable)
				.showImageForEmptyUri(R.drawable.progress_indeterminate_drawable)
				.showImageOnFail(R.drawable.progress_indeterminate_drawable)
				.cacheInMemory().cacheOnDisc().build();
		initUI();
		requestApi(true);
	}

	private void initUI() {
		// The header is inflated with no parent and added to the list, so it scrolls with the
		// goods as the first row.
		View view=LayoutInflater.from(this).inflate(R.layout.grab_rent_item, null);
		image=(ImageView) view.findViewById(R.id.image);
		name=(TextView) view.findViewById(R.id.name);
		countdown_tx=(TextView) view.findViewById(R.id.countdown_tx);
		mList = (LazyloadListView) findViewById(R.id.home_list);
		mList.addHeaderView(view);
		mGoodsEntityList = new ArrayList<GrabRentActivityListResponse.GoodsEntity>();
		mGrabRentListAdapter = new GrabRentListAdapter(this,
				mGoodsEntityList);
		mList.setAdapter(mGrabRentListAdapter);
		mList.setOnHeaderRefreshListener(new LazyLoadListView.OnHeaderRefreshListener() {
			@Override
			public void onRefresh(LazyLoadListView pageableListView) {
				requestApi(false);
			}
		});

	}

	private void requestApi(boolean isShowDialog) {
	
		GrabRentActivityListRequest grabRentRequest=new GrabRentActivityListRequest();
		grabRentRequest.setVal(id);
		Request grequest = new Request();
		grequest.setConditions(grabRentRequest);
		grequest.setMethod("401");
		asynRequest(isShowDialog, grequest);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
		Response<GrabRentActivityListResponse> response = (Response<GrabRentActivityListResponse>) result;
		// The goods are replaced only when the reply holds at least one, so an empty reply leaves
		// the current rows as they were.
		if (response.getData().getGoods().size()>0) {
			mGrabRentListAdapter.clear();
			mGrabRentListAdapter.addAll(response.getData().getGoods());
		}
		name.setText(response.getData().getInfo().getName());
		imageLoader.displayImage(response.getData().getInfo().getPortrait(), image, options);
		// The start value is in seconds, so 90 becomes 90000 ms for the countdown; a value of zero
		// or less shows the ing text at once.
		if(response.getData().getInfo().getStart()>0){
			start(response.getData().getInfo().getStart()*1000);
		}else{
			countdown_tx.setText(getString(R.string.ing));
		}
		// Ends the pull indicator and marks the footer finished and hidden, because this screen
		// never asks for a further page.
		mList.onHeaderRefreshComplete();
		mList.onAllFooterRefreshComplete();
		mList.showFooterView(View.GONE);
	}

	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
		// A failed pull ends its refresh, so the next pull can start.
		mList.onHeaderRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A countdown still running would go on updating this finished screen.
		if (countDownProvider != null) {
			countDownProvider.cancel();
		}
	}

	@Override
	public void onClick(View v) {

	}

	 /**
	  * Handed to each countdown; it adds no handling of its own and is bound to the thread that
	  * builds the activity.
	  */
	 Handler myHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {  
	            super.handleMessage(msg);  
	        }     
	 }; 
	 /**
	  * Reuses one provider: the first call creates it, and later calls cancel the running count
	  * before starting again, so only one countdown writes to the header at a time.
	  */
	 private void start(long remain){
		 if(countDownProvider==null){
			 countDownProvider=new CountDownProvider();
		 }else{
			 countDownProvider.cancel();
		 }
		 countDownProvider.startCount(myHandler, remain, new CountDownProvider.CountListener() {
			@Override
			public void remain(long millis) {
				// Ticks arrive in milliseconds and round down to whole seconds: 90500 shows 90
				// seconds, while anything under 1000 shows the ing text.
				long totalSeconds=millis/1000;
				if(totalSeconds>0){
					countdown_tx.setText(TimeManage.getTimeToString(GrabRentListActivity.this, totalSeconds));
				}else{
					countdown_tx.setText(getString(R.string.ing));
				}
			}
		});
	 }
}
