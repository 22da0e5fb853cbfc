/*
 * Checks the store page that each Store, built from a version and a store, opens, and the toast
 * shown when the Samsung store cannot be started. Each start call starts an activity that
 * Robolectric records. opened takes the next recorded one, so the calls and assertions must
 * alternate one for one.
 */
package com.obbemex.library.appstore;

import android.app.Application;
import android.content.Intent;

import com.obbemex.currencyexchange.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pagesComeFromTheResourcesOfStoreAndVersion() throws Exception {
		Store.get(Store.VERSION.LITE, Store.STORE.PLAY).startProduct(app);
		assertEquals("market://details?id=com.obbemex.currencyexchange", opened());
		// PRO targets the package ending in 10 and LITE the one without; startProProduct from LITE
		// points at the PRO package.
		Store.get(Store.VERSION.PRO, Store.STORE.SAMSUNG).startProduct(app);
		assertEquals("samsungapps://ProductDetail/com.obbemex.currencyexchange10", opened());
		Store.get(Store.VERSION.LITE, Store.STORE.AMAZON).startProProduct(app);
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.obbemex.currencyexchange10", opened());

		Store.get(Store.VERSION.LITE, Store.STORE.PLAY).startCompany(app);
		assertEquals("market://search?q=pub:\"Example Publisher\"", opened());
		Store.get(Store.VERSION.PRO, Store.STORE.SAMSUNG).startCompany(app);
		assertEquals("samsungapps://SellerDetail/examplepublisher", opened());
	}

	@Test
	public void samsungStoreMissingShowsToast() {
		// With activity checking on, Robolectric throws when no activity handles the intent, as on
		// a device without the store. Store then shows the toast, and no activity is recorded.
		Shadows.shadowOf(app).checkActivities(true);
		Store.get(Store.VERSION.PRO, Store.STORE.SAMSUNG).startProduct(app, "com.obbemex.currencyexchange");
		assertEquals(app.getString(R.string.err_no_samsung_activity_found), ShadowToast.getTextOfLatestToast());
		assertTrue(Shadows.shadowOf(app).getNextStartedActivity() == null);
	}

	private String opened() {
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		// Starts from the Application context need FLAG_ACTIVITY_NEW_TASK.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return intent.getDataString();
	}
}
