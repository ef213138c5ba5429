/*
 * Binds each goods entry of an order's info response to a pay_cart_item row showing brand, spec,
 * rental term, quantity, deposit price, rent price with its mold text, and photo. The constructor
 * stores the list through setList. It also builds one set of image options that caches in memory
 * and on disk, and every photo load reuses those options. getView then fills a recycled or newly
 * inflated row from getItem(position).
 */
package com.lantano.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.response.OrderInfoResponse;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class OrderInfoCartAdapter extends ListAdapter<OrderInfoResponse.GoodsEntity> {

    /**
     * Shared ImageLoader singleton, which loads each photo asynchronously into the row's ImageView
     * using the caching options built in the constructor.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private boolean isEditState = false;
    DisplayImageOptions options;

    public OrderInfoCartAdapter(Context context, List<OrderInfoResponse.GoodsEntity> list) {
        super(context);
        this.context = context;
        setList(list);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc().build();
    }


    public void setIsEditState(boolean isEditState) {
        this.isEditState = isEditState;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no view to recycle. Every field below is set on
        // each call, so a reused row never keeps the previous entry's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_cart_item, parent, false);
        }
        final OrderInfoResponse.GoodsEntity goodsEntity = getItem(position);
        TextView goods_name = ViewHolder.get(convertView, R.id.goods_name);
        TextView brand_tv = ViewHolder.get(convertView, R.id.brand_tv);
        TextView time_tv = ViewHolder.get(convertView, R.id.time_tv);
        TextView num_tv = ViewHolder.get(convertView, R.id.num_tv);
        TextView goods_sku = ViewHolder.get(convertView, R.id.spec_tv);

        ImageView goods_pc = ViewHolder.get(convertView, R.id.goods_pc);
        TextView price_tx = ViewHolder.get(convertView, R.id.deposit);
        TextView rental_tx = ViewHolder.get(convertView, R.id.rental);

        brand_tv.setText(goodsEntity.getBrand());
        goods_sku.setText(goodsEntity.getSpec());
        // The rent term reads as "x" plus the years and a year suffix, so years 3 gives "x3年".
        time_tv.setText("x"+goodsEntity.getRent().getYears()+"年");
        goods_name.setText(goodsEntity.getName());
        num_tv.setText(goodsEntity.getQuantity() + context.getString(R.string.pcs));

        price_tx.setText(String.format(context.getResources().getString(R.string.price), goodsEntity.getPrice()));
        // The rental text is the rent price formatted by the price resource, then " / ", then the
        // text ModelUtils.getModel returns for the rent's mold value.
        rental_tx.setText(String.format(context.getResources().getString(R.string.price), goodsEntity.getRent().getPrice()) + " / " + ModelUtils.getModel(context,goodsEntity.getRent().getMold()));

        imageLoader.displayImage(goodsEntity.getPhoto(), goods_pc, options);
        return convertView;
    }

}
