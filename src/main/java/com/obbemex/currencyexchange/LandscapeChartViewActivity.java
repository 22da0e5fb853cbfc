/*
 * Full-screen activity that hosts one ChartsContentFragment and remembers which chart period is
 * selected. The position arrives as the "key_tab_index" extra sent by MyBaseFragment and is kept
 * through recreation in the saved state. Fragments read and change it through the
 * ChartPositionCallback methods.
 */
package com.obbemex.currencyexchange;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obbemex.currencyexchange.chart.ChartPositionCallback;
import com.obbemex.currencyexchange.utils.ThemeManager;

public class LandscapeChartViewActivity extends AppCompatActivity implements View.OnClickListener, ChartPositionCallback {
    private static final String KEY_CHART_POSITION = "chart_position";
    private static final String TAG_FRAGMENT = "TAG_MY_CHART_VIEW";
    private SharedPreferences sPref;
    private TabLayout tabLayout;
    private int chartPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it applies is in place before
        // the layout is inflated.
        ThemeManager.onActivityCreateEnlargeChartActivity(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.enlarge_view);

        // A saved position wins over the intent extra, so a tab picked after launch survives
        // rotation instead of reverting to the one that opened the activity.
        if(savedInstanceState!=null){
            chartPosition = savedInstanceState.getInt(KEY_CHART_POSITION);
        } else{
            chartPosition = getIntent().getExtras().getInt("key_tab_index", Constants.DEFAULT_CHART_POSITION);
        }


        sPref = PreferenceManager.getDefaultSharedPreferences(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After recreation the fragment manager restores the fragment under this tag, so a new one
        // is added only on first creation; otherwise two copies would stack in the container.
        Fragment fragment = fm.findFragmentByTag(TAG_FRAGMENT);
        if(fragment == null){
            fragment = new ChartsContentFragment();
            ft.add(R.id.container, fragment, TAG_FRAGMENT);
            ft.commit();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag that MyBaseFragment.onClick checks, so while it stays false the chart
        // button there does not open another landscape view.
        sPref.edit().putBoolean("key_chart_onclick", false).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CHART_POSITION, chartPosition);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_chart_h){
            finish();
        }
    }

    @Override
    public void setChartPosition(int position) {
        this.chartPosition = position;
    }

    @Override
    public int getChartPosition() {
        return chartPosition;
    }
}
