/*
 * Binds the goods lines of one order detail to rows with photo, brand, spec, name, quantity,
 * deposit, rent with its period, start date, deadline and a total deposit. The order-level date,
 * id, number and address come in through the constructor and are shared by every row. The refund,
 * renew and comment buttons store the item and order data in static fields of their target
 * activities, then start them with intent extras. Only the comment button uses
 * startActivityForResult, with request code 2.
 */
package com.lantano.gs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.activity.CommentActivity;
import com.lantano.gs.activity.ReNewActivity;
import com.lantano.gs.activity.RefondActivity;
import com.lantano.gs.response.OrderInfoResponse;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.TimeManage;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

/**
 * 
 * ListView 已完成订单详情列表适配器
 * 
 * @class OrderFinshInfoAdapter
 */

public class OrderFinshInfoAdapter extends ListAdapter<OrderInfoResponse.GoodsEntity> {
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * An Activity is needed because the comment button calls startActivityForResult.
	 */
	private Activity context;
	/**
	 * This field and the three below hold order-level values that are the same for every row and
	 * are handed to the button targets.
	 */
	private String dateTime;
	private int orderId;
	private String orderNum;
	private OrderInfoResponse.LogisticsEntity.AddressEntity address;

	public OrderFinshInfoAdapter(Activity context,
                                 List<OrderInfoResponse.GoodsEntity> list,
                                 String dateTime, int orderId, String orderNum,
                                 OrderInfoResponse.LogisticsEntity.AddressEntity address) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		setList(list);
		// Only caching is set, with no placeholder images.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.build();
		this.dateTime = dateTime;
		this.orderId = orderId;
		this.orderNum = orderNum;
		this.address = address;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_list_finish_item, parent, false);
		}

		final OrderInfoResponse.GoodsEntity item = getItem(position);
		TextView goods_name = ViewHolder.get(convertView, R.id.goods_name);
		TextView brand_tv = ViewHolder.get(convertView, R.id.brand_tv);
		TextView time_tv = ViewHolder.get(convertView, R.id.time_tv);
		TextView num_tv = ViewHolder.get(convertView, R.id.num_tv);
		TextView goods_sku = ViewHolder.get(convertView, R.id.spec_tv);
		Button comment_btn = ViewHolder.get(convertView, R.id.comment_btn);
		Button refund = ViewHolder.get(convertView, R.id.refund);
		Button renew = ViewHolder.get(convertView, R.id.renew);
		TextView price_tx = ViewHolder.get(convertView, R.id.deposit);
		TextView rental_tx = ViewHolder.get(convertView, R.id.rental);
		TextView time_rental = ViewHolder.get(convertView, R.id.time_rental);
		TextView remaining_time = ViewHolder.get(convertView, R.id.remaining_time);
		TextView total_rent_tv = ViewHolder.get(convertView, R.id.total_deposit_tv);
		ImageView goods_pic = ViewHolder.get(convertView, R.id.goods_pic);
		// Multiplication binds before concatenation, so the product is appended and not the two
		// numbers side by side. For example, price 50 and quantity 2 append 100, followed by the
		// yuan suffix.
		total_rent_tv.setText(context.getString(R.string.total_deposit)+item.getPrice()*item.getQuantity()+"元");	
		imageLoader.displayImage(item.getPhoto(), goods_pic, options);
		brand_tv.setText(item.getBrand());
		goods_sku.setText(item.getSpec());
		// Shows "x", the rent's year count and the year character, so 2 years reads "x2年".
		time_tv.setText("x"+item.getRent().getYears()+"年");
		goods_name.setText(item.getName());
		// The quantity is followed by the pieces string.
		num_tv.setText(item.getQuantity()+context.getString(R.string.pcs));
		price_tx.setText(String.format(context.getResources().getString(R.string.price), item.getPrice()));
		// The rent price is formatted, then " / ", then the period word ModelUtils gives for the
		// rent's mold code.
		rental_tx.setText(String.format(context.getResources().getString(R.string.price), item.getRent().getPrice()) + " / " + ModelUtils.getModel(context, item.getRent().getMold()));
		// Every row shows the same start date, formatted from the order's dateTime.
		time_rental.setText("起租日期："+ TimeManage.getDateTimeToString(dateTime));
		// The deadline is shown as a plain number.
		remaining_time.setText(String.valueOf(item.getRent().getDeadline()));
		refund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target screen gets the item and the order id through static fields, not
				// extras, so they must be set before startActivity. They keep the value from the
				// last click.
				RefondActivity.goodsInfo = item;
				RefondActivity.orderId = orderId;
				Intent mIntent = new Intent(context,RefondActivity.class);
				// The position, the order number and the start date go along as extras.
				mIntent.putExtra("position", position);
				mIntent.putExtra("orderNo", orderNum);
				mIntent.putExtra("date", dateTime);
				context.startActivity(mIntent);

			}
		});

		renew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReNewActivity.goodsInfo = item;
				ReNewActivity.orderId = orderId;
				// Renewing also needs the order's delivery address, which is passed the same
				// static way.
				ReNewActivity.address = address;
				Intent mIntent = new Intent(context,ReNewActivity.class);
				mIntent.putExtra("position", position);
				mIntent.putExtra("orderNo", orderNum);
				mIntent.putExtra("date", dateTime);
				context.startActivity(mIntent);

			}
		});
		// A comment value of 0 shows the button with a click listener. Any other value hides it.
		comment_btn.setVisibility(View.VISIBLE);
		// The button is reset to VISIBLE just above because rows are recycled, and a row hidden
		// earlier must show again when its new item has comment 0.
		if(item.getComment() == 0)
			comment_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommentActivity.goodsInfo = item;
					CommentActivity.orderId = orderId;
					Intent mIntent = new Intent(context,CommentActivity.class);
					mIntent.putExtra("position", position);
					// Request code 2 returns to this Activity's onActivityResult.
					context.startActivityForResult(mIntent,2);

				}
			});
		else
			comment_btn.setVisibility(View.GONE);

		return convertView;
	}

	public interface ButtonOnClickListener {
		void buttonOnClick(int position);
	}

	private ButtonOnClickListener onButtonOnClickListener;

	public void setOnButtonOnClickListener(ButtonOnClickListener mButtonOnClickListener) {
		onButtonOnClickListener = mButtonOnClickListener;
	}
}
