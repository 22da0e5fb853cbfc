/*
 * Application singleton that sets up the store configuration, the shared database helper, a lazily
 * created Volley request queue and the app-wide locale. The locale is applied on startup and again
 * on every configuration change through forceLocale, which reads a language preference and the
 * language number stored in the database. The static database accessors and getInstance depend on
 * onCreate having run first.
 */
package com.obbemex.currencyexchange;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obbemex.currencyexchange.analytics.AnalyticsApplication;
import com.obbemex.currencyexchange.database.DatabaseHelper;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.LanguageObject;
import com.obbemex.currencyexchange.model.SystemObject;
import com.obbemex.currencyexchange.utils.AppLanguages;
import com.obbemex.houseads2.library.store.StoreManager;
import com.obbemex.library.appstore.Store;

import java.util.List;
import java.util.Locale;

public class MyApplication extends AnalyticsApplication {

    private static MyApplication mInstance;
    public static Store.VERSION mVersion = Constants.mVersion;
    public static Store.STORE mStore = Constants.mStore;
    private static DatabaseHelper DBHelper;
    private AppLanguages appLanguages;
    private static RequestQueue mRequestQueue;


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        StoreManager.init(StoreManager.VERSION.PRO, StoreManager.STORE.PLAY);
        // DBHelper is static and assigned only here, so getWritableDatabase, getReadableDatabase
        // and close throw NullPointerException if they are called before the application's
        // onCreate.
        DBHelper = new DatabaseHelper(this);

        appLanguages = new AppLanguages();
        boolean isOnConfigChanged = false;
        forceLocale(isOnConfigChanged);

        Store.init(mVersion, mStore);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isOnConfigChanged = true;
        forceLocale(isOnConfigChanged);
    }

    /**
     * The preference acts only as a switch: any non-zero number makes the language come from the
     * database's SystemObject. For example, preference "2" with a stored language of 7 looks up
     * number 7 in AppLanguages. If no language matches, both the database record and the
     * preference are reset to 0. With 0, which is also the result of an unparseable string,
     * startup leaves the system locale alone, while a configuration change forces "en".
     */
    private void forceLocale(boolean isOnConfigChanged) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String defaultLang = prefs.getString("sp_key_language", "0");
        int languageNumber = 0;
        try{
            languageNumber = Integer.valueOf(defaultLang);
        } catch (NumberFormatException ex){

        }

        if(languageNumber != 0){
            SystemObject so = DbAdapter.getSingleInstance().fetchSystemObjectInfo();
            int soLang = so.getLanguage();

            LanguageObject currentLan = null;
            List<LanguageObject> list = appLanguages.getLanguages();
            for (int i = 0; i < list.size(); i++) {
                int iLang = list.get(i).getNumber();
                if(soLang == iLang){
                    currentLan = list.get(i);
                    break;
                }
            }

            if(currentLan != null){
                updateAppLocale(currentLan.getLanguage());
            } else {
                so.setLanguage(0);
                so.update();
                prefs.edit().putString("sp_key_language", "0").commit();
            }
        } else {
            if(isOnConfigChanged){
                //set default language to English
                if(isOnConfigChanged) updateAppLocale("en");
            }
        }
    }


    /**
     * Only strings containing "zh_CN" or "zh_TW" get region-specific Chinese locales; any other
     * string is passed whole as the language code of a new Locale. The locale becomes the JVM
     * default and is pushed into the resources through a fresh Configuration that carries only the
     * locale.
     */
    public void updateAppLocale(String localeStr){
        Locale locale = null;
        if(localeStr.contains("zh_CN")){
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if(localeStr.contains("zh_TW")){
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(localeStr);
        }
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }


    public static SQLiteDatabase getWritableDatabase() {
        return DBHelper.getWritableDatabase();
    }

    public static SQLiteDatabase getReadableDatabase() {
        return DBHelper.getReadableDatabase();
    }

    public static SQLiteDatabase close(){
        DBHelper.close();
        return null;
    }
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * The queue is static and built once from the application context, so every caller shares it
     * and it outlives any activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }


    /**
     * Sets a 15000 ms timeout, zero retries and a backoff multiplier of 1.0. Every queued request
     * with the same tag is cancelled first, so only the latest request per tag stays pending.
     */
    public <T> void addRequestQueue(Request<T> request, String tag) {
        request.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                0,
                1.0F));
        getRequestQueue().cancelAll(tag);
        request.setTag(tag);
        getRequestQueue().add(request);
    }


    /**
     * Adds the request with whatever tag and retry policy it already has, and cancels nothing.
     */
    public <T> void addRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

}
