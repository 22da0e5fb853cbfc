/*
 * Runs an AlertDialog that creates, edits or deletes a PriceAlert for a currency pair with an
 * upper and a lower target price. The constructor builds the view once through initDialog; callers
 * then use updateDialog to load an alert into the widgets and showDialog to display it and set the
 * button state. Taps on a currency box go to the listener with a request code, and the chosen code
 * comes back through onChangeCurrencyCodeFrom, onChangeCurrencyCodeTo or onResetCurrencyCode,
 * which refill both targets with the current exchange rate. Taps on a target field open a shared
 * DialogCalculator whose result updates that target. Every handler writes straight into the one
 * PriceAlert object, which the dialog buttons pass to the listener's add, edit or remove.
 */
package com.obbemex.currencyexchange.pricealert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.currencyexchange.Converter;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.SearchCurrencyActivity;
import com.obbemex.currencyexchange.utils.MyUtils;
import com.obbemex.currencyexchange.widget.WidgetUtils;

/**
 * This dialog allow user to edit currency price alert.
 * Allow user to set up new alert
 * Allow user to change current alert
 * Allow user to remove current alert.
 */

public class DialogPriceAlertEdit implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Used to inflate the layout, read resources and flag ids, and look up exchange rates.
     */
    private Context context;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    /**
     * The alert being edited; switch, calculator and currency handlers all write into this same
     * object, and the positive button hands it to the listener as is.
     */
    private PriceAlert priceAlert;
    /**
     * Picks the add or edit path: the negative button's label and action, which pre-check
     * showDialog runs, and whether add or edit is called on the listener.
     */
    private boolean isAddPriceAlert;
    private SharedPreferences sp;

    private TextView tvFrom, tvTo;
    private ImageView ivFrom, ivTo;
    private View btnSwap, btnCurrencyFrom, btnCurrencyTo;

    private SwitchCompat swUpperPrice, swLowerPrice;
    /**
     * Copies of the alert's activation flags, loaded in updateDialog and pushed into the two
     * switches.
     */
    private boolean isActivateUpperPrice, isActivateLowerPrice;

    /**
     * Records which target field opened the calculator, because one calculator and one callback
     * serve both fields.
     */
    private boolean isChangingUpperPrice;

    private String currencyFrom;
    private String currencyTo;
    private int flagResIdFrom;
    private int flagResIdTo;

    /**
     * Loaded from the alert in updateDialog; the pre-check methods also read lowerTargetPrice from
     * here and compare it with the alert's upper target.
     */
    private double upperTargetPrice;
    private double lowerTargetPrice;
    private EditText etUpperTargetPrice, etLowerTargetPrice;
    private Button btnSettAlert, btnRemoveAlert;
    private ImageView ivSwap;

    private PriceAlertEditListener listener;

    private Converter converter;

    private boolean isLightTheme;

    private DialogCalculator dialogCalculator;
    private DialogCalculator.CalculatorListener calculatorListener = new DialogCalculator.CalculatorListener() {
        @Override
        public void result(String strResult) {
            // Routes the calculator text to the target that was tapped, using the flag set by
            // onClickedUpperTarget or onClickedLowerTarget just before the calculator opened.
            if (isChangingUpperPrice) {
                onChangeUpperPrice(strResult);
            } else {
                onChangeLowerPrice(strResult);
            }
        }
    };

    /**
     * Constructor
     */
    public DialogPriceAlertEdit(Context context,
                                PriceAlert priceAlert,
                                boolean isAddPriceAlert,
                                PriceAlertEditListener listener,
                                boolean isLightTheme) {
        this.context = context;
        this.sp = PreferenceManager.getDefaultSharedPreferences(context);
        this.priceAlert = priceAlert;
        this.isAddPriceAlert = isAddPriceAlert;
        this.listener = listener;
        this.isLightTheme = isLightTheme;

        // Must run first because it assigns every widget field that updateDialog and the button
        // helpers use.
        mDialog = initDialog();

        // A single calculator is kept for the dialog's whole life; each tap reopens it with the
        // field's current text.
        dialogCalculator = new DialogCalculator(context, "1", calculatorListener);
        converter = new Converter();
    }

    /**
     * Reference will be replaced by new price alert
     */
    public void updateDialog(PriceAlert priceAlert, boolean isAddPriceAlert) {

        // Loads a different alert into this same dialog without rebuilding the view; call it
        // before showDialog so the widgets show this alert.
        this.isAddPriceAlert = isAddPriceAlert;
        this.priceAlert = priceAlert;

        currencyFrom = priceAlert.getCurrencyCodeFrom();
        currencyTo = priceAlert.getCurrencyCodeTo();
        flagResIdFrom = WidgetUtils.getFlagResourcesId(context, currencyFrom);
        flagResIdTo = WidgetUtils.getFlagResourcesId(context, currencyTo);
        isActivateUpperPrice = priceAlert.isActivateUpperPrice();
        isActivateLowerPrice = priceAlert.isActivateLowerPrice();
        upperTargetPrice = priceAlert.getUpperTargetPrice();
        lowerTargetPrice = priceAlert.getLowerTargetPrice();

        ivFrom.setImageResource(flagResIdFrom);
        ivTo.setImageResource(flagResIdTo);
        tvFrom.setText(currencyFrom);
        tvTo.setText(currencyTo);
        // setChecked fires onCheckedChanged when the state changes, which writes the same flag
        // back into priceAlert, so the alert and the switches stay in step.
        swUpperPrice.setChecked(isActivateUpperPrice);
        swLowerPrice.setChecked(isActivateLowerPrice);

        // Targets are formatted with the same helper used for exchange rates, so loaded prices and
        // refilled rates look alike.
        String sUpperPrice = toStringValue(upperTargetPrice);
        String sLowerPrice = toStringValue(lowerTargetPrice);

        etUpperTargetPrice.setText(sUpperPrice);
        etLowerTargetPrice.setText(sLowerPrice);
    }

    /**
     * Show current dialog
     */
    public void showDialog() {
        // Shown first because AlertDialog.getButton returns null until the dialog has been shown,
        // and the button helpers below depend on it.
        mDialog.show();
        // In add mode the negative button only dismisses (its handler removes only in edit mode),
        // so it is relabelled as cancel.
        if (isAddPriceAlert) {
            String text = context.getResources().getString(R.string.cancel);
            setTextNegativeButton(text);
        } else {
            String text = context.getResources().getString(R.string.remove_alert);
            setTextNegativeButton(text);
        }

        // The add-mode check also turns switches on or off, while the edit-mode check only
        // recolours fields and keeps the stored activation flags.
        boolean isOk;
        if (isAddPriceAlert) {
            isOk = preCheckAlertPrice();
        } else {
            isOk = preCheckAlertPrice_EDIT_STATE();
        }

        // Reapplies the button state from the check's return value; in add mode the
        // lower-above-upper case returns false, so the button ends up disabled even though the
        // check had enabled it.
        if (isOk) {
            enablePositiveButton(true);
        } else {
            enablePositiveButton(false);
        }
    }

    /**
     * Initialize dialog. Called once
     */
    private AlertDialog initDialog() {
        mBuilder = new AlertDialog.Builder(context);
        // Inflated with no parent; the builder attaches the view through setView below.
        View vCustom = LayoutInflater.from(context).inflate(R.layout.edit_price_alert_dialog_view, null);

        tvFrom = (TextView) vCustom.findViewById(R.id.tv_currency_name_from);
        tvTo = (TextView) vCustom.findViewById(R.id.tv_currency_name_to);
        ivFrom = (ImageView) vCustom.findViewById(R.id.iv_flag_from);
        ivTo = (ImageView) vCustom.findViewById(R.id.iv_flag_to);
        btnCurrencyFrom = vCustom.findViewById(R.id.layout_currency_from);
        btnCurrencyTo = vCustom.findViewById(R.id.layout_currency_to);
        btnSwap = vCustom.findViewById(R.id.layout_swap_exchange);

        // This class is the single click handler; onClick tells the views apart by id.
        btnSwap.setOnClickListener(this);
        btnCurrencyFrom.setOnClickListener(this);
        btnCurrencyTo.setOnClickListener(this);

        swUpperPrice = (SwitchCompat) vCustom.findViewById(R.id.sw_upper);
        swLowerPrice = (SwitchCompat) vCustom.findViewById(R.id.sw_lower);

        swUpperPrice.setOnCheckedChangeListener(this);
        swLowerPrice.setOnCheckedChangeListener(this);

        etUpperTargetPrice = (EditText) vCustom.findViewById(R.id.et_upper_target);
        etLowerTargetPrice = (EditText) vCustom.findViewById(R.id.et_lower_target);

        View btnUpperTarget = vCustom.findViewById(R.id.btn_upper_target);
        View btnLowerTarget = vCustom.findViewById(R.id.btn_lower_target);

        // The target fields get click listeners so that a tap opens the calculator, which then
        // sets the price.
        etUpperTargetPrice.setOnClickListener(this);
        etLowerTargetPrice.setOnClickListener(this);

        ImageView ivSwap = (ImageView) vCustom.findViewById(R.id.iv_swap_currency);

        View viewCurrencyFrom = vCustom.findViewById(R.id.layout_currency_from_box);
        View viewCurrencyTo = vCustom.findViewById(R.id.layout_currency_to_box);

        // Light theme only tints the swap icon; dark theme also forces black text and dark borders
        // on the currency boxes and target buttons.
        if (isLightTheme) {
            ivSwap.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            tvFrom.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            tvTo.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            etUpperTargetPrice.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            etLowerTargetPrice.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            ivSwap.setColorFilter(ContextCompat.getColor(context, R.color.custom_toolbar_control_color_dark));

            viewCurrencyFrom.setBackgroundResource(R.drawable.edit_text_border_dark);
            viewCurrencyTo.setBackgroundResource(R.drawable.edit_text_border_dark);
            btnUpperTarget.setBackgroundResource(R.drawable.edit_text_border_dark);
            btnLowerTarget.setBackgroundResource(R.drawable.edit_text_border_dark);
        }

        mBuilder.setTitle(R.string.dialog_title_edit_price_alert);
        // On confirm, both triggered flags are cleared and the service flag recomputed before the
        // alert goes to add or edit; with a null listener the button only closes the dialog.
        mBuilder.setPositiveButton(R.string.set_alert, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    if (isAddPriceAlert) {
                        priceAlert.setIsTriggeredUpperPrice(false);
                        priceAlert.setIsTriggeredLowerPrice(false);

                        updateServiceOnOff();

                        listener.add(priceAlert);
                    } else {
                        priceAlert.setIsTriggeredUpperPrice(false);
                        priceAlert.setIsTriggeredLowerPrice(false);

                        updateServiceOnOff();
                        listener.edit(priceAlert);
                    }
                }
            }
        });

        // The label set here is replaced in showDialog; in add mode the button removes nothing and
        // just closes the dialog.
        mBuilder.setNegativeButton(R.string.remove_alert, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    if (!isAddPriceAlert) {
                        listener.remove(priceAlert);
                    }
                }
            }
        });

        mBuilder.setView(vCustom);
        return mBuilder.create();
    }

    /**
     * Update alert service status
     * If any alert is on, service must be turned on
     */
    private void updateServiceOnOff() {

        // The service flag follows the two activation flags: on if either is active, off only when
        // both are off. Example: upper off and lower on gives service on.
        boolean isActivateUpper = priceAlert.isActivateUpperPrice();
        boolean isActivateLower = priceAlert.isActivateLowerPrice();

        if (isActivateUpper) {
            priceAlert.setIsServiceOn(true);

        } else if (isActivateLower) {
            priceAlert.setIsServiceOn(true);
        } else {
            priceAlert.setIsServiceOn(false);
        }

    }

    /**
     * Set text color show error
     */
    private void setErrorTextColor(EditText etView) {
        // Red text marks a target that conflicts with the other one.
        etView.setTextColor(ContextCompat.getColor(context, R.color.color_red));
    }

    /**
     * Reset text color
     */
    private void resetTextColor(EditText etView) {
        if (isLightTheme) {
            etView.setTextColor(Color.BLACK);
        } else {
            etView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Pre check if alert is possible.
     */
    private boolean preCheckAlertPrice() {
        // Three cases: equal targets turn both switches off, paint both red and disable the
        // button; a lower field above the alert's upper target turns only the lower switch off;
        // otherwise both switches go on. It returns true only in the last case. Example: upper
        // 1.20 and lower 1.10 give both on and true. Each setChecked call writes into the alert
        // through onCheckedChanged.
        boolean result = false;

        double _upperTarget = priceAlert.getUpperTargetPrice();
        double _lowerTarget = priceAlert.getLowerTargetPrice();

        if (_lowerTarget == _upperTarget) {
            setErrorTextColor(etLowerTargetPrice);
            setErrorTextColor(etUpperTargetPrice);
            swLowerPrice.setChecked(false);
            swUpperPrice.setChecked(false);
            enablePositiveButton(false);
        } else if (lowerTargetPrice > _upperTarget) {
            setErrorTextColor(etLowerTargetPrice);
            swLowerPrice.setChecked(false);
            resetTextColor(etUpperTargetPrice);
            swUpperPrice.setChecked(true);
            enablePositiveButton(true);

        } else {
            resetTextColor(etUpperTargetPrice);
            swUpperPrice.setChecked(true);
            resetTextColor(etLowerTargetPrice);
            swLowerPrice.setChecked(true);
            enablePositiveButton(true);
            result = true;
        }
        return result;
    }

    /**
     * This method, when to called, will change UI
     */
    private boolean preCheckAlertPrice_ON_CHANGE_CURRENCY_CODE() {
        // Same three cases as preCheckAlertPrice. Its callers have just set both targets to the
        // same rate, so they meet the equal case: with a rate of 0.92, both targets are 0.92, both
        // switches go off and the button is disabled until the user sets different targets.
        boolean result = false;

        double _upperTarget = priceAlert.getUpperTargetPrice();
        double _lowerTarget = priceAlert.getLowerTargetPrice();

        if (_lowerTarget == _upperTarget) {
            setErrorTextColor(etLowerTargetPrice);
            setErrorTextColor(etUpperTargetPrice);
            swLowerPrice.setChecked(false);
            swUpperPrice.setChecked(false);
            enablePositiveButton(false);
        } else if (lowerTargetPrice > _upperTarget) {
            setErrorTextColor(etLowerTargetPrice);
            swLowerPrice.setChecked(false);
            resetTextColor(etUpperTargetPrice);
            swUpperPrice.setChecked(true);
            enablePositiveButton(true);

        } else {
            resetTextColor(etUpperTargetPrice);
            swUpperPrice.setChecked(true);
            resetTextColor(etLowerTargetPrice);
            swLowerPrice.setChecked(true);
            enablePositiveButton(true);
            result = true;
        }
        return result;
    }

    /**
     * Called when showing the dialog for an existing alert, enable/disable positive button
     */
    private boolean preCheckAlertPrice_EDIT_STATE() {
        // Checks an existing alert without touching the switches, so its saved activation flags
        // survive opening the dialog; only equal targets return false and disable the button.
        boolean result = false;

        double _upperTarget = priceAlert.getUpperTargetPrice();
        double _lowerTarget = priceAlert.getLowerTargetPrice();

        if (_lowerTarget == _upperTarget) {
            setErrorTextColor(etLowerTargetPrice);
            setErrorTextColor(etUpperTargetPrice);
            enablePositiveButton(false);
        } else if (lowerTargetPrice > _upperTarget) {
            setErrorTextColor(etLowerTargetPrice);
            resetTextColor(etUpperTargetPrice);
            enablePositiveButton(true);
            result = true;

        } else {
            resetTextColor(etUpperTargetPrice);
            resetTextColor(etLowerTargetPrice);
            enablePositiveButton(true);
            result = true;
        }
        return result;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Replaces only the reference; the widgets keep showing the old values until updateDialog is
     * called.
     */
    public void setPriceAlert(PriceAlert priceAlert) {
        this.priceAlert = priceAlert;
    }

    public void setIsAddPriceAlert(boolean isAddPriceAlert) {
        this.isAddPriceAlert = isAddPriceAlert;
    }

    public Context getContext() {
        return this.context;
    }

    public PriceAlert getPriceAlert() {
        return this.priceAlert;
    }

    public boolean isAddPriceAlert() {
        return this.isAddPriceAlert;
    }

    @Override
    public void onClick(View v) {
        // Currency boxes pass a request code to the listener instead of opening a search
        // themselves; the host gets to choose how the search runs.
        switch (v.getId()) {
            case R.id.layout_swap_exchange:
                onSwipeButtonClicked();
                break;
            case R.id.et_upper_target:
                onClickedUpperTarget();
                break;
            case R.id.et_lower_target:
                onClickedLowerTarget();
                break;
            case R.id.layout_currency_from:
                // request code for picking the "from" currency
                getCurrencyCode(PriceAlertActivity.REQ_CURRENCY_CODE_FROM);
                break;
            case R.id.layout_currency_to:
                // request code for picking the "to" currency
                getCurrencyCode(PriceAlertActivity.REQ_CURRENCY_CODE_TO);

                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also fires when code calls setChecked, so every programmatic switch change in the checks
        // and price handlers updates the alert's activation flags.
        switch (buttonView.getId()) {
            case R.id.sw_upper:
                onActivateUpperTarget(isChecked);
                break;
            case R.id.sw_lower:
                onActivateLowerTarget(isChecked);
                break;
        }
    }

    /**
     * Click for change upper target price
     */
    private void onClickedUpperTarget() {
        // The flag is set before the calculator opens, because the shared callback reads it when
        // the result comes back.
        isChangingUpperPrice = true;
        String sAmount = etUpperTargetPrice.getText().toString();
        dialogCalculator.show(sAmount);
    }

    /**
     * Click for change lower target price
     */
    private void onClickedLowerTarget() {
        isChangingUpperPrice = false;
        String sAmount = etLowerTargetPrice.getText().toString();
        dialogCalculator.show(sAmount);
    }

    /**
     * Click for swap exchange direction
     */
    private void onSwipeButtonClicked() {
        // Swaps the pair: a EUR to USD alert becomes USD to EUR, and onResetCurrencyCode then
        // refills both targets with the new rate.
        String codeFrom, codeTo;
        codeFrom = priceAlert.getCurrencyCodeTo();
        codeTo = priceAlert.getCurrencyCodeFrom();

        onResetCurrencyCode(codeFrom, codeTo);
    }

    /**
     * Change currency code from
     */
    public void onChangeCurrencyCodeFrom(String code) {
        // Called by the host with the picked code; it updates the alert and the widgets, then
        // resets both targets to the new pair's rate.
        priceAlert.setCurrencyCodeFrom(code);
        tvFrom.setText(code);
        flagResIdFrom = WidgetUtils.getFlagResourcesId(context, code);
        ivFrom.setImageResource(flagResIdFrom);

        // update rate
        String sCodeFrom = code;
        String sCodeTo = priceAlert.getCurrencyCodeTo();

        // The converter is always passed (to, from), as in the other rate lookups in this class.
        double dRate = converter.getExchangeRateAutoCheck(sCodeTo, sCodeFrom, context);
        String sRate = MyUtils.numberOfDecimals(dRate);

        etUpperTargetPrice.setText(sRate);
        etLowerTargetPrice.setText(sRate);

        // The stored target is parsed back from the formatted text, so the alert holds the value
        // the field shows.
        double rate = toDoubleValue(sRate);

        priceAlert.setUpperTargetPrice(rate);
        priceAlert.setLowerTargetPrice(rate);

        preCheckAlertPrice_ON_CHANGE_CURRENCY_CODE();
    }

    /**
     * Change currency code to
     */
    public void onChangeCurrencyCodeTo(String code) {
        // Mirror of onChangeCurrencyCodeFrom for the target currency, with the same rate refill
        // and check.
        priceAlert.setCurrencyCodeTo(code);
        tvTo.setText(code);

        flagResIdTo = WidgetUtils.getFlagResourcesId(context, code);
        ivTo.setImageResource(flagResIdTo);

        // update rate
        String sCodeFrom = priceAlert.getCurrencyCodeFrom();
        String sCodeTo = code;

        double dRate = converter.getExchangeRateAutoCheck(sCodeTo, sCodeFrom, context);
        String sRate = MyUtils.numberOfDecimals(dRate);

        etUpperTargetPrice.setText(sRate);
        etLowerTargetPrice.setText(sRate);

        double rate = toDoubleValue(sRate);

        priceAlert.setUpperTargetPrice(rate);
        priceAlert.setLowerTargetPrice(rate);

        preCheckAlertPrice_ON_CHANGE_CURRENCY_CODE();
    }

    /**
     * Sets both codes at once; unlike the single-code handlers it stores the unformatted rate
     * rather than the parsed field text.
     */
    public void onResetCurrencyCode(String currencyFrom, String currencyTo) {

        priceAlert.setCurrencyCodeFrom(currencyFrom);
        tvFrom.setText(currencyFrom);

        priceAlert.setCurrencyCodeTo(currencyTo);
        tvTo.setText(currencyTo);

        flagResIdFrom = WidgetUtils.getFlagResourcesId(context, currencyFrom);
        ivFrom.setImageResource(flagResIdFrom);
        flagResIdTo = WidgetUtils.getFlagResourcesId(context, currencyTo);
        ivTo.setImageResource(flagResIdTo);

        // The rate is looked up twice, once for the text and once for the stored number.
        String sRate = getExchangeRateString(currencyFrom, currencyTo);

        etUpperTargetPrice.setText(sRate);
        etLowerTargetPrice.setText(sRate);

        double dRate = getExchangeRateDouble(currencyFrom, currencyTo);

        priceAlert.setUpperTargetPrice(dRate);
        priceAlert.setLowerTargetPrice(dRate);

        preCheckAlertPrice_ON_CHANGE_CURRENCY_CODE();

    }

    private void getCurrencyCode2(int requestCode) {
        Intent i = new Intent(context, SearchCurrencyActivity.class);
        ((PriceAlertActivity) context).startActivityForResult(i, requestCode);
    }

    /**
     * With no listener a tap on a currency box does nothing.
     */
    private void getCurrencyCode(int requestCode) {
        if (listener != null) {
            listener.onClickedSearchCurrency(requestCode);
        }
    }

    private double getExchangeRateDouble(String currencyFrom, String currencyTo) {
        double dRate = converter.getExchangeRateAutoCheck(currencyTo, currencyFrom, context);
        return dRate;
    }

    private String getExchangeRateString(String currencyFrom, String currencyTo) {
        double dRate = converter.getExchangeRateAutoCheck(currencyTo, currencyFrom, context);
        String sRate = MyUtils.numberOfDecimals(dRate);
        return sRate;
    }

    /**
     * Called when upper target status is changed
     */
    private void onActivateUpperTarget(boolean isChecked) {
        // Runs for user taps and for code calling setChecked, so this is where the switch state
        // reaches the alert.
        priceAlert.setIsActivateUpperPrice(isChecked);
    }

    /**
     * Called when lower target status is changed
     */
    private void onActivateLowerTarget(boolean isChecked) {
        priceAlert.setIsActivateLowerPrice(isChecked);
    }

    /**
     * UPPER TARGET CHANGE
     */
    private void onChangeUpperPrice(String sPrice) {
        // Shows the calculator text and stores its parsed value as the new upper target before
        // comparing.
        etUpperTargetPrice.setText(sPrice);
        double dPrice = toDoubleValue(sPrice);

        priceAlert.setUpperTargetPrice(dPrice);
        double _upperTarget = priceAlert.getUpperTargetPrice();
        double _lowerTarget = priceAlert.getLowerTargetPrice();

        // With the lower switch on, equal targets leave no valid range, so both switches go off,
        // the button is disabled and the method stops.
        if (swLowerPrice.isChecked()) {
            if (_upperTarget == _lowerTarget) {
                setErrorTextColor(etLowerTargetPrice);
                swLowerPrice.setChecked(false);
                setErrorTextColor(etUpperTargetPrice);
                swUpperPrice.setChecked(false);
                enablePositiveButton(false);
                return;
            }
        } else {
            setErrorTextColor(etUpperTargetPrice);
            swUpperPrice.setChecked(true);
            enablePositiveButton(true);
        }

        // With the lower switch on, an upper target below the lower one turns the upper alert off
        // and keeps the lower one. Example: upper 1.05 and lower 1.10 turn the upper switch off
        // with the button still enabled.
        if (swLowerPrice.isChecked()) {
            if (_upperTarget < _lowerTarget) {
                setErrorTextColor(etUpperTargetPrice);
                swUpperPrice.setChecked(false);
                resetTextColor(etLowerTargetPrice);
                swLowerPrice.setChecked(true);
                enablePositiveButton(true);
            } else {
                resetTextColor(etUpperTargetPrice);
                swUpperPrice.setChecked(true);
                resetTextColor(etLowerTargetPrice);
                swLowerPrice.setChecked(true);
                enablePositiveButton(true);
            }
        } else {
            resetTextColor(etUpperTargetPrice);
            swUpperPrice.setChecked(true);
            enablePositiveButton(true);
        }
    }

    /**
     * LOWER TARGET CHANGE
     */
    private void onChangeLowerPrice(String sPrice) {
        // Mirror of onChangeUpperPrice for the lower target, with the comparison reversed.
        etLowerTargetPrice.setText(sPrice);
        double dPrice = toDoubleValue(sPrice);

        priceAlert.setLowerTargetPrice(dPrice);
        double _upperTarget = priceAlert.getUpperTargetPrice();
        double _lowerTarget = priceAlert.getLowerTargetPrice();

        // With the upper switch on, equal targets disable both switches and the button, and the
        // method stops.
        if (swUpperPrice.isChecked()) {
            if (_lowerTarget == _upperTarget) {
                setErrorTextColor(etLowerTargetPrice);
                swLowerPrice.setChecked(false);
                setErrorTextColor(etUpperTargetPrice);
                swUpperPrice.setChecked(false);
                enablePositiveButton(false);
                return;
            }
        } else {
            resetTextColor(etUpperTargetPrice);
            enablePositiveButton(true);
        }

        // With the upper switch on, a lower target above the upper one turns the lower alert off.
        // Example: lower 1.30 and upper 1.20 turn the lower switch off while the upper stays on.
        if (swUpperPrice.isChecked()) {
            if (_lowerTarget > _upperTarget) {
                setErrorTextColor(etLowerTargetPrice);
                swLowerPrice.setChecked(false);
                resetTextColor(etUpperTargetPrice);
                swUpperPrice.setChecked(true);
                enablePositiveButton(true);
            } else {
                resetTextColor(etUpperTargetPrice);
                swUpperPrice.setChecked(true);
                resetTextColor(etLowerTargetPrice);
                swLowerPrice.setChecked(true);
                enablePositiveButton(true);
            }
        } else {
            // With the upper switch off, any new lower target turns the lower alert on.
            resetTextColor(etLowerTargetPrice);
            swLowerPrice.setChecked(true);
            enablePositiveButton(true);
        }
    }

    /**
     * Allow enable or disable button
     */
    private void enablePositiveButton(boolean isEnable) {
        // Depends on showDialog having run, since getButton returns null before the dialog is
        // shown.
        Button button = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setEnabled(isEnable);
    }

    /**
     * Used to enable or disable negative button
     */
    private void enableNegativeButton(boolean isEnable) {
        Button button = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setEnabled(isEnable);
    }

    /**
     * Allow change text for negative button
     */
    private void setTextNegativeButton(String text) {
        Button button = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setText(text);
    }

    public double toDoubleValue(String sPrice) {
        // A comma is turned into a dot, so "1,25" parses as 1.25. Text that still fails to parse,
        // such as "" or "1.234,5" (which becomes "1.234.5"), gives 0; a null argument throws at
        // contains.
        String _sPrice = sPrice;
        if (_sPrice.contains(",")) {
            _sPrice = _sPrice.replace(",", ".");
        }
        double _dPrice = 0;
        try {
            _dPrice = Double.valueOf(_sPrice);
        } catch (NumberFormatException e) {
        }
        return _dPrice;
    }

    public String toStringValue(double dPrice) {
        // Uses the same formatter as the rate text, so loaded targets and refilled rates look the
        // same.
        String sPrice = MyUtils.numberOfDecimals(dPrice);
        return sPrice;
    }

    /**
     * Host callbacks: onClickedSearchCurrency gets REQ_CURRENCY_CODE_FROM or REQ_CURRENCY_CODE_TO,
     * and the picked code can come back through onChangeCurrencyCodeFrom or
     * onChangeCurrencyCodeTo; add, edit and remove each get the dialog's own PriceAlert object.
     */
    public interface PriceAlertEditListener {
        void onClickedSearchCurrency(int whichRequest);

        void add(PriceAlert priceAlert);

        void edit(PriceAlert priceAlert);

        void remove(PriceAlert priceAlert);
    }
}
