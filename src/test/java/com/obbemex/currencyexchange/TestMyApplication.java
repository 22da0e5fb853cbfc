package com.obbemex.currencyexchange;

import android.widget.RemoteViewsService;

import com.obbemex.currencyexchange.database.DbAdapter;

import dalvik.system.CloseGuard;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Robolectric runs this in place of MyApplication (Test + the application's name). Each test is a
 * fresh install, as a new process would be, but Robolectric keeps static fields between tests:
 * the app's database adapter and request queue, and the widget list factories, are cleared so they
 * open this test's database and context.
 */
public class TestMyApplication extends MyApplication {

	@Override
	public void onCreate() {
		ReflectionHelpers.setStaticField(DbAdapter.class, "dbAdapter", null);
		ReflectionHelpers.setStaticField(MyApplication.class, "mRequestQueue", null);
		ReflectionHelpers.<Map<?, ?>>getStaticField(RemoteViewsService.class, "sRemoteViewFactories").clear();
		// the app leaves cursors open; their leak reports would fill the test output
		CloseGuard.setEnabled(false);
		super.onCreate();
	}
}
