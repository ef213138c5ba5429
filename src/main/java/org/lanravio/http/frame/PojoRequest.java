/*
 * Turns a ParamsBuilder description into a network request whose response body is decoded as UTF-8
 * JSON into an ApiResponse subtype. The constructor picks the URL form by method and, for methods
 * 1 and 2, copies the body-related settings from the builder. Parsing uses the kept builder to
 * find the response type, and only a reply whose isSuccess is true becomes a success.
 */
package org.lanravio.http.frame;

import com.android.volley.HttpError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ResponseListener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.JsonSerializer;

public class PojoRequest<T extends ApiResponse<?>> extends Request<T> {

	private ParamsBuilder paramsBuilder;
	
	public PojoRequest(int method,
			ParamsBuilder paramsBuilder, ResponseListener<T> listener) {
		// Method 0 sends its parameters in the URL; methods 1 and 2 send them in the body.
		super(method, (method == 0 ? paramsBuilder.toHttpGetUrl() : paramsBuilder.getRequestUrl()), listener);
		// Headers, content type, params, form headers, body and files are copied only for methods
		// 1 and 2; other methods carry none of them.
		if (method == 1 || method == 2) {
            setHeaders(paramsBuilder.getHeaders());
			setBodyContentType(paramsBuilder.getContentType());
			setParams(paramsBuilder.getPostParams());
            setFormHeader(paramsBuilder.getFormHeaders());
			setBody(paramsBuilder.getPostBody());
			setFormFiles(paramsBuilder.getFormFiles());
		}
		// Kept so parseNetworkResponse can look up the response type for the wrapped request.
		this.paramsBuilder = paramsBuilder;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String json = "";
		try {
			json = new String(response.data, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Response<T> result;
		try {
			// The target class comes from ResponseTypeProvider, keyed on the wrapped request's
			// getMethod() value, so each API method can decode into its own ApiResponse type.
			T aResponse = (T) JsonSerializer.DEFAULT.deserialize(json, 
					ResponseTypeProvider.getInstance().getApiResponseType(paramsBuilder.getRequest().getMethod()));
			// A decoded reply with isSuccess false becomes an error carrying the server's result
			// code and message, so listeners get onError rather than data.
			result  = aResponse.isSuccess()
                    ? Response.success(aResponse,
                    HttpHeaderParser.parseCacheHeaders(response))
                    : Response.<T>error(new HttpError(aResponse.getResultCode(), aResponse.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while decoding or reading the reply ends here with one fixed error
			// code.
			result = Response.<T>error(new HttpError(-28676));
		}
		return result;
	}

}
