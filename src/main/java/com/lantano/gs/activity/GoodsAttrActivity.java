/*
 * Shows a list of goods attributes through AttrsAdapter. The list comes from the static field
 * list, read once in onCreate, so it has to hold the attributes before the screen is created.
 */
package com.lantano.gs.activity;

import android.os.Bundle;

import com.lantano.gs.R;
import com.lantano.gs.adapter.AttrsAdapter;
import com.lantano.gs.entry.Attribute;
import com.lantano.gs.widget.ListViewForScrollView;

import java.util.List;

public class GoodsAttrActivity extends BaseActivity {

    private ListViewForScrollView attr_list;

    public static List<Attribute> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_attr);
        setNavigationTitle(getString(R.string.goods_attr));
        attr_list = (ListViewForScrollView) findViewById(R.id.attr_list);
        attr_list.setAdapter(new AttrsAdapter(this, list));
    }
}
