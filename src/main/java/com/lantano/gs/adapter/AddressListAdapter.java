/*
 * Renders each saved delivery address as a row inside an Activity and turns the row's taps into
 * navigation or callbacks. The first row is always labelled as the default address; every other
 * row offers to become the default. Tapping the row body picks that address and closes the host
 * screen, while tapping edit opens EditAddressActivity for a result. Set-default and delete are
 * passed to the registered SelectAddressListener as type codes 1 and 2 with the address id. The
 * chosen address travels through the shared static Constants.address, not through intent extras.
 */
package com.lantano.gs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantano.gs.R;
import com.lantano.gs.activity.EditAddressActivity;
import com.lantano.gs.response.AddressListResponse;
import com.lantano.gs.utils.AddressUtils;
import com.lantano.gs.utils.Constants;
import com.lantano.gs.utils.ViewHolder;

import java.util.List;

import org.lanravio.http.frame.adapter.ListAdapter;

public class AddressListAdapter extends ListAdapter<AddressListResponse> {

    /**
     * Held as an Activity rather than a plain Context because the click handlers call
     * startActivityForResult, setResult and finish on it.
     */
    private Activity context;

    private int num = -1;
    private SelectAddressListener mSelectAddressListener;

    public AddressListAdapter(Activity context, List<AddressListResponse> list) {
        super(context);
        this.context = context;
        setList(list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound field by field below, so every view that differs between rows
        // must be set in both branches, as the default label is.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
        }
        final AddressListResponse item = getItem(position);
        TextView name_tv = ViewHolder.get(convertView, R.id.name_tv);
        TextView address_tv = ViewHolder.get(convertView, R.id.address_tv);
        TextView phone_tx = ViewHolder.get(convertView, R.id.phone_tx);
        TextView defalt_address = ViewHolder.get(convertView, R.id.defalt_address);
        TextView del_tx = ViewHolder.get(convertView, R.id.del_tx);
        TextView edit_tx = ViewHolder.get(convertView, R.id.edit_tx);
        View address_layout = ViewHolder.get(convertView, R.id.address_layout);
        name_tv.setText(item.getContact());
        // The mobile number is preferred; a null or empty mobile falls back to the telephone
        // value, which is concatenated with "" to make it a string.
        if (!TextUtils.isEmpty(item.getMobile())) {
            phone_tx.setText(item.getMobile());
        } else {
            phone_tx.setText(item.getTelphone() + "");
        }
        // Default status comes only from list order: whatever address the caller puts first is
        // shown as default, whatever its data says.
        if (position == 0) {
            defalt_address.setText(context.getString(R.string.defalut_address));
            defalt_address.setTextColor(context.getResources().getColor(R.color.blue));
            setLeftImage(R.mipmap.blue_defalut_ic, defalt_address);
        } else {
            defalt_address.setText(context.getString(R.string.set_defalut_address));
            defalt_address.setTextColor(context.getResources().getColor(R.color.text_gray));
            setLeftImage(R.mipmap.default_ic, defalt_address);
        }
        address_tv.setText(AddressUtils.getAddressToStr(item));
        edit_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected address is stored in the static Constants.address before launching,
                // and EditAddressActivity is started with request code 1.
                Constants.address = item;
                Intent mIntent = new Intent(context, EditAddressActivity.class);
                context.startActivityForResult(mIntent, 1);
            }
        });
        address_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking an address stores it in Constants.address, then returns
                        // RESULT_OK with no data intent, so the caller has to read the static
                        // field.
                        Constants.address = item;
                        context.setResult(Activity.RESULT_OK);
                        context.finish();
                    }
                }
        );
        defalt_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setSelectAddressListener has been called, taps on the default label are
                // ignored.
                if (mSelectAddressListener != null) {
                    mSelectAddressListener.onType(1, item.getId());
                }
            }
        });
        del_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete sends type code 2; the adapter does not remove the row itself.
                if (mSelectAddressListener != null) {
                    mSelectAddressListener.onType(2, item.getId());
                }
            }
        });
        return convertView;
    }

    public void setNum(int position) {
        this.num = position;
    }

    public void setSelectAddressListener(SelectAddressListener mSelectAddressListener) {
        this.mSelectAddressListener = mSelectAddressListener;
    }

    /**
     * Receives row actions: type is 1 for the set-default tap and 2 for the delete tap, and id is
     * the address id.
     */
    public interface SelectAddressListener {
        public void onType(int type, int id);
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable already has bounds, so they are set
     * to its minimum size first.
     */
    private void setLeftImage(int image, TextView tx) {
        Drawable img_off = context.getResources().getDrawable(image);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        tx.setCompoundDrawables(img_off, null, null, null);
    }
}
