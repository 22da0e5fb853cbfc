package com.obbemex.currencyexchange.model;

import com.obbemex.currencyexchange.utils.CalendarManager;

/**
 * One news item. pubDate holds seconds since the Unix epoch.
 */
public class NewsObject {
	private String title;
	private String description;
	private String link;
	private int pubDate;
	private String newsProvider;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getPubDate() {
		return pubDate;
	}

	public void setPubDate(int pubDate) {
		this.pubDate = pubDate;
	}

	public String getNewsProvider() {
		return newsProvider;
	}

	public void setNewsProvider(String newsProvider) {
		this.newsProvider = newsProvider;
	}

	/**
	 * The time shown in the list row: "N hours ago" within a day, the full date after that.
	 */
	public String getDisplayDateTime() {
		return CalendarManager.pastTime(pubDate).trim();
	}
}
