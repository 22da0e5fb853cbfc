/*
 * Hosts the settings screen. It applies the theme, installs a toolbar with an up arrow as the
 * action bar, and adds a MyPreferenceFragment to the settings container. The up arrow closes the
 * activity, and every other menu item goes to the superclass.
 */
package com.obbemex.currencyexchange;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obbemex.currencyexchange.analytics.MyTrackerActivity;
import com.obbemex.currencyexchange.utils.ThemeManager;

public class SettingFragmentActivity extends MyTrackerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeManager.onActivityCreateSettingsActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_fragment);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.settings_activity_title);
        // Elevation is given in pixels, so 2 here means 2 pixels regardless of screen density.
        ViewCompat.setElevation(mToolbar, 2);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = new MyPreferenceFragment();
            fm.beginTransaction().add(R.id.container_settings, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // The toolbar's up arrow arrives as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
