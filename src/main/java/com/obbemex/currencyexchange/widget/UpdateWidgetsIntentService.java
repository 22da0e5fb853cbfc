/*
 * Redraws every placed instance of MyAppWidgetProvider on the service's worker thread, with
 * isSyncStart false so any progress bar from a refresh changes back to the sync icon. Each widget
 * id found for the provider is passed to updateAppWidget; any exception is printed and then
 * dropped.
 */
package com.obbemex.currencyexchange.widget;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

public class UpdateWidgetsIntentService extends IntentService {

	public UpdateWidgetsIntentService() {
		super("Currency FX Service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		    ComponentName thisAppWidget = new ComponentName(getPackageName(), MyAppWidgetProvider.class.getName());
		    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            boolean isSyncStart = false;
		    for (int widgetId : appWidgetIds) {
		        MyAppWidgetProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetId,isSyncStart);
		    }
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
