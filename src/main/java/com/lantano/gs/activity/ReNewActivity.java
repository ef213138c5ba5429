/*
 * Renews a rental order: it shows the goods and start date passed in through static fields and
 * intent extras, lets the quantity be stepped with the plus and minus icons while the deposit,
 * rent and payable totals are recomputed, and collects a required description plus up to five
 * cropped photos. An address chosen in PlaceManageActivity is merged into the shared parameter
 * map, which also gets the order, SKU, quantity and description at submit time. Submitting runs
 * uploadImage on a worker thread, which posts the map as a query string with the photos as
 * multipart parts. It then reports through myHandler on the main thread, which either returns the
 * position extra and finishes or shows a failure toast. The static goodsInfo, address and orderId
 * must be assigned before the activity starts.
 */
package com.lantano.gs.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.common.Session;
import com.lantano.gs.entry.AddressInfo;
import com.lantano.gs.response.AddressListResponse;
import com.lantano.gs.response.OrderInfoResponse;
import com.lantano.gs.utils.AddressUtils;
import com.lantano.gs.utils.ApiUtil;
import com.lantano.gs.utils.Constants;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.TimeManage;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.utils.Utils;
import com.lantano.gs.vo.Photo;
import com.lantano.gs.widget.RoundImageView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.lanravio.http.frame.ResponseTypeProvider;
import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.JsonSerializer;

public class ReNewActivity extends NetWorkActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult switches on; each started activity uses its own value,
     * so its result lands in the matching case.
     */
    private static final int ADDRESS_CHOOSE = 100;
    private static final int CAMERA_REQUEST_CODE = 1;
    protected static final int CROP_PIC = 9999;
    private static final int EDITTEXT_REQUEST_CODE = 88;

    private static final int EDIT_PHONE = 89;
    /**
     * Camera output is written under this name in the public DCIM folder and read back from the
     * same path in the CAMERA_REQUEST_CODE case, so both places must build the same file.
     */
    private static final String IMAGE_FILE_NAME = "headicon.jpg";
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Cap on attached photos: the add button opens the picker only below it, and a delete that
     * brings the list back to MAX_SIZE - 1 appends a fresh add button.
     */
    public static final int MAX_SIZE = 5;

    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Static inputs read in initUI, so the caller must set them first; goodsInfo is dereferenced
     * without a null check, while a null address just leaves the contact labels as laid out.
     */
    public static OrderInfoResponse.LogisticsEntity.AddressEntity address;
    public static OrderInfoResponse.GoodsEntity goodsInfo;
    public static int orderId;
    private ImageButton add_image;
    // 地址
    private View address_view;
    private TextView bottom_rules;
    private TextView brand_tv;
    private CheckBox ck_agree;
    private File file;
    private TextView goods_name;
    private ImageView goods_pc;
    private TextView goods_sku;

    private LinearLayout imageLayout;

    private TextView link_address;
    private TextView link_man;
    private TextView link_phone;

    /**
     * Parameters sent on submit: seeded with COS and Same in onCreate, extended with address
     * fields when an address is chosen, and with OrderID, SKUID, Quantity and Description in
     * uploadImage.
     */
    private Map<String, String> map;

    DisplayImageOptions options;
    private TextView order_num_tv;
    private TextView price_tx;
    private TextView remaining_time;
    private EditText remark;
    private TextView renew_tv;
    private TextView rent_rules_tv;
    private TextView rental_tx;
    private TextView time_rental;
    private TextView time_tv;
    private ImageView top_left_iv;
    private TextView top_mid_text;
    private ImageView top_right_iv;

    private TextView total_deposit_tv;

    private TextView total_pay_tv;
    private TextView total_rent_tv;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Photos in the order they were attached; that order sets the Portrait0, Portrait1 and later
     * part names on upload, and the thumbnail delete handlers remove from this same list.
     */
    private ArrayList<Photo> currentPhotos = new ArrayList<Photo>();
    private String[] items = { "选择本地图片", "拍照" };
    private String path = "";
    /**
     * Selected quantity, held between 1 and goodsInfo.getQuantity() by the minus and plus
     * handlers.
     */
    private int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        setNavigationTitle(getString(R.string.renew));
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
        // Its path is copied into path when the picker opens; getImageToView later overwrites path
        // with the cropped file's path.
        file = new File(getFilesDir().getAbsolutePath(), "tempImage.jpg");
        map = new HashMap<String, String>();
        map.put("COS", "2");
        map.put("Same", "1");
        initUI();
        requestApi();
    }

    private void initUI() {
        mNavigation.setRightButtonText(getString(R.string.commit));
        mNavigation.findViewById(R.id.nav_right_btn).setOnClickListener(this);
        goods_name = (TextView) findViewById(R.id.goods_name);
        brand_tv = (TextView)findViewById(R.id.brand_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        goods_sku = (TextView) findViewById(R.id.spec_tv);
        goods_pc = (ImageView) findViewById(R.id.goods_pc);
        price_tx = (TextView) findViewById(R.id.deposit);
        rental_tx = (TextView) findViewById(R.id.rental);
        bottom_rules = (TextView) findViewById(R.id.bottom_rules);
        total_deposit_tv = (TextView) findViewById(R.id.total_deposit_tv);
        total_rent_tv = (TextView) findViewById(R.id.total_rent_tv);
        total_pay_tv = (TextView) findViewById(R.id.total_pay_tv);
        ck_agree = (CheckBox) findViewById(R.id.ck_agree);
        top_right_iv = (ImageView) findViewById(R.id.top_right_iv);
        top_left_iv = (ImageView) findViewById(R.id.top_left_iv);
        top_mid_text = (TextView) findViewById(R.id.top_mid_text);
        renew_tv = (TextView)findViewById(R.id.renew_tv);
        remark = (EditText)findViewById(R.id.remark);
        add_image = (ImageButton)findViewById(R.id.add_image);
        imageLayout = (LinearLayout) findViewById(R.id.post_image_layout);
        order_num_tv = (TextView)findViewById(R.id.order_num_tv);
        time_rental = (TextView)findViewById(R.id.time_rental);
        rent_rules_tv = (TextView)findViewById(R.id.rent_rules_tv);
        remaining_time = (TextView)findViewById(R.id.remaining_time);
        link_man = (TextView)findViewById(R.id.link_man);
        link_address = (TextView)findViewById(R.id.link_address);
        link_phone = (TextView)findViewById(R.id.link_phone);
        address_view = findViewById(R.id.address_view);
        // The order number comes from the orderNo extra and the start date from the date extra,
        // which TimeManage formats.
        order_num_tv.setText(getString(R.string.order_num)+getIntent().getStringExtra("orderNo"));
        brand_tv.setText(goodsInfo.getBrand());
        goods_sku.setText(goodsInfo.getSpec());
        goods_name.setText(goodsInfo.getName());
        price_tx.setText(String.format(getResources().getString(R.string.price),goodsInfo.getPrice()));
        // Rent line reads as the formatted rent price, a slash, then the unit name ModelUtils
        // gives for the rent's mold.
        rental_tx.setText(String.format(getResources().getString(R.string.price), goodsInfo.getRent().getPrice())+" / "+ ModelUtils.getModel(this, goodsInfo.getRent().getMold()));
        time_rental.setText("起租日期："+ TimeManage.getDateTimeToString(getIntent().getStringExtra("date")));
        remaining_time.setText(String.valueOf(goodsInfo.getRent().getDeadline()));
        imageLoader.displayImage(goodsInfo.getPhoto(), goods_pc, options);
        calculated(1); // 默认数量为1
        top_left_iv.setOnClickListener(this);
        top_right_iv.setOnClickListener(this);
        add_image.setOnClickListener(this);
        address_view.setOnClickListener(this);
        renew_tv.setOnClickListener(this);
        // Both rule links are drawn underlined so they read as links.
        setBottomLine(rent_rules_tv);
        setBottomLine(bottom_rules);
        fillAddress(address);
    }


    private void requestApi() {
    }

    /**
     * Fills the contact labels from the order's own address, using Telphone for the phone; each
     * value follows a grey label, and an empty phone leaves just the label.
     */
    private void fillAddress(OrderInfoResponse.LogisticsEntity.AddressEntity address) {
        if (address!=null){
            link_man.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_man) + "</font>"
                    + address.getContact()));
            link_address.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_address) + "</font>"
                    + address.getAddress()));
            if (!TextUtils.isEmpty(address.getTelphone())) {
                link_phone.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_phone) + "</font>"
                        + address.getTelphone()));
            } else {
                link_phone.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_phone) + "</font>"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the address row, quantity icons, add-photo button, renewal rules
        // link and the navigation commit button.
        switch (v.getId()){
            case R.id.address_view:
                Intent mIntent = new Intent(this,PlaceManageActivity.class);
                startActivityForResult(mIntent,ADDRESS_CHOOSE);
                break;
            case R.id.top_right_iv:
                // With a stock quantity of 3, taps take count from 1 to 2 to 3 and further taps
                // change nothing.
                if (count < goodsInfo.getQuantity()){
                    count ++;
                    top_mid_text.setText(String.valueOf(count));
                    calculated(count);
                }
                break;
            case R.id.top_left_iv:
                // Requiring at least 2 before decrementing keeps count from going below 1.
                if (count >= 2){
                    count --;
                    top_mid_text.setText(String.valueOf(count));
                    calculated(count);
                }
                break;
            case R.id.add_image:
                // With five photos attached the tap is ignored.
                if (currentPhotos.size() < MAX_SIZE)
                    showDialog();
                break;
            case R.id.renew_tv:
                Intent intent = new Intent(this,LocaWebViewActivity.class);
                intent.putExtra("title",renew_tv.getText().toString());
                intent.putExtra("url",  "http://www.rental.example/app/change ");
                startActivity(intent);
                break;
            case R.id.nav_right_btn:
                // A description is required; the upload runs off the main thread because Android
                // forbids network I/O there, and the loading dialog shown here is closed in
                // myHandler.
                if (!TextUtils.isEmpty(remark.getText().toString())){
                    showLoadingDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage();
                        }
                    }).start();
                }else {
                    ToastMaster.showMiddleToast(this, "请描述退款原因");
                }
                break;
        }
    }

    /**
     * Year count is the rent's Years minus whole years in Deadline, since both are integral and
     * the division runs first. With Years 3, Deadline 400, deposit 1000, rent 100 and num 2, year
     * is 3 - 1 = 2, deposit shows 2000, rent 400 and payable 2000 - 400 = 1600.
     */
    private void calculated(int num) {

        final int year = goodsInfo.getRent().getYears() - goodsInfo.getRent().getDeadline() / 365 ;
        total_deposit_tv.setText(goodsInfo.getPrice() * num + "元");

        total_rent_tv.setText((goodsInfo.getRent().getPrice()*year*num)+"元");
        total_pay_tv.setText(goodsInfo.getPrice() * num -goodsInfo.getRent().getPrice()*year*num + "元");
    }

    /**
     * setFlags replaces the whole flag set with underline only, so anti-aliasing is set again
     * right after.
     */
    private void setBottomLine(TextView tv){
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
    }

    /**
     * Android delivers onActivityResult before onResume, so a photo added from a crop result is
     * already in currentPhotos when the thumbnails are rebuilt here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initAddImagesLayout();
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        super.onRequestFailed(request, error);
        // Only errors the server answered show their cause message; other failures get just the
        // base class handling.
        if (error.isServerRespondedError()) {
            ToastMaster.showMiddleToast(this, ""+error.getCauseMessage());
        }
    }

    /**
     * Appends each entry as key=value& with the value URL-encoded in enc, then drops the final
     * '&'. For example, path "…312?" with {COS=2, Same=1} gives "…312?COS=2&Same=1", though
     * HashMap iteration order decides which pair comes first. An unsupported encoding name makes
     * URLEncoder throw.
     */
    public String getUrl(String path, Map<String, String> params, String enc) throws Exception{
        StringBuilder sb = new StringBuilder(path);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // 在这里对需要转码的参数 进行转码
            sb.append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue(), enc)).append('&');
        }
        // With an empty map there is no trailing '&', so this removes the last character of path
        // itself.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case ADDRESS_CHOOSE:
                    // Address fields overwrite any from an earlier choice; Mobile is used when
                    // present, otherwise Telphone.
                    map.put("Same", "1");
                    map.put("CityId", Constants.address.getCityId());
                    map.put("CityName", Constants.address.getCityName());
                    map.put("Address", Constants.address.getAddress());

                    map.put("Contact", Constants.address.getContact());
                    if (!TextUtils.isEmpty(Constants.address.getMobile())){
                        map.put("Mobile", Constants.address.getMobile());
                    }else {
                        map.put("Telphone", Constants.address.getTelphone());
                    }
                    map.put("ZipCode", Constants.address.getZipCode());
                    fillAddress(Constants.address);
                    break;
                case IMAGE_REQUEST_CODE:
                    // The picked image's content URI goes to CropActivity with a 1.0 ratio, for a
                    // square crop, and the cropped result comes back under CROP_PIC.
                    Intent intent = new Intent(ReNewActivity.this,CropActivity.class);
                    intent.setDataAndType(data.getData(), "image/*");
                    intent.putExtra("ratio",1.0f);
                    startActivityForResult(intent,CROP_PIC);
                    break;
                case RESULT_REQUEST_CODE:
                    if (data != null)
                        getImageToView(data);
                    break;
                case CAMERA_REQUEST_CODE:
                    // This rebuilds the same DCIM file the capture intent was told to write, then
                    // sends it to CropActivity for cropping.
                    if (Utils.getExternalStoragePath() != null) {
                        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File tempFile = new File(path, IMAGE_FILE_NAME);
                        Intent intent1 = new Intent(ReNewActivity.this,CropActivity.class);
                        intent1.setDataAndType(Uri.fromFile(tempFile), "image/*");
                        intent1.putExtra("ratio",1.0f);
                        startActivityForResult(intent1,CROP_PIC);
                    } else {
                        ToastMaster.showMiddleToast(this, "未找到存储卡，无法存储照片！");
                    }
                    break;
                case CROP_PIC:
                    // getImageToView reads the cropped file's path from the data extra, so a
                    // result without extras is skipped.
                    if (data != null && data.getExtras()!=null){
                        getImageToView(data);
                    }
                    break;
            }
        }
    }

    /**
     * Fills the labels from an address list entry: the phone comes from Mobile, the address line
     * is formatted by AddressUtils, and the address row is made visible.
     */
    private void fillAddress(AddressListResponse address) {
        if (address!=null){
            link_man.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_man) + "</font>"
                    + address.getContact()));
            link_address.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_address) + "</font>"
                    +  AddressUtils.getAddressToStr(address)));
            if (!TextUtils.isEmpty(address.getMobile())) {
                link_phone.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_phone) + "</font>"
                        + address.getMobile()));
            } else {
                link_phone.setText(Html.fromHtml("<font color='#858585'>" + getString(R.string.link_phone) + "</font>"));
            }
            address_view.setVisibility(View.VISIBLE);
            AddressInfo mAddressInfo = new AddressInfo();
            ApiUtil.setFrom(address,mAddressInfo);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initAddImagesLayout() {
        // A full rebuild on each resume keeps thumbnails from being added twice when the activity
        // returns more than once.
        imageLayout.removeAllViews();
        // This is the same list object as currentPhotos, so a delete here also drops the photo
        // from the upload.
        final ArrayList<Photo> selectedList = currentPhotos;
        for (final Photo post : selectedList) {
            final View view = View.inflate(this, R.layout.item_post_images, null);
            ImageView delete = (ImageView) view.findViewById(R.id.item_delete_icon);
            delete.setTag(post);
            RoundImageView image = (RoundImageView) view.findViewById(R.id.item_image);
            image.setBackground(post.image);
            image.setRectRadius(5.0f);
             imageLayout.addView(view);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageLayout.removeView(view);
                    selectedList.remove(post);
                    // Going from five photos to four appends one add button; deleting again from
                    // four does not match, so a second button is never added.
                    if (selectedList.size() == MAX_SIZE - 1) {
                        View addView = View.inflate(ReNewActivity.this, R.layout.item_post_images_add_btn, null);
                        ImageView image = (ImageView) addView.findViewById(R.id.add_image);
                        image.setOnClickListener(ReNewActivity.this);
                        imageLayout.addView(addView);
                    }
                }
            });
        }
    }

    /**
     * The crop result's data extra is a file path, which is decoded into a Drawable for the
     * thumbnail and kept as imgPath for the upload; the thumbnail appears on the next onResume.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Photo photo = new Photo();
            path = data.getExtras().getString("data");
            Drawable drawable = Drawable.createFromPath(new File(data.getExtras().getString("data")).getAbsolutePath());
            photo.imgPath = data.getExtras().getString("data");
            photo.image = drawable;
            currentPhotos.add(photo);

        }
    }

    /**
     * Item 0 opens the gallery through ACTION_GET_CONTENT and item 1 opens the camera; the
     * negative button only dismisses.
     */
    private void showDialog() {
        new AlertDialog.Builder(this).setTitle("添加图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intentFromGallery = new Intent();
                                intentFromGallery.setType("image/*"); // 设置文件类型
                                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                                path = file.getAbsolutePath();
                                break;
                            case 1:
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (Utils.getExternalStoragePath() != null) {
                                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                    // Without external storage the capture intent has no
                                    // EXTRA_OUTPUT, and the CAMERA_REQUEST_CODE case then shows
                                    // the no-storage toast instead of cropping.
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
                                }
                                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                                path = file.getAbsolutePath();
                                break;
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Runs on the worker thread started by the commit button and touches no views except reading
     * the remark text; every outcome is sent once to myHandler as what 1 for success or 2 for
     * failure.
     */
    private void uploadImage() {
        map.put("OrderID",String.valueOf(orderId));
        map.put("SKUID",String.valueOf(goodsInfo.getSKUID()));
        // Quantity is the current count, so it matches the totals on screen.
        map.put("Quantity",String.valueOf(count));
        map.put("Description",remark.getText().toString());
        Message msg = new Message();

        String url;

        try {
            // The endpoint ends in '?', so getUrl's pairs follow it directly as the query string.
            url = getUrl(Constants.URL + "312?", map, "utf-8");
        } catch (Exception e) {
            // A value that can't be encoded, such as a missing address field, fails the request
            // rather than posting it without its parameters.
            e.printStackTrace();
            msg.what = 2;
            myHandler.sendMessage(msg);
            return;
        }

        HttpPost httpPost = new HttpPost(url);
        // The token goes in a header, never in the URL.
        httpPost.addHeader("Token", Session.getInstance().getToken());
        try {
            MultipartEntity reqEntity = new MultipartEntity();
            // Each photo becomes a file part named Portrait plus its index, from Portrait0 up to
            // Portrait4 at most.
            for (int i = 0; i < currentPhotos.size(); i++) {
                FileBody fileBody = new FileBody(new File(currentPhotos.get(i).imgPath));
                reqEntity.addPart("Portrait" + i, fileBody);
            }
            httpPost.setEntity(reqEntity);
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpPost);
            // Only a 200 response is parsed; its body is deserialized as response type "111", and
            // its isSuccess flag picks the message code.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                System.out.println(strResult + "");
                try {
                    @SuppressWarnings("unchecked")
                    final ApiResponse<?> mResult = (ApiResponse<?>)
                            JsonSerializer.DEFAULT.deserialize(strResult, ResponseTypeProvider.getInstance().getApiResponseType("111"));
                    if (mResult.isSuccess()){
                        msg.what = 1;
                    }else {
                        msg.what = 2;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                }
            } else {
                msg.what = 2;
            }
            // The connection manager is shut down before the result is posted, on both the 200 and
            // non-200 paths.
            httpclient.getConnectionManager().shutdown();
            myHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 2;
            myHandler.sendMessage(msg);
        }
    }

    final int SERVICE_CODE = 8;

    /**
     * Created during activity construction on the main thread, this Handler is bound to the main
     * looper, so handleMessage can safely touch views and finish the activity.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog from the commit click is closed before either outcome is shown.
            dismissDialog();
            switch (msg.what) {
                case 1:
                    ToastMaster.showMiddleToast(ReNewActivity.this, getString(R.string.commit_success));
                    Intent mIntent = new Intent();
                    // The caller's position extra is returned with RESULT_OK, or 0 if it was never
                    // passed.
                    mIntent.putExtra("position",getIntent().getIntExtra("position",0));
                    setResult(RESULT_OK,mIntent);
                    finish();
                    break;
                case 2:
                    ToastMaster.showMiddleToast(ReNewActivity.this, getString(R.string.commit_fail));
                    break;
            }
        }
    };
}
