/*
 * Shows the signed-in user's account screen from the session's user info and lets the user change
 * the avatar, nickname and bound phone, open the password screen, or log out. An avatar change
 * goes through a chooser dialog, then the gallery or camera, then CropActivity. The cropped file
 * path comes back in the "data" extra, is shown at once, and is uploaded as multipart on a worker
 * thread. The upload reports through myHandler on the UI thread, which writes the returned URL
 * into the session's user info. Nickname and phone edits run in other activities, and on their OK
 * result this screen re-reads the session.
 */
package com.lantano.gs.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.common.Session;
import com.lantano.gs.response.LoginResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.response.UploadImageresponse;
import com.lantano.gs.utils.Constants;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.utils.Utils;
import com.lantano.gs.widget.RoundImageView;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.lanravio.http.frame.ResponseTypeProvider;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.JsonSerializer;

public class AccoutSettingActivity extends NetWorkActivity implements View.OnClickListener {
    // 文本框
    private TextView name_tx;
    private TextView accout_tx;
    private TextView bidding_phone_tx;
    private TextView edit_password_tx;

    // 容器
    private View head_view;
    private View edit_name_view;
    private View edit_accout_view;
    private View edit_phone_view;

    private RoundImageView head_ic;
    private Button loginout;
    // 头像修改部分
    public static final int DO_WORK_TYPE = 11;
    public static final int WORK_NUM = 12;
    /**
     * Camera output name under the public DCIM directory. The capture request and the camera
     * result branch must use the same name to find the photo.
     */
    private final static String IMAGE_FILE_NAME = "headicon.jpg";
    private static final int EDITTEXT_REQUEST_CODE = 88;// 输入内容
    private static final int EDIT_PHONE = 89;// 输入绑定手机
    /**
     * Chooser items: index 0 opens the gallery and index 1 the camera, matching the which switch
     * in showDialog.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * Fixed file in app-internal storage. Its path is put into path when a chooser item is picked,
     * and a crop result later replaces it.
     */
    private File file;

    /* 请求码 */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Request code for CropActivity; its OK result carries the cropped file path in the "data"
     * extra.
     */
    protected static final int CROP_PIC = 9999;// 裁剪图片（专用）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtity_accout_setting);
		setNavigationTitle(getString(R.string.accout_setting));
        // Must be built before updateContentView, which passes options to displayImage. The avatar
        // placeholder is also used for empty URLs and failed loads.
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.head_ic_iv)
                .showImageForEmptyUri(R.mipmap.head_ic_iv).showImageOnFail(R.mipmap.head_ic_iv).cacheInMemory()
                .cacheOnDisc().build();
		initUI();
        updateContentView();
	}

    private void initUI() {
        head_view = findViewById(R.id.head_view);
        edit_name_view = findViewById(R.id.edit_name_view);
        edit_accout_view = findViewById(R.id.edit_accout_view);
        edit_phone_view = findViewById(R.id.edit_phone_view);
        name_tx = (TextView) findViewById(R.id.name_tx);
        accout_tx = (TextView) findViewById(R.id.accout_tx);
        bidding_phone_tx = (TextView) findViewById(R.id.bidding_phone_tx);
        edit_password_tx = (TextView) findViewById(R.id.edit_password_tx);
        head_ic = (RoundImageView) findViewById(R.id.head_ic);
        loginout = (Button) findViewById(R.id.loginout);
        head_ic.setOnClickListener(this);
        file = new File(getFilesDir().getAbsolutePath(), "tempImage.jpg");
        head_view.setOnClickListener(this);
        edit_name_view.setOnClickListener(this);
        edit_accout_view.setOnClickListener(this);
        edit_phone_view.setOnClickListener(this);
        edit_password_tx.setOnClickListener(this);
        loginout.setOnClickListener(this);
    }

    private void updateContentView() {
        LoginResponse loginResponse = Session.getInstance().getUserInfo();
        name_tx.setText(loginResponse.getName());
        accout_tx.setText(loginResponse.getAccount());
        String phone = loginResponse.getMobile();
        // Keeps the first six characters and the last one, so 13812345678 becomes 138123 * * * 8.
        // The mobile number must be non-null and have at least six characters, or substring
        // throws.
        bidding_phone_tx.setText(phone.substring(0, 6) + " * * * " + phone.substring(phone.length() - 1));
        imageLoader.displayImage(loginResponse.getPortrait(), head_ic, options);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_view || v.getId() == R.id.head_ic) {// 编辑头像
            showDialog();
        } else if (v.getId() == R.id.edit_name_view) {// 编辑昵称
            gotoEditActivity(getString(R.string.nicheng));
        } else if (v.getId() == R.id.edit_accout_view) {// 账号不可编辑
        } else if (v.getId() == R.id.edit_phone_view) {// 编辑绑定手机
            Intent mIntent = new Intent(this, EditBidingPhoneActivity.class);
            startActivityForResult(mIntent, EDIT_PHONE);
        } else if (v.getId() == R.id.edit_password_tx) {// 编辑登录密码
            Intent mIntent = new Intent(this, EditPassWordActivity.class);
            startActivity(mIntent);
        } else if (v.getId() == R.id.loginout) {
            // Logout clears only the session token and closes this screen; the cached user info is
            // not touched here.
            Session.getInstance().clearToken();
            finish();
        }
    }

	/**
	 * 进入输入界面
	 * 
	 * @param title
	 */
	private void gotoEditActivity(String title) {
		Intent mIntent = new Intent(this, EditTextActivity.class);
		mIntent.putExtra("title", title);
		// This request code makes onActivityResult redraw from the session when the edit screen
		// returns OK.
		startActivityForResult(mIntent, EDITTEXT_REQUEST_CODE);
	}

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are ignored for every request code, so the screen keeps its
        // current state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // A picked gallery image goes to CropActivity with ratio 1.0, a square crop,
                    // and the crop's result returns under CROP_PIC.
                    Intent intent = new Intent(AccoutSettingActivity.this, CropActivity.class);
                    intent.setDataAndType(data.getData(), "image/*");
                    intent.putExtra("ratio", 1.0f);
                    startActivityForResult(intent, CROP_PIC);
                    break;
                case CAMERA_REQUEST_CODE:
                    // Reads back the photo that the capture intent was told to write to
                    // DCIM/headicon.jpg. Without external storage no output path was given, so the
                    // user only gets a toast.
                    if (Utils.getExternalStoragePath() != null) {
                        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File tempFile = new File(path, IMAGE_FILE_NAME);
                        Intent intent1 = new Intent(AccoutSettingActivity.this, CropActivity.class);
                        intent1.setDataAndType(Uri.fromFile(tempFile), "image/*");
                        intent1.putExtra("ratio", 1.0f);
                        startActivityForResult(intent1, CROP_PIC);
                    } else {
                        ToastMaster.showMiddleToast(this, "未找到存储卡，无法存储照片！");
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
			case EDITTEXT_REQUEST_CODE:
				// Redraws all fields from the session's user info rather than from the returned
				// intent.
				updateContentView();
				break;
            case EDIT_PHONE:
                updateContentView();
                break;
                case CROP_PIC:
                    // Only a result with extras is used, because getImageToView reads the cropped
                    // path from them.
                    if (data != null && data.getExtras() != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }
    }

    private void showDialog() {
        new AlertDialog.Builder(this).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intentFromGallery = new Intent();
                        intentFromGallery.setType("image/*"); // 设置文件类型
                        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                        // path points at the internal temp file until a crop result overwrites it.
                        // It is set right after launching, before any result can arrive.
                        path = file.getAbsolutePath();
                        break;
                    case 1:
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT is added only when external storage exists, and the
                        // CAMERA_REQUEST_CODE branch checks this again before reading the file.
                        if (Utils.getExternalStoragePath() != null) {
                            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
                        }

                        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                        // The local File named path exists only inside the if block above, so this
                        // assignment reaches the path field.
                        path = file.getAbsolutePath();
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Local file to upload. An empty value makes uploadImage send the request without a Portrait
     * part.
     */
    private String path = "";

    /**
     * 保存裁剪之后的图片数据
     *
     * @param data
     */
    @SuppressWarnings("deprecation")
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The crop result gives a file path string in "data". It becomes both the upload
            // source and the shown avatar, so the new image appears before the server answers.
            path = data.getExtras().getString("data");
            Drawable drawable = Drawable.createFromPath(new File(data.getExtras().getString("data")).getAbsolutePath());
            head_ic.setImageDrawable(drawable);

            // myHandler dismisses the loading dialog on either outcome. The upload runs off the UI
            // thread because Android refuses network calls on the main thread.
            showLoadingDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadImage();
                }
            }).start();
        }
    }

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    final int SERVICE_CODE = 8;
    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the UI thread.
     * What 1 means success and 2 means failure, a reply that can't be parsed included.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dismissDialog();
            switch (msg.what) {
                case 1:
                    LoginResponse response = Session.getInstance().getUserInfo();
                    // imageUrl was set on the worker thread before this message was sent. Only the
                    // session is updated here, since the view already shows the local file.
                    response.setPortrait(imageUrl);
                    Session.getInstance().setUserInfo(response);
                    break;
                case 2:
                    ToastMaster.showMiddleToast(AccoutSettingActivity.this, getString(R.string.upload_fail));
                    break;
            }
        }

        ;
    };
    private String imageUrl;

    @SuppressWarnings("deprecation")
    private void uploadImage() {
        // Every path sets msg.what and sends this one Message, so the loading dialog is dismissed
        // whatever happens.
        Message msg = new Message();
        HttpPost httpPost = new HttpPost(Constants.URL + "112");
        // The token goes in a header, never in the URL.
        httpPost.addHeader("Token", Session.getInstance().getToken());
        try {
            MultipartEntity reqEntity = new MultipartEntity();
            if (!TextUtils.isEmpty(path)) {
                FileBody fileBody = new FileBody(new File(path));
                reqEntity.addPart("Portrait", fileBody);
            }
            httpPost.setEntity(reqEntity);
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpPost);
            // Only HTTP 200 is parsed; any other status counts as failure and the body is not
            // read.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                System.out.println("" + strResult);
                try {
                    // The body is deserialized with the type the provider registers for "111" and
                    // cast to Response<UploadImageresponse>, whose value is the new portrait URL.
                    // A business failure and a parse error both become what 2.
                    ApiResponse<?> resp = (ApiResponse<?>) JsonSerializer.DEFAULT.deserialize(strResult,
                            ResponseTypeProvider.getInstance().getApiResponseType("111"));
                    if (resp.isSuccess()) {
                        Response<UploadImageresponse> response = (Response<UploadImageresponse>) resp;
                        imageUrl = response.getData().getVal();
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    msg.what = 2;
                }
            } else {
                msg.what = 2;
            }
            // Releases the client's connections after the body has been read; each upload creates
            // a new client.
            httpclient.getConnectionManager().shutdown();
            myHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 2;
            myHandler.sendMessage(msg);
        }
    }
}
