/*
 * Binds log entries to timeline rows of time and content text. Position 0 is drawn in the red
 * colour with a red round dot, and every other row in black with a black dot.
 */
package com.lantano.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantano.gs.R;
import com.lantano.gs.entry.LogsEntity;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

/**
 * 
 * ListView  适配器
 * 
 */
public class LogsAdapter extends ListAdapter<LogsEntity> {
	private Context context;
	private int num = -1;
	
	public LogsAdapter(Context context, List<LogsEntity> list) {
		super(context);
		this.context = context;
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.logistics_info_item, parent, false);
		}
		// The time and the context text of the entry fill the two text views.
		final LogsEntity item = getItem(position);
		TextView time = ViewHolder.get(convertView, R.id.time);
		TextView content = ViewHolder.get(convertView, R.id.content);
		ImageView point_view = ViewHolder.get(convertView, R.id.point_view);

		time.setText(item.getTime());
		content.setText(item.getContext());

		// Both branches set both text colours and the dot background. A recycled row that once
		// showed position 0 would otherwise keep its red styling.
		if (position == 0) {
			time.setTextColor(
					context.getResources().getColor(R.color.common_red_bottom));
			content.setTextColor(
					context.getResources().getColor(R.color.common_red_bottom));
			point_view.setBackgroundResource(R.drawable.round_shape);
		} else {
			time.setTextColor(context.getResources().getColor(R.color.black));
			content.setTextColor(context.getResources().getColor(R.color.black));
			point_view.setBackgroundResource(R.drawable.black_round_shape);
		}

		return convertView;
	}

	public void setNum(int position) {
		num = position;
	}
}
