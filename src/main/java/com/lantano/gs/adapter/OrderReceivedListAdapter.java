/*
 * Lists received orders, one order_list_received_item row each, with the order number, status
 * message, piece total, amount and goods image strip. The row's button depends on the order
 * status. At status 2 it reads as a delivery reminder and hands the order id to the registered
 * ButtonOnClickListener. Otherwise it reads as a logistics check and opens CheckLogisticsActivity.
 * Tapping elsewhere on the row opens ReceivedOrderInfoActivity, and both activities start for a
 * result with request code 2, with the order id and order number as extras.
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
import com.lantano.gs.activity.CheckLogisticsActivity;
import com.lantano.gs.activity.ReceivedOrderInfoActivity;
import com.lantano.gs.response.OrderListResponse;
import com.lantano.gs.utils.ViewHolder;
import com.lantano.gs.widget.MyHorizontalScorllView;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class OrderReceivedListAdapter extends ListAdapter<OrderListResponse> {
    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Optional callback set through setOnButtonOnClickListener; while it is null, tapping the
     * reminder button does nothing.
     */
    private ButtonOnClickListener onButtonOnClickListener;



    public OrderReceivedListAdapter(Activity context, List<OrderListResponse> list) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        setList(list);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_received_item, parent, false);
        }
        final  OrderListResponse item = getItem(position);
        TextView order_num_tv = ViewHolder.get(convertView, R.id.order_num_tv);
        TextView state_tv = ViewHolder.get(convertView, R.id.state_tv);
        TextView goods_num = ViewHolder.get(convertView, R.id.goods_num);
        final MyHorizontalScorllView mHorizontalScrollView = ViewHolder.get(convertView, R.id.hv_sl);

        TextView amount_tv = ViewHolder.get(convertView, R.id.amount_tv);
        Button pay_btn =  ViewHolder.get(convertView, R.id.pay_btn);

        order_num_tv.setText(item.getBasic().getOrderNo());
        state_tv.setText(item.getBasic().getMsg());

        // The total piece count is the sum of all goods quantities, so 1 and 4 show 5, and an
        // order with no goods shows 0.
        int num = 0;
        for (int i = 0; i < item.getGoods().size(); i++) {
            num = num + item.getGoods().get(i).getQuantity();
        }
        goods_num.setText(String.format(context.getString(R.string.total_pcs), String.valueOf(num)));
        amount_tv.setText(String.format(context.getString(R.string.price), item.getBasic().getAmount()));
        mHorizontalScrollView.initDatas(new OrderImageAdapter(context, item.getGoods()));
        // The label here and the click action below test the same status == 2 condition on the
        // same item, so the text matches what the button does for this order.
        if (item.getBasic().getStatus() == 2) {
            pay_btn.setText(context.getString(R.string.remind_delivery));
        } else {
            pay_btn.setText(context.getString(R.string.check_logistics));
        }

        // Rebound on each call so that a recycled row acts on its current order rather than on the
        // order it was first built for.
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getBasic().getStatus() == 2) {

                    if(onButtonOnClickListener!=null)
                    {
                        onButtonOnClickListener.buttonOnClick(item.getBasic().getId());
                    }


                } else {
                    Intent mIntent = new Intent(context, CheckLogisticsActivity.class);
                    mIntent.putExtra("id", item.getBasic().getId());
                    mIntent.putExtra("orderNo", item.getBasic().getOrderNo());
                    context.startActivityForResult(mIntent, 2);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, ReceivedOrderInfoActivity.class);
                mIntent.putExtra("id", item.getBasic().getId());
                mIntent.putExtra("orderNo", item.getBasic().getOrderNo());
                context.startActivityForResult(mIntent, 2);
            }
        });
        return convertView;
    }

    public void setOnButtonOnClickListener(  ButtonOnClickListener mButtonOnClickListener)
    {
        this.onButtonOnClickListener=mButtonOnClickListener;
    }

    /**
     * Receives the order id when the button of an order at status 2 is tapped; the adapter leaves
     * it to the implementer to decide what a reminder does.
     */
    public interface ButtonOnClickListener{
        public void buttonOnClick(int  orderId);
    }
}
