/*
 * Stores the chosen theme as a string ("0" for light, "1" for dark) under "sp_key_set_theme" in
 * the default shared preferences. It applies the matching style when an activity is created.
 * changeToTheme writes the value and then restarts the calling activity so the new style takes
 * effect. Each onActivityCreate method reads the value back and maps it to a style pair for its
 * own screen. Android applies setTheme only before the activity's views are inflated, so these
 * methods belong early in onCreate. A missing value counts as light everywhere.
 */
package com.obbemex.currencyexchange.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.obbemex.currencyexchange.R;

public class ThemeManager {
  
  public static void changeToTheme(Activity activity, int theme) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
    
    String sTheme;
    try {
      sTheme = String.valueOf(theme);
    } catch (Exception e) {
      e.printStackTrace();
      sTheme = "0";
    }
    // commit writes synchronously, so the restarted activity reads the new value.
    sp.edit().putString("sp_key_set_theme", sTheme).commit();
    
    // Finishing and then starting a new instance of the same class rebuilds the screen under the
    // new theme.
    activity.finish();

    activity.startActivity(new Intent(activity, activity.getClass()));
  }

  public static void onActivityCreateSetMainActivity(AppCompatActivity activity) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
    // A missing preference defaults to "0", which means the light theme.
    String value = sp.getString("sp_key_set_theme", "0");
    
    int theme = 0;
    try {
      // If the value cannot be parsed, the catch applies the light style and theme stays 0, so the
      // switch applies it again. Values other than 0 and 1 match no case, so setTheme is never
      // called and the activity keeps its manifest theme.
      theme = Integer.valueOf(value);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      activity.setTheme(R.style.AppThemeLight);
    }
    
    switch (theme) {
    case 0:
      activity.setTheme(R.style.AppThemeLight);
      break;
      
    case 1:
      activity.setTheme(R.style.AppThemeDark);
      break;
    }
  }
  
  /**
   * Follows the same read and map steps as the main activity, but with the Settings style pair.
   */
  public static void onActivityCreateSettingsActivity(Activity activity) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
    String value = sp.getString("sp_key_set_theme", "0");
    
    int theme = 0;
    try {
      theme = Integer.valueOf(value);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      activity.setTheme(R.style.AppThemeLight_Settings);
    }
    
    switch (theme) {
    case 0:
      activity.setTheme(R.style.AppThemeLight_Settings);
      break;
      
    case 1:
      activity.setTheme(R.style.AppThemeDark_Settings);
      break;
    }
  }
  
  /**
   * Uses the same light and dark styles as the main activity.
   */
  public static void onActivityCreateSetupActivity(Activity activity) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
    String value = sp.getString("sp_key_set_theme", "0");

    int theme = 0;
    try {
      theme = Integer.valueOf(value);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      activity.setTheme(R.style.AppThemeLight);
    }
    
    switch (theme) {
    case 0:
      activity.setTheme(R.style.AppThemeLight);
      break;
      
    case 1:
      activity.setTheme(R.style.AppThemeDark);
      break;
    }
  }
  
  /**
   * Maps the value to the SearchCurrency light or dark style.
   */
  public static void onActivityCreateSearchCurrencyActivity(Activity activity) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
    String value = sp.getString("sp_key_set_theme", "0");
    
    int theme = 0;
    try {
      theme = Integer.valueOf(value);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      activity.setTheme(R.style.SearchCurrencyTheme_Light);
    }
    
    switch (theme) {
    case 0:
      activity.setTheme(R.style.SearchCurrencyTheme_Light);
      break;
      
    case 1:
      activity.setTheme(R.style.SearchCurrencyTheme_Dark);
      break;
    }
  }
  
  /**
   * Maps the value to the LandscapeView light or dark style.
   */
  public static void onActivityCreateEnlargeChartActivity(Activity activity) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
    String value = sp.getString("sp_key_set_theme", "0");
    
    int theme = 0;
    try {
      theme = Integer.valueOf(value);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      activity.setTheme(R.style.LandscapeViewTheme_Light);
    }
    
    switch (theme) {
    case 0:
      activity.setTheme(R.style.LandscapeViewTheme_Light);
      break;
      
    case 1:
      activity.setTheme(R.style.LandscapeViewTheme_Dark);
      break;
    }
  }
  
  public static boolean isLightTheme(Context context) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    String value = sp.getString("sp_key_set_theme", "0");
    
    // Only the stored value "0" reports light, and a missing value defaults to "0".
    return value.equalsIgnoreCase("0");
  }
}
