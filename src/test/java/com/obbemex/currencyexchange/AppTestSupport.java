package com.obbemex.currencyexchange;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.obbemex.currencyexchange.asynctask.BackupRate;
import com.obbemex.currencyexchange.asynctask.CreateDatabaseTask;
import com.obbemex.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Starts the stand-in server once per JVM and points the app's server setting at it; waits for the
 * app's background work (AsyncTasks, Volley, retrofit) while the main looper runs.
 */
public final class AppTestSupport {

	private static final String SERVER = "standin.server";

	static {
		if (System.getProperty("currencyexchange.server") == null) {
			try {
				StandInServer server = new StandInServer();
				server.start(0);
				System.setProperty("currencyexchange.server", server.getUrl());
				// kept JVM-wide: each Robolectric sandbox loads its own copy of these classes
				System.getProperties().put(SERVER, server);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private AppTestSupport() {
	}

	/** Stops the stand-in server, or starts it again on its port, as a server going down would. */
	public static void setServerUp(boolean up) throws Exception {
		Object server = System.getProperties().get(SERVER);
		if (up) {
			int port = Integer.parseInt(System.getProperty("currencyexchange.server").replaceAll(".*:", ""));
			server.getClass().getMethod("start", int.class).invoke(server, port);
		} else {
			server.getClass().getMethod("stop").invoke(server);
		}
	}

	/**
	 * Starts the stand-in server (once) and gives the device a connected Wi-Fi network, named as a
	 * device names it (Robolectric's default networks have no type name).
	 */
	public static void startServer() {
		setNetwork(true);
	}

	public static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager shadow = Shadows.shadowOf(cm);
		NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", connected);
		shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
		shadow.setActiveNetworkInfo(connected ? wifi : null);
	}

	private static NetworkInfo network(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED
				: NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/** Runs the main looper (advancing its clock) until the condition holds, for 20 s at most. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the given one started last, as Android would. */
	public static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getName() + " but got " + next);
		}
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Starts the app from the launcher, as on a fresh install, and waits for the splash to finish. */
	public static SplashActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		waitFor(splash::isFinishing);
		return splash;
	}

	/** launch(), then the MainActivity that the splash starts. */
	public static MainActivity launchMain() {
		return startNext(launch(), MainActivity.class);
	}

	public static void createDatabase() {
		Boolean[] result = new Boolean[1];
		new CreateDatabaseTask(RuntimeEnvironment.getApplication(), done -> result[0] = done).execute();
		waitFor(() -> result[0] != null);
		assertTrue(result[0]);
	}

	public static void downloadRates() {
		Boolean[] result = new Boolean[1];
		new BackupRate(RuntimeEnvironment.getApplication(), done -> result[0] = done).execute();
		waitFor(() -> result[0] != null);
		assertTrue(result[0]);
	}

	/** The alarms set for the given broadcast action. */
	public static List<ScheduledAlarm> alarms(String action) {
		AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		List<ScheduledAlarm> found = new ArrayList<>();
		for (ScheduledAlarm alarm : Shadows.shadowOf(alarmManager).getScheduledAlarms()) {
			if (action.equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
				found.add(alarm);
			}
		}
		return found;
	}

	/** Runs the intent services the app has started, in order, as Android would. */
	@SuppressWarnings("unchecked")
	public static void runStartedServices() {
		Intent intent;
		while ((intent = nextStartedService()) != null) {
			try {
				Class<?> type = Class.forName(intent.getComponent().getClassName());
				if (IntentService.class.isAssignableFrom(type)) {
					Robolectric.buildIntentService((Class<IntentService>) type, intent).create().handleIntent().destroy();
				}
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static Intent nextStartedService() {
		waitFor(() -> true);
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}
}
