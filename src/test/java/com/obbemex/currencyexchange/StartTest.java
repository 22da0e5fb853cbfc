package com.obbemex.currencyexchange;

import android.content.Intent;
import android.widget.TextView;

import com.obbemex.currencyexchange.database.DbAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void network() {
		AppTestSupport.startServer();
	}

	@Test
	public void launcherOpensMainScreenOnFreshInstall() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		AppTestSupport.waitFor(splash::isFinishing);

		assertEquals(175, DbAdapter.getSingleInstance().fetchDBObjectListAll().size());
		MainActivity main = AppTestSupport.startNext(splash, MainActivity.class);
		assertNotNull(main);
	}
}
