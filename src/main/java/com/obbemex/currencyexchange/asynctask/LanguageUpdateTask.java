/*
 * Reapplies the language number stored in the system record to the app's resources, rewrites every
 * stored currency's short and full name from the newly localized strings, then restarts
 * MainActivity. onPreExecute shows a non-cancelable progress dialog. doInBackground changes the
 * locale before rewriting the database, so the names are read in the new language. onPostExecute
 * dismisses the dialog and, only on success, finishes the current screen and launches MainActivity
 * with the "KEY_UPDATE_LANG" extra. The context passed in must be an Activity, because it is cast
 * to one on success.
 */
package com.obbemex.currencyexchange.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.obbemex.currencyexchange.MainActivity;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.DBObject;
import com.obbemex.currencyexchange.model.LanguageObject;
import com.obbemex.currencyexchange.model.ResourcesMapping;
import com.obbemex.currencyexchange.model.SystemObject;
import com.obbemex.currencyexchange.utils.AppLanguages;

import java.util.List;
import java.util.Locale;

public class LanguageUpdateTask extends AsyncTask<Void, Void, Boolean> {
	
	private Context ctx;
	private ProgressDialog pDialog;

	public LanguageUpdateTask(Context context){
		this.ctx =context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(ctx);
		pDialog.setMessage(ctx.getResources().getString(R.string.updating) +"...");
		pDialog.setCancelable(false);
		pDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... unused) {
		boolean ok = false;
		try {
			// A task cancelled before this point does nothing and reports false, so no restart
			// follows.
			if (!isCancelled()) {
				changeAppLocale();
				updateDatabase();
				ok=true;
			}
		} catch(Exception e) {
			ok=false;
		}

		return (ok);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (pDialog != null) {
			pDialog.setCancelable(true);
			pDialog.dismiss();
		}

		if (result) {
			Intent i = new Intent(ctx, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("KEY_UPDATE_LANG", true);
			((Activity)ctx).finish();
			ctx.startActivity(i);
		}
	}
	
	public void changeAppLocale() {
		AppLanguages lang = new AppLanguages();
		List<LanguageObject> list = lang.getLanguages();
		SystemObject so = DbAdapter.getSingleInstance().fetchSystemObjectInfo();
		int langNum = so.getLanguage();

		LanguageObject langObj =null;
		// If several languages share the number, the last one in the list wins. No match leaves
		// langObj null.
		for(int i=0; i< list.size(); i++) {
			if(langNum==list.get(i).getNumber()) {
				langObj= (list.get(i));
			}
		}
		SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(ctx);
		if(langObj!=null) {
			updateAppLocale(langObj.getLanguage());
		}
		else {
			// An unknown language number is reset to 0 in both the system record and the
			// "sp_key_language" preference, but the locale is left unchanged for this run.
			so.setLanguage(0);
			so.update();
			prefs.edit().putString("sp_key_language", "0").commit();
		}
	}
	
	public void updateDatabase() {
		ResourcesMapping rm = new ResourcesMapping();
		List<DBObject> listDBO = DbAdapter.getSingleInstance().fetchDBObjectListAll();
		String cName;
		String cFullName;
		for(DBObject dbo: listDBO) {
			String kCode = dbo.getCurrencyCode();
			// The entry holds two string resource ids, short name first and full name second. If
			// the lookup yields null, the next line throws and the whole task reports false.
			int[] pair  = rm.map.get(kCode);
			cName = ctx.getResources().getString(pair[0]);
			cFullName = ctx.getResources().getString(pair[1]);
			dbo.setCurrencyName(cName);
			dbo.setCurrencyFullName(cFullName);
			dbo.update();
		}
	}
	
	public void updateAppLocale(String localeStr) {
		Locale mLocale;
		
		// The two Chinese variants map to predefined locales, e.g. "zh_CN" to SIMPLIFIED_CHINESE.
		// Any other string, such as "fr", becomes new Locale("fr"), and only that branch also
		// changes the JVM default locale that FormatUtils reads.
		if(localeStr.contains("zh_CN")) {
			mLocale =Locale.SIMPLIFIED_CHINESE;
		} else if(localeStr.contains("zh_TW")) {
			mLocale =Locale.TRADITIONAL_CHINESE;
		}
		else {
			 mLocale = new Locale(localeStr);
			 Locale.setDefault(mLocale);
		}
		
		// The fresh Configuration carries only the locale when it is applied to the context's
		// resources.
		Configuration config = new Configuration();
		config.locale = mLocale;  
		ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
	}

}
