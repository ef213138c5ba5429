/*
 * Binds each GoodsInfo of a pay cart to a pay_cart_item row showing name, spec, deposit price,
 * rental price with model text, quantity, rental years, brand and portrait image. Most values are
 * read through GoodsInfo.getGoods(), while the years come from the GoodsInfo itself. Image options
 * built once in the constructor cache in memory and on disk, and every row reuses them.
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
import com.lantano.gs.entry.GoodsInfo;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class PayCartAdapter extends ListAdapter<GoodsInfo> {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private boolean isEditState = false;
    DisplayImageOptions options;

    public PayCartAdapter(Context context, List<GoodsInfo> list) {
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
        // A view is inflated only when none is recycled. Every field is then rewritten, so reused
        // rows show no stale data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_cart_item, parent, false);
        }
        final GoodsInfo goodsInfo = getItem(position);
        TextView brand_tv = ViewHolder.get(convertView, R.id.brand_tv);
        TextView goods_name = ViewHolder.get(convertView, R.id.goods_name);
        TextView time_tv = ViewHolder.get(convertView, R.id.time_tv);
        TextView num_tv = ViewHolder.get(convertView, R.id.num_tv);
        TextView goods_sku = ViewHolder.get(convertView, R.id.spec_tv);
        TextView price_tx = ViewHolder.get(convertView, R.id.deposit);
        TextView rental_tx = ViewHolder.get(convertView, R.id.rental);
        ImageView goods_pc = ViewHolder.get(convertView, R.id.goods_pc);

        goods_name.setText(goodsInfo.getGoods().getName());
        goods_sku.setText(goodsInfo.getGoods().getSpec());
        price_tx.setText(String.format(context.getResources().getString(R.string.price), goodsInfo.getGoods().getPrice()));
        // The rental text joins the formatted rental, " / ", and the ModelUtils.getModel text for
        // the goods' model value.
        rental_tx.setText(String.format(context.getResources().getString(R.string.price), goodsInfo.getGoods().getRental()) + " / " + ModelUtils.getModel(context,goodsInfo.getGoods().getModel()));
        // Quantity and years each get an "x" prefix and a unit suffix, so quantity 2 and years 3
        // read "x2台" and "x3年".
        num_tv.setText("x" +getList().get(position).getGoods().getQuantity()+"台");
        time_tv.setText("x" + goodsInfo.getYears()+"年");
        brand_tv.setText(goodsInfo.getGoods().getBrand());
        imageLoader.displayImage(goodsInfo.getGoods().getPortrait(), goods_pc, options);
        return convertView;
    }
   
}
