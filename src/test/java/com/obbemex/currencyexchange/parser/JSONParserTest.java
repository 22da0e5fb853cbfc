/*
 * Checks JSONParser.toList on hand-built JSON shaped as clusters, then a arrays, then items. The
 * tests check t as the title, u as the link, sp as the description, s as the provider and tt as
 * the publication time; d is present but never asserted. One test shows HTML entities decoded in
 * every checked field except the link. The other shows which items and clusters are dropped, and
 * that input without clusters, or null, gives an empty list.
 */
package com.obbemex.currencyexchange.parser;

import com.obbemex.currencyexchange.model.NewsObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

	@Test
	public void unescapesHtmlInTitleSnippetAndSourceButNotInTheLink() {
		// tt is written here as a quoted string, yet getPubDate returns the number 1500000000, so
		// a numeric string is accepted for the time.
		List<NewsObject> list = JSONParser.toList("{\"clusters\":[{\"a\":[{\"t\":\"Euro &amp; yen&#39;s &quot;week&quot;\","
				+ "\"u\":\"http://news/a?x=1&amp;y=2\",\"sp\":\"&lt;1% &eacute;cart\",\"d\":\"1 hour ago\","
				+ "\"tt\":\"1500000000\",\"s\":\"Dow &amp; Co\"}]}]}");

		assertEquals(1, list.size());
		NewsObject news = list.get(0);
		assertEquals("Euro & yen's \"week\"", news.getTitle());
		assertEquals("<1% \u00e9cart", news.getDescription());
		assertEquals("Dow & Co", news.getNewsProvider());
		assertEquals("http://news/a?x=1&amp;y=2", news.getLink());
		assertEquals(1500000000, news.getPubDate());
	}

	@Test
	public void dropsItemsMissingAFieldAndSkipsClustersWithoutItems() {
		// whole is one complete item. Each replace below builds a copy that lacks exactly one
		// field or, for tt, holds the non-numeric "soon", so only the untouched copy should
		// survive.
		String whole = "\"t\":\"kept\",\"u\":\"http://news/k\",\"sp\":\"s\",\"d\":\"d\",\"tt\":1500000000,\"s\":\"p\"";
		// The first cluster has a b array and no a, so it adds nothing; the last cluster
		// contributes the second surviving item.
		List<NewsObject> list = JSONParser.toList("{\"clusters\":[{\"b\":[]},{\"a\":["
				+ "{" + whole.replace("\"t\":\"kept\",", "") + "},"
				+ "{" + whole.replace(",\"d\":\"d\"", "") + "},"
				+ "{" + whole.replace("1500000000", "\"soon\"") + "},"
				+ "{" + whole.replace(",\"s\":\"p\"", "") + "},"
				+ "{" + whole + "}]},{\"a\":[{" + whole.replace("kept", "second cluster") + "}]}]}");

		List<String> titles = new ArrayList<>();
		for (NewsObject news : list) {
			titles.add(news.getTitle());
		}
		// Survivors keep input order: the kept item of the second cluster, then the one from the
		// third.
		assertEquals(Arrays.asList("kept", "second cluster"), titles);
		// Both a document with no clusters key and a null argument yield an empty list rather than
		// an exception.
		assertTrue(JSONParser.toList("{\"items\":[]}").isEmpty());
		assertTrue(JSONParser.toList(null).isEmpty());
	}
}
