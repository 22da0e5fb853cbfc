package com.obbemex.currencyexchange.analytics;

import android.support.v7.app.AppCompatActivity;

/**
 * Plain AppCompatActivity base for the app's screens. The code makes no tracking call, so no
 * analytics service is set up here.
 */
public class MyTrackerActivity extends AppCompatActivity {
}
