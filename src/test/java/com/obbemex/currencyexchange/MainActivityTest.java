package com.obbemex.currencyexchange;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obbemex.currencyexchange.database.DbAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void dropDatabaseHandle() {
		ReflectionHelpers.setStaticField(DbAdapter.class, "dbAdapter", null);
	}

	@Test
	public void mainScreenShowsConverterPanelAndTabs() {
		AppTestSupport.startServer();
		ReflectionHelpers.setStaticField(DbAdapter.class, "dbAdapter", null);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		AppTestSupport.waitFor(splash::isFinishing);
		MainActivity main = AppTestSupport.startNext(splash, MainActivity.class);

		// converter panel: the two currencies, their amounts and the rate line
		assertEquals("SGD", ((TextView) main.findViewById(R.id.tv_currency_name_from)).getText().toString());
		assertEquals("USD", ((TextView) main.findViewById(R.id.tv_currency_name_to)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.et_currency_amount_from).getVisibility());
		String one = ((TextView) main.findViewById(R.id.tv_one_from)).getText().toString();
		assertTrue(one, one.matches("1 SGD = 0\\.7\\d+ USD"));

		// tabs: chart, favourites and news over the pager
		TabLayout tabs = main.findViewById(R.id.main_tabs_portrait);
		assertEquals(3, tabs.getTabCount());
		TextView title = tabs.getTabAt(2).getCustomView().findViewById(R.id.my_tab_title);
		assertEquals(main.getString(R.string.news_cap), title.getText().toString());
		assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager_portrait)).getAdapter().getCount());
	}
}
