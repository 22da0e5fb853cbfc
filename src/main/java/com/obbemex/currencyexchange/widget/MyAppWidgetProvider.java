/*
 * Builds and refreshes a home-screen currency widget and turns taps on it into app screens or a
 * rate refresh. updateAppWidget assembles a themed RemoteViews for one widget id from that id's
 * stored base currency code and amount and from the database's last update time. It binds a list
 * fed by MyWidgetService and attaches broadcast PendingIntents that come back to this same
 * provider with custom actions. onReceive dispatches those actions: a list row opens MainActivity,
 * the amount and code areas open input screens with the tapped widget's extras, and refresh shows
 * a progress bar and starts InstantUpdate. onUpdate redraws each given id with the sync icon
 * showing.
 */
package com.obbemex.currencyexchange.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.obbemex.currencyexchange.MainActivity;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.SearchCurrencyActivity;
import com.obbemex.currencyexchange.asynctask.InstantUpdate;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;
import com.obbemex.currencyexchange.utils.MyUtils;
import com.obbemex.currencyexchange.utils.NetworkConnectivity;

/**
 * Implementation of App Widget functionality.
 */
public class MyAppWidgetProvider extends AppWidgetProvider {

    /**
     * Action of the list-row template intent. onReceive matches every action with
     * equalsIgnoreCase, so the four action strings must stay distinct even when case is ignored.
     */
    public static final String WIDGET_ACTION_CALLBACK_FILTER = "com.obbemex.currencyexchange10.widget.MyAppWidgetProvider";
    /**
     * Carries the widget id in every intent built here; MyRemoteViewsFactory reads this key, not
     * EXTRA_APPWIDGET_ID.
     */
    public static final String KEY_WIDGET_ID = "KEY_WIDGET_ID";
    public static final String WIDGET_ACTION_CALLBACK_FILTER_ACTION_EDIT_CURRENCY_CODE = "com.obbemex.currencyexchange10.widget.MyAppWidgetProvider.ACTION_EDIT_CURRENCY_CODE";
    public static final String WIDGET_ACTION_CALLBACK_FILTER_ACTION_EDIT_AMOUNT = "com.obbemex.currencyexchange10.widget.MyAppWidgetProvider.ACTION_EDIT_AMOUNT";
    public static final String WIDGET_ACTION_CALLBACK_FILTER_ACTION_REFRESH = "com.obbemex.currencyexchange10.widget.MyAppWidgetProvider.ACTION_REFRESH";
    /**
     * Its meaning depends on the action: a currency code for list rows and the code area, but the
     * amount for the amount area.
     */
    public static final String KEY_WIDGET_ITEM_EXTRA = "com.obbemex.currencyexchange10.widget.provider.ITEM_EXTRA";
    public static final String KEY_WIDGET_ITEM_EXTRA_TITLE = "com.obbemex.currencyexchange10.widget.provider.ITEM_EXTRA_TITLE";
    public static final String KEY_WIDGET_ITEM_EDIT_EXTRA = "com.obbemex.currencyexchange10.widget.provider.ITEM_EDIT_EXTRA";

	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent != null){
			// List row tap: the row's fill-in intent from MyRemoteViewsFactory supplies the
			// currency code, merged into the template intent built in updateAppWidget.
			if(intent.getAction().equalsIgnoreCase(WIDGET_ACTION_CALLBACK_FILTER)){
			    String currencyCode = intent.getStringExtra(KEY_WIDGET_ITEM_EXTRA);
                Intent intentMainActivity = new Intent(context, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_IS_WIDGET_ACTIONS", true);
                bundle.putString("sp_key_currency_code_from", currencyCode);
                intentMainActivity.putExtras(bundle);
                // NEW_TASK is required to start an activity from a receiver context, and
                // CLEAR_TASK starts MainActivity in a fresh task so it sees these extras.
                intentMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intentMainActivity.addCategory(Intent.CATEGORY_HOME);
                context.startActivity(intentMainActivity);
            }
            else if(intent.getAction().equalsIgnoreCase(WIDGET_ACTION_CALLBACK_FILTER_ACTION_REFRESH)){
                Bundle bundle = intent.getExtras();
                if(bundle != null){
                    // Refresh needs a valid widget id; with no extras or no id, the broadcast is
                    // ignored.
                    int appWidgetId = bundle.getInt(KEY_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                    if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID){
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                        boolean hasConnection = NetworkConnectivity.hasNetworkConnection(context);
                        // With no connection, only a short toast is shown and the widget keeps its
                        // sync icon.
                        if(!hasConnection){
                            String msg = context.getResources().getString(R.string.no_internet_connection);
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }else{
                            //to change the sync button to progressbar
                            boolean isSyncStart = true;
                            // Redraws with the progress bar in place of the sync icon. The icon
                            // returns only when the widget is redrawn with false, as onUpdate and
                            // UpdateWidgetsIntentService do.
                            MyAppWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetId,isSyncStart);
                            String msgRefreshing = context.getResources().getString(R.string.refresh);
                            msgRefreshing = msgRefreshing + "...";
                            Toast.makeText(context, msgRefreshing, Toast.LENGTH_LONG).show();
                            updateExchangeRate(context);
                        }
                    }
                }
            }
            else if(intent.getAction().equalsIgnoreCase(WIDGET_ACTION_CALLBACK_FILTER_ACTION_EDIT_AMOUNT)){
                Bundle bundle = intent.getExtras();
                // Copies this widget's extras (KEY_WIDGET_ID and the amount) into the intent for
                // WidgetInputActivity.
                Bundle bundleEditAmount = (Bundle) bundle.clone();
                Intent intentEditAmount = new Intent(context, WidgetInputActivity.class);
                intentEditAmount.putExtras(bundleEditAmount);
                intentEditAmount.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intentEditAmount);
            }
            else if(intent.getAction().equalsIgnoreCase(WIDGET_ACTION_CALLBACK_FILTER_ACTION_EDIT_CURRENCY_CODE)){
                Bundle bundle = intent.getExtras();
                // Same as the amount branch, but here KEY_WIDGET_ITEM_EXTRA holds the current base
                // currency code.
                Bundle bundleEditCurrency = (Bundle) bundle.clone();
                Intent intentEditCurrency = new Intent(context, SearchCurrencyActivity.class);
                intentEditCurrency.putExtras(bundleEditCurrency);
                intentEditCurrency.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intentEditCurrency);
            }
		}

        // Runs for every intent, so the framework's widget broadcasts still reach onUpdate and
        // onDeleted after the custom actions above.
        super.onReceive(context, intent);

	}

    @Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {

		// There may be multiple widgets active, so update all of them
        final int N = appWidgetIds.length;
        // Each id is drawn with isSyncStart false, which replaces any progress bar left over from
        // a refresh.
        for (int i=0; i<N; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i],false);
        }
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// When the user deletes the widget, delete the preference associated with it.
		final int N = appWidgetIds.length;
        for (int i=0; i<N; i++) {
            // Drops the stored preference of each removed widget id, one id at a time.
            WidgetUtils.deleteTitlePref(context, appWidgetIds[i]);
        }
	}

	@Override
	public void onEnabled(Context context) {
		// Enter relevant functionality for when the first widget is created
	}

	@Override
	public void onDisabled(Context context) {
		// Enter relevant functionality for when the last widget is disabled
	}

    /**
     * Rebuilds the whole view of one widget and pushes it to the launcher; isSyncStart chooses the
     * progress bar or the sync icon. It is static so the config activity, the refresh handler and
     * UpdateWidgetsIntentService can all call it.
     */
    public static void updateAppWidget( final Context context, final AppWidgetManager appWidgetManager,final  int appWidgetId,final boolean isSyncStart) {

		// Below Honeycomb, collection views are not available, so only a toast is shown and the
		// widget is not drawn.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
            String msg = "This widget only for Honey Comb devices and above";
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            return;
        }

        boolean isLightTheme = WidgetThemeManager.isLightTheme(context);
		
		//store the widget id as its title
        WidgetUtils.saveTitlePref(context, appWidgetId, String.valueOf(appWidgetId));

		//Intent bound to the ListView in RemoteViews
		Intent intentService = new Intent(context, MyWidgetService.class);
		// Both keys carry the same id; MyRemoteViewsFactory reads KEY_WIDGET_ID.
		intentService.putExtra(KEY_WIDGET_ID, appWidgetId);
		intentService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Intent equality ignores extras, so setting the data to the intent's own URI makes the
		// service intents of different widget ids unequal. This gives each widget its own factory
		// instead of sharing one.
		intentService.setData(Uri.parse(intentService.toUri(Intent.URI_INTENT_SCHEME)));

        // The layout is picked by theme before the RemoteViews is created, because a RemoteViews
        // cannot change its layout later.
        int idLayout;
        if(isLightTheme){
            idLayout = R.layout.my_app_widget_layout;
        }else{
            idLayout = R.layout.my_app_widget_layout_dark;
        }
		
		// Construct the RemoteViews object
		RemoteViews rv = new RemoteViews(context.getPackageName(), idLayout);

		//bind to the collection view
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            // From Ice Cream Sandwich on, the two-argument form is used; the older form that also
            // takes the widget id serves Honeycomb only.
            rv.setRemoteAdapter(R.id.lv_favorites, intentService);
        }
        else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            rv.setRemoteAdapter(appWidgetId, R.id.lv_favorites, intentService);
        }

        //show the loading view while the list is empty
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
            // tv_loading is shown while the factory reports zero rows.
            rv.setEmptyView(R.id.lv_favorites, R.id.tv_loading);
        }
		
		//design purpose
        if(isLightTheme){
            rv.setInt(R.id.view_widget_container, "setBackgroundResource", R.drawable.widget_background_light);
        }else{
            rv.setInt(R.id.view_widget_container, "setBackgroundResource", R.drawable.widget_background_dark);
        }


        if(isLightTheme){
            // design purpose
            rv.setInt(R.id.widget_tool_bar_container,"setBackgroundResource",R.drawable.widget_toolbar_background_light);
        }else{
            rv.setInt(R.id.widget_tool_bar_container,"setBackgroundResource",R.drawable.widget_toolbar_background_dark);
        }

        if(isLightTheme){
            rv.setInt(R.id.widget_tool_bar,"setBackgroundResource",R.drawable.edit_text_border);
        }else{
            rv.setInt(R.id.widget_tool_bar, "setBackgroundResource", R.drawable.edit_text_border_dark);
        }
		
		// Reads the base code and writes it back, so the value returned for this id is what stays
		// stored.
		String strCurrencyCodeFrom = WidgetUtils.getCurrencyCodeFrom(context, appWidgetId);
		WidgetUtils.setCurrencyCodeFrom(context, appWidgetId, strCurrencyCodeFrom);
		
		int iFlagResId=WidgetUtils.getFlagResourcesId(context, strCurrencyCodeFrom);
		rv.setImageViewResource(R.id.iv_country_flag, iFlagResId);
		
		rv.setTextViewText(R.id.tv_currency_code, strCurrencyCodeFrom);

        if(isLightTheme){
            rv.setTextColor(R.id.tv_currency_code,context.getResources().getColor(android.R.color.black));
        }else{
            rv.setTextColor(R.id.tv_currency_code,context.getResources().getColor(android.R.color.black));
        }

		Intent iEditCode = new Intent(context, MyAppWidgetProvider.class);
		iEditCode.setAction(MyAppWidgetProvider.WIDGET_ACTION_CALLBACK_FILTER_ACTION_EDIT_CURRENCY_CODE);
		Bundle bundleCode = new Bundle();
		bundleCode.putInt(MyAppWidgetProvider.KEY_WIDGET_ID, appWidgetId);
		bundleCode.putString(MyAppWidgetProvider.KEY_WIDGET_ITEM_EXTRA, strCurrencyCodeFrom);
		iEditCode.putExtras(bundleCode);
		// The request code is the widget id, and each button has its own action, so PendingIntents
		// differ per widget and per button. FLAG_UPDATE_CURRENT replaces old extras, so the newest
		// code is delivered.
		PendingIntent piEditCode = PendingIntent.getBroadcast(context, appWidgetId, iEditCode, PendingIntent.FLAG_UPDATE_CURRENT);
	    rv.setOnClickPendingIntent(R.id.view_main_currency_container, piEditCode);
		
	    //read out the amount
		String sAmount = WidgetUtils.getAmountFrom(context, appWidgetId);
		rv.setTextViewText(R.id.tv_exchange_amount, sAmount);
		
		//callback for edit amount
		Intent iEdit = new Intent(context, MyAppWidgetProvider.class);
		iEdit.setAction(MyAppWidgetProvider.WIDGET_ACTION_CALLBACK_FILTER_ACTION_EDIT_AMOUNT);
		Bundle bundle = new Bundle();
		bundle.putInt(MyAppWidgetProvider.KEY_WIDGET_ID, appWidgetId);
		// Here the extra holds the displayed amount, not a currency code.
		bundle.putString(MyAppWidgetProvider.KEY_WIDGET_ITEM_EXTRA, sAmount);
		iEdit.putExtras(bundle);
		PendingIntent pEdit = PendingIntent.getBroadcast(context, appWidgetId, iEdit, PendingIntent.FLAG_UPDATE_CURRENT);
	    rv.setOnClickPendingIntent(R.id.tv_exchange_amount, pEdit);
		
		//read the last update time
		// Without a stored pair row (a fresh database), the current time is shown, as Converter does.
		CurrencyPairObject cpo = DbAdapter.getSingleInstance().fetchSinglePairData(strCurrencyCodeFrom);
		long lastUpdate = cpo == null ? System.currentTimeMillis() : cpo.getModeTime();
		String date = MyUtils.dateFormater(true, lastUpdate);
		String time = MyUtils.dateFormater(false, lastUpdate);
		String title = context.getResources().getString(R.string.last_update_time_title);
		// For example, the title, a space, the date, a space, then the time, all in one text view.
		String dateDetails = title + " " + date + " " + time;
		rv.setTextViewText(R.id.tv_last_update_time, dateDetails);

		if(isLightTheme){
		    rv.setTextColor(R.id.tv_last_update_time,context.getResources().getColor(android.R.color.black));
        }
        else{
            rv.setTextColor(R.id.tv_last_update_time,context.getResources().getColor(android.R.color.white));
        }
		
		//handling refresh action
	    Intent intentFilterRefresh = new Intent(context, MyAppWidgetProvider.class);
	    intentFilterRefresh.setAction(WIDGET_ACTION_CALLBACK_FILTER_ACTION_REFRESH);
	    Bundle bundleRefresh = new Bundle();
	    bundleRefresh.putInt(KEY_WIDGET_ID, appWidgetId);
	    intentFilterRefresh.putExtras(bundleRefresh);
        // Shares the request code with the other buttons but not the action, so it does not
        // overwrite their PendingIntents.
        PendingIntent pendingIntentCallbackRefresh = PendingIntent.getBroadcast(context,appWidgetId,intentFilterRefresh,PendingIntent.FLAG_UPDATE_CURRENT);
	    rv.setOnClickPendingIntent(R.id.iv_sync, pendingIntentCallbackRefresh);
	    
	    //design purpose
        Bitmap bitmapSync;
        if(isLightTheme){
            bitmapSync = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_sync);
        }else{
            bitmapSync = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_sync_dark);
        }
	    rv.setImageViewBitmap(R.id.iv_sync, bitmapSync);

	    // Only one of the sync icon and the progress bar is visible at a time. Both are set on
	    // every update because the RemoteViews replaces the previous state.
	    if(isSyncStart){
	        //to show progress bar
	        rv.setViewVisibility(R.id.iv_sync, View.GONE);
	        rv.setViewVisibility(R.id.pb_widget_updating, View.VISIBLE);
        }else{
	        //to show sync button
            rv.setViewVisibility(R.id.iv_sync, View.VISIBLE);
            rv.setViewVisibility(R.id.pb_widget_updating, View.GONE);
        }

        if(isLightTheme){
            rv.setInt(R.id.view_bottom_bar,"setBackgroundResource",R.drawable.widget_bottom_bar_background_light);
        }else{
            rv.setInt(R.id.view_bottom_bar,"setBackgroundResource",R.drawable.widget_bottom_bar_background_dark);
        }
	    
	    //bind the click intent for the currency list
		Intent intentFilterCallback = new Intent(context, MyAppWidgetProvider.class);
		intentFilterCallback.setAction(WIDGET_ACTION_CALLBACK_FILTER);
		intentFilterCallback.putExtra(KEY_WIDGET_ID, appWidgetId);
        // Template for all list rows; each row's fill-in intent adds its currency code, and this
        // intent adds the action and the widget id.
        PendingIntent pendingIntentCallback = PendingIntent.getBroadcast(context,appWidgetId,intentFilterCallback,PendingIntent.FLAG_UPDATE_CURRENT);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
            rv.setPendingIntentTemplate(R.id.lv_favorites, pendingIntentCallback);
        }

	    //update the remote views
		appWidgetManager.updateAppWidget(appWidgetId, rv);

        // Makes this widget's factory run onDataSetChanged and reload the database list, so the
        // rows show the current rates after the view is replaced.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
            //Invoke onDataSetChanged of MyRemoteViewsFactory
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.lv_favorites);
        }
	}

    /**
     * Called only after the connection check passed and the progress bar was drawn; execute()
     * starts the task and this method returns without waiting for it.
     */
    private void updateExchangeRate(Context context) {
        InstantUpdate instantUpdate = new InstantUpdate(context, true);
        instantUpdate.execute();
    }
	
}
