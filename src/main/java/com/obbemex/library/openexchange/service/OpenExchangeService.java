/*
 * Declares the Retrofit endpoints for conversion, currency listing, latest and historical rates,
 * time series and usage. Each returns a Call that runs only once the caller executes or enqueues
 * it. Retrofit omits Integer query parameters that are passed as null.
 */
package com.obbemex.library.openexchange.service;

import com.obbemex.library.openexchange.model.ConversionResult;
import com.obbemex.library.openexchange.model.CurrenciesResult;
import com.obbemex.library.openexchange.model.TimeSeriesResult;
import com.obbemex.library.openexchange.model.UsageResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OpenExchangeService {

    /**
     * The amount and both codes become path segments, so 10f, USD and EUR give
     * convert/10.0/USD/EUR.
     */
    @GET("convert/{value}/{from}/{to}")
    Call<ConversionResult> convert(@Path("value") float value, @Path("from") String from,
                                   @Path("to") String to, @Query("prettyprint") Integer prettyPrint);

    /**
     * The reply is parsed straight into a String-to-String map, with no wrapper model.
     */
    @GET("currencies.json")
    Call<Map<String, String>> currencies(@Query("prettyprint") Integer prettyPrint, @Query("show_experimental") Integer showExperimental);

    @GET("latest.json")
    Call<CurrenciesResult> latest(@Query("base") String base, @Query("symbols") String symbols);

    /**
     * The caller supplies the whole file-name stem, for example a string from
     * OpenExchangeUtils.toStringDate.
     */
    @GET("historical/{date_format}.json")
    Call<CurrenciesResult> historical(@Path("date_format") String dateFormat);

    @GET("time-series.json")
    Call<TimeSeriesResult> timeSeries(@Query("start") String dateFormatStart,
                                      @Query("end") String dateFormatEnd,
                                      @Query("symbols") String symbols,
                                      @Query("base") String base,
                                      @Query("prettyprint") Integer prettyPrint);

    @GET("usage.json")
    Call<UsageResult> usage();
}
