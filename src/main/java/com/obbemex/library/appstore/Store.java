/*
 * Opens app-store pages for a product or for the publisher, through a handler for PLAY, SAMSUNG or
 * AMAZON chosen when a Store is built. A process-wide instance created by init or reinit is read
 * by get, isPro and the static start helpers, which throw until one of those has run. The
 * no-argument start methods build a string resource name from store, version and page type, read
 * that resource from the app, and hand its value to the handler.
 */
package com.obbemex.library.appstore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.obbemex.currencyexchange.R;

public class Store {
	public enum VERSION {PRO,LITE};
	public enum STORE {PLAY, SAMSUNG, AMAZON};
	public enum TYPE {PACKAGE, COMPANY};

	private VERSION APP_VERSION;
	private STORE APP_STORE;
	private AbstractStore mStore;
	/**
	 * Singleton shared by the static helpers; null until init or reinit runs.
	 */
	private static Store sSTORE = null;

	/**
	 * Only the first call creates the instance; later calls return it unchanged even if their
	 * arguments differ, so reinit is the way to switch store or version.
	 */
	public static Store init(VERSION version, STORE store) {
		if (sSTORE == null) {
			reinit(version, store);
		}
		return sSTORE;
	}

	public static void reinit(VERSION version, STORE store) {
		sSTORE = new Store(version, store);
	}

	public static Store get() {
		if (sSTORE == null) {
			// This throw is the only guard the static helpers and isPro have against use before
			// init.
			throw new NullPointerException("Store is not initialized");
		}
		return sSTORE;
	}

	public static void startProductPage(Context mContext, String packageName)
			throws Exception {
		get().startProduct(mContext, packageName);
	}

	public static void startCompanyPage(Context mContext, String packageName)
			throws Exception {
		get().startCompany(mContext, packageName);
	}
	
	public static void startProductPage(Context mContext)
			throws Exception {
		get().startProduct(mContext);
	}

	public static void startCompanyPage(Context mContext)
			throws Exception {
		get().startCompany(mContext);
	}
	
	public static void startProProductPage(Context mContext)
			throws Exception {
		get().startProProduct(mContext);
	}

	/**
	 * Builds a separate Store without touching the singleton.
	 */
	public static Store get(VERSION version, STORE store) {
		return new Store(version, store);
	}

	public Store(VERSION version, STORE store) {
		this.APP_VERSION = version;
		this.APP_STORE = store;

		// The handler is fixed here; changing store means building a new Store.
		this.mStore = getStore(APP_STORE);
	}

	public void startProduct(Context mContext, String packageName) {
		mStore.startProductPage(mContext, packageName);
	}

	public void startCompany(Context mContext, String packageName) {
		mStore.startCompanyPage(mContext, packageName);
	}
	
	public void startProduct(Context mContext)
			throws Exception {
		// A null version makes decodePackage use this Store's own version, e.g. PLAY with LITE
		// gives the resource name "play_lite_package".
		String packageName = getStringResourceByName(mContext,
				decodePackage(TYPE.PACKAGE, null));
		mStore.startProductPage(mContext, packageName);
	}

	public void startCompany(Context mContext)
			throws Exception {
		// Company resources carry no version part: a SAMSUNG store looks up "samsung_company".
		String packageName = getStringResourceByName(mContext,
				decodePackage(TYPE.COMPANY));
		mStore.startCompanyPage(mContext, packageName);
	}
	
	public void startProProduct(Context mContext)
			throws Exception {
		// Forces the pro variant whatever this Store's version is, e.g. AMAZON gives
		// "amazon_pro_package".
		String packageName = getStringResourceByName(mContext,
				decodePackage(TYPE.PACKAGE, VERSION.PRO));
		mStore.startProductPage(mContext, packageName);
	}
	
	private String decodePackage(TYPE type) {
		String appName = APP_STORE.name().toLowerCase();
		String appType = type.name().toLowerCase();
		return appName + "_" + appType ;
	}
	
	private String decodePackage(TYPE type, VERSION version) {
		String appName = APP_STORE.name().toLowerCase();
		String appType = type.name().toLowerCase();
		String appVersion;
		
		if(version != null){
			appVersion = version.name().toLowerCase();
		} else {
			appVersion = this.APP_VERSION.name().toLowerCase();
		}

		return appName + "_" + appVersion + "_" + appType ;
	}

	private String getStringResourceByName(Context mContext, String name)
			throws Exception {
		String packageName = mContext.getPackageName();
		// getIdentifier returns 0 when the app's package has no string resource of that name; that
		// case becomes a checked Exception naming the missing resource.
		int resId = mContext.getResources().getIdentifier(name, "string",
				packageName);
		if (resId == 0) {
			throw new Exception("Resource not found Exception " + name);
		} else {
			return mContext.getString(resId);
		}
	}
	
	public static boolean isPro() {
		// Reads the singleton's version via get(), so it throws before init.
		return (get().APP_VERSION == VERSION.PRO);
	}
	
	public boolean isStoreName(STORE STORE_TYPE) {
		// Compares against the singleton's store via get(), whatever Store it is called on, so it
		// also throws before init.
		return (get().APP_STORE == STORE_TYPE);
	}

/*****************************
 *  Google Play Store
 ****************************/
	public class PlayAppStore extends AbstractStore {
		public static final String PRODUCT_LINK = "market://details?id=";
		public static final String SEARCH_LINK = "market://search?q=pub:\"";
		public static final String SEARCH_LINK_END = "\"";

		@Override
		public void startProductPage(Context mContext, String packageName) {
			startIntent(mContext, PRODUCT_LINK + packageName);
		}

		@Override
		public void startCompanyPage(Context mContext, String companyName) {
			String url = SEARCH_LINK + companyName + SEARCH_LINK_END;
			startIntent(mContext, url);
		}

		public void startIntent(Context mContext, String strUri) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(strUri));
			// NEW_TASK lets this start from a non-Activity context; if nothing handles the market
			// URI, the exception from startActivity reaches the caller.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
		}
	}
/*****************************
 *  SAMSUNG Apps Store
 ****************************/
	public class SamsungAppStore extends AbstractStore {
		@Override
		public void startProductPage(Context mContext, String packageName) {
			startAppStore(mContext, (getProductUri(packageName)));
		}

		@Override
		public void startCompanyPage(Context mContext, String packageNameOrSellerId) {
			startAppStore(mContext, getSellerDetailsUri(packageNameOrSellerId));
		}

		public void startAppStore(Context context, String uri) {
			final Intent intent = new Intent();
			intent.setData(Uri.parse(uri));

			// Clear-top reuses an existing activity of the target task, and stopped packages are
			// included so a store app that has not run since install can still receive the intent.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(context,
						context.getString(R.string.err_no_samsung_activity_found),
						Toast.LENGTH_LONG).show();
			}
		}

		private String getSellerDetailsUri(String sellerId) {
			return "samsungapps://SellerDetail/" + sellerId;
		}

		private String getProductUri(String packageName) {
			return "samsungapps://ProductDetail/" + packageName;
		}
	}
	
/*****************************
 *  AMAZON Apps Store
 ****************************/
	public class AmazonAppStore extends AbstractStore {
		@Override
		public void startProductPage(Context context, String packageName) {
			Intent viewOurOtherApp = new Intent(Intent.ACTION_VIEW);
			viewOurOtherApp.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName));
			viewOurOtherApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(viewOurOtherApp);
		}

		@Override
		public void startCompanyPage(Context mContext, String packageName) {
			Intent viewOurOtherApp = new Intent(Intent.ACTION_VIEW);
			// The company page ignores its argument and always opens this same fixed search URL.
			String amzUrl = "http://www.amazon.com/s/ref=mas_dl?_encoding=UTF8&field-brandtextbin=SAMPLE%20SOFTWARE%20CO&url=search-alias%3Dmobile-apps";
			viewOurOtherApp.setData(Uri.parse(amzUrl));
			viewOurOtherApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(viewOurOtherApp);
		}
		
		public boolean isKindleFire() {
		        // True only when the manufacturer string matches exactly and the model either
		        // equals the given name or starts with "KF".
		        return Build.MANUFACTURER.equals("Amazon") && 
		                (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
		    }
	}
	
	public AbstractStore getStore(STORE store) {
		AbstractStore nStore;
		switch (store) {
		case PLAY:
			nStore = new PlayAppStore();
			break;
		case SAMSUNG:
			nStore = new SamsungAppStore();
			break;
		case AMAZON:
			nStore = new AmazonAppStore();
			break;
		// Not reached for the three enum values; a null store throws NullPointerException at the
		// switch instead.
		default:
			nStore = new PlayAppStore();
		}
		return nStore;
	}
	
	public STORE getStore() {
		return APP_STORE;
	}

	/**
	 * Contract every handler fulfils: open a page for a package and for a publisher identifier.
	 */
	public abstract class AbstractStore {
		public abstract void startProductPage(Context mContext,
				String packageName);

		public abstract void startCompanyPage(Context mContext, String company);
	}
}
