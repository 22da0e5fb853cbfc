package com.obbemex.currencyexchange.analytics;

import android.app.Application;

/**
 * Plain Application base for MyApplication. The code makes no tracking call, so no analytics
 * service is set up here.
 */
public class AnalyticsApplication extends Application {
}
