package com.obbemex.currencyexchange.chart;

import com.obbemex.currencyexchange.Constants;

public class BroadcastUtils {

	/**
	 * Maps a chart position 0..5 to the matching Constants.ACTIONS entry. Any other value yields
	 * an empty string.
	 */
	public static String getAction(int action) {
		String mAction ="";
		switch (action) {
		case 0:
			mAction =Constants.ACTIONS[0];
			break;
		case 1:
			mAction =Constants.ACTIONS[1];
			break;	
		case 2:
			mAction =Constants.ACTIONS[2];
			break;
		case 3:
			mAction =Constants.ACTIONS[3];
			break;	
		case 4:
			mAction =Constants.ACTIONS[4];
			break;
		case 5:
			mAction =Constants.ACTIONS[5];
			break;
		}
		return mAction;
	}
}
