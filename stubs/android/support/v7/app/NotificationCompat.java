package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for android.support.v7.app.NotificationCompat, which appcompat dropped after 26. It
 * replaces that class by handing every call on to android.support.v4.app.NotificationCompat.
 */
public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
