/*
 * The "me" tab shows either a login prompt or the signed-in user's name, account, avatar and
 * default address, based on whether Session holds a token. updateUI runs at the end of initUI and
 * again on every onResume, so changes made in other screens appear when the user returns. Three
 * help links have their own listeners and open without a login check. Every other entry goes
 * through onClick, which sends users who are not logged in to LoginActivity and everyone else to
 * the matching screen; the three order-list entries pass a title and a numeric type.
 */
package com.lantano.gs.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.activity.AccoutSettingActivity;
import com.lantano.gs.activity.AfterSalerActivity;
import com.lantano.gs.activity.FeedBackActivity;
import com.lantano.gs.activity.LocaWebViewActivity;
import com.lantano.gs.activity.LoginActivity;
import com.lantano.gs.activity.MessageCenterActivity;
import com.lantano.gs.activity.MyAccountActivity;
import com.lantano.gs.activity.MyAppointmentActivity;
import com.lantano.gs.activity.MyOfferActivity;
import com.lantano.gs.activity.OrderListActivity;
import com.lantano.gs.activity.PlaceManageActivity;
import com.lantano.gs.common.Session;
import com.lantano.gs.response.LoginResponse;
import com.lantano.gs.widget.RoundImageView;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class MyFragment extends NetWorkFragment implements View.OnClickListener {
    /**
     * Request code used when opening LoginActivity; onActivityResult does not act on it, so the
     * view refreshes through onResume.
     */
    private static final int REQUEST_YIZUBI = 3;
    /**
     * Request code for the account settings screen; like the login code, its result is only passed
     * to super.
     */
    private static final int REQUEST_ACCOUT_SETTING = 5;
    /**
     * Built in onInflateView, and updateUI needs it for the avatar, so it must exist before initUI
     * runs.
     */
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onInflateView(View contentView) {
        super.onInflateView(contentView);

            // Uses the default head image while loading, for an empty URI and on failure, and
            // caches in memory and on disk. It is built before initUI because initUI ends with
            // updateUI, which passes these options to displayImage.
            options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.head_ic_iv)
                    .showImageForEmptyUri(R.mipmap.head_ic_iv).showImageOnFail(R.mipmap.head_ic_iv).
                            cacheInMemory().cacheOnDisc().build();
        initUI(contentView);
        setNavigationMidTitleStyle(contentView, getString(R.string.me));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_my;
    }


    @Override
    public void onPrepareData() {
        super.onPrepareData();
    }
    private TextView name_tv;
    private TextView accout_tv;
    private TextView obligation_tv, received_tx, finished_tx, my_appointment_tv, my_offer_tv, message_center_tv, my_account_tv, receiving_address, address_tx;
    private View name_accout_view;
    private TextView login_tv;

    private RoundImageView head_ic;

    private TextView common_problem_tx, bottom_rules_tx, feedback_tx,after_sales_tx;

    private void initUI(View contentView) {
        login_tv = (TextView) contentView.findViewById(R.id.login_tv);
        name_accout_view = contentView.findViewById(R.id.name_accout_view);
        name_tv = (TextView) contentView.findViewById(R.id.name_tv);
        accout_tv = (TextView) contentView.findViewById(R.id.accout_tv);

        obligation_tv = (TextView) contentView.findViewById(R.id.obligation_tv);
        received_tx = (TextView) contentView.findViewById(R.id.received_tx);
        receiving_address = (TextView) contentView.findViewById(R.id.receiving_address);
        my_appointment_tv = (TextView) contentView.findViewById(R.id.my_appointment_tv);
        feedback_tx = (TextView) contentView.findViewById(R.id.feedback_tx);
        bottom_rules_tx = (TextView) contentView.findViewById(R.id.bottom_rules_tx);
        common_problem_tx = (TextView) contentView.findViewById(R.id.common_problem_tx);
        // These three links have their own listeners instead of this, so they open even when no
        // one is logged in.
        common_problem_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocaWebViewActivity.class);
                // The page title is the label's own text.
                intent.putExtra("title", common_problem_tx.getText().toString());
                intent.putExtra("url", "http://app.rental.example/faq");
                startActivity(intent);
            }
        });
        bottom_rules_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocaWebViewActivity.class);
                intent.putExtra("title", bottom_rules_tx.getText().toString());
                intent.putExtra("url", "http://app.rental.example/faq/leaseandrefund");
                startActivity(intent);
            }
        });
        feedback_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(intent);
            }
        });

        head_ic = (RoundImageView) contentView.findViewById(R.id.head_ic);

        finished_tx = (TextView) contentView.findViewById(R.id.finished_tx);
        address_tx = (TextView) contentView.findViewById(R.id.address_tx);
        my_offer_tv = (TextView) contentView.findViewById(R.id.my_offer_tv);
        my_account_tv = (TextView) contentView.findViewById(R.id.my_account_tv);
        message_center_tv = (TextView) contentView.findViewById(R.id.message_center_tv);
        after_sales_tx = (TextView) contentView.findViewById(R.id.after_sales_tx);
        // Eleven views route to onClick, which checks the login token before dispatching by view
        // id.
        name_accout_view.setOnClickListener(this);
        login_tv.setOnClickListener(this);
        obligation_tv.setOnClickListener(this);
        received_tx.setOnClickListener(this);
        finished_tx.setOnClickListener(this);
        my_appointment_tv.setOnClickListener(this);
        my_offer_tv.setOnClickListener(this);
        my_account_tv.setOnClickListener(this);
        receiving_address.setOnClickListener(this);
        message_center_tv.setOnClickListener(this);
        after_sales_tx.setOnClickListener(this);

        // Runs last because it reads views found above; calling it earlier would dereference null
        // fields.
        updateUI();
    }


    /**
     * TextUtils.isEmpty treats a null token and an empty token the same, so both count as logged
     * out. The logged-in branch relies on getUserInfo returning a value whenever a token is
     * present.
     */
    private void updateUI() {
        if (TextUtils.isEmpty(Session.getInstance().getToken())) {
            login_tv.setVisibility(View.VISIBLE);
            name_accout_view.setVisibility(View.GONE);
            head_ic.setImageResource(R.mipmap.head_ic_iv);
            // Clears any address left from an earlier logged-in state.
            address_tx.setText("");
        } else {
            LoginResponse loginResponse = Session.getInstance().getUserInfo();
            login_tv.setVisibility(View.GONE);
            name_accout_view.setVisibility(View.VISIBLE);
            name_tv.setText(loginResponse.getName());
            accout_tv.setText(loginResponse.getAccount());
            // The options show the default head image if the portrait URI is empty or the load
            // fails.
            imageLoader.displayImage(loginResponse.getPortrait(),head_ic,options);

            if(Session.getInstance().getDefaultAddress() !=null){
                // The saved default address is shown after a literal "..." prefix, and cleared
                // when no address is saved.
                address_tx.setText("..." + Session.getInstance().getDefaultAddress().getAddress());
            } else {
                address_tx.setText("");
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each return to this screen, which picks up a login, logout or profile edit
        // made in another activity.
        updateUI();
    }

    @Override
    public void onClick(View v) {
        // Any click without a token goes to login, which is why login_tv needs no branch of its
        // own below.
        if (TextUtils.isEmpty(Session.getInstance().getToken())) {
            Intent mIntent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(mIntent, REQUEST_YIZUBI);
        } else {
            if (v.getId() == R.id.name_accout_view) {
                Intent mIntent = new Intent(getActivity(), AccoutSettingActivity.class);
                startActivityForResult(mIntent,REQUEST_ACCOUT_SETTING);
            } else if (v.getId() == R.id.receiving_address) {
                Intent mIntent = new Intent(getActivity(), PlaceManageActivity.class);
                startActivity(mIntent);
            } else if (v.getId() == R.id.my_appointment_tv) {
                Intent mIntent = new Intent(getActivity(), MyAppointmentActivity.class);
                startActivity(mIntent);
            }else if (v.getId() == R.id.after_sales_tx) {
                Intent mIntent = new Intent(getActivity(), AfterSalerActivity.class);
                startActivity(mIntent);
            }  else if (v.getId() == R.id.my_offer_tv) {
                Intent mIntent = new Intent(getActivity(), MyOfferActivity.class);
                startActivity(mIntent);
            } else if (v.getId() == R.id.message_center_tv) {
                Intent mIntent = new Intent(getActivity(), MessageCenterActivity.class);
                startActivity(mIntent);
            } else if (v.getId() == R.id.my_account_tv) {
                Intent mIntent = new Intent(getActivity(), MyAccountActivity.class);
                startActivity(mIntent);
            } else if (v.getId() == R.id.obligation_tv) {
                // Order lists get types 1, 2 and 4, each with the tapped label as its title.
                gotoOrderListActivity(obligation_tv.getText().toString(), 1);
            } else if (v.getId() == R.id.received_tx) {

                gotoOrderListActivity(received_tx.getText().toString(), 2);
            } else if (v.getId() == R.id.finished_tx) {
                gotoOrderListActivity(finished_tx.getText().toString(), 4);
            }
        }
    }

    /**
     * The type is sent as a String extra, so OrderListActivity must read it as a string rather
     * than an int.
     */
    private void gotoOrderListActivity(String title, int type) {
        Intent mIntent = new Intent(getActivity(), OrderListActivity.class);
        mIntent.putExtra("title", title);
        mIntent.putExtra("type", String.valueOf(type));
        startActivity(mIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);

    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);

    }
}
