/*
 * Shows goods categories as image-only rows, each loading its icon URL through the Universal Image
 * Loader. Tapping a row opens GoodsSeriesListActivity with the category's id and name as extras.
 * The iv_fenge view is hidden on the first row only.
 */
package com.lantano.gs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.activity.GoodsSeriesListActivity;
import com.lantano.gs.response.GoodsTypeResponse;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class AllGoodsAdapter extends ListAdapter<GoodsTypeResponse> {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private Context context;
    DisplayImageOptions options;

    public AllGoodsAdapter(Context context, List<GoodsTypeResponse> list) {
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
    public View getView(final int position, final View convertView, ViewGroup parent) {
        // convertView is declared final and cannot be reassigned, so this local holds either the
        // recycled row or a newly inflated one.
        View mContentView;
        if (convertView == null) {
            mContentView = LayoutInflater.from(context).inflate(R.layout.all_goods_item, parent, false);
        } else {
            mContentView = convertView;
        }
        final GoodsTypeResponse item = getItem(position);
        final ImageView image = ViewHolder.get(mContentView, R.id.image);
        ImageView iv_fenge = ViewHolder.get(mContentView, R.id.iv_fenge);
        // Both branches are needed because a row recycled from position 0 would otherwise keep
        // iv_fenge GONE at a later position.
        if(position==0){
            iv_fenge.setVisibility(View.GONE);
        }else{
            iv_fenge.setVisibility(View.VISIBLE);
        }
        imageLoader.displayImage(item.getICO(), image, options);
        // The listener is set again on every bind, so a recycled row always opens the category it
        // currently shows.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, GoodsSeriesListActivity.class);
                mIntent.putExtra("id", item.getId());
                mIntent.putExtra("name", item.getName());
                context.startActivity(mIntent);
            }
        });
        return mContentView;
    }
}
