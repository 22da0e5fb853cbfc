/*
 * Builds the app's language choices, each pairing a locale code with a fixed number, and trims
 * them by device API level. The constructor fills the instance list with all twenty-four entries.
 * getLanguages then returns that list whole on API 14 and up and below API 8. On API 10 to 13 it
 * removes Hindi, and on API 8 and 9 it removes Arabic and Hindi, both through filterLanguages.
 * Filtering edits the stored list in place, so the object's list stays trimmed after the first
 * call.
 */
package com.obbemex.currencyexchange.utils;

import com.obbemex.currencyexchange.model.LanguageObject;

import java.util.ArrayList;
import java.util.List;

public class AppLanguages {
	
	private final String EN_LANG = "en";
	/**
	 * Only the English number is public and static, so code outside this class can refer to
	 * English without creating an instance.
	 */
	public static final int EN_NUM = 0;
	
	private final String DANISH_LANG = "da";
	private final int DANISH_NUM = 1;
	
	private final String SPAN_LANG = "es";
	private final int SPAN_NUM = 2;
	
	private final String FRANCE_LANG = "fr";
	private final int FRANCE_NUM = 3;
	
	private final String ITALIAN_LANG = "it";
	private final int ITALIAN_NUM = 4;
	
	private final String HUNGARIAN_LANG = "hu";
	private final int HUNGARIAN_NUM = 5;
	
	private final String DUTCH_LANG = "nl";
	private final int DUTCH_NUM = 6;
	
	private final String POLISH_LANG = "pl";
	private final int POLISH_NUM = 7;
	
	private final String BRAZIL_LANG = "br";
	private final int BRAZIL_NUM = 8;
	
	private final String PORTUGAL_LANG = "pt";
	private final int PORTUGAL_NUM = 9;
	
	private final String RUSSIAN_LANG = "ru";
	private final int RUSSIAN_NUM = 10;
	
	private final String FINNISH_LANG = "fi";
	private final int FINNISH_NUM = 11;
	
	private final String ARABIC_LANG = "ar";
	private final int ARABIC_NUM = 12;
	
	private final String ZH_CN_LANG = "zh_CN";
	private final int ZH_CN_NUM = 13;
	
	private final String ZH_TW_LANG = "zh_TW";
	private final int ZH_TW_NUM = 14;
	
	private final String GERMAN_LANG = "de";
	private final int GERMAN_NUM = 15;
	
	private final String HINDI_LANG = "hi";
	private final int HINDI_NUM = 16;
	
	private final String INDONESIAN_LANG = "in";
	private final int INDONESIAN_NUM = 17;
	
	private final String JAPAN_LANG = "ja";
	private final int JAPAN_NUM = 18;
	
	private final String KOREAN_LANG = "ko";
	private final int KOREAN_NUM = 19;
	
	private final String THAI_LANG = "th";
	private final int THAI_NUM = 20;
	
	private final String TURKISH_LANG = "tr";
	private final int TURKISH_NUM = 21;
	
	private final String UKRAINIAN_LANG = "uk";
	private final int UKRAINIAN_NUM = 22;
	
	private final String VIETNAM_LANG = "vi";
	private final int VIETNAM_NUM = 23;
	
	
	/**
	 * Holds the full set of languages after construction. It may shrink when getLanguages runs on
	 * an older API level.
	 */
	private List<LanguageObject> list;
	
	/**
	 * Entries are added in this order, not in number order: Spanish (2) comes before Danish (1).
	 * The numbers therefore act as identifiers, not list positions.
	 */
	public AppLanguages() {
		list = new ArrayList<LanguageObject>();
		
		LanguageObject english = new LanguageObject();
		english.setLanguage(EN_LANG);
		english.setNumber(EN_NUM);
		list.add(english);
		
		LanguageObject spanish = new LanguageObject();
		spanish.setLanguage(SPAN_LANG);
		spanish.setNumber(SPAN_NUM);
		list.add(spanish);
		
		LanguageObject danish = new LanguageObject();
		danish.setLanguage(DANISH_LANG);
		danish.setNumber(DANISH_NUM);
		list.add(danish);
		
		LanguageObject dutch = new LanguageObject();
		dutch.setLanguage(DUTCH_LANG);
		dutch.setNumber(DUTCH_NUM);
		list.add(dutch);		
		
		LanguageObject finnish = new LanguageObject();
		finnish.setLanguage(FINNISH_LANG);
		finnish.setNumber(FINNISH_NUM);
		list.add(finnish);		
		
		LanguageObject french = new LanguageObject();
		french.setLanguage(FRANCE_LANG);
		french.setNumber(FRANCE_NUM);
		list.add(french);		
		
		LanguageObject hungarian = new LanguageObject();
		hungarian.setLanguage(HUNGARIAN_LANG);
		hungarian.setNumber(HUNGARIAN_NUM);
		list.add(hungarian);
		
		LanguageObject italian = new LanguageObject();
		italian.setLanguage(ITALIAN_LANG);
		italian.setNumber(ITALIAN_NUM);
		list.add(italian);	
		
		LanguageObject polish = new LanguageObject();
		polish.setLanguage(POLISH_LANG);
		polish.setNumber(POLISH_NUM);
		list.add(polish);	
		
		LanguageObject brazilian = new LanguageObject();
		brazilian.setLanguage(BRAZIL_LANG);
		brazilian.setNumber(BRAZIL_NUM);
		list.add(brazilian);	
		
		LanguageObject portuguese = new LanguageObject();
		portuguese.setLanguage(PORTUGAL_LANG);
		portuguese.setNumber(PORTUGAL_NUM);
		list.add(portuguese);	
		
		LanguageObject russian = new LanguageObject();
		russian.setLanguage(RUSSIAN_LANG);
		russian.setNumber(RUSSIAN_NUM);
		list.add(russian);	
		
		LanguageObject arabic = new LanguageObject();
		arabic.setLanguage(ARABIC_LANG);
		arabic.setNumber(ARABIC_NUM);
		list.add(arabic);	
		
		LanguageObject simplifiedChinese = new LanguageObject();
		simplifiedChinese.setLanguage(ZH_CN_LANG);
		simplifiedChinese.setNumber(ZH_CN_NUM);
		list.add(simplifiedChinese);	
		
		LanguageObject traditionalChinese = new LanguageObject();
		traditionalChinese.setLanguage(ZH_TW_LANG);
		traditionalChinese.setNumber(ZH_TW_NUM);
		list.add(traditionalChinese);	
		
		LanguageObject german = new LanguageObject();
		german.setLanguage(GERMAN_LANG);
		german.setNumber(GERMAN_NUM);
		list.add(german);	
		
		LanguageObject hindi = new LanguageObject();
		hindi.setLanguage(HINDI_LANG);
		hindi.setNumber(HINDI_NUM);
		list.add(hindi);	
		
		LanguageObject indonesian = new LanguageObject();
		indonesian.setLanguage(INDONESIAN_LANG);
		indonesian.setNumber(INDONESIAN_NUM);
		list.add(indonesian);	
		
		LanguageObject japanese = new LanguageObject();
		japanese.setLanguage(JAPAN_LANG);
		japanese.setNumber(JAPAN_NUM);
		list.add(japanese);	
		
		LanguageObject korean = new LanguageObject();
		korean.setLanguage(KOREAN_LANG);
		korean.setNumber(KOREAN_NUM);
		list.add(korean);	
		
		LanguageObject thai = new LanguageObject();
		thai.setLanguage(THAI_LANG);
		thai.setNumber(THAI_NUM);
		list.add(thai);	
		
		LanguageObject turkish = new LanguageObject();
		turkish.setLanguage(TURKISH_LANG);
		turkish.setNumber(TURKISH_NUM);
		list.add(turkish);	
		
		LanguageObject ukrainian = new LanguageObject();
		ukrainian.setLanguage(UKRAINIAN_LANG);
		ukrainian.setNumber(UKRAINIAN_NUM);
		list.add(ukrainian);	
		
		LanguageObject vietnamese = new LanguageObject();
		vietnamese.setLanguage(VIETNAM_LANG);
		vietnamese.setNumber(VIETNAM_NUM);
		list.add(vietnamese);	
	}
	
	/**
	 * Lists the numbers removed on API 8 and 9: Arabic (12) and Hindi (16).
	 */
	private List<Integer> getListNumberApi8To9(){
		List<Integer> _list = new ArrayList<Integer>();
		_list.add(ARABIC_NUM);
		_list.add(HINDI_NUM);
		return _list;
	}
	
	/**
	 * Lists the numbers removed on API 10 to 13: only Hindi (16).
	 */
	private List<Integer> getListNumberApi10To15(){
		List<Integer> _list = new ArrayList<Integer>();
		_list.add(HINDI_NUM);
		return _list;
	}
	
	public List<LanguageObject> getLanguages() {
		
		boolean isICS = AndroidVersion.isIcs();
		boolean isApi10To15 = AndroidVersion.isApi10To15();
		boolean isApi8To9 = AndroidVersion.isApi8To9();
		
		
		// isIcs is tested first, so API 14 and 15 keep every language even though they also fall
		// within isApi10To15.
		if(isICS) {										//Support All languages
			return list;
				
		} else if(isApi10To15){
			// The filtered result is assigned back to list. A second call on the same object finds
			// nothing left to remove and returns the same trimmed list.
			return list = filterLanguages(
					this.getListNumberApi10To15(), 
					list);
			
		} else if(isApi8To9){
			return list = filterLanguages(
					this.getListNumberApi8To9(), 
					list);
			
		} else {
			return list;
		}
	}
	
	/**
	 * Removes, in place, every entry of the given list whose number appears in listNumers, then
	 * returns the instance list. getLanguages passes the instance list, so the two are the same
	 * object there.
	 */
	public List<LanguageObject> filterLanguages(
			List<Integer> listNumers,
			List<LanguageObject> listLanguesObject){
		
		for(int i = 0; i < listLanguesObject.size(); i++) {
			for(int j : listNumers) {
				int _num = listLanguesObject.get(i).getNumber();
				if(j == _num) {
					// Removing at i shifts the next entry into slot i. Stepping i back makes the
					// outer loop test that entry too. Example: with [hi(16), in(17)] and filter
					// [16], hi is removed and in is checked at the same index.
					listLanguesObject.remove(i);
					i--;
					// One match is enough to remove the entry, so the inner loop stops before
					// reading the removed slot again.
					break;
				}
			}
		}
		return list;
	}
}
