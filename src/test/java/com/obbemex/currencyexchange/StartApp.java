package com.obbemex.currencyexchange;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;

import dalvik.system.CloseGuard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): launches the app as the launcher does, on the host's stored data in
 * target/app-data, follows the splash to the main screen, prints what it shows and saves a PNG.
 * Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApp.DeviceApplication.class)
public class StartApp {

	private static final File DATA = new File("target/app-data");

	/** The app as installed on a device that keeps its data between runs. */
	public static class DeviceApplication extends MyApplication {
		@Override
		public void onCreate() {
			try {
				if (DATA.isDirectory()) {
					FileUtils.copyDirectory(DATA, getDataDir());
					System.out.println("Restored the app data of the last run from " + DATA);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			// the app leaves cursors open; their leak reports would bury what the screen shows
			CloseGuard.setEnabled(false);
			super.onCreate();
		}
	}

	@Test
	public void start() throws IOException {
		AppTestSupport.startServer();
		System.out.println("Stand-in server: " + System.getProperty("currencyexchange.server"));
		MainActivity main = AppTestSupport.launchMain();
		AppTestSupport.waitFor(() -> true);

		View root = main.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		System.out.println("Main screen shows:");
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png.getAbsolutePath());

		FileUtils.deleteDirectory(DATA);
		FileUtils.copyDirectory(main.getDataDir(), DATA);
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
			System.out.println("  " + id + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
