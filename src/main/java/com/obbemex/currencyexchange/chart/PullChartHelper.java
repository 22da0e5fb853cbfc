/*
 * Fetches historical rate points for one currency pair and period as a JSON array through the
 * application's Volley queue. Each element becomes a HistTradeRecord, and the list goes to the
 * callback. The URL comes from UrlBuilder. Call setCallback before pull, because the success path
 * calls the callback without a null check, while the error path checks it first.
 */
package com.obbemex.currencyexchange.chart;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.obbemex.currencyexchange.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PullChartHelper {
    /**
     * result gets a non-empty list in response order. error gets the Volley error, or null when no
     * element could be parsed.
     */
    public interface Callback{
        void result(List<HistTradeRecord> records);
        void error(Exception ex);
    }

    private static final String TAG = PullChartHelper.class.getSimpleName();

    private Context context;
    private ChartPeriodType type;
    private String currencyFrom;
    private String currencyTo;
    private Callback callback;

    public PullChartHelper(Context context, ChartPeriodType type, String currencyFrom, String currencyTo) {
        this.context = context;
        this.type = type;
        this.currencyFrom = currencyFrom;
        this.currencyTo = currencyTo;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void pull() {
        UrlBuilder builder = new UrlBuilder(type, currencyFrom, currencyTo);
        String url = builder.build();
        JsonArrayRequest jsonRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        int len;
                        String strItem = null;
                        len = response.length();

                        List<String> candleList = new ArrayList<>();
                        List<HistTradeRecord> records = new ArrayList();

                        int i = 0;
                        try {
                            for (i = 0; i < len; i++) {
                                // Each element is read through its string form, for example
                                // "[1500000000000,1.1234]".
                                strItem = response.get(i).toString();
                                candleList.add(strItem);

                                try {
                                    final String original = strItem;

                                    // strip the surrounding brackets of "[time,price,...]"
                                    final String mod = original.substring(1, original.length()-1);
                                    // Only the first two comma-separated fields are used, as time
                                    // and price. "[1500,1.12,1.13]" yields time 1500 and price
                                    // 1.12f, and the rest is ignored.
                                    final String[] arrCandle = mod.split(",");

                                    final long time = Long.valueOf(arrCandle[0]);
                                    final String sPrice = arrCandle[1];
                                    final float fPrice = Float.valueOf(sPrice);

                                    records.add(new HistTradeRecord(fPrice, time));

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                            }

                            // An empty array, or one where every element failed to parse, ends in
                            // error(null) rather than an empty result.
                            if (!records.isEmpty()) {
                                callback.result(records);
                            }else
                                callback.error(null);

                        } catch (JSONException ex) {
                            // A JSONException from response.get stops the loop, and neither
                            // callback method is called.
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null)
                            callback.error(error);
                    }
                });

        // The tag joins the class name and the URL, so each pair and period combination gets its
        // own tag.
        MyApplication.getInstance().addRequestQueue(jsonRequest, TAG +url);
    }
}
