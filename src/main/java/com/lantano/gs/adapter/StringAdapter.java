/*
 * Shows a list of strings in string_item rows, with a check mark on the row whose position matches
 * num and a different separator on the last row. setNum picks the marked row. It does not refresh
 * the list, so the change shows only after the next notifyDataSetChanged or rebind.
 */
package com.lantano.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantano.gs.R;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class StringAdapter extends ListAdapter<String> {
    private Context context;

    public StringAdapter(Context context, List<String> list ) {
        super(context);
        this.context = context;
        setList(list);
    }

    /**
     * The value -1 matches no position, so no row is marked until setNum is called.
     */
    private int num =-1;//第几个选中
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.string_item, parent, false);
        }

        String item = getItem(position);
        TextView tv = ViewHolder.get(convertView, R.id.tv);
        View line =  ViewHolder.get(convertView, R.id.line);
        View bottom_line =  ViewHolder.get(convertView, R.id.bottom_line);
        ImageView iv_selected =  ViewHolder.get(convertView, R.id.iv_selected);
        tv.setText(item);
        // The last row shows bottom_line and hides line, and every other row does the reverse, so
        // with 3 items only position 2 gets bottom_line. Both views are set in either case because
        // rows get recycled.
        if(getList().size()-1==position)
        {
            line.setVisibility(View.GONE);
            bottom_line.setVisibility(View.VISIBLE);
        }
        else
        {
            bottom_line.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        }
        if(num==position)
        {
            iv_selected.setVisibility(View.VISIBLE);
        }
        else
        {
            iv_selected.setVisibility(View.GONE);
        }
        return convertView;
    }



    public void setNum(int position){
        this.num=position;
    }
}
