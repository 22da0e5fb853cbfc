/*
 * Supplies the rows of one widget's currency list: one row per entry from fetchDBObjectList(true),
 * each showing its flag, code and the converted result from this widget's base currency. The
 * widget id is read once from the service intent. The list and theme are loaded in onCreate and
 * reloaded in onDataSetChanged, which runs when updateAppWidget notifies a data change. Each row
 * gets a fill-in intent holding its currency code.
 */
package com.obbemex.currencyexchange.widget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.DBObject;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	private static final String TAG = MyRemoteViewsFactory.class.getSimpleName();

    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private Context context;
    private List<DBObject> list;
    private boolean isLightTheme;
	
	public MyRemoteViewsFactory(Context mContext, Intent intent) {
		context = mContext;
		Bundle bundle = intent.getExtras();
		
		if(bundle!=null){
			// If the intent has no extras, the id stays INVALID_APPWIDGET_ID and later lookups are
			// made with that id.
			mAppWidgetId = intent.getIntExtra(MyAppWidgetProvider.KEY_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			Log.d(TAG, String.valueOf(mAppWidgetId));
		}
	}

	@Override
	public void onCreate() {
        list = DbAdapter.getSingleInstance().fetchDBObjectList(true);
        isLightTheme = WidgetThemeManager.isLightTheme(context);
	}

	@Override
	public void onDataSetChanged() {
        list = DbAdapter.getSingleInstance().fetchDBObjectList(true);
        isLightTheme = WidgetThemeManager.isLightTheme(context);
	}

	@Override
	public void onDestroy() {}

	@Override
	public int getCount() {
		// This depends on onCreate having filled the list; a size of zero makes the host show
		// tv_loading.
		return list.size();
	}

	@Override
	public RemoteViews getViewAt(int position) {

	    RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.list_item_of_app_widget);
	    
	    String strCode = list.get(position).getCurrencyCode();
	    
	    int iResId=WidgetUtils.getFlagResourcesId(context, strCode);
	    
	    rv.setImageViewResource(R.id.iv_country_flag, iResId);

	    rv.setTextViewText(R.id.tv_currency_code, strCode);

        if(isLightTheme){
            rv.setTextColor(R.id.tv_currency_code,context.getResources().getColor(android.R.color.black));
        }else{
            rv.setTextColor(R.id.tv_currency_code,context.getResources().getColor(android.R.color.white));
        }

	    // The base code is read again for every row, so a change saved before the next data
	    // refresh is picked up.
	    String sCodeFrom = WidgetUtils.getCurrencyCodeFrom(context, mAppWidgetId);

	    // Converts from the widget's base code to this row's code; it is recomputed on each
	    // refresh, not cached.
	    String sResult = WidgetUtils.getExchangeResult(context, sCodeFrom, strCode, mAppWidgetId);
	    
	    rv.setTextViewText(R.id.tv_exchange_result, sResult);

        if(isLightTheme){
            rv.setTextColor(R.id.tv_exchange_result,context.getResources().getColor(android.R.color.black));
        }else{
            rv.setTextColor(R.id.tv_exchange_result,context.getResources().getColor(android.R.color.white));
        }
		
		//fill-in intent merged into the provider's pending intent template
	    Intent intentFilter = new Intent();
	    String strCurrencyCode = list.get(position).getCurrencyCode();
	    intentFilter.putExtra(MyAppWidgetProvider.KEY_WIDGET_ITEM_EXTRA,strCurrencyCode);
	    // Only the code is added here; the action and widget id come from the template set in
	    // MyAppWidgetProvider.updateAppWidget.
	    rv.setOnClickFillInIntent(R.id.view_item_container, intentFilter);
	    
	    return rv;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the host use its default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id follows its index and not its currency.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
