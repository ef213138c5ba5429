/*
 * Shows a rented item's details from the static goodsInfo and lets the user pick a refund
 * quantity, write a reason and attach up to five photos, then posts it all as one multipart
 * request. Photos come from the gallery or the camera and pass through CropActivity.
 * onActivityResult appends each one to currentPhotos, and onResume rebuilds the thumbnail strip
 * from that list. Submitting runs uploadImage on a new thread, which reports one FINISH or FAIL
 * message to myHandler, so the toast, the result and finish all happen on the main thread.
 * goodsInfo and orderId must be set before the activity starts, and the intent is read for
 * orderNo, date and position.
 */
package com.lantano.gs.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.lantano.gs.response.OrderInfoResponse;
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

public class RefondActivity extends NetWorkActivity implements View.OnClickListener {
	private ImageView goods_pc;
	private TextView goods_name;
	private TextView brand_tv, time_tv, goods_sku;
	private TextView rental_tx, price_tx;
	private TextView total_deposit_tv, total_rent_tv, total_pay_tv;
	private CheckBox ck_agree;
	private EditText remark;
	private LinearLayout imageLayout;
	private TextView order_num_tv, time_rental;
	private TextView rent_rules_tv;
	private TextView bottom_rules, top_mid_text, remaining_time;
	private ImageButton add_image;
	private ImageView top_right_iv, top_left_iv;
	/**
	 * Upper bound on attached photos. onClick refuses to open the picker at this size, and the
	 * delete handler appends an add button when the list drops to one below it.
	 */
	public static final int MAX_SIZE = 5;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;
	/**
	 * Static inputs set before launch. initUI dereferences goodsInfo at once and uploadImage sends
	 * orderId, so both must be assigned before this activity starts.
	 */
	public static OrderInfoResponse.GoodsEntity goodsInfo;
	public static int orderId = 0;
	/**
	 * Message codes posted from the upload thread to myHandler.
	 */
	private final int GET_DATA_FINISH = 1;
	private final int GET_DATA_FAIL = 2;
	final int SERVICE_CODE = 8;
	/**
	 * Photos chosen so far, in the order they were added. The thumbnail strip, the delete handlers
	 * and the upload part names all index this same list.
	 */
	private ArrayList<Photo> currentPhotos = new ArrayList<Photo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		setNavigationTitle(getString(R.string.apply_refund));
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.build();
		// Fixed file in internal storage. Only its absolute path is copied into the path field
		// when a picker is opened.
		file = new File(getFilesDir().getAbsolutePath(), "tempImage.jpg");
		initUI();
		requestApi();
	}

	private void initUI() {
		mNavigation.setRightButtonText(getString(R.string.commit));
		mNavigation.findViewById(R.id.nav_right_btn).setOnClickListener(this);
		goods_name = (TextView) findViewById(R.id.goods_name);
		brand_tv = (TextView) findViewById(R.id.brand_tv);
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
		remark = (EditText) findViewById(R.id.remark);
		add_image = (ImageButton) findViewById(R.id.add_image);
		imageLayout = (LinearLayout) findViewById(R.id.post_image_layout);
		order_num_tv = (TextView) findViewById(R.id.order_num_tv);
		time_rental = (TextView) findViewById(R.id.time_rental);
		rent_rules_tv = (TextView) findViewById(R.id.rent_rules_tv);
		remaining_time = (TextView) findViewById(R.id.remaining_time);
		order_num_tv.setText(getString(R.string.order_num)
				+ this.getIntent().getStringExtra("orderNo"));
		// Every field here comes from goodsInfo or intent extras, so a null goodsInfo throws a
		// NullPointerException at this point.
		brand_tv.setText(goodsInfo.getBrand());
		goods_sku.setText(goodsInfo.getSpec());
		goods_name.setText(goodsInfo.getName());
		price_tx.setText(String.format(
				this.getResources().getString(R.string.price),
				goodsInfo.getPrice()));
		rental_tx.setText(String.format(
				this.getResources().getString(R.string.price),
				goodsInfo.getRent().getPrice())
				+ " / "
				+ ModelUtils.getModel(this, goodsInfo.getRent().getMold()));
		time_rental.setText("起租日期："
				+ TimeManage
						.getDateTimeToString(getIntent().getStringExtra("date")));
		remaining_time.setText(String.valueOf(goodsInfo.getRent().getDeadline()));
		imageLoader.displayImage(goodsInfo.getPhoto(), goods_pc,
				options);
		// Totals start at one unit, matching the initial value of count.
		calculated(1);
		top_left_iv.setOnClickListener(this);
		top_right_iv.setOnClickListener(this);
		add_image.setOnClickListener(this);
		rent_rules_tv.setOnClickListener(this);
		setBottomLine(rent_rules_tv);
		setBottomLine(bottom_rules);
	}

	private void requestApi() {

	}

	/**
	 * Refund quantity chosen with the plus and minus buttons, kept between 1 and goodsInfo's
	 * quantity.
	 */
	private int count = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_iv:
			// Grows only while below the quantity goodsInfo reports.
			if (count < goodsInfo.getQuantity()) {
				count += 1;
				top_mid_text.setText(String.valueOf(count));
				calculated(count);
			}
			break;
		case R.id.top_left_iv:
			// Never drops below one.
			if (count >= 2) {
				count -= 1;
				top_mid_text.setText(String.valueOf(count));
				calculated(count);
			}
			break;
		case R.id.add_image:
			if (currentPhotos.size() < MAX_SIZE) {
				showDialog();
			}
			break;
		case R.id.rent_rules_tv:
			Intent intent = new Intent(RefondActivity.this,
					LocaWebViewActivity.class);
			intent.putExtra("title", rent_rules_tv.getText().toString());
			intent.putExtra("url", "http://app.rental.example/faq/leaseandrefund");
			startActivity(intent);
			break;
		case R.id.nav_right_btn:
			// Submitting needs the terms checkbox and a non-empty reason. Photos are optional, and
			// an empty list sends no file parts.
			if (!ck_agree.isChecked()) {
				ToastMaster.showMiddleToast(RefondActivity.this,
						"请同意本平台租赁和退款条例");
				return;
			}
			if (!TextUtils.isEmpty(remark.getText().toString())) {
				// The HTTP call blocks, so it runs off the main thread. The loading dialog shown
				// here is dismissed by myHandler once the thread reports back.
				showLoadingDialog();
				new Thread(new Runnable() {
					@Override
					public void run() {
						uploadImage();
					}
				}).start();

			} else {
				ToastMaster.showMiddleToast(RefondActivity.this, "请描述退款原因");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Recomputes the deposit, rent and net amount for num units. year is getYears() minus
	 * deadline/365, using integer division: with years 3 and deadline 400, 400/365 is 1, so year
	 * is 2. With price 1000, rent price 100 and num 2, this shows 2000元 deposit, 400元 rent and
	 * 1600元 to pay.
	 */
	private void calculated(int num) {
		int year = goodsInfo.getRent().getYears()
				- goodsInfo.getRent().getDeadline() / 365;
		total_deposit_tv.setText(goodsInfo.getPrice() * num + "元");
		total_rent_tv.setText(goodsInfo.getRent().getPrice() * year * num + "元");
		// The subtraction happens before the concatenation, because - and + share precedence and
		// group left to right.
		total_pay_tv.setText(goodsInfo.getPrice() * num
				- goodsInfo.getRent().getPrice() * year * num + "元");
	}

	/**
	 * 设置下划线
	 */
	private void setBottomLine(TextView tv) {
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv.getPaint().setAntiAlias(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, which comes after onActivityResult, so a photo just added by
		// getImageToView appears here.
		initAddImagesLayout();

	}

	@Override
	public void doStuffWithResult(final ApiRequest request,
			final ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
	}

	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
	}

	/**
	 * Appends key=value& for each entry, URL-encoding values with enc while keys go in raw, then
	 * drops the trailing '&'. The map must be non-empty, or the last character of path itself is
	 * removed. HashMap iteration order decides the parameter order.
	 */
	public String getUrl(String path, Map<String, String> params, String enc)
			throws Exception {
		StringBuilder sb = new StringBuilder(path);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey()).append('=')
					.append(URLEncoder.encode(entry.getValue(), enc))
					.append('&');
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Request codes for startActivityForResult. onActivityResult dispatches on them and handles
	 * only RESULT_OK results.
	 */
	protected static final int CROP_PIC = 9999;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int EDITTEXT_REQUEST_CODE = 88;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int EDIT_PHONE = 89;

	/**
	 * Camera output name in the public DCIM folder. showDialog writes there, and onActivityResult
	 * reads the same file back for cropping.
	 */
	private static final String IMAGE_FILE_NAME = "headicon.jpg";

	private String[] items = new String[] { "选择本地图片", "拍照" };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Gallery pick: the chosen content Uri goes to CropActivity with a 1:1 ratio, and the
			// cropped result comes back as CROP_PIC.
			case IMAGE_REQUEST_CODE:
				Intent intent = new Intent(RefondActivity.this,
						CropActivity.class);
				intent.setDataAndType(data.getData(), "image/*");
				intent.putExtra("ratio", 1.0f);
				startActivityForResult(intent, CROP_PIC);
				break;
			// Camera shot: the capture wrote DCIM/headicon.jpg, so that file is sent to cropping,
			// not the returned intent. The storage check mirrors the one made when the capture was
			// launched.
			case CAMERA_REQUEST_CODE:
				if (Utils.getExternalStoragePath() != null) {
					File path = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					File tempFile = new File(path, IMAGE_FILE_NAME);

					Intent intent1 = new Intent(RefondActivity.this,
							CropActivity.class);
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
			// Crop result: getImageToView needs the extras, because the cropped file path is read
			// from their data entry.
			case CROP_PIC:
				if (data != null && data.getExtras() != null) {
					getImageToView(data);
				}
				break;
			default:
				break;
			}

		}
	}

	@TargetApi(16)
	private void initAddImagesLayout() {

		// Clears the strip and inflates one thumbnail per photo, so the views follow
		// currentPhotos.
		imageLayout.removeAllViews();
		// Same list object as currentPhotos, so removals in the delete handler change the data
		// uploadImage sends.
		final ArrayList<Photo> selectedList = currentPhotos;
		for (final Photo post : selectedList) {
			final View view = View.inflate(this, R.layout.item_post_images, null);
			ImageView delete = (ImageView) view
					.findViewById(R.id.item_delete_icon);
			delete.setTag(post);
			RoundImageView image = (RoundImageView) view
					.findViewById(R.id.item_image);
			image.setBackground(post.image);
			image.setRectRadius(5);
			imageLayout.addView(view);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageLayout.removeView(view);
					selectedList.remove(post);
					// Equals MAX_SIZE - 1 right after a drop from five photos to four, which is
					// when an add button view is appended.
					if (selectedList.size() == MAX_SIZE - 1) {
						View v1 = View.inflate(RefondActivity.this,
								R.layout.item_post_images_add_btn, null);
						ImageView add_image = (ImageView) v1
								.findViewById(R.id.add_image);
						add_image.setOnClickListener(RefondActivity.this);
						imageLayout.addView(v1);
					}
				}
			});
		}

	}

	/**
	 * Turns a crop result into a Photo. The data extra is a file path: it is decoded into a
	 * Drawable for the thumbnail and kept as imgPath for the upload. No size check happens here,
	 * because MAX_SIZE is enforced before the picker opens.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Photo photo = new Photo();
			path = data.getExtras().getString("data");
			Drawable drawable = Drawable.createFromPath(new File(data
					.getExtras().getString("data")).getAbsolutePath());
			photo.imgPath = data.getExtras().getString("data");
			photo.image = drawable;
			currentPhotos.add(photo);
		}

	}

	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("添加图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 opens an image picker through ACTION_GET_CONTENT, and item 1
						// opens the camera.
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*"); // 设置文件类型
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							path = file.getAbsolutePath();
							break;
						case 1:

							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可以用，可用进行存储
							if (Utils.getExternalStoragePath() != null) {
								File path = Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
								// EXTRA_OUTPUT makes the camera write to DCIM/headicon.jpg, the
								// file onActivityResult later crops. Without external storage, no
								// output target is set.
								intentFromCapture
										.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(new File(
														path,
														"headicon.jpg")));
							}

							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							path = file.getAbsolutePath();
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private String path = "";

	private File file;

	/**
	 * Runs on a worker thread. Form fields go in the query string, and each photo becomes a part
	 * named Portrait0, Portrait1 and so on. The response body is parsed as API type 111. Exactly
	 * one message reaches myHandler: FINISH only for HTTP 200 with a successful parsed response,
	 * and FAIL for any other status, a parse error or an exception.
	 */
	private void uploadImage() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OrderID", String.valueOf(orderId));
		map.put("SKUID", String.valueOf(goodsInfo.getSKUID()));
		map.put("Quantity", String.valueOf(count));
		map.put("Description", remark.getText().toString());
		map.put("COS", "1");
		map.put("Same", "1");
		Message msg = new Message();
		String url = "";
		try {
			url = getUrl(Constants.URL + "307?",
					map, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			// If encoding fails, the request still goes to the bare endpoint, without the form
			// fields.
			url = Constants.URL + "307?";
		}
		HttpPost httpPost = new HttpPost(url);
		// The token goes in a header, never in the URL.
		httpPost.addHeader("Token", Session.getInstance().getToken());
		try {
			MultipartEntity reqEntity = new MultipartEntity();
			for (int i = 0; i < currentPhotos.size(); i++) {
				FileBody fileBody = new FileBody(new File(
						currentPhotos.get(i).imgPath));
				reqEntity.addPart("Portrait" + i, fileBody);
			}
			httpPost.setEntity(reqEntity);
			HttpClient client = new DefaultHttpClient();
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				System.out.println(strResult + "");
				try {
					ApiResponse<?> resp = (ApiResponse<?>) JsonSerializer.DEFAULT.deserialize(
							strResult, ResponseTypeProvider.getInstance()
									.getApiResponseType("111"));
					if (resp.isSuccess()) {
						msg.what = GET_DATA_FINISH;
					} else {
						msg.what = GET_DATA_FAIL;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = GET_DATA_FAIL;
				}
			} else {
				msg.what = GET_DATA_FAIL;
			}
			// Releases the client's connections before reporting back.
			client.getConnectionManager().shutdown();
			myHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = GET_DATA_FAIL;
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Created while the activity is built on the main thread, so it binds to that looper and the
	 * result handling runs there.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
			switch (msg.what) {
			case GET_DATA_FINISH:
				ToastMaster.showMiddleToast(RefondActivity.this,
						getString(R.string.commit_success));
				// Echoes the caller's position extra back with RESULT_OK, defaulting to 0.
				Intent mIntent = new Intent();
				mIntent.putExtra("position", getIntent().getIntExtra(
						"position", 0));
				setResult(RESULT_OK, mIntent);
				finish();
				break;
			case GET_DATA_FAIL:
				ToastMaster.showMiddleToast(RefondActivity.this,
						getString(R.string.commit_fail));
				break;
			default:
				break;
			}
		}
	};

}
