/*
 * Binds goods entries to rows with name, spec, cost, image and a rental line that joins the
 * formatted rental price with a period word. getModel turns the numeric model code into that
 * period word. Tapping a row opens the grab-rent info screen for the item.
 */
package com.lantano.gs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.activity.GrabRentInfoActivity;
import com.lantano.gs.response.GrabRentActivityListResponse;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class GrabRentListAdapter extends ListAdapter<GrabRentActivityListResponse.GoodsEntity> {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	DisplayImageOptions options;

	public GrabRentListAdapter(Context context, List<GrabRentActivityListResponse.GoodsEntity> list) {
		super(context);
		this.context = context;
		setList(list);
		// The progress drawable is the stub, empty-URI and failure image, and images are cached in
		// memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.progress_indeterminate_drawable)
				.showImageForEmptyUri(R.drawable.progress_indeterminate_drawable)
				.showImageOnFail(R.drawable.progress_indeterminate_drawable).cacheInMemory().cacheOnDisc()
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_series_list_item, parent, false);
		}
		final GrabRentActivityListResponse.GoodsEntity item = getItem(position);
		TextView goods_name = ViewHolder.get(convertView, R.id.goods_name);
		TextView brand = ViewHolder.get(convertView, R.id.brand);
		TextView price = ViewHolder.get(convertView, R.id.price);
		TextView rental = ViewHolder.get(convertView, R.id.rental);
		ImageView image = ViewHolder.get(convertView, R.id.image);
		imageLoader.displayImage(item.getPortrait(), image, options);
		goods_name.setText(item.getName());
		// Appending "" turns the spec into a String whatever its type, so a null spec shows as
		// "null".
		brand.setText(item.getSpec()+ "");
		// The cost is put into the shared price format string.
		price.setText(
				String.format(context.getResources().getString(R.string.price),item.getCost()));
		// The rental line is the formatted rental, then " / ", then getModel's word. For example,
		// model 2 gives the price followed by " / " and the month string.
		rental.setText(String.format(
				context.getResources().getString(R.string.price), item.getRental())
				+ " / " +getModel(item.getModel()));		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context,
						GrabRentInfoActivity.class);
				// Only the item id is sent as "id".
				mIntent.putExtra("id", item.getId());
				context.startActivity(mIntent);

			}
		});
		return convertView;
	}

	/**
	 * Maps 1 to day, 2 to month, 3 to quarter and 4 to year. Any other code returns an empty
	 * string, so the rental line ends right after the slash.
	 */
	private String getModel(int model) {
		String str = "";
		switch (model) {
			case 1:
				str = context.getString(R.string.day);
				break;
			case 2:
				str = context.getString(R.string.month);
				break;
			case 3:
				str = context.getString(R.string.quarter);
				break;
			case 4:
				str = context.getString(R.string.year);
				break;
		}
		return str;
	}
}
