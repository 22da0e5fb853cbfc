/*
 * Writes one bitmap to the named file through StoreImagesHelper on a background thread. Back on
 * the UI thread it clears the progress-bar preference flag for the chart at the given position and
 * broadcasts that position's action. Positions 0 to 5 pair ACTIONS[0..5] with the keys for 1d, 5d,
 * 1m, 3M, 1y and 5y.
 */
package com.obbemex.currencyexchange.asynctask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.utils.StoreImagesHelper;

public class SaveBitmapTask extends AsyncTask<Bitmap, Boolean, Boolean> {
	
	private String mFileName;
	private Context mContext;
	private int mPosition;
	private SharedPreferences	sp;
	
	public SaveBitmapTask(Context c, String fileName, int position) {
		this.mContext =c;
		this.mFileName =fileName;
		this.mPosition =position;
		sp = PreferenceManager.getDefaultSharedPreferences(c);
	}
	
	@Override
	protected Boolean doInBackground(Bitmap... params) {
		boolean isOK =false;
		// Only the first bitmap is used. A null bitmap is reported as failure without touching
		// storage.
		Bitmap bitmap =params[0];
		if(bitmap==null) {
			Log.d("SaveBitmapTask", "bitmap==null");
			isOK =false;
		}
		else {
			 isOK = StoreImagesHelper.newInstance().saveImage(mContext, bitmap, mFileName);
		}
		return isOK;
	}

	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		// The flag is cleared and the broadcast is sent even when saving failed, so receivers
		// cannot tell success from failure through this intent.
		Intent i = new Intent(getAction(mPosition));
		mContext.sendBroadcast(i);
	}
	
	private String getAction(int action) {
		String mAction ="";
		// A position outside 0 to 5 changes no preference and yields an empty action string.
		// commit() writes synchronously on the UI thread.
		switch (action) {
		case 0:
			mAction = Constants.ACTIONS[0];
			sp.edit().putBoolean("sp_key_progress_bar_1d", false).commit();
			break;
		case 1:
			mAction = Constants.ACTIONS[1];
			sp.edit().putBoolean("sp_key_progress_bar_5d", false).commit();
			break;
		case 2:
			mAction = Constants.ACTIONS[2];
			sp.edit().putBoolean("sp_key_progress_bar_1m", false).commit();
			break;
		case 3:
			mAction = Constants.ACTIONS[3];
			sp.edit().putBoolean("sp_key_progress_bar_3M", false).commit();
			break;
		case 4:
			mAction = Constants.ACTIONS[4];
			sp.edit().putBoolean("sp_key_progress_bar_1y", false).commit();
			break;
		case 5:
			mAction = Constants.ACTIONS[5];
			sp.edit().putBoolean("sp_key_progress_bar_5y", false).commit();
			break;
		}
		return mAction;
	}
}
