/*
 * Builds and posts a price-alert notification whose text reads "1 FROM = price TO" and whose tap
 * opens MainActivity with the currency pair attached. createNotification assembles the title, text
 * and a PendingIntent keyed by the caller's id, then picks one of two builders by SDK level. Both
 * builders set the same fields and differ only in the small icon. Because the notification is
 * posted under a fixed tag with the caller's id, posting again with the same id replaces the
 * earlier notification instead of adding one.
 */
package com.obbemex.currencyexchange.pricealert;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;

import com.obbemex.currencyexchange.MainActivity;
import com.obbemex.currencyexchange.R;

public class NotificationUtils
{
	

    /**
     * The localized alert title gets a trailing "!" appended.
     */
    private static CharSequence getTitle(Context context)
    {
      CharSequence sTitle = context.getResources().getString(R.string.price_alert_title_notification) + "!";
      return sTitle;
    }
    
    /**
     * The price string is inserted as given, without number formatting; for example "USD", "EUR"
     * and "0.92" give "1 USD = 0.92 EUR".
     */
    private static CharSequence getContentText(Context context, final String currencyFrom, final String currencyTo, final String targetPrice) {
        CharSequence sContent = "1 " + currencyFrom + " = " + targetPrice + " " + currencyTo;
    	return sContent;
    }
    
    
    
    /**
     * Price notifications are posted under this tag, so their ids never meet the news alerts'
     * untagged notifications.
     */
    private static final String TAG_PRICE_ALERT = "price_alert";

    /**
     * The id is both the notification id and the PendingIntent request code, so each alert id owns
     * one notification and one pending tap action.
     */
    public static void createNotification(Context context, int id, final String currencyCodeFrom, final String currencyCodeTo, final String strTargetPrice) 
    {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		final CharSequence sTitle = getTitle(context);
        final CharSequence sContentText = getContentText(context, currencyCodeFrom, currencyCodeTo, strTargetPrice);
        final NotificationVisibility visibility = NotificationVisibility.PUBLIC;
        final Priority priority = Priority.MAX;
        final int notificationId = id;
        
		
        //Creates an explicit intent for an Activity in your app
        final Bundle bundle = new Bundle();
        // The flag and both currency codes travel to MainActivity as extras, which is how the
        // opened screen learns which pair raised the alert.
        bundle.putBoolean("KEY_IS_NOTIFICATION_ACTIONS", true);
        bundle.putString("sp_key_currency_code_from", currencyCodeFrom);
        bundle.putString("sp_key_currency_code_to", currencyCodeTo);
        final Intent resultIntent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because the activity may be launched from outside any activity's
        // task; CLEAR_TOP brings an existing MainActivity forward and drops activities above it.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
								Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtras(bundle);
        // With FLAG_UPDATE_CURRENT, a second alert with the same id reuses the existing
        // PendingIntent but overwrites its extras with the newer pair, while different ids keep
        // separate intents.
        final PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(
        		context, notificationId, /* Request code */ resultIntent,
        	    PendingIntent.FLAG_UPDATE_CURRENT);
		
		
        // Only the small icon differs between the two branches: Lollipop and later take it from
        // the visibility value, older versions use the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationManager.notify(TAG_PRICE_ALERT, id, buildNotification_LOLLIPOP(context, notificationId, fullScreenPendingIntent, sTitle, sContentText, visibility, priority));
        } else {
            notificationManager.notify(TAG_PRICE_ALERT, id, buildNotification(context, notificationId, fullScreenPendingIntent, sTitle, sContentText, visibility, priority));
        }
    }
    
    
    
    /**
     * The same PendingIntent is used as both the full-screen intent, flagged high priority, and
     * the content intent, so the full-screen launch and a tap open the same screen.
     */
    private static Notification buildNotification_LOLLIPOP(Context context, int notificationId, final PendingIntent pendingIntent, final CharSequence sContentTitle, final CharSequence sContentText, final NotificationVisibility visibility, final Priority priority) 
    {
        final boolean isHighPriority = true;

        final NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
        nBuilder.setDefaults(Notification.DEFAULT_SOUND);
        // The visibility and priority ints are passed straight to the builder, so the enum values
        // below must match NotificationCompat's constants.
        nBuilder.setVisibility(visibility.getVisibility());
        nBuilder.setTicker(sContentTitle);
        nBuilder.setContentTitle(sContentTitle);
        nBuilder.setContentInfo(" ");
        nBuilder.setContentText(sContentText);
        nBuilder.setPriority(priority.value);
        nBuilder.setWhen(System.currentTimeMillis());
        nBuilder.setSmallIcon(visibility.getNotificationIconId());

        nBuilder.setFullScreenIntent(pendingIntent, isHighPriority);
        nBuilder.setContentIntent(pendingIntent);
        
        return nBuilder.build();
    }
    
 
  
 
   
    
    /**
     * This builder ignores the visibility's icon and uses the launcher icon; everything else
     * matches the Lollipop builder.
     */
    private static Notification buildNotification(Context context, int notificationId, final PendingIntent pendingIntent, final CharSequence sContentTitle, final CharSequence sContentText, final NotificationVisibility visibility, final Priority priority)
    {
    	
        final boolean isHighPriority = true;

    	final NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
        nBuilder.setDefaults(Notification.DEFAULT_SOUND);
        nBuilder.setVisibility(visibility.getVisibility());
        nBuilder.setTicker(sContentTitle);
        nBuilder.setContentTitle(sContentTitle);
        nBuilder.setContentInfo(" ");
        nBuilder.setContentText(sContentText);
        nBuilder.setPriority(priority.value);
        nBuilder.setWhen(System.currentTimeMillis());

        final int appLauncherSmallIconResId = R.drawable.ic_launcher;
        nBuilder.setSmallIcon(appLauncherSmallIconResId);
        
        nBuilder.setFullScreenIntent(pendingIntent, isHighPriority);
        nBuilder.setContentIntent(pendingIntent);
        
        return nBuilder.build();
    }
    
    
    /**
     * The values match NotificationCompat's priorities: MAX 2, HIGH 1, DEFAULT 0, LOW -1 and MIN
     * -2. Only MAX is used here.
     */
    private static enum Priority {
		DEFAULT(0), MAX(2), HIGH(1), LOW(-1), MIN(-2);

		private final int value;

		private Priority(int value) {
			this.value = value;
		}
		
	}
    
    
	/**
	 * The values match NotificationCompat's visibilities: PUBLIC 1, PRIVATE 0 and SECRET -1. All
	 * three share one icon, and the description is not read in this file.
	 */
	private static enum NotificationVisibility {
		PUBLIC(1, "Public", R.drawable.ic_notification_small),
		PRIVATE(0, "Private", 
				R.drawable.ic_notification_small), 
		SECRET(-1, "Secret", 
				R.drawable.ic_notification_small);
		
		private final int mVisibility;
		private final String mDescription;
		private final int mNotificationIconId;

		private NotificationVisibility(int visibility, String description, int notificationIconId) {
			mVisibility = visibility;
			mDescription = description;
			mNotificationIconId = notificationIconId;
		}
		
		public int getVisibility() {
			return mVisibility;
		}
		
		public String getDescription() {
			return mDescription;
		}
		
		public int getNotificationIconId() {
			return mNotificationIconId;
		}
	}
	
	
	
	

}
