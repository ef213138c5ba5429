/*
 * A Volley request whose headers, content type, form params and raw body are filled in by setters
 * before it is queued, and whose key is stored as the Volley tag so requests can be cancelled by
 * key. Getters fall back to Volley's defaults when a value was not set. Results and errors go to
 * the ResponseListener after the optional progress dialog is dismissed.
 */
package org.lanravio.http.frame;

import android.app.Dialog;

import com.android.volley.HttpError;
import com.android.volley.ResponseListener;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/**
 * Request that keeps what its ParamsBuilder gives it, is keyed for cancelling, and delivers to its
 * ResponseListener, dismissing the executor's progress dialog first.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

	public Dialog progressDialog;
	private final ResponseListener<T> listener;
	private Map<String, String> headers;
	private String bodyContentType;
	private Map<String, String> params;
	private Map<String, String> formHeader;
	private byte[] body;
	private Map<String, File> formFiles;

	public Request(int method, String url, ResponseListener<T> listener) {
		super(method, url);
		this.listener = listener;
	}

	public void setKey(String key) {
		// Stored as the tag, the key is what the queue matches when requests are cancelled by tag.
		setTag(key);
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	@Override
	public Map<String, String> getHeaders() {
		// An empty map keeps Volley from receiving null headers when none were set.
		return headers != null ? headers : Collections.<String, String>emptyMap();
	}

	public void setBodyContentType(String bodyContentType) {
		this.bodyContentType = bodyContentType;
	}

	@Override
	public String getBodyContentType() {
		return bodyContentType != null ? bodyContentType : super.getBodyContentType();
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	public void setFormHeader(Map<String, String> formHeader) {
		this.formHeader = formHeader;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	/** The body that was set, or else the form-encoded params. */
	@Override
	public byte[] getBody() {
		return body != null ? body : super.getBody();
	}

	public void setFormFiles(Map<String, File> formFiles) {
		this.formFiles = formFiles;
	}

	@Override
	protected void deliverResponse(T response) {
		// Dismissing before delivering means the listener runs with the dialog already gone, for
		// errors as well as results.
		dismissProgressDialog();
		listener.onResponse(response);
	}

	@Override
	protected void deliverError(HttpError error) {
		dismissProgressDialog();
		listener.onError(error);
	}

	private void dismissProgressDialog() {
		// Any failure while dismissing is swallowed, so the listener is still called.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			// the dialog's window is gone with its activity
		}
	}
}
