/*
 * Holds one from/to currency pair, with its names, flags, amount and rate, and turns it into
 * display data. getDataSet reads the pair codes and the typed from-amount from SharedPreferences,
 * looks up names, flags and the last update time through the DbAdapter singleton, and fills one
 * reused DataSet. getDataSetAfterSwap then swaps the in-memory fields left by that call and stores
 * the swapped codes back. Every rate lookup goes through getExchangeRateAutoCheck, which first
 * rewrites replaced codes. The fields are state shared between calls, so the order in which they
 * are set matters.
 */
package com.obbemex.currencyexchange;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;
import com.obbemex.currencyexchange.model.DBObject;
import com.obbemex.currencyexchange.model.DataSet;
import com.obbemex.currencyexchange.utils.DatabaseManager;
import com.obbemex.currencyexchange.utils.GetExchangeRate;
import com.obbemex.currencyexchange.utils.MyUtils;

import java.util.HashMap;

public class Converter {
	
	/**
	 * Rate used for the to-amount and for the first single-rate string; it is 0.0 until
	 * getDataSet, getDataSetAfterSwap or a setter stores one.
	 */
	private double rate = 0.0d;
	
	/**
	 * _F fields describe the from side and _T fields the to side; getDataSet fills them and
	 * getDataSetAfterSwap swaps each pair in place.
	 */
	private String currencyCode_F = "";
	private String currencyCode_T = "";
	private String currencyName_F = "";
	private String currencyName_T = "";
	private String currencyFullName_F = "";
	private String currencyFullName_T = "";
	
	private String singleExchangeResult_F = "";
	private String singleExchangeResult_T = "";
	
	/**
	 * Chart file names for the six periods; editPrefs writes them in this order under
	 * Constants.KEY_FILE_NAMES indexes 0 to 5.
	 */
	private String name1d = "";
	private String name5d = "";
	private String name1m = "";
	private String name3m = "";
	private String name1y = "";
	private String name5y = "";
	
	private double amount_double_F;
	/**
	 * Only setAmount_double_T changes this, and getCalculatedRateTo multiplies by it; it stays 0.0
	 * otherwise.
	 */
	private double amount_double_T;
	
	/**
	 * Flag drawables in place before any lookup; getDataSet replaces them with the ids stored for
	 * each currency.
	 */
	private int flagId_F = R.drawable.flag_sgd;
	private int flagId_T = R.drawable.flag_usd;
	
	private Context mCtx;	
	private SharedPreferences sp;
	
	/**
	 * One DataSet per Converter; both getDataSet methods overwrite and return this same object, so
	 * a caller holding an earlier result sees it change.
	 */
	private DataSet set;
	
	/**
	 * Leaves the context, preferences and DataSet null, so any method here that reads sp or set
	 * throws NullPointerException on an instance built this way.
	 */
	public Converter() {
		super();
	}
	
	public Converter(Context c) {
		mCtx = c;
		sp = PreferenceManager.getDefaultSharedPreferences(mCtx);
		set = new DataSet();
	}
	
	public Converter(Context c, SharedPreferences sp) {
		mCtx = c;
		this.sp = sp;
		set = new DataSet();
	}
	
	/**
	 * Multiplies the stored rate by the stored from-amount, so getDataSet, or setRate and
	 * setAmount_double_F, must run first. The product goes through String.valueOf and back through
	 * Double.valueOf before numberOfDecimals formats it; e.g. rate 0.5 and amount 4 give 2.0
	 * before formatting.
	 */
	public String getCalculatedRate() {
		String result = "";
		double _rate = getRate();
		double _amount_F = getAmount_double_F();
		
		result = String.valueOf(_rate * _amount_F);
		result = MyUtils.numberOfDecimals(Double.valueOf(result));
		return result;
	}
	
	/**
	 * Reads the codes from preferences rather than from the fields and fetches a fresh rate with
	 * the from-code passed first, the reverse of the order getDataSet uses, then scales it by
	 * amount_double_T.
	 */
	public String getCalculatedRateTo() {
		String result = "";
		String currencyCode_F = sp.getString("sp_key_currency_code_from", "SGD");
		String currencyCode_T = sp.getString("sp_key_currency_code_to", "USD");
		double _amount_T = getAmount_double_T();
		
		double dRate = getExchangeRateAutoCheck(currencyCode_F, currencyCode_T, mCtx);
		
		result = String.valueOf(dRate * _amount_T);
		result = MyUtils.numberOfDecimals(Double.valueOf(result));
		return result;
	}
	
	/**
	 * Rebuilds the pair from preferences and the database, updating this object's fields as it
	 * goes, then copies the display values into the shared DataSet.
	 */
	public DataSet getDataSet() {		
		String currencyCode_F = sp.getString("sp_key_currency_code_from", "SGD");
		String currencyCode_T = sp.getString("sp_key_currency_code_to", "USD");
	
		// A stored empty code is replaced by USD or EUR and committed, so later reads agree; a
		// missing key yields the defaults SGD and USD instead.
		if (currencyCode_F != null && currencyCode_F.length() == 0) {
			currencyCode_F = "USD";
			sp.edit().putString("sp_key_currency_code_from", currencyCode_F).commit();
		}
		if (currencyCode_T != null && currencyCode_T.length() == 0) {
			currencyCode_T = "EUR";
			sp.edit().putString("sp_key_currency_code_to", currencyCode_T).commit();
		}
		
		// The to-code is passed first here and after a swap, while getSingleExchangeResult_T and
		// getCalculatedRateTo pass the from-code first.
		double dRate = getExchangeRateAutoCheck(currencyCode_T, currencyCode_F, mCtx);
			
		// A zero rate is replaced by 1, so the to-amount then equals the from-amount; e.g. amount
		// 5 shows 5 on both sides.
		if (dRate != 0d) {
			setRate(dRate);			
		} else {
			setRate(1d);
		}

		DBObject dbo_F = DbAdapter.getSingleInstance().fetchSingleDboData(currencyCode_F);
		DBObject dbo_T = DbAdapter.getSingleInstance().fetchSingleDboData(currencyCode_T);
		
		String currencyName_F = dbo_F.getCurrencyName();
		String currencyFullName_F = dbo_F.getCurrencyFullName();
		
		String currencyName_T = dbo_T.getCurrencyName();
		String currencyFullName_T = dbo_T.getCurrencyFullName();
		
		int flagId_F = dbo_F.getFlag_id();
		int flagId_T = dbo_T.getFlag_id();
		
		// These setters must run before the two single-rate strings below are built, because both
		// read the name fields and _T also reads the code fields.
		setCurrencyCode_F(currencyCode_F);
		setCurrencyName_F(currencyName_F);
		setCurrencyFullName_F(currencyFullName_F);
		setFlagId_F(flagId_F);
		
		setCurrencyCode_T(currencyCode_T);
		setCurrencyName_T(currencyName_T);
		setCurrencyFullName_T(currencyFullName_T);
		setFlagId_T(flagId_T);
		
		String singleResult_F = getSingleExchangeResult_F();
		String singleResult_T = getSingleExchangeResult_T();
		
		// If no pair row is stored, the current time is shown as the last update.
		CurrencyPairObject cpo_F = DbAdapter.getSingleInstance().fetchSinglePairData(currencyCode_F);
		long lastUpdate;
		if (cpo_F == null) {
			lastUpdate = System.currentTimeMillis();
		} else {
			lastUpdate = cpo_F.getModeTime();
		}
		
		String date = MyUtils.dateFormater(true, lastUpdate);
		String time = MyUtils.dateFormater(false, lastUpdate);
		
		// The amount is stored as text and may use a comma as the decimal separator; e.g. "12,5"
		// becomes "12.5" and parses to 12.5. Text that Double.valueOf cannot parse throws
		// NumberFormatException.
		String sAmount_F = sp.getString("sp_key_currency_amount_f", "1");
		
		String _noDot_sAmount_F = sAmount_F;
		if (sAmount_F.contains(",")) {
			_noDot_sAmount_F = sAmount_F.replace(",", ".");
		}
		double dAmount_F = Double.valueOf(_noDot_sAmount_F);
		setAmount_double_F(dAmount_F);
		
		// Read back through the getters, so this uses the amount just set and the rate chosen
		// above; e.g. amount 12.5 and rate 0.8 give 10.0.
		double dAmount_T = getAmount_double_F() * getRate();

		String sAmount_T = MyUtils.numberOfDecimals(dAmount_T);
		String _sAmount_F = MyUtils.numberOfDecimals(Double.valueOf(_noDot_sAmount_F));
		
		set.setCurrencyName_F(currencyName_F);
		set.setCurrencyName_T(currencyName_T);
		
		set.setFlagId_F(flagId_F);
		set.setFlagId_T(flagId_T);
		
		set.setSingleExchangeResult_F(singleResult_F);
		set.setSingleExchangeResult_T(singleResult_T);
		
		set.setAmount_String_F(_sAmount_F);
		
		set.setAmount_string_T(sAmount_T);
		
		set.setDate(date);
		set.setTime(time);
		
		return set;
	}
	
	/**
	 * Works on the fields left by the last getDataSet call rather than rereading preferences, so
	 * that method must run first. Codes, names and flags are swapped in place, and the swapped
	 * codes are committed so the next getDataSet reads the new direction.
	 */
	public DataSet getDataSetAfterSwap() {
		int flagId_F_Temp = flagId_F;
		flagId_F = flagId_T;
		flagId_T = flagId_F_Temp;
		
		String currencyCode_Temp = currencyCode_F;
		currencyCode_F = currencyCode_T;
		currencyCode_T = currencyCode_Temp;
		
		sp.edit().putString("sp_key_currency_code_from", currencyCode_F).commit();
		sp.edit().putString("sp_key_currency_code_to", currencyCode_T).commit();
		
		String currencyName_Temp = currencyName_F;
		currencyName_F = currencyName_T;
		currencyName_T = currencyName_Temp;
		
		String currencyFullName_Temp = currencyFullName_F;
		currencyFullName_F = currencyFullName_T;
		currencyFullName_T = currencyFullName_Temp;
		
		double dRate = getExchangeRateAutoCheck(currencyCode_T, currencyCode_F, mCtx);
			
		// Unlike getDataSet, this keeps a zero rate at 0, so the to-amount comes out as 0.
		if (dRate != 0d) { 
			setRate(dRate);			
		} else { 
			setRate(0d);
		}
		
		String sAmount_F = sp.getString("sp_key_currency_amount_f", "1");
		
		String _noDot_sAmountF = sAmount_F;
		if (sAmount_F.contains(",")) {
			_noDot_sAmountF = sAmount_F.replace(",", ".");
		}
		double dAmount_F = Double.valueOf(_noDot_sAmountF);
		setAmount_double_F(dAmount_F);

		double dAmount_T = getAmount_double_F() * getRate();
		
		String sAmount_T = MyUtils.numberOfDecimals(dAmount_T);
		String _sAmount_F = MyUtils.numberOfDecimals(Double.valueOf(_noDot_sAmountF));
		
		// The update time is looked up for the from-code as it stands after the swap.
		CurrencyPairObject cpo_F = DbAdapter.getSingleInstance().fetchSinglePairData(currencyCode_F);
		long lastUpdate;
		if (cpo_F == null) {
			lastUpdate = System.currentTimeMillis();
		} else {
			lastUpdate = cpo_F.getModeTime();
		}
		String date = MyUtils.dateFormater(true, lastUpdate);
		String time = MyUtils.dateFormater(false, lastUpdate);
		
		String singleResult_F = getSingleExchangeResult_F();
		String singleResult_T = getSingleExchangeResult_T();
		
		set.setCurrencyName_F(currencyName_F);
		set.setCurrencyName_T(currencyName_T);
		
		set.setFlagId_F(flagId_F);
		set.setFlagId_T(flagId_T);
		
		set.setSingleExchangeResult_F(singleResult_F);
		set.setSingleExchangeResult_T(singleResult_T);
		
		set.setAmount_String_F(_sAmount_F);
		
		set.setAmount_string_T(sAmount_T);
		
		set.setDate(date);
		set.setTime(time);
		
		return set;
	}	
	
	/**
	 * Formats the stored rate, so the text reflects whatever setRate last stored; with names A and
	 * B and rate text R the result is "1 A = R B".
	 */
	public String getSingleExchangeResult_F() {
		String computeResult = "";
		computeResult = MyUtils.numberOfDecimals(getRate());
		singleExchangeResult_F = "1 " + currencyName_F + " = " + computeResult + " " + currencyName_T;
		return singleExchangeResult_F;
	}
	
	/**
	 * Ignores the stored rate and does a new lookup with the from-code first, then puts the
	 * to-name on the left, e.g. "1 B = R A".
	 */
	public String getSingleExchangeResult_T() {
		String computeResult = "";
		
		double dRate = getExchangeRateAutoCheck(currencyCode_F, currencyCode_T, mCtx);
		
		computeResult = MyUtils.numberOfDecimals(dRate);
		singleExchangeResult_T = "1 " + currencyName_T + " = " + computeResult + " " + currencyName_F;
		return singleExchangeResult_T;
	}

	public void setImageId(ImageView iv, int id) {
		iv.setImageResource(id);
	}
	
	public void setRate(double _rate) {
		this.rate = _rate;
	}
	
	public SharedPreferences getSp() {
		return sp;
	}

	public void setSp(SharedPreferences sp) {
		this.sp = sp;
	}

	public double getRate() {
		return rate;
	}

	/**
	 * Has the same effect as setRate.
	 */
	public void setExchangeRate_double(double exchangeRate_double) {
		this.rate = exchangeRate_double;
	}

	
	public String getCurrencyCode_F() {
		return currencyCode_F;
	}

	public void setCurrencyCode_F(String currencyCode_F) {
		this.currencyCode_F = currencyCode_F;
	}

	public String getCurrencyCode_T() {
		return currencyCode_T;
	}

	public void setCurrencyCode_T(String currencyCode_T) {
		this.currencyCode_T = currencyCode_T;
	}

	public String getCurrencyName_F() {
		return currencyName_F;
	}

	public void setCurrencyName_F(String currencyName_F) {
		this.currencyName_F = currencyName_F;
	}

	public String getCurrencyName_T() {
		return currencyName_T;
	}

	public void setCurrencyName_T(String currencyName_T) {
		this.currencyName_T = currencyName_T;
	}
	
	public String getCurrencyFullName_F() {
		return currencyFullName_F;
	}

	public void setCurrencyFullName_F(String currencyFullName_F) {
		this.currencyFullName_F = currencyFullName_F;
	}

	public String getCurrencyFullName_T() {
		return currencyFullName_T;
	}

	public void setCurrencyFullName_T(String currencyFullName_T) {
		this.currencyFullName_T = currencyFullName_T;
	}

	public double getAmount_double_F() {
		return amount_double_F;
	}

	public double getAmount_double_T() {
		return amount_double_T;
	}

	public void setAmount_double_F(double amount_double_F) {
		this.amount_double_F = amount_double_F;
	}

	public void setAmount_double_T(double amount_double_T) {
		this.amount_double_T = amount_double_T;
	}

	public int getFlagId_F() {
		return flagId_F;
	}

	public void setFlagId_F(int flagId_F) {
		this.flagId_F = flagId_F;
	}

	public int getFlagId_T() {
		return flagId_T;
	}

	public void setFlagId_T(int flagId_T) {
		this.flagId_T = flagId_T;
	}

	public void setSingleExchangeResult_F(String singleExchangeResult_F) {
		this.singleExchangeResult_F = singleExchangeResult_F;
	}

	public void setSingleExchangeResult_T(String singleExchangeResult_T) {
		this.singleExchangeResult_T = singleExchangeResult_T;
	}

	/**
	 * Each key is committed in its own edit, so six separate writes take place; the chart
	 * fragments read indexes 1 and 5 back as their chart names.
	 */
	public void editPrefs() {
		sp.edit().putString(Constants.KEY_FILE_NAMES[0], name1d).commit();
		sp.edit().putString(Constants.KEY_FILE_NAMES[1], name5d).commit();
		sp.edit().putString(Constants.KEY_FILE_NAMES[2], name1m).commit();
		sp.edit().putString(Constants.KEY_FILE_NAMES[3], name3m).commit();
		sp.edit().putString(Constants.KEY_FILE_NAMES[4], name1y).commit();
		sp.edit().putString(Constants.KEY_FILE_NAMES[5], name5y).commit();
	}

	public String getName1d() {
		return name1d;
	}

	public void setName1d(String name1d) {
		this.name1d = name1d;
	}

	public String getName5d() {
		return name5d;
	}

	public void setName5d(String name5d) {
		this.name5d = name5d;
	}

	public String getName1m() {
		return name1m;
	}

	public void setName1m(String name1m) {
		this.name1m = name1m;
	}

	public String getName3m() {
		return name3m;
	}

	public void setName3m(String name3m) {
		this.name3m = name3m;
	}

	public String getName1y() {
		return name1y;
	}

	public void setName1y(String name1y) {
		this.name1y = name1y;
	}

	public String getName5y() {
		return name5y;
	}

	public void setName5y(String name5y) {
		this.name5y = name5y;
	}
	
	/**
	 * Builds a new DatabaseManager and loads the replacement map on every call. Both codes must be
	 * non-null, because equalsIgnoreCase is called on them.
	 */
	public double getExchangeRateAutoCheck(String currencyCodeFrom, String currencyCodeTo, Context context) {
		DatabaseManager dm = new DatabaseManager(context);
		HashMap map = dm.getReplacedCurrenciesList();
		Object[] list = map.keySet().toArray();

		// swap replaced currency codes for the codes mapped to them
		String currencyCode_F_2 = currencyCodeFrom;
		String currencyCode_T_2 = currencyCodeTo;
		// Keys match without regard to case and the first match wins; the mapped code is used as
		// it is with no further lookup, so if A maps to B and B maps to C, A becomes B.
		for (Object key : list) {
			String replacedCode = key.toString();
			if (currencyCode_F_2.equalsIgnoreCase(replacedCode)) {
				currencyCode_F_2 = map.get(replacedCode).toString();
				break;
			}
		}
		
		for (Object key : list) {
			String replacedCode = key.toString();
			if (currencyCode_T_2.equalsIgnoreCase(replacedCode)) {
				currencyCode_T_2 = map.get(replacedCode).toString();
				break;
			}
		}
		
		// The rewritten codes, not the ones passed in, reach the database query.
		return GetExchangeRate.getRateFromDatabase(currencyCode_F_2, currencyCode_T_2);
	}
	
}
