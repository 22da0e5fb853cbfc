/*
 * Gives each list binding a new MyRemoteViewsFactory, passing along the binding intent that
 * carries the widget id.
 */
package com.obbemex.currencyexchange.widget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyWidgetService extends RemoteViewsService{

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {

		return new MyRemoteViewsFactory(this, intent);
	}

}
