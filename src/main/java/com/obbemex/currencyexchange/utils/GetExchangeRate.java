package com.obbemex.currencyexchange.utils;

import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;

public class GetExchangeRate {

	/**
	 * Equal codes give 1 without a database lookup. If either code has no stored pair, 0 is
	 * returned.
	 */
	public static double getRateFromDatabase(
			String currencyCode_F, 
			String currencyCode_T) {
		
		double d = 0;
		
		if(currencyCode_F.equals(currencyCode_T)) {
			//Equal
			d = 1;
			
		} else {
			//Will check the database to get the exchange rate
			
			//Convert from currency 
			CurrencyPairObject cpo_F = 
					DbAdapter
					.getSingleInstance()
					.fetchSinglePairData(currencyCode_F);
			
			//Convert to currency
			CurrencyPairObject cpo_T = 
					DbAdapter
					.getSingleInstance()
					.fetchSinglePairData(currencyCode_T);
			
			//They are both not null
			if(cpo_F != null && cpo_T != null) {
				//get rate from both currency
				double _rate_F = cpo_F.getRate();
				double _rate_T = cpo_T.getRate();
				
				//calculate the result and return
				double dResult = _rate_F / _rate_T;
				
				// Passing through float keeps about 7 significant digits, and a float result of 0
				// leaves d at 0.
				float dRate = Float.valueOf((float)dResult);
				
				//check if the rate is non-zero
				if(dRate != 0) {
					d = Double.valueOf(dRate);
				}	
			}
		}
		return d;
	}
}
