/*
 * Shows recommended goods in recommend_goods_item rows with a portrait image, name, brand and a
 * rental line, and opens GoodsInfoActivity for the tapped goods. The constructor stores the list
 * and builds image options that cache in memory and on disk. getView binds a row and attaches a
 * click listener that passes the goods id as the "id" extra.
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
import com.lantano.gs.activity.GoodsInfoActivity;
import com.lantano.gs.response.RecommendGoodsResponse;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

//推荐
public class RecommendAdapter extends ListAdapter<RecommendGoodsResponse> {
    private Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    public RecommendAdapter(Context context, List<RecommendGoodsResponse> list) {
        super(context);
        this.context = context;
        setList(list);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc().build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated only when the list offers none to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_goods_item, parent, false);
        }
        final RecommendGoodsResponse recommendGoodsResponse = getItem(position);

        ImageView image = ViewHolder.get(convertView, R.id.image);
        TextView name_tv = ViewHolder.get(convertView, R.id.name_tv);
        TextView brand_tv = ViewHolder.get(convertView, R.id.brand_tv);
        TextView rent_mode_tv = ViewHolder.get(convertView, R.id.rent_mode_tv);


        name_tv.setText(recommendGoodsResponse.getName());
        brand_tv.setText(recommendGoodsResponse.getBrand());
        // The rental line is the home_fragment_rental label, then the rental formatted by the
        // price resource, then " / ", then the ModelUtils.getModel text for the goods' model
        // value.
        rent_mode_tv.setText(context.getString(R.string.home_fragment_rental) + String.format(context.getResources().getString(R.string.price), recommendGoodsResponse.getRental()) + " / " + ModelUtils.getModel(context, recommendGoodsResponse.getModel()));

        imageLoader.displayImage(recommendGoodsResponse.getPortrait(), image, options);
        // Set on each bind because the listener captures this row's goods; without this, a
        // recycled row would open the goods it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, GoodsInfoActivity.class);
                mIntent.putExtra("id", recommendGoodsResponse.getId());
                // Uses plain startActivity, so no result comes back, unlike the order lists.
                context.startActivity(mIntent);
            }
        });

        return convertView;
    }


}
