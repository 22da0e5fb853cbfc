/*
 * Reads and writes per-widget settings in one private preferences file, keying each value by a
 * prefix plus the widget id: the amount, the source currency code and a title. The amount and
 * currency getters fill in and save a default on first read, and getExchangeResult combines the
 * stored amount with a Converter rate. deleteTitlePref removes all three keys for one widget.
 */
package com.obbemex.currencyexchange.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obbemex.currencyexchange.Converter;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.utils.MyUtils;

public class WidgetUtils {

    /**
     * Keys are prefix plus id, so widget 7 uses appwidget_7 for its title, appwidget_amount_7 and
     * appwidget_currency_code_7.
     */
    private static final String PREF_PREFIX_KEY = "appwidget_";
    private static final String PREF_PREFIX_KEY_AMOUNT = "appwidget_amount_" ;
    private static final String PREF_PREFIX_KEY_DEF_CURRENCY_CODE = "appwidget_currency_code_" ;
    private static final String PREFS_NAME = "com.obbemex.currencyexchange10.widget.MyAppWidget";

    /**
     * Returns the stored amount reformatted by MyUtils.numberOfDecimals; the "NULL" default marks
     * a missing key, and then "1" is stored for this widget. Commas become dots for
     * Double.valueOf, and an unparsable stored value throws NumberFormatException to the caller.
     */
    public static String getAmountFrom(Context context, int appWidgetId)
    {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String strAmount = sp.getString(PREF_PREFIX_KEY_AMOUNT + appWidgetId, "NULL");
        if (strAmount.equals("NULL")) {
            strAmount = "1";
            setAmountFrom(context, strAmount, appWidgetId );
        }

        String _strAmountFrom = strAmount;

        if (strAmount.contains(",")) {
            _strAmountFrom = _strAmountFrom.replace(",", ".");
        }
        double result = Double.valueOf(_strAmountFrom);

        String sResult = MyUtils.numberOfDecimals(result);
        return sResult ;
    }

    public static void setAmountFrom(Context context, String strAmount, int appWidgetId)
    {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor  = sp.edit();
        editor.putString(PREF_PREFIX_KEY_AMOUNT + appWidgetId, strAmount);
        // commit writes synchronously, so the amount is saved before the input activity redraws
        // the widget.
        editor.commit();
    }

    /**
     * A missing code is taken from the app's sp_key_currency_code_from preference, or SGD when
     * that is unset too, and saved so this widget keeps it if the app preference later changes.
     */
    public static String getCurrencyCodeFrom(Context context, int appWidgetId) {
        SharedPreferences spWidget = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String strCurrencyCodeFrom = spWidget.getString(PREF_PREFIX_KEY_DEF_CURRENCY_CODE + appWidgetId, "NULL");
        if (strCurrencyCodeFrom.equalsIgnoreCase("NULL")){
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            strCurrencyCodeFrom = sp.getString("sp_key_currency_code_from", "SGD");
            setCurrencyCodeFrom(context, appWidgetId, strCurrencyCodeFrom);
        }

        return strCurrencyCodeFrom;
    }

    public static void setCurrencyCodeFrom(Context context, int appWidgetId, String strCurrencyCode) {
        SharedPreferences spWidget = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Save current currency in shared preferences
        SharedPreferences.Editor editor = spWidget.edit();
        editor.putString(PREF_PREFIX_KEY_DEF_CURRENCY_CODE + appWidgetId, strCurrencyCode);
        editor.commit();
    }

    /**
     * Looks up a drawable named flag_ plus the lowercased code, e.g. EUR gives flag_eur;
     * getIdentifier returns 0 when no such drawable exists.
     */
    public static int getFlagResourcesId(Context context, String currencyCode) {
        // get resourse ID
        String sFileName = "flag_" + currencyCode.toLowerCase();
        int resId = context.getResources().getIdentifier(sFileName, "drawable", context.getPackageName());
        return resId;
    }

    /**
     * Equal currency codes skip the rate lookup and return the formatted amount. Otherwise the
     * amount is multiplied by the rate, e.g. 10 at 0.75 gives 7.5 before formatting; Converter is
     * passed the target code first. Any exception is printed and the empty string is returned.
     */
    public static String getExchangeResult(Context context, String currencyFrom, String currencyTo, int appWidgetId)
    {
        String amountFrom = "";

        try {

            if (currencyFrom.equalsIgnoreCase(currencyTo)) {
                amountFrom = WidgetUtils.getAmountFrom(context, appWidgetId) ;
            } else {
                String strAmountFrom = WidgetUtils.getAmountFrom(context, appWidgetId) ;
                String _strAmountFrom = strAmountFrom;

                if (strAmountFrom.contains(",")) {
                    _strAmountFrom = _strAmountFrom.replace(",", ".");
                }

                double dAmount = Double.valueOf(_strAmountFrom);
                Converter converter = new Converter();
                double dExchangeRate = converter.getExchangeRateAutoCheck(currencyTo, currencyFrom, context);
                double dResult = dAmount * dExchangeRate;
                amountFrom = MyUtils.numberOfDecimals(dResult);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return amountFrom ;
    }

    public static void saveTitlePref(Context context, int appWidgetId, String sValue) {

        String sNoFound = "no_found" ;
        String sKey = "" ;
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sKey = sp.getString(PREF_PREFIX_KEY + appWidgetId, sNoFound);
        Log.d("WidgetKey", sKey);

        // The identity test matches when getString hands back its default object, meaning no title
        // is saved; only then is sValue written, so an existing title stays.
        if (sKey == sNoFound) {

            SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

            prefs.putString(PREF_PREFIX_KEY + appWidgetId, sValue);
            prefs.commit();

            Log.d("AppId", PREF_PREFIX_KEY + appWidgetId);
        }
    }

    public static String loadTitlePref(Context context, int appWidgetId) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // A missing title falls back to the appwidget_text string resource.
        String titleValue = prefs.getString(PREF_PREFIX_KEY + appWidgetId, null);

        if (titleValue != null)
            return titleValue;
        else
            return context.getString(R.string.appwidget_text);
    }

    /**
     * The title is read only to be logged; all three keys for the widget are then removed in one
     * commit.
     */
    public static void deleteTitlePref(Context context, int appWidgetId) {

        String sNoFound = "no_found" ;
        String sKey = "" ;
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sKey = sp.getString(PREF_PREFIX_KEY + appWidgetId, sNoFound);
        Log.d("WidgetKey", sKey);

        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.remove(PREF_PREFIX_KEY_AMOUNT + appWidgetId);
        prefs.remove(PREF_PREFIX_KEY_DEF_CURRENCY_CODE + appWidgetId);
        prefs.commit();
    }
}
