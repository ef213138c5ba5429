/*
 * Renders the options of one SKU group as grid cells. A cell whose selected flag is set gets a
 * blue background and white text, and any other cell gets the unselected background and gold text.
 * The adapter keeps no selection state of its own; it reads each item's isSelected flag on every
 * bind, so the owner changes the flags and then calls notifyDataSetChanged.
 */
package com.lantano.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantano.gs.R;
import com.lantano.gs.response.Sku;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class SkuGridAdapter extends ListAdapter<Sku.Item> {
    private Context context;
    public SkuGridAdapter(Context context, List<Sku.Item> list) {
        super(context);
        this.context = context;
        setList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
        }

        Sku.Item item = getItem(position);
        TextView tvTitle = ViewHolder.get(convertView, R.id.ItemText);
        LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
        tvTitle.setText(item.getName());
        // Both branches set the background and the text color, since a recycled cell may still
        // carry the other state's styling.
        if (item.isSelected()) {
            layout.setBackgroundResource(R.drawable.blue_btn_shape);
            tvTitle.setTextColor(convertView.getResources().getColor(R.color.white));
        } else {
            layout.setBackgroundResource(R.drawable.iv_seleted_no);
            tvTitle.setTextColor(convertView.getResources().getColor(R.color.common_gold));
        }

        return convertView;
    }
}
