/*
 * Binds appointment entries to rows with photo, brand, name, spec, price, rent text and a
 * countdown taken from the expired value. A Handler runnable, driven by start() and stop(), lowers
 * every item's expired value by one each second and rebinds. When a value reaches zero, its row
 * switches to the in-progress text and shows the rent button. That button opens the grab-rent info
 * screen with the goods id and the MID.
 */
package com.lantano.gs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.activity.GrabRentInfoActivity;
import com.lantano.gs.response.MyAppointmentResponse;
import com.lantano.gs.utils.TimeManage;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

/**
 * 我的预约
 * 
 */
public class MyAppointmentAdapter extends ListAdapter<MyAppointmentResponse> {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	DisplayImageOptions options;
	/**
	 * The Handler binds to the looper of the constructing thread, so ticks and
	 * notifyDataSetChanged run on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * This flag gates the tick loop: start() sets it and stop() clears it.
	 */
	private boolean isPlay;

	public MyAppointmentAdapter(Activity context,
								List<MyAppointmentResponse> list) {
		super(context);
		this.context = context;
		setList(list);
		// Only caching is set, with no placeholder images.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_offer_item, parent, false);
		}
		final MyAppointmentResponse item = getItem(position);
		ImageView goods_pc = ViewHolder.get(convertView, R.id.goods_pc);
		TextView brand_tv = ViewHolder.get(convertView, R.id.brand_tv);
		TextView goods_name = ViewHolder.get(convertView, R.id.goods_name);
		TextView time_tv = ViewHolder.get(convertView, R.id.start_time_tv);
		TextView goods_sku = ViewHolder.get(convertView, R.id.spec_tv);
		TextView price_tx = ViewHolder.get(convertView, R.id.deposit);
		TextView rental_tx = ViewHolder.get(convertView, R.id.rental);
		Button rent_btn = ViewHolder.get(convertView, R.id.rent_btn);
		imageLoader.displayImage(item.getPhoto(), goods_pc, options);
		brand_tv.setText(item.getBrand());
		goods_name.setText(item.getName());
		goods_sku.setText(item.getSpec());
		// The price goes into the shared price format string, while the rent text is shown as it
		// is given.
		price_tx.setText(String.format(context.getResources().getString(R.string.price), item.getPrice()));
		rental_tx.setText(item.getRent());
		// A positive value shows the remaining time in gold. Zero or below shows the in-progress
		// text in red and the rent button.
		if (getList().get(position).getExpired()>0) {
			rent_btn.setVisibility(View.GONE);
			time_tv.setTextColor(context.getResources().getColor(R.color.common_gold));
			time_tv.setText(TimeManage.getTimeToString(context, getList().get(position).getExpired())+context.getString(R.string.open_grab));
		}else {	
			time_tv.setText(context.getString(R.string.ing));
			time_tv.setTextColor(context.getResources().getColor(R.color.red));
			rent_btn.setVisibility(View.VISIBLE);
		}
		
		// The listener is attached on every bind, even when the button is hidden. It captures this
		// position's item, so a recycled row always opens the item it now shows.
		rent_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context,
						GrabRentInfoActivity.class);
				mIntent.putExtra("id", item.getGoodsID());
				mIntent.putExtra("mid", item.getMID());
				context.startActivity(mIntent);

			}
		});
		return convertView;
	}

	/**
	 * Reposts itself every 1000 ms while isPlay is set. Each run counts every item's expired value
	 * down by one and rebinds the visible rows.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (isPlay) {
				// The repost is done first so the chain continues. Once stop() clears isPlay, the
				// next run posts nothing.
				handler.postDelayed(this, 1000);// 设定延时一秒执行run方法
				// Every item is lowered, including those already at zero or below. Values keep
				// falling, and they stay in the in-progress branch.
				for (MyAppointmentResponse item : getList()) {
					item.setExpired(item.getExpired() - 1);
				}
				notifyDataSetChanged();
			}
		}
	};

	/**
	 * Runs the first tick immediately. A second call while running replaces the posting chain.
	 */
	public void start() {
		isPlay = true;
		// Clearing pending posts before the immediate run leaves a single chain.
		handler.removeCallbacks(runnable);
		runnable.run();
	}

	public void stop() {
		// One already-posted run may still fire, but it does nothing and ends the chain.
		isPlay = false;
	}
}
