package com.obbemex.currencyexchange.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obbemex.currencyexchange.R;

/**
 * The configuration screen for the {@link MyAppWidgetProvider MyAppWidgetProvider} AppWidget.
 */
public class MyAppWidgetConfigureActivity extends Activity {

	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private EditText mAppWidgetText;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			final Context context = MyAppWidgetConfigureActivity.this;
			// When the button is clicked, store the string locally
			String widgetText = mAppWidgetText.getText().toString();
			WidgetUtils.saveTitlePref(context, mAppWidgetId, widgetText);

			// It is the responsibility of the configuration activity to update the app widget
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			MyAppWidgetProvider.updateAppWidget(context, appWidgetManager, mAppWidgetId,false);

			// Make sure we pass back the original appWidgetId
			Intent resultValue = new Intent();
			// The host expects the same widget id back in a RESULT_OK result before it places the
			// widget.
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			setResult(RESULT_OK, resultValue);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Set before anything else so that leaving this screen without pressing the button reports
		// a cancel to the host, which then does not place the widget.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.my_app_widget_configure);
		mAppWidgetText = (EditText)findViewById(R.id.appwidget_text);
		findViewById(R.id.add_button).setOnClickListener(mOnClickListener);

		// Find the widget id from the intent.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// If they gave us an intent without the widget id, just bail.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// Without a valid id there is nothing to configure, so the screen closes with the
			// cancel result set above.
			finish();
		}else{
			// Prefill the field with the title already stored for this widget.
			mAppWidgetText.setText(WidgetUtils.loadTitlePref(MyAppWidgetConfigureActivity.this, mAppWidgetId));
		}
	}
}
