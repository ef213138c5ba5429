/*
 * Shows user comments with an avatar, text, author name, date and an optional strip of photo
 * thumbnails, all images loading through the Universal Image Loader. getView fills the text fields
 * and calls initAddImagesLayout to rebuild the thumbnails for each bind. Tapping a thumbnail puts
 * the comment's whole photo list into the static ImagePagerActivity.mlist and starts the pager at
 * that photo's index.
 */
package com.lantano.gs.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.activity.ImagePagerActivity;
import com.lantano.gs.response.CommentResponse;
import com.lantano.gs.utils.ViewHolder;
import com.lantano.gs.widget.RoundImageView;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class CommentListAdapter extends ListAdapter<CommentResponse> {
    private int num = -1;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private Context context;

    public CommentListAdapter(Context context, List<CommentResponse> list) {
        super(context);
        this.context = context;
        setList(list);
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        }
        final CommentResponse item = getItem(position);
        RoundImageView head_ic = ViewHolder.get(convertView, R.id.head_ic);
        TextView content_tx = ViewHolder.get(convertView, R.id.content_tx);
        TextView user_name_tx = ViewHolder.get(convertView, R.id.user_name_tx);
        TextView comment_time = ViewHolder.get(convertView, R.id.comment_time);
        LinearLayout imageLayout = ViewHolder.get(convertView, R.id.comment_image_layout);
        TextView rent_time_tv = ViewHolder.get(convertView, R.id.rent_time);
        imageLoader.displayImage(item.getPortrait(), head_ic, options);
        // An empty remark sets "" explicitly so a recycled row does not keep the previous
        // comment's text.
        if (!TextUtils.isEmpty(item.getRemark())) {
            content_tx.setText(item.getRemark());
        } else {
            content_tx.setText("");
        }
        // A null or empty photo list hides the strip; any other list makes it visible and rebuilds
        // its thumbnails.
        if (item.getPhotos() == null || item.getPhotos().size() == 0) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            initAddImagesLayout(imageLayout, item.getPhotos(), context);
        }
        user_name_tx.setText(item.getName());
        comment_time.setText(item.getDate());
        return convertView;
    }

    /**
     * TargetApi only silences lint about newer APIs inside this method; it adds no runtime version
     * check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initAddImagesLayout(LinearLayout imageLayout, final List<String> list, final Context context) {
        // The recycled strip still holds the previous comment's thumbnails, so it is cleared
        // first; otherwise new thumbnails would be added after the old ones.
        imageLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(context, R.layout.item_post_images, null);
            ImageView delete = (ImageView) view.findViewById(R.id.item_delete_icon);
            // The shared thumbnail layout includes a delete icon; here it only carries the photo
            // URL as its tag and is hidden, because comments are read-only.
            delete.setTag(list.get(i));
            RoundImageView image = (RoundImageView) view.findViewById(R.id.item_image);
            delete.setVisibility(View.GONE);
            // Thumbnail corners are rounded with a radius of 5, in whatever unit RoundImageView
            // uses.
            image.setRectRadius(5);
            imageLoader.displayImage(list.get(i), image, options);
            imageLayout.addView(view);
            // The anonymous listener needs a final copy of i, so each thumbnail opens the pager at
            // its own index; the third photo opens at index 2.
            final int index = i;
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The photo list is handed over through a static field rather than an intent
                    // extra, so the last tapped comment's list is what the pager shows.
                    ImagePagerActivity.mlist = list;
                    Intent mIntent = new Intent(context, ImagePagerActivity.class);
                    mIntent.putExtra("image_index", index);
                    context.startActivity(mIntent);
                }
            });
        }
    }
}
