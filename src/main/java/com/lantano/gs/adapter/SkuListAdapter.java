/*
 * Lists the SKU groups of a goods item, each row holding a title and a grid of that group's
 * options backed by a SkuGridAdapter. arrCode holds one "groupId:itemId" choice per group, in
 * group order. The constructor fills it from the incoming code and marks the matching items
 * selected. A tap in a grid rewrites that group's entry and reports the whole array to the
 * ChooseOnChangeListener.
 */
package com.lantano.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lantano.gs.R;
import com.lantano.gs.response.Sku;
import com.lantano.gs.utils.ViewHolder;
import com.lantano.gs.widget.ListGridView;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class SkuListAdapter extends ListAdapter<Sku> {
    private Context context;
    private ChooseOnChangeListener chooseOnChangeListener;
    /**
     * Entry i belongs to group i by position; the group id before the colon is never checked when
     * the code is read.
     */
    private String[] arrCode;

    public SkuListAdapter(Context context, List<Sku> list, String code) {
        super(context);
        this.context = context;
        setList(list);
        // The code must hold no more ";"-separated entries than there are groups, and each entry
        // needs a ":". For example, "1:10;2:20" marks the item with id "10" in group 0 and the
        // item with id "20" in group 1, while an entry without ":" throws
        // ArrayIndexOutOfBoundsException.
        arrCode = code.split(";");
        for (int i = 0; i < arrCode.length; i++) {
            for (int n = 0; n < getList().get(i).getItems().size(); n++) {
                if (getList().get(i).getItems().get(n).getId().equals(arrCode[i].split(":")[1])) {//判断是否为默认选中的
                    getList().get(i).getItems().get(n).setIsSelected(true);
                }
            }
        }
    }

    @Override
    public View getView(final int parentPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sku_list_item, parent, false);
        }
        final Sku item = getItem(parentPosition);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tvTitle);
        ListGridView my_gridview = ViewHolder.get(convertView, R.id.my_gridview);

        tvTitle.setText(item.getName());
        // A new grid adapter is built on every bind, and the selection survives because it lives
        // in the Sku.Item flags that the grid reads.
        final SkuGridAdapter gridAdapter = new SkuGridAdapter(context, item.getItems());
        my_gridview.setAdapter(gridAdapter);
        my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Allows a single choice per group: clear every flag, set the tapped one, then
                // redraw the grid.
                for (int i = 0; i < gridAdapter.getList().size(); i++) {
                    gridAdapter.getList().get(i).setIsSelected(false);
                }
                gridAdapter.getList().get(position).setIsSelected(true);
                gridAdapter.notifyDataSetChanged();
                arrCode[parentPosition] = item.getId() + ":" + gridAdapter.getList().get(position).getId();
                if (chooseOnChangeListener != null) {
                    // The listener receives the adapter's own array rather than a copy, so later
                    // taps change what it holds.
                    chooseOnChangeListener.onChange(arrCode);
                }
            }
        });

        return convertView;
    }


    public void setOnChooseOnChangeListener(ChooseOnChangeListener chooseOnChangeListener) {
        this.chooseOnChangeListener = chooseOnChangeListener;
    }


    public interface ChooseOnChangeListener {
        public void onChange(String[] arrCode);
    }
}
