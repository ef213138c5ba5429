/*
 * Shows one order_list_item row per order, with the order number, formatted amount, a horizontal
 * strip of goods images, and the total piece count. The pay button, the row itself and the image
 * strip all open OrderInfoActivity through gotoOrderInfo. That method starts the activity for a
 * result with request code 2 and passes the order id, order number and row position.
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
import com.lantano.gs.activity.OrderInfoActivity;
import com.lantano.gs.response.OrderListResponse;
import com.lantano.gs.utils.ViewHolder;
import com.lantano.gs.widget.MyHorizontalScorllView;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class OrderListAdapter extends ListAdapter<OrderListResponse> {
    private LayoutInflater mInflater;
    private Activity context;

    public OrderListAdapter(Activity context, List<OrderListResponse> list) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        setList(list);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
        }
        final OrderListResponse item = getItem(position);
        TextView order_num_tv = ViewHolder.get(convertView, R.id.order_num_tv);
        // The strip gets a fresh OrderImageAdapter over this order's goods on every bind, so a
        // recycled row shows only the current order's images.
        final MyHorizontalScorllView mHorizontalScrollView = ViewHolder.get(convertView, R.id.hv_sl);
        TextView amount_tv = ViewHolder.get(convertView, R.id.amount_tv);
        Button pay_btn = ViewHolder.get(convertView, R.id.pay_btn);
        TextView goods_num = ViewHolder.get(convertView, R.id.goods_num);

        order_num_tv.setText(item.getBasic().getOrderNo());
        amount_tv.setText(String.format(context.getString(R.string.price), item.getBasic().getAmount()));
        mHorizontalScrollView.initDatas(new OrderImageAdapter(context, item.getGoods()));
        // Listeners are reattached on every bind because the item and position they capture belong
        // to the row's current order. The image strip gets its own listener, so a tap on the
        // images leads to the same screen as a tap on the row.
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOrderInfo(item, position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOrderInfo(item, position);
            }
        });
        mHorizontalScrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOrderInfo(item, position);
            }
        });
        // Sums the quantities over all goods, so quantities 2 and 3 show 5 through total_pcs, and
        // an order with no goods shows 0.
        int num = 0;
        for (int i = 0; i < item.getGoods().size(); i++) {
            num = num + item.getGoods().get(i).getQuantity();
        }
        goods_num.setText(String.format(context.getString(R.string.total_pcs), String.valueOf(num)));
        return convertView;
    }

    /**
     * Uses startActivityForResult with request code 2, so the result returns to the hosting
     * Activity, and the "position" extra carries the row the order came from.
     */
    private void gotoOrderInfo(OrderListResponse item, int position) {
        Intent mIntent = new Intent(context, OrderInfoActivity.class);
        mIntent.putExtra("id", item.getBasic().getId());
        mIntent.putExtra("orderNo", item.getBasic().getOrderNo());
        mIntent.putExtra("position", position);
        context.startActivityForResult(mIntent, 2);
    }
}
