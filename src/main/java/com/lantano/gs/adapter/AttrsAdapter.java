/*
 * Binds a list of Attribute key/value pairs into two-text rows of the attrs_item layout, reusing
 * recycled rows. Rows have no click handling.
 */
package com.lantano.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantano.gs.R;
import com.lantano.gs.entry.Attribute;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class AttrsAdapter extends ListAdapter<Attribute> {
    private Context context;

    public AttrsAdapter(Context context, List<Attribute> list) {
        super(context);
        this.context = context;
        setList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled row is offered; both texts are then overwritten,
        // so no value from a previous attribute survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.attrs_item, parent, false);
        }
        Attribute item = getItem(position);
        TextView key_tv = ViewHolder.get(convertView, R.id.key_tv);
        TextView val_tv = ViewHolder.get(convertView, R.id.val_tv);
        key_tv.setText(item.getKey());
        val_tv.setText(item.getVal());
        return convertView;
    }
}
