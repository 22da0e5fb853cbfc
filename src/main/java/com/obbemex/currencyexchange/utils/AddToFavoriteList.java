/*
 * Shows a confirmation dialog that offers to mark one currency as a favorite. The dialog's icon is
 * tinted with the theme's accent colour, and its message is filled in with the currency name.
 * Confirming writes the flag through the DbAdapter singleton and then broadcasts a refresh intent.
 * Cancelling only closes the dialog.
 */
package com.obbemex.currencyexchange.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.database.DbAdapter;

public class AddToFavoriteList {

	public static void add(final Context c, final String currencyCode, String currencyName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(c.getString(R.string.add_to_favorites));
        TypedValue typedValue = new TypedValue();
        // Resolving the colorAccent attribute from the context's theme gives the dialog icon the
        // same accent as the rest of the themed UI.
        c.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        int color = typedValue.data;
        Drawable drawable = ResourcesCompat.getDrawable(
        		c.getResources(), 
        		R.drawable.add_to_favorite, null);
        // SRC_ATOP paints the accent colour only where the drawable already has pixels, so the
        // icon's shape and transparency are kept.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        builder.setIcon(drawable);
  
        String msg = c.getString(R.string.add_to_favorites_msg);
        // The message string resource is used as a format pattern and receives currencyName as its
        // single argument.
        msg = String.format(msg, currencyName);
        builder.setMessage(msg);
  
        builder.setPositiveButton(c.getString(R.string.ok), 
            new DialogInterface.OnClickListener() {
    
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				// The refresh broadcast goes out only when updateFavorite reports that it
    				// changed something, so a failed update leaves any favorites list as it is.
    				boolean isUpdated = DbAdapter.getSingleInstance().updateFavorite(currencyCode, true);
    				if(isUpdated) {
    					//Update Favorite Currency Rate List
    					Intent i = new Intent("com.obbemex.currencyexchange10.FavoriteList.Refresh");
    					c.sendBroadcast(i);
    				}
    			}
    		
        });
        builder.setNegativeButton(c.getString(R.string.cancel), 
            new DialogInterface.OnClickListener() {
    
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		
        });
  
        builder.create().show();
	}
}
