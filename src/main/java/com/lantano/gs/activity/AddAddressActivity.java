/*
 * Collects a contact name, phone, optional zip code, region and street address, then sends them as
 * a "103" request through asynRequest. The region is chosen in an AreaPicker, which fills both the
 * shown names and the comma-joined ids. On success the screen returns RESULT_OK and closes; on a
 * server-reported error it shows the server's message.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.entry.Area;
import com.lantano.gs.request.EditAddressRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.utils.CommonUtil;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.AreaPicker;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class AddAddressActivity extends NetWorkActivity implements View.OnClickListener {
	private EditText link_man, link_phone, zipcode, address;
	private TextView cityTx;
	private Button save_address;
	/**
	 * Comma-joined province, city and area ids from the picker, for example 11,1101,110101. It
	 * stays empty until a pick is made.
	 */
	private String cityId=""; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		setNavigationTitle(getString(R.string.address_edit));
		initUI();
	}

	private void initUI() {
		link_man = (EditText) findViewById(R.id.link_man);
		link_phone = (EditText) findViewById(R.id.link_phone);
		zipcode = (EditText) findViewById(R.id.zipcode);
		cityTx = (TextView) findViewById(R.id.city);
		address = (EditText) findViewById(R.id.address);
		save_address = (Button) findViewById(R.id.save_address);
		save_address.setOnClickListener(this);
		cityTx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.city){
			AreaPicker picker=new AreaPicker(this);
			picker.show();
			picker.setListener(new AreaPicker.AreaPickerListener() {
				@Override
				public void onPicked(Area province, Area city, Area area) {
					cityId=province.getId()+","+city.getId()+","+area.getId();
					cityTx.setText(province.getCirclename()+","+city.getCirclename()+","+area.getCirclename());
				}
			});
		}else{
			// Checks run in order, and only the first failing one shows a toast.
			if (TextUtils.isEmpty(link_man.getText().toString())) {
				ToastMaster.showMiddleToast(this, "联系人不能为空");
			} else if (TextUtils.isEmpty(link_phone.getText().toString())) {
				ToastMaster.showMiddleToast(this, "联系电话不能为空");
			} else if (TextUtils.isEmpty(cityTx.getText().toString())) {
				ToastMaster.showMiddleToast(this, "所在地不能为空");
			} else if (TextUtils.isEmpty(address.getText().toString())) {
				ToastMaster.showMiddleToast(this, "详细地址不能为空");
			} else if (link_phone.getText().toString().length()<6) {
				ToastMaster.showMiddleToast(this, "请填写正确的联系电话");
			} else {
				EditAddressRequest editRequest=new EditAddressRequest();
				// A number that CommonUtil.isPhone accepts goes in mobile and anything else in
				// telephone. The unused field is sent as an empty string rather than left unset.
				if(CommonUtil.isPhone(link_phone.getText().toString())){
					editRequest.setMobile(link_phone.getText().toString());
					editRequest.setTelphone("");
				}else{
					editRequest.setMobile("");
					editRequest.setTelphone(link_phone.getText().toString());
				}
				editRequest.setCityName(cityTx.getText().toString());
				// An empty zip code is sent as an empty string.
				if(TextUtils.isEmpty(zipcode.getText().toString())){
					editRequest.setZipCode("");
				}else{
					editRequest.setZipCode(zipcode.getText().toString());
				}
				editRequest.setContact(link_man.getText().toString());
				editRequest.setCityId(cityId);
				// Every save from this screen sends id 0.
				editRequest.setId(0);
				editRequest.setAddress(address.getText().toString());
				Request mRequest=new Request();
				mRequest.setData(editRequest);
				mRequest.setMethod("103");
				asynRequest(mRequest);
			}
		}
	}
	
	@Override
	public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
		// Success hands RESULT_OK back to the caller that started this screen for a result, then
		// closes it.
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
		// Only errors that the server responded with show a toast; other failures are left to the
		// base class.
		if (error.isServerRespondedError()) {
			ToastMaster.showMiddleToast(this, ""+error.getCauseMessage());
		}
	}
}
