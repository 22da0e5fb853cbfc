/*
 * A Volley request that decodes a response body into a JSONObject and passes it to the listener
 * given at construction. When the body cannot be decoded or parsed, parseNetworkResponse returns
 * Response.error, so Volley calls the error listener instead. A successful result carries cache
 * headers parsed from the response, and deliverResponse forwards the object to
 * mJsonObjectListener.
 */
package com.obbemex.currencyexchange.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomJsonRequest extends Request<JSONObject> {

  /**
   * Receives each parsed object. It is set only in the constructor.
   */
  public Response.Listener<JSONObject> mJsonObjectListener;
  
  public CustomJsonRequest(int method, String url, Response.ErrorListener errorListener, Response.Listener<JSONObject> jsonObjectListener) {
    super(method, url, errorListener);
    mJsonObjectListener = jsonObjectListener;
  }

  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
    String json = "";
    
    try {
      // The charset comes from the response headers, UTF-8 when they name none. If it is
      // unsupported, json stays empty and fails to parse below.
      json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    
    JSONObject data = null;
    
    try {
      // A body that is valid JSON but is an array, not an object, also throws here and leaves data
      // null.
      data = new JSONObject(json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    // The cache entry built from the response headers lets Volley reuse the result under those
    // headers' rules.
    return data != null ? Response.success(data, HttpHeaderParser.parseCacheHeaders(response)) : Response.error(new VolleyError());
  }

  @Override
  protected void deliverResponse(JSONObject response) {
    mJsonObjectListener.onResponse(response);
  }
}
