/*
 * One end-to-end test of the rate update started by the main screen. The database and backup rates
 * are built by the two async tasks, and a marker rate is written for SGD. MainActivity is then
 * started, and the test waits first for the stored rate to change and then for the panel text to
 * show it. Each wait depends on the step before it, so the marker is written only after both tasks
 * have reported.
 */
package com.obbemex.currencyexchange.volley;

import android.app.Application;
import android.widget.TextView;

import com.obbemex.currencyexchange.AppTestSupport;
import com.obbemex.currencyexchange.MainActivity;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.asynctask.BackupRate;
import com.obbemex.currencyexchange.asynctask.CreateDatabaseTask;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;
import com.obbemex.currencyexchange.utils.GetExchangeRate;
import com.obbemex.currencyexchange.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VolleyReqManagerTest {

	@Before
	public void network() {
		AppTestSupport.startServer();
	}

	@Test
	public void mainScreenUpdateStoresNewRates() {
		Application app = RuntimeEnvironment.getApplication();
		// Each slot stays null until its task's callback runs, so the waits end on completion and
		// the stored value is the task's result.
		Boolean[] created = new Boolean[2];
		new CreateDatabaseTask(app, done -> created[0] = done).execute();
		AppTestSupport.waitFor(() -> created[0] != null);
		new BackupRate(app, done -> created[1] = done).execute();
		AppTestSupport.waitFor(() -> created[1] != null);
		assertTrue(created[0] && created[1]);
		// the panel shows SGD to USD until a pair is chosen
		CurrencyPairObject sgd = DbAdapter.getSingleInstance().fetchSinglePairData("SGD");
		// 99 lies outside the checked range of 1 to 2, so a change away from it shows that the
		// update ran.
		sgd.setRate(99);
		sgd.update();

		// a fresh start of the main screen asks VolleyReqManager.update for the rates
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.waitFor(() -> DbAdapter.getSingleInstance().fetchSinglePairData("SGD").getRate() != 99);

		double rate = DbAdapter.getSingleInstance().fetchSinglePairData("SGD").getRate();
		assertTrue("SGD " + rate, rate > 1 && rate < 2);
		// and the panel is redrawn from the new rate
		TextView one = main.findViewById(R.id.tv_one_from);
		// Built with the same formatting and the stored cross rate, so it matches whatever rate
		// was downloaded.
		String expected = "1 SGD = " + MyUtils.numberOfDecimals(GetExchangeRate.getRateFromDatabase("USD", "SGD")) + " USD";
		AppTestSupport.waitFor(() -> one.getText().toString().equals(expected));
	}
}
