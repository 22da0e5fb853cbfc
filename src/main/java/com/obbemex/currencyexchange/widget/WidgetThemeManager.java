/*
 * Lets widget code ask whether the light theme is active by forwarding to ThemeManager.
 */
package com.obbemex.currencyexchange.widget;

import android.content.Context;

import com.obbemex.currencyexchange.utils.ThemeManager;

public class WidgetThemeManager {

    public  static boolean isLightTheme(Context context) {
        return ThemeManager.isLightTheme(context);
    }
}
