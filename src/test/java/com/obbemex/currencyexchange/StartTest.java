/*
 * Checks the launch through the splash screen. On a fresh install with the server up, the splash
 * fills the currency table, starts the alarm service with the boot action and hands on to the main
 * screen, which opens on the SGD to USD pair with three tabs. With no network, or with the server
 * down, the splash starts no further activity.
 */
package com.obbemex.currencyexchange;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.service.AlarmIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void network() {
		AppTestSupport.startServer();
	}

	@Test
	public void launcherOpensMainScreenOnFreshInstall() {
		SplashActivity splash = AppTestSupport.launch();

		assertEquals(175, DbAdapter.getSingleInstance().fetchDBObjectListAll().size());
		// getNextStartedService returns the oldest recorded start request, so the first service
		// the launch started must be AlarmIntentService, with the boot-completed action in its
		// KEY_ACTION extra.
		Intent boot = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AlarmIntentService.class.getName(), boot.getComponent().getClassName());
		assertEquals(AlarmIntentService.ACTION_ON_BOOT_COMPLETED, boot.getStringExtra(AlarmIntentService.KEY_ACTION));

		MainActivity main = AppTestSupport.startNext(splash, MainActivity.class);
		assertEquals("SGD", ((TextView) main.findViewById(R.id.tv_currency_name_from)).getText().toString());
		assertEquals("USD", ((TextView) main.findViewById(R.id.tv_currency_name_to)).getText().toString());
		// Rates are stored per USD, so the USD field shows the reciprocal of the SGD rate: a
		// stored 1.35 shows as 0.7407, and the 0.0001 tolerance covers rounding to the four
		// decimals shown.
		double sgdPerUsd = DbAdapter.getSingleInstance().fetchSinglePairData("SGD").getRate();
		double shown = Double.parseDouble(((EditText) main.findViewById(R.id.et_currency_amount_to)).getText().toString());
		assertEquals(1 / sgdPerUsd, shown, 0.0001);
		// tabs: chart, favourites and news over the pager
		TabLayout tabs = main.findViewById(R.id.main_tabs_portrait);
		assertEquals(3, tabs.getTabCount());
		TextView title = tabs.getTabAt(2).getCustomView().findViewById(R.id.my_tab_title);
		assertEquals(main.getString(R.string.news_cap), title.getText().toString());
		// The pager's adapter must hold as many pages as there are tabs, three.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager_portrait)).getAdapter().getCount());
	}

	@Test
	public void withoutNetworkSplashSaysSoAndCloses() {
		AppTestSupport.setNetwork(false);
		SplashActivity splash = AppTestSupport.launch();

		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void failedRateDownloadClosesSplash() throws Exception {
		// The finally block brings the server back up even when an assertion fails, so the down
		// state cannot outlast this test.
		AppTestSupport.setServerUp(false);
		try {
			SplashActivity splash = AppTestSupport.launch();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
		} finally {
			AppTestSupport.setServerUp(true);
		}
	}
}
