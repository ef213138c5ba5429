/*
 * Lists the goods in a series, showing each one's photo, name, spec, cost and rental price with a
 * rental-period label. Tapping a row opens GoodsInfoActivity with the goods id under the "id"
 * extra. The private getModel turns the numeric model code into that period label using string
 * resources.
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
import com.lantano.gs.response.GoodsSeriesListResponse;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class GoodsSeriesListAdapter extends ListAdapter<GoodsSeriesListResponse> {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    private Context context;

    public GoodsSeriesListAdapter(Context context, List<GoodsSeriesListResponse> list) {
        super(context);
        this.context = context;
        setList(list);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.progress_indeterminate_drawable)
                .showImageForEmptyUri(R.drawable.progress_indeterminate_drawable)
                .showImageOnFail(R.drawable.progress_indeterminate_drawable)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_series_list_item, parent, false);
        }
        final GoodsSeriesListResponse item = getItem(position);
        final TextView goods_name = ViewHolder.get(convertView, R.id.goods_name);
        final TextView brand = ViewHolder.get(convertView, R.id.brand);
        final TextView price = ViewHolder.get(convertView, R.id.price);
        final TextView rental = ViewHolder.get(convertView, R.id.rental);

        final ImageView image = ViewHolder.get(convertView, R.id.image);
        final ImageView iv_fenge = ViewHolder.get(convertView, R.id.iv_fenge);
        imageLoader.displayImage(item.getPortrait(), image, options);

        goods_name.setText(item.getName());
        // The spec is concatenated with "" so a non-string value can still be set as text.
        brand.setText(item.getSpec() + "");
        price.setText(String.format(context.getResources().getString(R.string.price), item.getCost()));
        // The rental price is followed by " / " and the period label; model 2 shows the formatted
        // rental, " / " and the month string.
        rental.setText(String.format(context.getResources().getString(R.string.price), item.getRental()) + " / " + getModel(item.getModel()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, GoodsInfoActivity.class);
                mIntent.putExtra("id", item.getId());
                context.startActivity(mIntent);
            }
        });
        return convertView;
    }
    /**
     * Codes 1 to 4 map to the day, month, quarter and year strings; any other code returns an
     * empty string, so the rental text then ends with " / ".
     */
    private String getModel(int model) {
        String str = "";
        switch (model) {
            case 1:
                str = context.getString(R.string.day);
                break;
            case 2:
                str = context.getString(R.string.month);
                break;
            case 3:
                str = context.getString(R.string.quarter);
                break;
            case 4:
                str = context.getString(R.string.year);
                break;
        }
        return str;
    }
}
