/*
 * Tests AppRater's rating prompt. Every MainActivity setup or app_launched call counts a launch,
 * and the prompt appears only after enough launches and enough days since the first counted one.
 * Its buttons open the store page, start the wait over, or end the prompts. Days are simulated by
 * moving the stored first-launch time back in the apprater preferences. A prompt is detected when
 * the latest dialog changes.
 */
package com.obbemex.currencyexchange.rater;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.obbemex.currencyexchange.AppTestSupport;
import com.obbemex.currencyexchange.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	@Test
	public void seventhLaunchAfterThreeDaysAsksAndRateOpensStorePage() {
		startMain(); // launch 1
		for (int launch = 2; launch <= 6; launch++) {
			// Launches 2 to 6 show no prompt.
			assertNull(launchMain());
		}
		daysPass(3);
		// Once three days have passed, launch 7 shows the prompt.
		AlertDialog prompt = launchMain();
		assertNotNull(prompt);

		click(prompt, DialogInterface.BUTTON_POSITIVE);
		Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.obbemex.currencyexchange", store.getDataString());
		// After Rate is pressed, later launches no longer prompt.
		assertNull(launchMain());
	}

	@Test
	public void promptWaitsForTheDaysLaterCountsAgainNoThanksEndsIt() {
		MainActivity main = startMain();
		for (int launch = 2; launch <= 9; launch++) {
			// Nine launches within the first days show nothing, so the launch count alone does not
			// prompt.
			assertNull(launched(main));
		}
		daysPass(3);
		// Later starts the count over: after three more days, six launches show nothing and the
		// seventh prompts again.
		click(launched(main), DialogInterface.BUTTON_NEUTRAL); // Later

		daysPass(3);
		for (int launch = 1; launch <= 6; launch++) {
			assertNull(launched(main));
		}
		click(launched(main), DialogInterface.BUTTON_NEGATIVE); // No, thanks
		daysPass(30);
		// After No, thanks, no prompt appears even thirty days later, and no store page was
		// opened.
		assertNull(launched(main));
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private MainActivity startMain() {
		AppTestSupport.startServer();
		return AppTestSupport.launchMain();
	}

	/** Opens the main screen again; returns the rating prompt it shows, if any. */
	private AlertDialog launchMain() {
		Dialog before = ShadowDialog.getLatestDialog();
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog after = ShadowDialog.getLatestDialog();
		// The same dialog object before and after means the launch showed nothing new.
		return after == before ? null : (AlertDialog) after;
	}

	/** Counts a launch of the main screen as its onCreate does; returns the prompt, if any. */
	private AlertDialog launched(MainActivity main) {
		Dialog before = ShadowDialog.getLatestDialog();
		AppRater.app_launched(main, AppRater.VERSION.VERSION_PRO);
		Dialog after = ShadowDialog.getLatestDialog();
		return after == before ? null : (AlertDialog) after;
	}

	/** Moves the first counted launch back, since the app reads the wall clock. */
	private void daysPass(int days) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Subtracting days × 86,400,000 ms moves the first launch into the past; 3 days moves it
		// back 259,200,000 ms. commit writes synchronously, so the next launch reads the new
		// value.
		prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - days * 86400000L).commit();
	}

	private void click(AlertDialog prompt, int button) {
		prompt.getButton(button).performClick();
		AppTestSupport.waitFor(() -> true);
	}
}
