/*
 * Builds one Retrofit instance against the API base URL, with a Gson converter and an HTTP client
 * given the app_id parameter name and the key. It then creates the service proxy from it, and
 * subclasses issue calls through mService.
 */
package com.obbemex.library.openexchange;

import com.obbemex.library.openexchange.service.OpenExchangeService;
import com.obbemex.library.openexchange.utils.OkHttpClientUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseOpenExchangeRatesManager {
	protected Retrofit retrofit;
	protected OpenExchangeService mService;

	public BaseOpenExchangeRatesManager(String apiKey) {
		retrofit = new Retrofit.Builder().baseUrl(OpenExchangeConstants.BASE_URL).client(OkHttpClientUtil.clientWithAutoQueryParams(OpenExchangeConstants.PARAM_APP_ID, apiKey))

				.addConverterFactory(GsonConverterFactory.create()).build();
		mService = retrofit.create(OpenExchangeService.class);
	}

}
