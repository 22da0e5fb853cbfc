/*
 * Checks every price alert whose service is on against the current exchange rate and raises a
 * notification when an armed upper or lower target is reached. Each target fires once: it is
 * marked triggered and saved, so later runs skip it. An alert left with neither target active is
 * switched off.
 */
package com.obbemex.currencyexchange.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.obbemex.currencyexchange.Converter;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.pricealert.NotificationUtils;
import com.obbemex.currencyexchange.pricealert.PriceAlert;
import com.obbemex.currencyexchange.utils.MyUtils;

import java.util.List;

public class PriceAlertIntentService extends IntentService {

	public PriceAlertIntentService() {
		super("Currency FX - Service");

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		try {
			
			updateAndCheck(this);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}
	
	private void updateAndCheck(Context context) {
		
		
		List<PriceAlert> priceAlertList = DbAdapter.getSingleInstance().fetchListPriceAlert();
		
		Converter converter = new Converter();
		
		for (PriceAlert pa : priceAlertList){
			
			boolean isServiceOn = pa.isServiceOn();
			if (!isServiceOn){
				continue;
			}
			
			boolean isTriggeredUpperPrice = pa.isTriggeredUpperPrice();
			boolean isTriggeredLowerPrice = pa.isTriggeredLowerPrice();
			boolean isActivateUpperPrice = pa.isActivateUpperPrice();
			boolean isActivateLowerPrice = pa.isActivateLowerPrice();
			String currencyCodeFrom = pa.getCurrencyCodeFrom();
			String currencyCodeTo = pa.getCurrencyCodeTo();
			int id = pa.getId();
			
			boolean isHit = false;
			
			// The rate is requested with the target code first and the source code second. One
			// value serves both target checks.
			double currentPrice = converter.getExchangeRateAutoCheck(currencyCodeTo, currencyCodeFrom, context);
			String sPrice = MyUtils.numberOfDecimals(currentPrice);
			
			// A target is tested only while it is active and not yet triggered. Reaching it
			// exactly counts as a hit.
			if (!isTriggeredUpperPrice && isActivateUpperPrice) {
				double upperPrice = pa.getUpperTargetPrice();
				if (currentPrice >= upperPrice) {
					
					isHit = true;
					
					pa.setIsTriggeredUpperPrice(true);
					pa.update();
				}
			}

			if (!isTriggeredLowerPrice && isActivateLowerPrice) {
				double lowerPrice = pa.getLowerTargetPrice();
				if (currentPrice <= lowerPrice) {
					
					isHit = true;
					
					pa.setIsTriggeredLowerPrice(true);
					pa.update();
				}
			}
			
			/******** stop service **********/
			// both alarms are Off
			isActivateUpperPrice = pa.isActivateUpperPrice();
			isActivateLowerPrice = pa.isActivateLowerPrice();
			if (!isActivateUpperPrice && !isActivateLowerPrice) {
				pa.setIsServiceOn(false);
				pa.update();
			}
			
			/******* if a target price was hit, create notification ****/
			if (isHit){
				
				NotificationUtils.createNotification(context, id, currencyCodeFrom, currencyCodeTo, sPrice);
			
			}
		}
	}
	
	
}
