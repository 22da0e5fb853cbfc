/*
 * Handles each intent on the IntentService worker thread. For the currency_code extra, it checks
 * the stored news alert for that code and, if the alert is enabled, downloads the news feed,
 * parses it and notifies about items newer than the last one seen. The alert row is the shared
 * state: its lastNewsPubTime decides which items count as new. That value is advanced to the
 * newest item before the notification is built, so the next run skips what was just reported. The
 * notification carries the alert id, the newest item's title, description and link, and the count
 * of new items.
 */
package com.obbemex.currencyexchange.newsalert;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.NewsObject;
import com.obbemex.currencyexchange.parser.JSONParser;
import com.obbemex.currencyexchange.utils.CalendarManager;
import com.obbemex.currencyexchange.utils.HttpURLConnectionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NewsAlertIntentService extends IntentService {

    public NewsAlertIntentService() {
        super("Currency FX - News Intent Service");
    }


    /**
     * Any exception from the check is printed and dropped, so a failed run posts no notification.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            updateNews(bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateNews(Bundle bundle) {

        // With no extras bundle, nothing is checked.
        if (bundle != null) {
            final String currencyCode = bundle
                    .getString("currency_code");


            DateUtils
                    .getRelativeDateTimeString(this,
                            System.currentTimeMillis(),
                            DateUtils.DAY_IN_MILLIS, // minimum resolution
                            DateUtils.WEEK_IN_MILLIS, // transition resolution
                            DateUtils.FORMAT_ABBREV_TIME);


            // Check alert is exist in table
            final NewsAlert newsAlert = DbAdapter.getSingleInstance()
                    .fetchNewsAlert(currencyCode);

            // Is alert currencyCode is exist in table and enabled
            if (newsAlert != null && newsAlert.getIsEnabled() != NewsAlert.DISABLED) {
				// Any value other than DISABLED counts as enabled; a missing alert stops the check
				// here.
				checkNews(currencyCode);
            }
        }
    }


    private void checkNews(String currencyCode) {
        // The code used to build the feed URL may differ from the stored one; the alert lookup and
        // the notification still use currencyCode.
        String alterCurrencyCode = currencyCode;

    	// Check currently news alert is for GPB
    	if (currencyCode.equalsIgnoreCase("GPB")) {
    		alterCurrencyCode = "EUR";
    	}

    	boolean isMetal = NewsAlertUtils
    			.isMetalCurrency(alterCurrencyCode);

    	String sUrl;
    	if (isMetal) {
    		sUrl = Constants.getGoogleNewsAPI(alterCurrencyCode);
    	} else {
    		sUrl = Constants.getGoogleNewsAPI(alterCurrencyCode);
    	}

    	// Getting news
    	String sRespond = HttpURLConnectionManager
    			.getData(sUrl);
    	
    	// A null response ends the check, and so does a parsed list with no items.
    	if (sRespond != null) {
    		// Parsing News
            final List<NewsObject> listNews = JSONParser
                    .toList(sRespond);

    		// Build notification
    		if (listNews.size() != 0) {

    			// Get current news alert
    			final NewsAlert newsAlert = DbAdapter.getSingleInstance()
    					.fetchNewsAlert(currencyCode);

    			// The alert is read again after the download, and a null result ends the check
    			// before anything is filtered or stored.
    			if (newsAlert != null) {
    				
    				long pubDateLast = newsAlert.getLastNewsPubTime();
    				Date lastDate = null;

    				// Zero means no item has been seen yet. lastDate then stays null, and every
    				// parsed item counts as new.
    				if (pubDateLast != 0) {
    					lastDate = CalendarManager
    							.convertToDate((int) pubDateLast);
    				}
    				
    				// Get news alert Id
    				int id = newsAlert.getId();

    				// List of news is latest than lat specified date
    				List<NewsObject> listLatestNews = new ArrayList<NewsObject>();
    				
    				for (int i = 0; i < listNews.size(); i++) {
    					int pubTime = listNews.get(i).getPubDate();
    					Date pubDate = CalendarManager
    							.convertToDate(pubTime);
    					
    					if (lastDate != null) {
	    					// Keeps only items strictly later than the stored date, so an item
	    					// with the same date as the last notified one is treated as already
	    					// seen.
	    					if (lastDate.before(pubDate)) {
	    						listLatestNews.add(listNews.get(i));
	    					}
    					} else {
    						listLatestNews.add(listNews.get(i));
    					}
    				}
    				
    				
    				if (listLatestNews.size() != 0) {
                        // Sorts newest first by comparing the right date against the left. A pair
                        // in which either pubDate is zero compares as equal, so those items are
                        // not placed by date.
                        Collections.sort(listLatestNews, new Comparator<NewsObject>() {
                            @Override
                            public int compare(NewsObject newsObject, NewsObject newsObject2) {
                                int compare = 0;
                                if (newsObject.getPubDate() != 0 && newsObject2.getPubDate() != 0) {
                                    Date lDate = CalendarManager.convertToDate(newsObject.getPubDate());
                                    Date rDate = CalendarManager.convertToDate(newsObject2.getPubDate());
                                    compare = rDate.compareTo(lDate);
                                }

                                return compare;
                            }
                        });


    					// Number of new items, shown in the notification alongside the newest
    					// item.
    					final int totalSizeOfNews = listLatestNews.size();
                    	// Get latest news from list
    					NewsObject latest = listLatestNews.get(0);
    					
                    	// Update new news pubDate
                        int lastPubTime = latest
                        		.getPubDate();

                        // Stored and written through update() before the notification is posted,
                        // so the items are marked as seen even if posting fails.
                        newsAlert.setLastNewsPubTime(lastPubTime);
                        newsAlert.update();

                        // Create notification
                        final int notificationId = id;
                        final String contentTitle = latest.getTitle();
                        final String contentText = latest.getDescription();
                        final String url =  latest.getLink();

                        // Lollipop and later use a separate builder; both receive the same
                        // arguments, with the alert id as the notification id.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            NewsNotificationUtils.createNotification_Lollipop(
                                    this,
                                    currencyCode,
                                    notificationId,
                                    contentTitle,
                                    contentText,
                                    totalSizeOfNews,
                                    url);
                        } else {
                            NewsNotificationUtils.createNotification(
                                    this,
                                    currencyCode,
                                    notificationId,
                                    contentTitle,
                                    contentText,
                                    totalSizeOfNews,
                                    url);
                        }
                    }

    			}
    		}
    	}
    }
}
