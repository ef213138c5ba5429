/*
 * Lets the user rate and review one ordered goods item, attach up to MAX_SIZE photos, and post it
 * all as one multipart request. The goods and order come from the static fields goodsInfo and
 * orderId, which must be set before the activity starts, because initUI reads goodsInfo at once. A
 * photo goes from showDialog to the gallery or camera, then through onActivityResult to
 * CropActivity. The crop result goes to getImageToView, which adds it to currentPhotos, and
 * onResume then redraws the thumbnails. The commit button runs uploadImage on a worker thread,
 * which reports back through myHandler on the UI thread.
 */
package com.lantano.gs.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.common.Session;
import com.lantano.gs.response.OrderInfoResponse;
import com.lantano.gs.utils.Constants;
import com.lantano.gs.utils.ModelUtils;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.utils.Utils;
import com.lantano.gs.vo.Photo;
import com.lantano.gs.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;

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

public class CommentActivity extends NetWorkActivity implements View.OnClickListener {

	final int SERVICE_CODE = 8;
	/**
	 * Goods shown and reviewed here; its SKUID goes into the upload URL, and initUI dereferences
	 * it without a null check.
	 */
	public static OrderInfoResponse.GoodsEntity goodsInfo;
	private ImageButton add_image;
	private LinearLayout imageLayout;
	/**
	 * Sent as the OrderID query parameter of the upload.
	 */
	public static int orderId;
	private String path = "";
	private EditText remark;
	private RatingBar ratingBar;
	private Handler myHandler;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Photos picked so far, in upload order; the delete buttons built in initAddImagesLayout
	 * remove entries from this same list.
	 */
	private ArrayList<Photo> currentPhotos = new ArrayList<Photo>();
	/**
	 * The add button opens the picker only while fewer than this many photos are held.
	 */
	public static final int MAX_SIZE = 5;
	/** 使用照相机拍照成功 */
	private static final int CAMERA_REQUEST_CODE = 1;
	/** 使用相册中的图片成功 */
	private static final int IMAGE_REQUEST_CODE = 0;
	/** 图片文件名称 */
	private static final String IMAGE_FILE_NAME = "headicon.jpg";
	private static final int RESULT_REQUEST_CODE = 2;
	/** 更换手机号码 */
	private static final int EDIT_PHONE = 89;
	public static final int WORK_NUM = 12;
	public static final int DO_WORK_TYPE = 11;
	/**
	 * Request code for CropActivity; both the gallery and camera paths end here before a photo is
	 * kept.
	 */
	protected static final int CROP_PIC = 9999;
	/**
	 * Temp file in the app's private files dir; showDialog copies its path into path when a picker
	 * is launched.
	 */
	private File file;
	private static final int EDITTEXT_REQUEST_CODE = 88;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		setNavigationRight(getString(R.string.commit));
		mNavigation.setMiddleText(getString(R.string.commit));
		// Caches the product image in memory and on disc, so later displays of the same URL need
		// not refetch it.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		file = new File(this.getFilesDir().getAbsolutePath(), "tempImage.jpg");
		// Created on the main thread, so handleMessage runs on the UI thread and the upload thread
		// can touch views through it; what is 1 for success and 2 for failure, and every message
		// first closes the loading dialog.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
				case 1:
					ToastMaster.showMiddleToast(CommentActivity.this, "评论成功");
					Intent mIntent = new Intent();
					// Echoes back the "position" extra this screen was started with (0 if absent),
					// so the caller can tell which row was reviewed.
					mIntent.putExtra("position", CommentActivity.this.getIntent().getIntExtra("position", 0));
					CommentActivity.this.setResult(Activity.RESULT_OK, mIntent);
					CommentActivity.this.finish();
					break;
				case 2:
					ToastMaster.showMiddleToast(CommentActivity.this, getString(R.string.comment_fail));
					break;
				default:
					break;
				}
			}
		};

		initUI();
	}

	private void initUI() {
		add_image = (ImageButton) findViewById(R.id.add_image);
		imageLayout = (LinearLayout) findViewById(R.id.post_image_layout);
		TextView goods_name = (TextView) findViewById(R.id.goods_name);
		TextView brand_tv = (TextView) findViewById(R.id.brand_tv);
		TextView time_tv = (TextView) findViewById(R.id.time_tv);
		TextView num_tv = (TextView) findViewById(R.id.num_tv);
		TextView goods_sku = (TextView) findViewById(R.id.spec_tv);
		TextView price_tx = (TextView) findViewById(R.id.deposit);
		TextView rental_tx = (TextView) findViewById(R.id.rental);
		ImageView goods_pic = (ImageView) findViewById(R.id.goods_pic);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		remark = (EditText) findViewById(R.id.remark);
		imageLoader.displayImage(goodsInfo.getPhoto(), goods_pic, options);
		brand_tv.setText(goodsInfo.getBrand());
		goods_sku.setText(goodsInfo.getSpec());
		// Rental term shown as "x" + years + "年", e.g. 3 years gives "x3年".
		time_tv.setText("x" + goodsInfo.getRent().getYears() + "年");
		goods_name.setText(goodsInfo.getName());
		num_tv.setText(goodsInfo.getQuantity() + this.getString(R.string.pcs));
		price_tx.setText(String.format(getResources().getString(R.string.price), goodsInfo.getPrice()));
		// Rental price followed by " / " and the rental mode text that ModelUtils derives from
		// getMold().
		rental_tx.setText(String.format(getResources().getString(R.string.price), goodsInfo.getRent().getPrice()) + " / "
				+ ModelUtils.getModel(this, goodsInfo.getRent().getMold()));
		mNavigation.findViewById(R.id.nav_right_btn).setOnClickListener(this);
		add_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_image:
			// At 5 photos the tap does nothing; no message is shown.
			if (currentPhotos.size() < MAX_SIZE) {
				showDialog();
			}
			break;
		case R.id.nav_right_btn:
			// A remark is required; a rating alone is not enough to submit.
			if (!TextUtils.isEmpty(remark.getText().toString())) {
				showLoadingDialog();

				// The HTTP call runs off the main thread; its outcome reaches the UI only via
				// myHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						uploadImage();
					}
				}).start();
			} else {
				ToastMaster.showMiddleToast(this, "请填写评论内容");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so rebuilding here is how a newly added photo
		// appears.
		initAddImagesLayout();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initAddImagesLayout() {
		imageLayout.removeAllViews();
		// An alias of currentPhotos, not a copy, so deleting a thumbnail also drops that photo
		// from the upload.
		final ArrayList<Photo> selectedList = currentPhotos;
		for (final Photo post : selectedList) {
			final View view = View.inflate(this, R.layout.item_post_images, null);
			ImageView delete = (ImageView) view.findViewById(R.id.item_delete_icon);
			delete.setTag(post);
			RoundImageView image = (RoundImageView) view.findViewById(R.id.item_image);
			// View.setBackground needs API 16, hence the TargetApi annotation.
			image.setBackground(post.image);
			image.setRectRadius(5);
			imageLayout.addView(view);
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageLayout.removeView(view);
					selectedList.remove(post);
					// Adds an add-button cell only when a delete takes the count from 5 to 4; e.g.
					// deleting again down to 3 adds nothing more. The cell uses id add_image, so
					// onClick handles it like the main button.
					if (selectedList.size() == MAX_SIZE - 1) {
						View addView = View.inflate(CommentActivity.this, R.layout.item_post_images_add_btn, null);
						ImageView image = (ImageView) addView.findViewById(R.id.add_image);
						image.setOnClickListener(CommentActivity.this);
						imageLayout.addView(addView);
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picker results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Gallery pick: the chosen content Uri goes to CropActivity with a "ratio" extra of
			// 1f.
			case IMAGE_REQUEST_CODE:
				Intent intent = new Intent(this, CropActivity.class);
				intent.setDataAndType(data.getData(), "image/*");
				intent.putExtra("ratio", 1f);
				startActivityForResult(intent, CROP_PIC);
				break;
			case CAMERA_REQUEST_CODE:
				// Camera pick: reads DCIM/headicon.jpg, the file showDialog passed as
				// EXTRA_OUTPUT; without external storage no photo is kept.
				if (Utils.getExternalStoragePath() != null) {
					File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					File tempFile = new File(path, IMAGE_FILE_NAME);
					Intent intent1 = new Intent(this, CropActivity.class);
					intent1.setDataAndType(Uri.fromFile(tempFile), "image/*");
					intent1.putExtra("ratio", 1f);
					startActivityForResult(intent1, CROP_PIC);
				} else {
					ToastMaster.showMiddleToast(this, "未找到存储卡，无法存储照片！");
				}
				break;
			case RESULT_REQUEST_CODE: {
				if (data != null) {
					getImageToView(data);
				}
				break;
			}
			case CROP_PIC: {
				// Only a crop result carrying extras is kept, since getImageToView reads its file
				// path from them.
				if (data != null && data.getExtras() != null) {
					getImageToView(data);
				}

				break;
			}
			}

		}
	}

	/**
	 * Reads the "data" extra as a file path, loads a Drawable from it for the thumbnail, and keeps
	 * the path for the upload; the layout is refreshed later in onResume, not here.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Photo photo = new Photo();
			path = data.getExtras().getString("data");
			Drawable drawable = Drawable
					.createFromPath(new File(data.getExtras().getString("data")).getAbsolutePath());
			photo.imgPath = data.getExtras().getString("data");
			photo.image = drawable;
			System.out.println("imagpath=" + photo.imgPath);
			currentPhotos.add(photo);
		}
	}

	/**
	 * Index 0 opens the gallery and 1 the camera, matching the switch in showDialog.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };

	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("添加图片").setItems(items, new DialogInterface.OnClickListener() {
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
						// Only with external storage is EXTRA_OUTPUT set; otherwise the camera is
						// launched without a target file.
						File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
					}

					startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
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
	 * Runs on the worker thread. The URL carries method 307 with OrderID, SKUID, Score (the float
	 * rating, e.g. 4.0) and Remark, and the photos go in the body. Result 1 needs both HTTP 200
	 * and a parsed ApiResponse whose isSuccess is true; anything else sends 2.
	 */
	private void uploadImage() {
		Message msg = new Message();
		String url = Constants.URL + "307?OrderID=" + orderId
				+ "&SKUID=" + goodsInfo.getSKUID() + "&Score=" + ratingBar.getRating() + "&Remark="
				+ Uri.encode(remark.getText().toString());
		HttpPost httpPost = new HttpPost(url);
		// The token goes in a header, never in the URL.
		httpPost.addHeader("Token", Session.getInstance().getToken());
		try {
			MultipartEntity reqEntity = new MultipartEntity();
			for (int i = 0; i < currentPhotos.size(); i++) {
				FileBody fileBody = new FileBody(new File(currentPhotos.get(i).imgPath));
				// Parts are named Portrait0, Portrait1, … by list index; with no photos the body
				// has no parts.
				reqEntity.addPart("Portrait" + i, fileBody);
			}
			httpPost.setEntity(reqEntity);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {

				String strResult = EntityUtils.toString(response.getEntity());
				System.out.println(strResult + "");
				try {
					ApiResponse<?> resp = (ApiResponse<?>) JsonSerializer.DEFAULT.deserialize(strResult,
							ResponseTypeProvider.getInstance().getApiResponseType("111"));
					if (resp.isSuccess()) {
						msg.what = 1;
					} else {
						msg.what = 2;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
				}
			} else {
				msg.what = 2;
			}
			client.getConnectionManager().shutdown();
			myHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 2;
			myHandler.sendMessage(msg);
		}
	}
}
