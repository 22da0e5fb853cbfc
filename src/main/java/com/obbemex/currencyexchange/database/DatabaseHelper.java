/*
 * Creates and upgrades the app's SQLite database, which holds six tables: currency data, pair
 * rates, chart files, system settings, price alerts and news alerts. A fresh install at version 2
 * runs onCreate, which creates all six. An install at version 1 runs onUpgrade, which adds only
 * newsalerts. Under SQLite's type affinity, declared types such as long get numeric affinity and
 * float gets real affinity.
 */
package com.obbemex.currencyexchange.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	protected Context mCtx;

	/**
	 * Database version
	 */
	final protected static int DATABASE_VERSION = 2;
	/**
	 * The file name under which SQLiteOpenHelper stores the database.
	 */
	final protected static String DATABASE_NAME = "currency_exchange";

	final protected static String DATABASE_CREATE_TABLE_CURRENCYEXCHANGE =
			"create table currencyexchange ("
					+ "id integer primary key autoincrement, "
					+ "currency_code text, "
					+ "currency_name text, "
					+ "currency_full_name text, "
					+ "country_code text, "
					+ "flag_id integer, "
					+ "favorite integer, "
					+ "mode_time long) ";

	final protected static String DATABASE_CREATE_TABLE_CURRENCYPAIR =
			"create table currencypair ("
					+ "id integer primary key autoincrement, "
					+ "currency_pair text, "
					+ "rate float, "
					+ "mode_time long) ";

	final protected static String DATABASE_CREATE_TABLE_CHART =
			"create table chart ("
					+ "id integer primary key autoincrement, "
					+ "chart_name text, "
					+ "currency_pair text, "
					+ "file_name text, "
					+ "mode_time long) ";

	final protected static String DATABASE_CREATE_TABLE_SYSTEMS =
			"create table systems ("
					+ "id integer primary key autoincrement, "
					+ "number_of_decimals integer, "
					+ "time_format integer, "
					+ "language integer, "
					+ "is_auto_update integer, "
					+ "update_freq integer, "
					+ "update_time long) ";

	/**
	 * uuid and both currency codes are not null, so an insert that leaves any of them out fails.
	 */
	final protected static String DATABASE_CREATE_TABLE_PRICE_ALERT =
			"create table pricealert ("
					+ "id integer primary key autoincrement, "
					+ "uuid text not null, "
					+ "currency_code_from text not null, "
					+ "currency_code_to text not null, "
					+ "upper_target_price float, "
					+ "lower_target_price float, "
					+ "is_activate_upper_price int, "
					+ "is_activate_lower_price int, "
					+ "is_service_on integer, "
					+ "is_triggered_upper_price  integer, "
					+ "is_triggered_lower_price  integer, "
					+ "mode_time long) ";

	/**
	 * "if not exists" makes this statement harmless to run again on a database that already has
	 * the table.
	 */
	final protected static String DATABASE_CREATE_TABLE_NEWS_ALERTS =
			"create table if not exists newsalerts("
					+ "id integer primary key autoincrement, "
					+ "currency_code text not null, "
					+ "alert_frequency integer not null, "
					+ "start_time long not null, "
					+ "last_news_pub_time long, "
					+ "is_enabled integer not null, "
					+ "mode_time long) ";

	/**
	 * The database is opened lazily on the first read or write request. Its stored version is then
	 * compared with DATABASE_VERSION to decide between onCreate and onUpgrade.
	 */
	public DatabaseHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		this.mCtx = ctx;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when no database file exists yet, so the schema version 2 expects must be
		// complete here.
		db.execSQL(DATABASE_CREATE_TABLE_CURRENCYEXCHANGE);
		db.execSQL(DATABASE_CREATE_TABLE_CURRENCYPAIR);
		db.execSQL(DATABASE_CREATE_TABLE_CHART);
		db.execSQL(DATABASE_CREATE_TABLE_SYSTEMS);
		db.execSQL(DATABASE_CREATE_TABLE_PRICE_ALERT);
		db.execSQL(DATABASE_CREATE_TABLE_NEWS_ALERTS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Moving from version 1 to 2 adds newsalerts. Any other old version changes nothing.
		switch (oldVersion){
			case 1:
				// This is the same statement as DATABASE_CREATE_TABLE_NEWS_ALERTS. Keep the two
				// identical so that fresh and upgraded installs end up with the same columns.
				String newsalerts="create table if not exists newsalerts("+ "id integer primary key autoincrement, " + "currency_code text not null, " + "alert_frequency integer not null, " + "start_time long not null, " + "last_news_pub_time long, " + "is_enabled integer not null, " + "mode_time long) ";
				db.execSQL(newsalerts);
				break;
			default:
				break;
		}
	}
}
