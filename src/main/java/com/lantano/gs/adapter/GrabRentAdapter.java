/*
 * Binds grab-rent entries to list rows that show a name, an image and a countdown text built from
 * each item's start value. A Handler-driven runnable, switched on by start() and off by stop(),
 * lowers every item's start value by one each second and calls notifyDataSetChanged, so getView
 * redraws the countdowns. It changes the item objects the adapter holds, so anyone else holding
 * those items sees the new values. Tapping a row opens one of two activities, chosen by the item's
 * goods flag, and always passes the item's name.
 */
package com.lantano.gs.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.activity.GrabRentInfoActivity;
import com.lantano.gs.activity.GrabRentListActivity;
import com.lantano.gs.response.GrabRentResponse;
import com.lantano.gs.utils.TimeManage;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class GrabRentAdapter extends ListAdapter<GrabRentResponse> {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	DisplayImageOptions options;

	public GrabRentAdapter(Context context, List<GrabRentResponse> list) {
		super(context);
		this.context = context;
		setList(list);
		// White is used as the stub, empty-URI and failure image, and loaded images are cached in
		// memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.color.white)
				.showImageForEmptyUri(R.color.white).showImageOnFail(R.color.white).cacheInMemory().cacheOnDisc()
				.build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every bind must set all of the row's text and its click listener
		// again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grab_rent_item, parent, false);
		}
		final GrabRentResponse item = getItem(position);

		ImageView image = ViewHolder.get(convertView, R.id.image);
		TextView name = ViewHolder.get(convertView, R.id.name);
		TextView countdown_tx = ViewHolder.get(convertView, R.id.countdown_tx);
		name.setText(item.getName());

		// A positive start value means time remains, and it is shown as a time string plus the
		// open-grab suffix. Zero or below shows the in-progress text instead, which also covers
		// values the timer pushes below zero.
		if (getList().get(position).getStart() > 0) {
			countdown_tx.setText(
					TimeManage.getTimeToString(context, getList().get(position).getStart()) +
							context.getString(R.string.open_grab)
			);
		} else {
			countdown_tx.setText(context.getString(R.string.ing));
		}

		imageLoader.displayImage(item.getPortrait(), image, options);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent;
				// A goods value of 1 opens the info screen, with the SKU id as "id" and the item
				// id as "mid". Any other value opens the list screen, with the item id as "id".
				if (item.getGoods() == 1) {
					mIntent = new Intent(context, GrabRentInfoActivity.class);
					mIntent.putExtra("id", item.getSKUID());
					mIntent.putExtra("mid", item.getId());
				} else {
					mIntent = new Intent(context, GrabRentListActivity.class);
					mIntent.putExtra("id", item.getId());
				}
				mIntent.putExtra("name", item.getName());
				context.startActivity(mIntent);
			}
		});
		return convertView;
	}

	/**
	 * While isPlay is set, this reposts itself every 1000 ms, counts every item's start value down
	 * by one and rebinds the visible rows.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (isPlay) {
				// The repost happens before the work, so the chain keeps going. Once isPlay is
				// false, the next run posts nothing and the chain ends.
				handler.postDelayed(this, 1000);// 设定延时一秒执行run方法
				for (GrabRentResponse item : getList()) {
					item.setStart(item.getStart() - 1);
				}
				notifyDataSetChanged();
			}
		}
	};

	private boolean isPlay;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter, so ticks
	 * and rebinds run there.
	 */
	private Handler handler = new Handler();

	/**
	 * The first tick runs at once on the calling thread. Calling start() again while running
	 * replaces the posting chain, so the rows still tick once a second.
	 */
	public void start() {
		isPlay = true;
		// Removing any pending post first keeps only one chain alive.
		handler.removeCallbacks(runnable);
		runnable.run();
	}

	public void stop() {
		// A run that is already posted still fires once, finds the flag cleared and stops
		// reposting.
		isPlay = false;
	}
}
