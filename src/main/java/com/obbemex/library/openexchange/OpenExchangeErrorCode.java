/*
 * Ties each named API error to an HTTP status and a description, and maps a status back to a
 * constant.
 */
package com.obbemex.library.openexchange;

public enum OpenExchangeErrorCode {
	not_found(404, "Client requested a non-existent resource/route"), missing_app_id(
			401, "Client did not provide an App ID"), invalid_app_id(401,
			"Client provided an invalid App ID"), not_allowed(
			403,
			"Client does not have permission to access requested route/feature"), access_restricted(
			429,
			"Access restricted for repeated over-use (status: 429), or other reason given in 'description' (403)."), invalid_base(
			400, "Client requested rates for an unsupported base currency"), unknown(
			0, "unknown");

	private int errorCode;
	private String description;

	private OpenExchangeErrorCode(int errorCode, String description) {
		this.errorCode = errorCode;
		this.description = description;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Scans values() in declaration order and stops at the first match, so 401 always gives
	 * missing_app_id, never invalid_app_id. A status with no entry, such as 500, gives unknown,
	 * and so does 0.
	 */
	public static OpenExchangeErrorCode getStatusCode(int code) {
		OpenExchangeErrorCode[] codes = OpenExchangeErrorCode.values();
		OpenExchangeErrorCode statusCode = null;
		for (OpenExchangeErrorCode eCode : codes) {
			if (eCode.errorCode == code) {
				statusCode = eCode;
				break;
			}

		}
		if (statusCode == null) {
			statusCode = OpenExchangeErrorCode.unknown;
		}

		return statusCode;
	}
}
