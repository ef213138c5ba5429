/*
 * List adapter that shows the photo URL of each goods item in an order through the shared
 * ImageLoader, with rows inflated from order_image_item.
 */
package com.lantano.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantano.gs.R;
import com.lantano.gs.entry.OrderGoods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

/**
 * 订单中各件商品的图片
 */
public class OrderImageAdapter extends ListAdapter<OrderGoods> {
	private Context context;

	public OrderImageAdapter(Context context, List<OrderGoods> list) {
		super(context);
		this.context = context;
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused without re-inflating; the photo view is looked up and rebound
		// on every call, so only the image changes per position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_image_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.goods_pc);
		ImageLoader.getInstance().displayImage(getItem(position).getPhoto(), image);
		return convertView;
	}
}
