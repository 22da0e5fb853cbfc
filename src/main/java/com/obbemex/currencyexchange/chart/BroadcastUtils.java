/*
 * Maps a chart position from 0 to 5 to the action string at the same index in Constants.ACTIONS.
 * Any other value yields the empty string. Unlike SaveBitmapTask.getAction, it touches no
 * preferences.
 */
package com.obbemex.currencyexchange.chart;

import com.obbemex.currencyexchange.Constants;

public class BroadcastUtils {

	public static String getAction(int action) {
		String actionName ="";
		switch (action) {
		case 0:
			actionName =Constants.ACTIONS[0];
			break;
		case 1:
			actionName =Constants.ACTIONS[1];
			break;	
		case 2:
			actionName =Constants.ACTIONS[2];
			break;
		case 3:
			actionName =Constants.ACTIONS[3];
			break;	
		case 4:
			actionName =Constants.ACTIONS[4];
			break;
		case 5:
			actionName =Constants.ACTIONS[5];
			break;
		}
		return actionName;
	}
}
