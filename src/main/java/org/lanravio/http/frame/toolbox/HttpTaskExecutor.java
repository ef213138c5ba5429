/*
 * Runs API requests through one shared Volley queue, optionally showing a cancelable loading
 * dialog tied to the request. The ApiRequest overloads wrap the request in a PojoRequest sent with
 * method 1 through a JsonParamsBuilder on Constants.URL, give it a key (generated when none is
 * passed), and hand it to the core execute. That execute requires the main thread and restarts the
 * queue if stop() was called before enqueuing.
 */
package org.lanravio.http.frame.toolbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.android.volley.HttpError;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseListener;
import com.android.volley.toolbox.Volley;
import com.lantano.gs.api.JsonParamsBuilder;
import com.lantano.gs.common.YiZuApplication;
import com.lantano.gs.utils.Constants;
import com.lantano.gs.utils.ToastMaster;
import com.lantano.gs.utils.Utils;
import com.lantano.gs.widget.LoadingDialog;

import org.lanravio.http.frame.KeyGenerator;
import org.lanravio.http.frame.ParamsBuilder;
import org.lanravio.http.frame.PojoRequest;
import org.lanravio.http.frame.Request;
import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class HttpTaskExecutor {
	private RequestQueue requestQueue;
	private boolean stop = false;
	/**
	 * Holds the shared instance, created on the first getInstance call.
	 */
	public static HttpTaskExecutor DEFAULT_TASK_EXECUTOR = null;

	private HttpTaskExecutor() {
		// The queue is built from the application instance, not from any caller's context.
		requestQueue = Volley.newRequestQueue(YiZuApplication.getInstance());
	}

	public static HttpTaskExecutor getInstance() {
		if (DEFAULT_TASK_EXECUTOR == null) {
			DEFAULT_TASK_EXECUTOR = new HttpTaskExecutor();
		}
		return DEFAULT_TASK_EXECUTOR;
	}

	public void execute(final Context context, boolean showLoadingDialog,
			Request<ApiResponse<?>> request) {
		// Throws IllegalStateException off the main thread, before a dialog is shown or the
		// request queued.
		checkIfNotInMainThread();
		restartIfStopped();
		if (context != null) {
			// A dialog appears only when asked for and the context is an Activity that isn't
			// finishing; a null or non-Activity context still queues the request.
			if (context instanceof Activity && (showLoadingDialog)
					&& !((Activity) context).isFinishing()) {
				// The dialog is stored on the request; a failure creating or showing it is
				// swallowed so the request is still queued.
				try {
					request.progressDialog = createLoadingDialog(context,
							request, true);
					request.progressDialog.show();
				} catch (Exception e) {

				}
			}
		}
		requestQueue.add(request);
	}

	public void execute(final Context context, boolean showLoadingDialog,
			ApiRequest request, String key,
			ResponseListener<ApiResponse<?>> listener) {
		PojoRequest<ApiResponse<?>> pojoRequest = createPojoRequest(
				request, listener);
		// A null key is replaced by one generated from the request, so every request queued here
		// has a key that cancel can use.
		pojoRequest
				.setKey(key == null ? KeyGenerator.DEFAULT_KEY_GENERATOR
						.generateKey(request) : key);
		execute(context, showLoadingDialog, pojoRequest);
	}

	/**
	 * The cast requires the ApiRequest to be a com.lantano.gs.request.Request; any other type
	 * throws ClassCastException.
	 */
	private ParamsBuilder newParamsBuilder(ApiRequest request) {
		return new JsonParamsBuilder(Constants.URL,
				(com.lantano.gs.request.Request) request);
	}

	/**
	 * Adapts a TaskResultPicker into a ResponseListener for the same path as the listener
	 * overload.
	 */
	@Deprecated
	public void execute(final Context context, boolean showLoadingDialog,
			final ApiRequest request, String key, final TaskResultPicker taskResultPicker) {
		PojoRequest<ApiResponse<?>> pojoRequest = createPojoRequest(
                request, new ResponseListener<ApiResponse<?>>() {
                    @Override
                    public void onResponse(ApiResponse<?> apiResponse) {
                        taskResultPicker.doStuffWithResult(request, apiResponse);
                    }

                    @Override
                    public void onError(HttpError error) {
                        // Only errors not marked as server-responded get a toast; both kinds still
                        // reach onRequestFailed.
                        if (!error.isServerRespondedError()) {
                            toastWithDefault(context, error);
                        }
                        taskResultPicker.onRequestFailed(request, error);
                    }
                });
		pojoRequest
				.setKey(key == null ? KeyGenerator.DEFAULT_KEY_GENERATOR
						.generateKey(request) : key);
		execute(context, showLoadingDialog, pojoRequest);
	}

	/**
	 * Always uses method 1, so PojoRequest sends the parameters in the body.
	 */
	public PojoRequest<ApiResponse<?>> createPojoRequest(
			ApiRequest request, ResponseListener<ApiResponse<?>> listener) {
		return new PojoRequest<ApiResponse<?>>(1,
				newParamsBuilder(request), listener);
	}

	/**
	 * Toast错误信息.
	 */
	protected void toastWithDefault(Context context, HttpError error) {
		ToastMaster.showMiddleToast(context, Utils.parseReason(error));
	}

	private static Dialog createLoadingDialog(final Context context,
			final Request<?> request, boolean cancelable) {
		Dialog progressDialog = new LoadingDialog(context);
		// Touching outside does not dismiss it; only a cancel does.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(cancelable);
		// Only a cancelable dialog gets a listener; cancelling dismisses it and cancels its
		// request. execute always passes true.
		if (cancelable) {
			progressDialog

			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					request.cancel();
				}
			});
		}
		return progressDialog;
	}

	private void checkIfNotInMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException(
					"Executor must be call from the main thread.");
		}
	}

	/**
	 * Runs on every execute, so requests enqueued after stop() still run.
	 */
	private void restartIfStopped() {
		if (stop) {
			restart();
		}
	}

	public boolean isStopped() {
		return stop;
	}

	public void restart() {
		requestQueue.start();
		stop = false;
	}

	/**
	 * An exception while stopping is printed and ignored; the flag is set anyway so the next
	 * execute restarts the queue.
	 */
	public void stop() {
		try {
			requestQueue.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		stop = true;
	}
	
	/**
	 * Passes the key to the queue; keys are those set through setKey in the execute overloads.
	 */
	public void cancel(String key){
		requestQueue.cancel(key);
	}
	
	/**
	 * The action while request was done. Process action here while it success
	 * and process errors while it failed.
	 */
	@Deprecated
	public static interface TaskResultPicker {

		/**
		 * Do some stuff while the request was done successfully if needed.
		 * 
		 * @param request
		 * @param result
		 */
		public void doStuffWithResult(ApiRequest request, ApiResponse<?> result);

		/**
		 * Do some stuff while the request was not successful if needed.
		 * 
		 * @param request
		 * @param error
		 */
		public void onRequestFailed(ApiRequest request, HttpError error);
	}
}
