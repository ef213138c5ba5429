/*
 * Binds completed orders to rows showing the order number, the amount, a horizontal strip built
 * from the order's goods, and the total piece count. The row and its button both open the
 * finish-info screen through startActivityForResult with request code 2, passing the order id and
 * order number. The result therefore comes back to the hosting Activity.
 */
package com.lantano.gs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lantano.gs.R;
import com.lantano.gs.activity.OderFinishInfoActivity;
import com.lantano.gs.response.OrderListResponse;
import com.lantano.gs.utils.ViewHolder;
import com.lantano.gs.widget.MyHorizontalScorllView;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

/**
 * 
 * ListView Adapter 已完成订单列表适配器
 * 
 * @class OrderFinishedListAdapter
 */

public class OrderFinishedListAdapter extends ListAdapter<OrderListResponse> {
	private LayoutInflater mInflater;
	/**
	 * An Activity is kept, not a plain Context, because startActivityForResult is only on
	 * Activity.
	 */
	private Activity context;

	public OrderFinishedListAdapter(Activity context, List<OrderListResponse> list) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_list_received_item, parent, false);
		}

		final OrderListResponse item = getItem(position);
		TextView order_num_tv = ViewHolder.get(convertView, R.id.order_num_tv);
		MyHorizontalScorllView mHorizontalScrollView =ViewHolder.get(convertView,R.id.hv_sl);
		TextView goods_num = ViewHolder.get(convertView, R.id.goods_num);
		TextView amount_tv = ViewHolder.get(convertView, R.id.amount_tv);
		Button pay_btn = ViewHolder.get(convertView, R.id.pay_btn);

		order_num_tv.setText(item.getBasic().getOrderNo());
		amount_tv.setText(String.format(context.getString(R.string.price), item.getBasic().getAmount()));
		// A new OrderImageAdapter over this order's goods is built on every bind and handed to the
		// scroll view's initDatas.
		mHorizontalScrollView.initDatas(new OrderImageAdapter(context,item.getGoods()));
		// The button is labelled with the comment string.
		pay_btn.setText(context.getString(R.string.comment));

		pay_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(OrderFinishedListAdapter.this.context,
						OderFinishInfoActivity.class);
				mIntent.putExtra("id", item.getBasic().getId());
				mIntent.putExtra("orderNo", item.getBasic().getOrderNo());
				// Request code 2 comes back in the host Activity's onActivityResult.
				OrderFinishedListAdapter.this.context.startActivityForResult(mIntent, 2);
			}
		});

		// Adds up the quantities of all goods in the order. For example, quantities 2 and 3 give
		// "5" in the total-pieces format, and an empty goods list gives "0".
		int num = 0;
		for (int i = 0; i < item.getGoods().size(); i++) {
			num += item.getGoods().get(i).getQuantity();
		}

		goods_num.setText(String.format(context.getString(R.string.total_pcs), String.valueOf(num)));
		// A tap on the row does the same thing as the button.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(OrderFinishedListAdapter.this.context,
						OderFinishInfoActivity.class);
				mIntent.putExtra("id", item.getBasic().getId());
				mIntent.putExtra("orderNo", item.getBasic().getOrderNo());
				OrderFinishedListAdapter.this.context.startActivityForResult(mIntent, 2);

			}
		});
		return convertView;
	}
}
