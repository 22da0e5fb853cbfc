/*
 * Turns a JSON text of news clusters into one flat list of NewsObject values, taking every item
 * from each cluster's "a" array. Title, description and provider are HTML-unescaped, while the
 * link and the integer "tt" value are copied as read. Malformed pieces are dropped instead of
 * thrown, so the caller gets a list back, possibly empty.
 */
package com.obbemex.currencyexchange.parser;

import com.obbemex.currencyexchange.model.NewsObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    public static List<NewsObject> toList(String strJSON) {
        List<NewsObject> list = new ArrayList<NewsObject>();
        // A null input skips parsing and yields an empty list.
        if (strJSON != null) {
            try {
                JSONObject root = new JSONObject(strJSON);
                JSONArray array = root.getJSONArray("clusters");
                for (int i = 0, len = array.length(); i < len; i++) {
                    // A cluster without "a", or a bad item, is skipped. A cluster that is not an
                    // object throws to the outer catch instead, which ends the whole loop and
                    // returns the items gathered so far.
                    JSONObject cluster = array.getJSONObject(i);
                    JSONArray items;
                    JSONObject item = null;
                    try {
                        items = cluster.getJSONArray("a");
                    } catch (Exception e) {
                        continue;
                    }
                    for (int j = 0, len1 = items.length(); j < len1; j++) {
                        // A missing or unreadable field drops only that item. For example, an item
                        // whose "tt" cannot be read as an int is skipped while its neighbours are
                        // kept.
                        try {
                            item = items.getJSONObject(j);

                            String title = StringEscapeUtils.unescapeHtml4(item.getString("t"));
                            String link = item.getString("u");
                            String description = StringEscapeUtils.unescapeHtml4(item.getString("sp"));
                            // items without a "d" field are skipped
                            item.getString("d");
                            int pubDate = item.getInt("tt");
                            String provider = StringEscapeUtils.unescapeHtml4(item.getString("s"));

                            NewsObject no = new NewsObject();
                            no.setTitle(title);
                            no.setDescription(description);
                            no.setLink(link);
                            no.setPubDate(pubDate);
                            no.setNewsProvider(provider);
                            list.add(no);
                        } catch (Exception e) {
                            continue;
                        }
                    }

                }
            } catch (JSONException e) {
                // Invalid JSON or a missing "clusters" array lands here, and the list returned
                // holds whatever was collected before the failure.
                e.printStackTrace();
            }
        }
        return list;
    }
}
