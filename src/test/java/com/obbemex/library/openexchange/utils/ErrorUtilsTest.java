package com.obbemex.library.openexchange.utils;

import com.obbemex.currencyexchange.AppTestSupport;
import com.obbemex.library.openexchange.OpenExchangeRatesManager;
import com.obbemex.library.openexchange.model.ApiError;
import com.obbemex.library.openexchange.model.CurrenciesResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ErrorUtilsTest {

	@Test
	public void serverErrorsBecomeApiErrors() throws Exception {
		AppTestSupport.startServer();
		OpenExchangeRatesManager manager = OpenExchangeRatesManager.getInstance("YOUR_OPEN_EXCHANGE_APP_ID");

		// an error body of the server is read as it stands
		Response<CurrenciesResult> badBase = manager.latest("ABC", Collections.singletonList("EUR")).execute();
		assertFalse(badBase.isSuccessful());
		ApiError error = manager.handleError(badBase);
		assertEquals(400, error.getStatus());
		assertEquals("invalid_base", error.getMessage());
		assertEquals("The base currency ABC is not known.", error.getDescription());

		// a body that is no error object gives the error of the status
		Response<CurrenciesResult> notFound = manager.historical(System.currentTimeMillis()).execute();
		error = manager.handleError(notFound);
		assertEquals(404, error.getStatus());
		assertEquals("not_found", error.getMessage());
		assertEquals("Client requested a non-existent resource/route", error.getDescription());

		// over-use and a feature the plan does not have are told apart by their status
		assertEquals("access_restricted", manager.handleError(Response.error(429, ResponseBody.create(null, ""))).getMessage());
		assertEquals("not_allowed", manager.handleError(Response.error(403, ResponseBody.create(null, ""))).getMessage());
	}
}
