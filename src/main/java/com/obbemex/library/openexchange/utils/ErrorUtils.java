package com.obbemex.library.openexchange.utils;

import com.obbemex.library.openexchange.OpenExchangeErrorCode;
import com.obbemex.library.openexchange.model.ApiError;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ErrorUtils {

    /**
     * Reads the ApiError from the error body with the retrofit instance's converters. A body that
     * is missing or cannot be read gives an ApiError built from the HTTP status alone.
     */
    public static ApiError parseError(Response<?> response, Retrofit retrofit) {
        Converter<ResponseBody, ApiError> converter =
                retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);
        ApiError error = null;
        ResponseBody body = response.errorBody();
        if (body != null) {
            try {
                error = converter.convert(body);
            } catch (IOException | RuntimeException e) {
                error = null;
            }
        }
        if (error == null) {
            OpenExchangeErrorCode code = OpenExchangeErrorCode.getStatusCode(response.code());
            error = new ApiError(response.code(), code.name(), code.getDescription());
        }
        return error;
    }
}
