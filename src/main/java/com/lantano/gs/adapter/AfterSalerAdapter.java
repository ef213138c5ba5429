/*
 * Lists after-sale service records, each showing its order number, status, goods name, spec,
 * price, quantity, brand and photo. Photos load asynchronously through the Universal Image Loader
 * singleton, using display options built once in the constructor and shared by every row. Each
 * row's progress button opens AfterSaleProgressActivity and passes the record's basic id under the
 * "id" extra.
 */
package com.lantano.gs.adapter;

import android.content.Context;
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
import com.lantano.gs.activity.AfterSaleProgressActivity;
import com.lantano.gs.response.CustomerServiceResponse;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class AfterSalerAdapter extends ListAdapter<CustomerServiceResponse> {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private boolean isEditState = false;
    DisplayImageOptions options;

    private Context context;

    public AfterSalerAdapter(Context context, List<CustomerServiceResponse> list) {
        super(context);
        this.context = context;
        setList(list);
        // The same indeterminate-progress drawable is shown while a photo loads, when its URI is
        // empty and when loading fails. Memory and disk caching mean rows scrolled back into view
        // do not fetch the image again.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.progress_indeterminate_drawable)
                .showImageForEmptyUri(R.drawable.progress_indeterminate_drawable)
                .showImageOnFail(R.drawable.progress_indeterminate_drawable)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }

    public void setIsEditState(boolean isEditState) {
        this.isEditState = isEditState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.after_saler_item, parent, false);
        }
        final CustomerServiceResponse item = getItem(position);
        final TextView brand_tv = ViewHolder.get(convertView, R.id.brand_tv);
        final TextView goods_name = ViewHolder.get(convertView, R.id.goods_name);
        TextView time_tv = ViewHolder.get(convertView, R.id.time_tv);
        TextView num_tv = ViewHolder.get(convertView, R.id.num_tv);
        TextView goods_sku = ViewHolder.get(convertView, R.id.spec_tv);
        TextView price_tx = ViewHolder.get(convertView, R.id.deposit);
        TextView rental_tx = ViewHolder.get(convertView, R.id.rental);
        final ImageView goods_pc = ViewHolder.get(convertView, R.id.goods_pc);
        TextView status_tv = ViewHolder.get(convertView, R.id.status_tv);
        TextView order_num_tv = ViewHolder.get(convertView, R.id.order_num_tv);
        Button view_progress_btn =  ViewHolder.get(convertView, R.id.view_progress_btn);
        // The order number is appended directly after the localised order-number prefix string.
        order_num_tv.setText(context.getString(R.string.order_num) + item.getBasic().getOrderNo());
        status_tv.setText(item.getBasic().getCOS());
        goods_name.setText(item.getGoods().getName());
        goods_sku.setText(item.getGoods().getSpec());
        // R.string.price is used as a format pattern with the goods price as its only argument, so
        // the output depends on the specifier in that resource.
        price_tx.setText(String.format(context.getResources().getString(R.string.price), item.getGoods().getPrice()));
        // The quantity is shown as "x", the number, then a fixed unit suffix; a quantity of 2
        // shows "x2" followed by the suffix.
        num_tv.setText("x" + getList().get(position).getGoods().getQuantity() + "台");
        brand_tv.setText(item.getGoods().getBrand());
        // The image loads asynchronously into goods_pc; a recycled row shows the stub drawable
        // until the new photo arrives.
        imageLoader.displayImage(item.getGoods().getPhoto(),
                goods_pc, options);
        view_progress_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, AfterSaleProgressActivity.class);
                // The id comes from the record's basic section, and the progress screen reads it
                // under the key "id".
                mIntent.putExtra("id", item.getBasic().getId());
                context.startActivity(mIntent);
            }
        });
        return convertView;
    }
}
