/*
 * Shows a dialog in which the user picks a currency, an alert frequency and a start time for a
 * news alert, then sets, updates or removes that alert through onNewsAlertDialogCallback. The
 * constructor builds the AlertDialog once, and from API 11 it also builds a library time picker.
 * updateDialog and onChangeCurrency fill the same views from a NewsAlert, and the spinner listener
 * and both time-set handlers write the user's choices straight back into mNewsAlert. The positive
 * and negative buttons hand that same object to the callback as add, edit or remove. Button labels
 * and visibility are changed through getButton, so show() must run before anything touches them.
 */
package com.obbemex.currencyexchange.newsalert;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.DBObject;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener for the change-currency and start-time rows, and as the library
 * picker's time-set listener.
 */
public class NewsAlertDialog implements View.OnClickListener,
		TimePickerDialog.OnTimeSetListener {
	private Context mContext;
	private TextView tvCurrencyCode;
	private TextView tvStartTime;
	private TextView tvCurrencyFullName;

	private ImageView ivFlag;
	private ImageView ivSearchIcon;
	private View vActionChangeCurrency;
	private View vActionStartTime;
	private AppCompatSpinner mSpinner;

	private View vBox;
	/**
	 * Every use is null-checked, so with a null listener the dialog still works but nothing is
	 * saved and currency search does nothing.
	 */
	private onNewsAlertDialogCallback mListener;
	private AlertDialog mAlertDialog;
	private AlertDialog.Builder mBuilder;
	/**
	 * The alert being edited. updateDialog replaces it, and so does onChangeCurrency when a stored
	 * alert exists. The spinner, the time pickers and the buttons change it in place.
	 */
	private NewsAlert mNewsAlert;
	private boolean isLightTheme;
	/**
	 * Decides whether the positive button calls add or edit. show() also reads it to hide the
	 * remove button.
	 */
	private boolean isAddNewsAlert;


	/**
	 * Null below API 11, where a framework TimePickerDialog from getTimePickerDialog is used
	 * instead.
	 */
	private TimePickerDialog mTimePicker;

	/** Vibrate for each selection */
	private boolean isVibrate = true;

	/**
	 * Passed only to the library picker; getTimePickerDialog hard-codes 12-hour mode for the
	 * framework picker.
	 */
	private boolean is24HourMode = false;

	public NewsAlertDialog(Context context, NewsAlert newsAlert,
						   boolean isAddNewsAlert, onNewsAlertDialogCallback listener,
						   boolean isLightTheme) {
		this.mContext = context;
		this.mListener = listener;
		this.isLightTheme = isLightTheme;
		this.mNewsAlert = newsAlert;
		this.isAddNewsAlert = isAddNewsAlert;
		// Both builders read isLightTheme, so the fields above must be assigned before these two
		// calls.
		this.mAlertDialog = initDialog();
		this.mTimePicker = initTimePicker();
	}

	private AlertDialog initDialog() {
		mBuilder = new AlertDialog.Builder(mContext);
		// The null parent is fine because setView later attaches this view to the dialog.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_view_news_alert, null);

		vBox = view.findViewById(R.id.view_main_currency_container);
		tvCurrencyCode = (TextView) view
				.findViewById(R.id.tv_currency_code);

		tvStartTime = (TextView) view
				.findViewById(R.id.tv_start_time);

		vActionStartTime = view
				.findViewById(R.id.view_action_start_time);
		vActionStartTime.setOnClickListener(this);


		// The theme flag only changes the currency box border and the colour of the code text
		// here.
		if (isLightTheme) {
			vBox.setBackgroundResource(R.drawable.edit_text_border);
			tvCurrencyCode.setTextColor(mContext.getResources().getColor(
					android.R.color.black));

		} else {
			tvCurrencyCode.setTextColor(mContext.getResources().getColor(
					R.color.colorPrimaryDK));
			vBox.setBackgroundResource(R.drawable.edit_text_border_dark);

		}

		tvCurrencyFullName = (TextView) view
				.findViewById(R.id.tv_currency_name);
		ivFlag = (ImageView) view
				.findViewById(R.id.iv_flag);

		ivSearchIcon = (ImageView) view
				.findViewById(R.id.iv_search);

		vActionChangeCurrency = view
				.findViewById(R.id.action_change_currency);
		vActionChangeCurrency.setOnClickListener(this);

		mSpinner = (AppCompatSpinner) view
				.findViewById(R.id.sp_alert_freq);

		// Positions are translated by index, never by value, so the order of this array must match
		// the tables in frequencyTypeToPosition and spinnerPositionToFrequency.
		String[] list = mContext.getResources().getStringArray(
				R.array.alert_frequencies);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,
				R.layout.simple_spinner_item_news_alert, list);

		mSpinner.setAdapter(dataAdapter);

		mSpinner.setOnItemSelectedListener(onSpinnerItemSelectedListener);

		mBuilder.setView(view);
		mBuilder.setTitle(mContext.getResources().getString(R.string.set_alert));
		// Both branches enable the alert before handing it over; only the callback method differs.
		// isAddNewsAlert is read when the button is tapped, so a change made by onChangeCurrency
		// after show() is honoured.
		mBuilder.setPositiveButton(R.string.set,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null) {
							if (isAddNewsAlert) {
								mNewsAlert.setIsEnabled(NewsAlert.ENABLED);
								mListener.add(mNewsAlert);
							} else {
								mNewsAlert.setIsEnabled(NewsAlert.ENABLED);
								mListener.edit(mNewsAlert);
							}

						}
					}
				});
		// Marks the alert disabled before passing it to remove; show() hides this button while
		// adding.
		mBuilder.setNegativeButton(R.string.remove,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null) {
							mNewsAlert.setIsEnabled(NewsAlert.DISABLED);
							mListener.remove(mNewsAlert);
						}
					}
				});

		return mBuilder.create();

	}

	/**
	 * Rebinds every view to newsAlert. Call it before show(), because show() picks the button
	 * labels from the isAddNewsAlert stored here.
	 */
	public  void updateDialog(NewsAlert newsAlert,boolean isAddNewsAlert){
		this.mNewsAlert = newsAlert;
		this.isAddNewsAlert = isAddNewsAlert;
		String currencyCode = newsAlert.getCurrencyCode();
		// Update UI
		tvCurrencyCode.setText(currencyCode);


		// get DboData
		DBObject object = DbAdapter.getSingleInstance().fetchSingleDboData(currencyCode);
		// The lookup result is used without a null check, so the currency code must have a row in
		// that table.
		String currencyFullName = object.getCurrencyFullName();
		// set full name currency
		tvCurrencyFullName.setText(currencyFullName);

		// Set flag image
		int resIdFlag = NewsAlertUtils.getFlagResourcesId(mContext, currencyCode);
		ivFlag.setImageResource(resIdFlag);

		// The stored frequency becomes an AlertFreq and then a spinner row; a DAILY alert selects
		// row 1. A selection change reaches the spinner listener, which writes the frequency back
		// to the alert.
		int frequency = newsAlert.getAlertFrequency();
		NewsAlert.AlertFreq freqType = NewsAlertUtils.convertFrequencyToType(frequency);
		int position = frequencyTypeToPosition(freqType);
		mSpinner.setSelection(position);

		long startTime = newsAlert.getStartTime();
		String sStartTime = NewsAlertUtils.startTimeToString(startTime);
		tvStartTime.setText(sStartTime);
	}

	/**
	 * The dialog is shown first because getButton has no buttons to return until then. Afterwards
	 * the positive label becomes set or update, and the remove button stays visible only when
	 * editing.
	 */
	public void show() {
		mAlertDialog.show();
		String sPositive;
		if (isAddNewsAlert) {
			sPositive = mContext.getResources()
					.getString(R.string.set);
		} else {
			sPositive = mContext.getResources()
					.getString(R.string.update);
		}
		setTextPositiveButton(sPositive);

		if (isAddNewsAlert) {
			enableNegativeButton(false);
		} else {
			enableNegativeButton(true);
		}

	}

	/**
	 * All three toggles use GONE rather than INVISIBLE, so a hidden button takes no space in the
	 * button bar.
	 */
	private void enablePositiveButton(boolean isEnable) {
		Button button = mAlertDialog
				.getButton(AlertDialog.BUTTON_POSITIVE);
		if (isEnable) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
	}

	private void enableNegativeButton(boolean isEnable) {
		Button button = mAlertDialog
				.getButton(AlertDialog.BUTTON_NEGATIVE);
		if (isEnable) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
	}

	private void enableNeutralButton(boolean isEnable) {
		Button button = mAlertDialog
				.getButton(AlertDialog.BUTTON_NEUTRAL);

		if (isEnable) {

			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps an AlertFreq to its row in the frequency spinner, the inverse of
	 * spinnerPositionToFrequency. For example, HOURLY_6 gives 3 and MIN_15 gives 6; any other type
	 * falls back to row 0.
	 */
	private int frequencyTypeToPosition(NewsAlert.AlertFreq freqType){
		int position ;
		switch (freqType) {
			case HOURLY:
				position = 0;
				break;
			case DAILY:
				position = 1;
				break;
			case HOURLY_12:
				position = 2;
				break;
			case HOURLY_6:
				position = 3;
				break;
			case HOURLY_3:
				position = 4;
				break;
			case MIN_30:
				position = 5;
				break;
			case MIN_15:
				position = 6;
				break;
			default:
				position = 0;
		}

		return position;
	}

	/**
	 * Like the toggles, this needs the dialog to be shown already, or getButton finds no button.
	 */
	private void setTextPositiveButton(String text) {
		Button button = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setText(text);
	}

	// Stores the frequency chosen in the spinner on the current news alert
	private AdapterView.OnItemSelectedListener onSpinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Stores the choice immediately, so the frequency travels with mNewsAlert to whichever
			// button is pressed; row 5, for example, stores M_MIN_30.
			int freq = spinnerPositionToFrequency(position);

			// Set frequency
			mNewsAlert.setAlertFrequency(freq);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	/**
	 * Unknown positions fall back to M_DAILY, whereas the reverse table falls back to row 0.
	 */
	private int spinnerPositionToFrequency(int spinnerSelectedPosition) {
		int freq;
		switch (spinnerSelectedPosition) {
		case 0:
			freq = NewsAlert.M_HOURLY;
			break;
		case 1:
			freq = NewsAlert.M_DAILY;
			break;
		case 2:
			freq = NewsAlert.M_HOURLY_12;
			break;
		case 3:
			freq = NewsAlert.M_HOURLY_6;
			break;
		case 4:
			freq = NewsAlert.M_HOURLY_3;
			break;
		case 5:
			freq = NewsAlert.M_MIN_30;
			break;
		case 6:
			freq = NewsAlert.M_MIN_15;
			break;
		default:
			freq = NewsAlert.M_DAILY;
		}
		return freq;
	}

	/**
	 * Changes only the model; unlike onChangeCurrency, it leaves the views showing the previous
	 * code.
	 */
	public void setCurrencyCode(String currencyCode) {
		mNewsAlert.setCurrencyCode(currencyCode);
	}

	private void setAlertFrequency(int alertFrequency) {
		mNewsAlert.setAlertFrequency(alertFrequency);
	}

	private void setStartTime(long startTime) {
		mNewsAlert.setStartTime(startTime);
	}

	private void setEnabled(int isEnabled) {
		mNewsAlert.setIsEnabled(isEnabled);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id, since this object listens to both action rows; any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.action_change_currency:

			// Only notifies the callback; the currency views change when onChangeCurrency is
			// called.
			if (mListener != null) {
				mListener.onClickedSearchCurrency();
			}
			break;

		case R.id.view_action_start_time:

			onClickedPickTime();

			break;

		}
	}

	private void onClickedPickTime() {
		// mTimePicker exists only from API 11, so older devices build a fresh framework dialog on
		// each tap.
		if (Build.VERSION.SDK_INT >= 11) {
			showTimePicker();
		} else {
            showTimePicker_OLD();
		}
	}

    private void showTimePicker_OLD(){
        // Seeds the framework picker with the hour and minute of the alert's stored time; the
        // result arrives in timePickerListener.
        long startTime = mNewsAlert.getStartTime();
        Date date = new Date(startTime);

        // Extract hour and minute from time stored in alert
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        android.app.TimePickerDialog timePickerDialog =  getTimePickerDialog(hourOfDay,minute);
        timePickerDialog.show();
    }

	/**
	 * Applies a chosen currency and switches the dialog between add and edit mode, depending on
	 * whether an alert for that code is already stored. It calls getButton, so the dialog must
	 * already be shown.
	 */
	public void onChangeCurrency(String currencyCode, String currencyFullName) {
		// Initial
		mNewsAlert.setCurrencyCode(currencyCode);
		tvCurrencyCode.setText(currencyCode);

		tvCurrencyFullName.setText(currencyFullName);

		int resId = NewsAlertUtils.getFlagResourcesId(mContext,
				currencyCode);
		ivFlag.setImageResource(resId);

		// Check current currency code is exist in table news alerts
		String textPositionButton;

		NewsAlert storedAlert = DbAdapter.getSingleInstance().fetchNewsAlert(
				currencyCode);

		// No stored alert: the current object is kept with the new code and start time 08:00. The
		// dialog shows 08:00 and frequency 1, the daily entry.
		if (storedAlert == null) {
			// Not exist
			enableNegativeButton(false);
			this.isAddNewsAlert = true;

			// Keeps today's date, sets hour 8 and minute 0, and leaves seconds and milliseconds at
			// their current values. At 14:37:12.500, for example, the result is today at
			// 08:00:12.500.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 8);// for 8 am
			calendar.set(Calendar.MINUTE, 0);
			long startTime = calendar.getTime().getTime();

			// Set start time to 8 am
			setStartTime(startTime);
			String sStartTime = NewsAlertUtils.startTimeToString(startTime);
			tvStartTime.setText(sStartTime);

			int frequency = NewsAlert.M_DAILY; // Daily
			NewsAlert.AlertFreq freqType = NewsAlertUtils.convertFrequencyToType(frequency);
			int position = frequencyTypeToPosition(freqType);
			mSpinner.setSelection(position);


			textPositionButton = mContext.getResources().getString(R.string.set);

		} else {
			// Exists
			this.mNewsAlert = storedAlert;
			enableNegativeButton(true);
			this.isAddNewsAlert = false;
			textPositionButton = mContext.getResources().getString(R.string.update);

			long startTime = mNewsAlert.getStartTime();
			String sStartTime = NewsAlertUtils.startTimeToString(startTime);
			tvStartTime.setText(sStartTime);

			int frequency = mNewsAlert.getAlertFrequency();
			NewsAlert.AlertFreq freqType = NewsAlertUtils.convertFrequencyToType(frequency);
			int position = frequencyTypeToPosition(freqType);

			mSpinner.setSelection(position);
		}

		// Runs after either branch, so the label always matches the mode just chosen.
		setTextPositiveButton(textPositionButton);
	}

	public interface onNewsAlertDialogCallback {
		public void onClickedSearchCurrency();

		public void add(NewsAlert newsAlert);

		public void remove(NewsAlert newsAlert);

		public void edit(NewsAlert newsAlert);
	}


	/**
	 * Builds the library picker once. The current hour and minute are only initial values, because
	 * showTimePicker overwrites them with the alert's time before each show. Returns null below
	 * API 11.
	 */
	private TimePickerDialog initTimePicker(){
		// TimePickerDialog is available from API11
		TimePickerDialog timePicker = null;

		// If API version is greater than or equal to 11,
		// then display TimePickerDialog
		if (Build.VERSION.SDK_INT <  11) {
			timePicker = null;
		} else {

			// Get Current Time
			Calendar now = Calendar.getInstance();
			int hour = now.get(Calendar.HOUR_OF_DAY);
			int minutes = now.get(Calendar.MINUTE);

			// The library takes a dark flag, so the light-theme flag is inverted.
			boolean darkTheme = false;
			if (isLightTheme) {
				darkTheme = false;
			} else {
				darkTheme = true;
			}

			// Create a new instance of TimePickerDialog
			timePicker = TimePickerDialog.newInstance(this, hour, minutes, is24HourMode);
			Log.d("isDarkTheme",String.valueOf(darkTheme));
			timePicker.setThemeDark(darkTheme);
			timePicker.vibrate(isVibrate);

			timePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					Log.d("TimePicker", "Dialog was cancelled");
				}
			});

		}

		return timePicker;
	}

	private void showTimePicker(){
		// Get current start time
		long startTime = mNewsAlert.getStartTime();
		Date date = new Date(startTime);

		// Extract hour and minute from time stored in alert
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// If time picker version is greater than API 11,
		// then show TimePicker
		if (Build.VERSION.SDK_INT >= 11) {
			// mContext must be an AppCompatActivity, or this cast throws ClassCastException. The
			// picker is a fragment and needs that activity's FragmentManager.
			FragmentManager fm = ((AppCompatActivity) mContext).getFragmentManager();

			mTimePicker.setStartTime(hourOfDay,minute);
			mTimePicker.show(fm,
					"Timepickerdialog");
		}
	}


	// Called when user set start time
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

		// Create new instance
		Calendar calendar = Calendar.getInstance();
		// Only hour and minute come from the picker; the date, seconds and milliseconds stay at
		// their current values. Picking 09:05 at 14:37:12, for example, stores today at 09:05:12.
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);


		long time = calendar.getTime().getTime();

		// Set new start time to current news alert
		mNewsAlert.setStartTime(time);

		// Only mNewsAlert and the label change here; nothing is saved until a dialog button passes
		// the alert to the callback.
		String sTime = NewsAlertUtils.startTimeToString(time);

		// Temp start time
		tvStartTime.setText(sTime);
	}

	/**
	 * Listener of the framework TimePickerDialog used below API 11
	 */
	private android.app.TimePickerDialog.OnTimeSetListener timePickerListener = new android.app.TimePickerDialog.OnTimeSetListener() {
		// Called when user TimePicker is set for user to complete
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay,
				int minute) {

			// Create new instance
			Calendar calendar = Calendar.getInstance();
			// Same conversion as onTimeSet, but for the framework picker.
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);


			long time = calendar.getTime().getTime();

			// Set new start time to current news alert
			mNewsAlert.setStartTime(time);

			String sTime = NewsAlertUtils.startTimeToString(time);

			// Temp start time
			tvStartTime.setText(sTime);
		}
	};

	/**
	 * Get Time Picker dialog if it is being run on an older version then API 11
	 * @param hour
	 * @param minutes
	 * @return framework TimePickerDialog
	 */
	private android.app.TimePickerDialog getTimePickerDialog(int hour,int minutes){
		// The last argument fixes 12-hour mode; the choice comes back through timePickerListener.
		return new android.app.TimePickerDialog(mContext, timePickerListener,hour,minutes,false);
	}
}
