/*
 * Finds the first device account of the "com.google" type whose name matches the platform
 * email-address pattern, with AccountManager doing the lookup. Accounts are tested in the order
 * the manager returns them, so only the first match counts; the result is null when no account
 * qualifies.
 */
package com.obbemex.library.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.regex.Pattern;

public class GoogleAccountUtils {
	public static String GOOGLE_ACCOUNT_TYPE = "com.google";
	
	public static String getFirstGoogleAccounts(Context context) {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		
		Account[] accounts = getAccountsByType(context, GOOGLE_ACCOUNT_TYPE);
		
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				String possibleEmail = account.name;
				if(possibleEmail != null) {
					return possibleEmail;
				} 
			}
		}

		return null;
	}
	
	public static Account[] getAccountsByType(Context context, String type) {
		AccountManager manager = AccountManager.get(context);
		return manager.getAccountsByType(type);
	}

}
