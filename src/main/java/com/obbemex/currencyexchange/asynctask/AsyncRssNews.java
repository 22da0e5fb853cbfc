/*
 * Fetches an RSS feed on a background thread, turns each item into a NewsObject with its
 * publication date as epoch milliseconds, and passes the list to the registered Callback on the UI
 * thread. Call setCallback before execute, or the result is dropped. An item whose date fails to
 * parse is still added, just without setPubDate being called.
 */
package com.obbemex.currencyexchange.asynctask;

import android.os.AsyncTask;

import com.obbemex.currencyexchange.model.NewsObject;
import com.obbemex.currencyexchange.model.RssItem;
import com.obbemex.currencyexchange.parser.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AsyncRssNews extends AsyncTask<String, Integer, List<NewsObject>>{
    private Callback mCallback;
    public void setCallback(Callback c) {
        mCallback = c;
    }
    @Override
    protected List<NewsObject> doInBackground(String... params) {
        // Only the first argument is used as the feed URL.
        String urlString = params[0];
        List<RssItem> list20 = JSONParser.toList20(urlString);
        // When the parser returns null or nothing, this immutable empty list is returned, so the
        // callback still fires with zero items.
        List<NewsObject> resultList = Collections.emptyList();
        if(list20 != null && list20.size() > 0) {
            resultList = new ArrayList<>();
            String dateFormat = "E, d MMM yyyy HH:mm:ss Z";
            // RSS dates use English day and month names
            SimpleDateFormat formatter  = new SimpleDateFormat(dateFormat, Locale.US);
            // The pattern's Z reads the offset from each string, such as "+0000", so UTC is only
            // the fallback zone.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            for( RssItem item: list20) {
                NewsObject newsObject = new NewsObject();
                newsObject.setDescription(item.getDescription());
                newsObject.setNewsProvider(item.getAuthor());
                newsObject.setTitle(item.getTitle());
                newsObject.setLink(item.getLink());
                String dateString = item.getPubDate();
                try {
                    Date date = formatter.parse(dateString);
                    newsObject.setPubDate(date.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                resultList.add(newsObject);
            }
        }
        return resultList;
    }
    @Override
    protected void onPostExecute(List<NewsObject> list) {
        super.onPostExecute(list);
        if (list != null && mCallback != null) {
            mCallback.result(list);
        }
    }
    public interface Callback {
        void result(List<NewsObject> list);
    }
}
