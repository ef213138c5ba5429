/*
 * Shows service progress log entries, one progree_logs_item row each, with the entry's date in one
 * text view and its description followed by the operator in the other.
 */
package com.lantano.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantano.gs.R;
import com.lantano.gs.response.ServiceLogResponse;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

//服务进度
public class ProgressLogsAdapter extends ListAdapter<ServiceLogResponse.LogsEntity> {
    private Context context;


    public ProgressLogsAdapter(Context context, List<ServiceLogResponse.LogsEntity> list) {
        super(context);
        this.context = context;
        setList(list);
    }

    private int num = -1;//第几个选中

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.progree_logs_item, parent, false);
        }
        ServiceLogResponse.LogsEntity logsEntity = getItem(position);
        TextView time = ViewHolder.get(convertView, R.id.time);
        TextView content = ViewHolder.get(convertView, R.id.content);
        time.setText(logsEntity.getDate());
        // Four spaces separate the description and the operator, so "Shipped" and "admin" give
        // "Shipped    admin".
        content.setText(logsEntity.getDescription() + "    " + logsEntity.getOperator());
        return convertView;
    }


    public void setNum(int position) {
        this.num = position;
    }
}
