/*
 * Renders shopping-cart entries, each with goods details, a selection tag and a right-hand action
 * area of fixed pixel width that removes the entry. The edit flag set by setIsEditState hides the
 * tag and stops row taps from toggling selection. That setter does not redraw, so the caller has
 * to call notifyDataSetChanged afterwards. Removal deletes the same index from both the adapter
 * list and the Session cart, so the two must stay in the same order.
 */
package com.lantano.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.common.Session;
import com.lantano.gs.entry.GoodsInfo;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class CartAdapter extends ListAdapter<GoodsInfo> {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private boolean isEditState = false;
    DisplayImageOptions options;

    private Context context;
    /**
     * Pixel width applied to every row's item_right area, supplied by the caller at construction.
     */
    private int rightWidth;

    public CartAdapter(Context context, List<GoodsInfo> list, int rightWidth) {
        super(context);
        this.context = context;
        this.rightWidth = rightWidth;
        setList(list);
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
    }

    public void setIsEditState(boolean isEditState) {
        this.isEditState = isEditState;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_item, parent, false);
        }
        final GoodsInfo item = getItem(position);
        final TextView brand_tv = ViewHolder.get(convertView, R.id.brand_tv);
        final TextView goods_name = ViewHolder.get(convertView, R.id.goods_name);
        // Looked up with findViewById directly, not ViewHolder.get like the other views.
        final View item_right = convertView.findViewById(R.id.item_right);

        TextView time_tv = ViewHolder.get(convertView, R.id.time_tv);
        TextView num_tv = ViewHolder.get(convertView, R.id.num_tv);
        TextView goods_sku = ViewHolder.get(convertView, R.id.spec_tv);
        TextView price_tx = ViewHolder.get(convertView, R.id.deposit);
        TextView rental_tx = ViewHolder.get(convertView, R.id.rental);
        final ImageView goods_pc = ViewHolder.get(convertView, R.id.goods_pc);
        final ImageView tag_iv = ViewHolder.get(convertView, R.id.tag_iv);

        goods_name.setText(item.getGoods().getName());
        goods_sku.setText(item.getGoods().getSpec());
        num_tv.setText("x" + getList().get(position).getGoods().getQuantity() + "台");
        // The rental term in years is shown as "x", the number, then a fixed suffix; 2 years shows
        // "x2" followed by the suffix.
        time_tv.setText("x" + item.getYears() + "年");
        brand_tv.setText(item.getGoods().getBrand());
        price_tx.setText(String.format(context.getResources().getString(R.string.price), item.getGoods().getPrice()));
        // The rental is formatted with the same price pattern, then " / " and the period label
        // that ModelUtils.getModel returns for the goods' model code.
        rental_tx.setText(String.format(context.getResources().getString(R.string.price), item.getGoods().getRental()) + " / " + ModelUtils.getModel(context, item.getGoods().getModel()));
        imageLoader.displayImage(
                item.getGoods().getPortrait(),
                goods_pc,
                options);

        // INVISIBLE rather than GONE keeps the tag's space in edit mode, so the row layout does
        // not shift when the mode toggles.
        if (!isEditState) {
            tag_iv.setVisibility(View.VISIBLE);
        } else {
            tag_iv.setVisibility(View.INVISIBLE);
        }
        // The tag background follows the selected flag in both modes, so selection survives a
        // round trip through edit mode.
        if (item.isSelected()) {
            tag_iv.setBackgroundResource(R.mipmap.cat_tab_selected);
        } else {
            tag_iv.setBackgroundResource(R.mipmap.cart_tab_no);
        }
        // The width is fixed to rightWidth pixels.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        item_right.setLayoutParams(lp2);
        item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is removed from both lists, then
                // notifyDataSetChanged rebinds every row so each listener captures its new index.
                // With three entries, removing index 1 makes the former index 2 into index 1.
                getList().remove(position);
                Session.getInstance().removeCartGoods(position);
                notifyDataSetChanged();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a row tap does nothing; otherwise it flips the entry's selected
                // flag and redraws so the tag image updates.
                if (!isEditState) {
                    getList().get(position).setIsSelected(!getList().get(position).isSelected());
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }
}
