/*
 * Builds and posts a news notification for a currency. The three methods differ only in the small
 * icon and, for the last one, a group key. Each one sets the title, text and expanded big-text
 * style, then wraps a Bundle of extras in an Intent to WebViewActivity. It uses one PendingIntent
 * for both the tap action and the "more" button. The notificationId serves as both the
 * PendingIntent request code and the notification id, so posting again with the same id replaces
 * the earlier notification and its extras.
 */
package com.obbemex.currencyexchange.newsalert;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;

import com.obbemex.currencyexchange.MainActivity;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.WebViewActivity;

public class NewsNotificationUtils {

    // Set to false if you do not want your notifications to automatically clear when the user clicks them.
    private static final boolean NOTIFICATION_AUTOCANCEL = true;
    /**
     * Only createNotification_Lollipop_Backup uses this key. Notifications that share a group key
     * can be bundled together by the system.
     */
    private static final String GROUP_KEY_MESSAGES= "group_key_messages";


    public static void createNotification(final Context mContext, final String currencyCode, final int notificationId,
                                         final String contentTitle, final String contentText,
                                         final int numberOfNews, final String url) {


        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with the same request code but swaps
        // in the new extras. A repeat notification for an id therefore opens the latest url, not
        // the first one.
        final int pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        int iconId = R.drawable.ic_launcher;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        // VISIBILITY_PUBLIC shows the full content on a secure lock screen.
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);// on lock screen icon
        builder.setSmallIcon(iconId);
        builder.setTicker(mContext.getString(R.string.app_name));

        // DEFAULT_ALL applies the device's default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);


        builder.setAutoCancel(NOTIFICATION_AUTOCANCEL);
        builder.setNumber(numberOfNews);
        builder.setWhen(System.currentTimeMillis()); // set the time


        // Passing the builder to the style constructor attaches the style to that builder, so no
        // separate setStyle call is needed. The long text appears when the notification is
        // expanded.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
        bigTextStyle.setBigContentTitle(contentTitle);
        bigTextStyle.bigText(contentText);


        // The keys are plain string literals, so any reader of these extras has to use exactly the
        // same spelling.
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_NOTIFICATION_ACTION_NEWS", true);
        bundle.putString("currency_code", currencyCode);
        bundle.putString("KEY_WEB_URL", url);
        bundle.putString("my_intent_type","notification");

        Intent iContent = new Intent(mContext, WebViewActivity.class);
        iContent.putExtras(bundle);
        // addParentStack adds the parent activities declared for MainActivity in the manifest, and
        // addNextIntent puts WebViewActivity on top, so the page opens with that stack behind it.
        TaskStackBuilder stackBuilderContent = TaskStackBuilder.create(mContext);
        stackBuilderContent.addParentStack(MainActivity.class);
        stackBuilderContent.addNextIntent(iContent);
        PendingIntent piContent = stackBuilderContent.getPendingIntent(notificationId, pendingIntentFlag);
        builder.setContentIntent(piContent);

        String sAction = mContext.getResources().getString(R.string.more);
        // The action reuses piContent, so the button and a tap on the notification open the same
        // page.
        builder.addAction(R.drawable.ic_action_news, sAction, piContent);

        Notification notification = builder.build();

        NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
        // Notifying with an id that is already showing replaces that notification instead of
        // adding another.
        manager.notify(notificationId, notification);
    }


    /**
     * Same as createNotification except for the small icon. From Lollipop on, small icons are drawn
     * from their alpha channel only, so a full-colour launcher icon would show as a solid shape.
     */
    public static void createNotification_Lollipop(final Context mContext, final String currencyCode, final int notificationId,
                                                  final String contentTitle, final String contentText,
                                                  final int numberOfNews, final String url) {


        final int pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        int iconId = R.drawable.ic_notification_small;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);// on lock screen icon
        builder.setSmallIcon(iconId);
        builder.setTicker(mContext.getString(R.string.app_name));

        builder.setDefaults(Notification.DEFAULT_ALL);


        builder.setAutoCancel(NOTIFICATION_AUTOCANCEL);
        builder.setNumber(numberOfNews);
        builder.setWhen(System.currentTimeMillis()); // set the time


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
        bigTextStyle.setBigContentTitle(contentTitle);
        bigTextStyle.bigText(contentText);


        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_NOTIFICATION_ACTION_NEWS", true);
        bundle.putString("currency_code", currencyCode);
        bundle.putString("KEY_WEB_URL", url);
        bundle.putString("my_intent_type","notification");

        Intent iContent = new Intent(mContext, WebViewActivity.class);
        iContent.putExtras(bundle);
        TaskStackBuilder stackBuilderContent = TaskStackBuilder.create(mContext);
        stackBuilderContent.addParentStack(MainActivity.class);
        stackBuilderContent.addNextIntent(iContent);
        // Different ids get separate PendingIntents. The same id shares one PendingIntent,
        // whichever of the three methods posted it.
        PendingIntent piContent = stackBuilderContent.getPendingIntent(notificationId, pendingIntentFlag);
        builder.setContentIntent(piContent);

        String sAction = mContext.getResources().getString(R.string.more);
        builder.addAction(R.drawable.ic_action_news, sAction, piContent);

        Notification notification = builder.build();

        NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
        manager.notify(notificationId, notification);
    }

    /**
     * Same as createNotification_Lollipop plus a group key.
     */
    public static void createNotification_Lollipop_Backup(final Context mContext, final String currencyCode, final int notificationId,
                                                         final String contentTitle, final String contentText,
                                                         final int numberOfNews, final String url) {


        final int pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        int iconId = R.drawable.ic_notification_small;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);// on lock screen icon
        builder.setSmallIcon(iconId);
        builder.setTicker(mContext.getString(R.string.app_name));

        builder.setDefaults(Notification.DEFAULT_ALL);


        builder.setAutoCancel(NOTIFICATION_AUTOCANCEL);
        builder.setNumber(numberOfNews);
        builder.setWhen(System.currentTimeMillis()); // set the time
        // Grouping applies only to notifications posted through this method, because the other two
        // set no group.
        builder.setGroup(GROUP_KEY_MESSAGES);


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
        bigTextStyle.setBigContentTitle(contentTitle);
        bigTextStyle.bigText(contentText);


        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_NOTIFICATION_ACTION_NEWS", true);
        bundle.putString("currency_code", currencyCode);
        bundle.putString("KEY_WEB_URL", url);
        bundle.putString("my_intent_type","notification");

        Intent iContent = new Intent(mContext, WebViewActivity.class);
        iContent.putExtras(bundle);
        TaskStackBuilder stackBuilderContent = TaskStackBuilder.create(mContext);
        stackBuilderContent.addParentStack(MainActivity.class);
        stackBuilderContent.addNextIntent(iContent);
        PendingIntent piContent = stackBuilderContent.getPendingIntent(notificationId, pendingIntentFlag);
        builder.setContentIntent(piContent);

        String sAction = mContext.getResources().getString(R.string.more);
        builder.addAction(R.drawable.ic_action_news, sAction, piContent);

        Notification notification = builder.build();

        NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
        // All three methods post under the caller's id, so calling different methods with one id
        // still leaves a single notification.
        manager.notify(notificationId, notification);
    }


}
