/*
 * Deletes stored chart images on a background thread by handing the context to
 * StoreImagesHelper.purgeChart.
 */
package com.obbemex.currencyexchange.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.obbemex.currencyexchange.utils.StoreImagesHelper;

/**
 *  for purging old chart images
 */
public class PurgeOlderChart extends AsyncTask<Void, Void, Boolean> {
	
	private int olderDay = 1;
	private Context context;
	
	public PurgeOlderChart(int day, Context context) {
		this.olderDay =day;
		this.context =context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The returned flag is whatever purgeChart reports. onPostExecute does nothing with it.
		return StoreImagesHelper.newInstance().purgeChart(context);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
}
