/*
 * Lists the user's addresses, lets them add one through AddAddressActivity or act on an existing
 * one through the adapter's callback, and keeps the session default address in step with the list.
 * requestApi sends method "102" with no conditions. Adapter actions send the address id under
 * method "107" or "106", and a reply to either one just reloads the list. The list reply replaces
 * all rows and sets the default, and the pull-down also reloads the whole list because there is no
 * paging.
 */
package com.lantano.gs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.adapter.AddressListAdapter;
import com.lantano.gs.common.Session;
import com.lantano.gs.request.AddressEditRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.AddressListResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.widget.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.DropDownLazyLoadListView;

public class PlaceManageActivity extends NetWorkActivity implements View.OnClickListener
{
    private SwipeRefreshListView address_list;
    private Button add_address;
    private AddressListAdapter mAddressListAdapter;
    private List<AddressListResponse> mList;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_manage);
        setNavigationTitle(getString(R.string.address_manage));
        initUI();
        requestApi(true);
    }
    
    /**
     * Every load fetches the full list. Loads at start and after a change pass true, and the
     * pull-down passes false.
     */
    private void requestApi(boolean isShowDialog)
    {
        Request grequest = new Request();
        grequest.setMethod("102");
        asynRequest(isShowDialog, grequest);
    }
    
    private void initUI()
    {
        address_list = (SwipeRefreshListView) findViewById(R.id.address_list);
        add_address = (Button) findViewById(R.id.add_address);
        mList = new ArrayList<AddressListResponse>();
        mAddressListAdapter = new AddressListAdapter(this, mList);
        address_list.setAdapter(mAddressListAdapter);
        address_list.setOnDropDownListener(new DropDownLazyLoadListView.OnDropDownListener()
        {
            @Override
            public void onDropDown(DropDownLazyLoadListView lazyLoadListView)
            {
                requestApi(false);
            }
        });
        add_address.setOnClickListener(this);
        mAddressListAdapter.setSelectAddressListener(new AddressListAdapter.SelectAddressListener()
        {
            @Override
            public void onType(int type ,int id)
            {
                AddressEditRequest editRequest = new AddressEditRequest();
                editRequest.setVal(id);
                Request request = new Request();
                request.setConditions(editRequest);
                // Adapter action type 1 maps to method 107, and type 2 maps to 106.
                if (type==1)
                {
                    request.setMethod("107");
                }else if(type ==2)
                {
                    request.setMethod("106");
                }
                asynRequest(request);
            }
        });
    }
    
    @Override
    public void onClick(View v)
    {
        // Only add_address registers this listener, so every click here opens the add-address
        // screen.
        Intent mIntent = new Intent(this, AddAddressActivity.class);
        startActivityForResult(mIntent, 1);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // An OK result from the add screen reloads the list, and that reload also refreshes
            // the session default.
            requestApi(true);
        }
    }
    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result)
    {
        super.doStuffWithResult(request, result);
        if (request.getMethod().equals("107"))
        {
            requestApi(true);
        }else if(request.getMethod().equals("106"))
        {
            requestApi(true);
        }else{
            Response<List<AddressListResponse>> response = (Response<List<AddressListResponse>>) result;
            // The rows are replaced, and the first entry becomes the session default address that
            // PayingActivity prefills. An empty list clears that default.
            mAddressListAdapter.clear();
            if (response.getData().size() > 0)
            {
                mAddressListAdapter.addAll(response.getData());
                Session.getInstance().setDefaultAddress(response.getData().get(0));
            } else {
                Session.getInstance().setDefaultAddress(new AddressListResponse());
            }
            // The footer is hidden and marked finished because the whole list arrives in one
            // reply.
            address_list.setFootViewVisible(View.GONE);
            address_list.onDropDownComplete();
            address_list.onAllFooterRefreshComplete();
        }
    }
    @Override
    public void onRequestFailed(ApiRequest request, HttpError error)
    {
        super.onRequestFailed(request, error);
        if (error.isServerRespondedError())
        {
            ToastMaster.showMiddleToast(this, "" + error.getCauseMessage());
        }
        // Both indicators are closed whichever request failed, so a failed 106 or 107 also stops
        // any running refresh.
        address_list.onFooterRefreshComplete();
        address_list.onDropDownComplete();
    }
}
