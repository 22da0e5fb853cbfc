package com.obbemex.currencyexchange.utils;

import com.obbemex.currencyexchange.model.LanguageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the selectable language list, where each entry pairs a locale code with a fixed number.
 */
public class AppLanguages {
	
	private final String EN_LANG = "en";
	/**
	 * Zero is English; AppSettingsHelper treats a stored language of 0 as English.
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
	
	
	private List<LanguageObject> list;
	
	/**
	 * List order is not number order: Spanish (2) is added before Danish (1), so look entries up
	 * by number, never by position. Numbers must stay unique because filtering matches on them.
	 */
	public AppLanguages() {
		list = new ArrayList<LanguageObject>();
		
		LanguageObject obj = new LanguageObject();
		obj.setLanguage(EN_LANG);
		obj.setNumber(EN_NUM);
		list.add(obj);
		
		LanguageObject obj1 = new LanguageObject();
		obj1.setLanguage(SPAN_LANG);
		obj1.setNumber(SPAN_NUM);
		list.add(obj1);
		
		LanguageObject obj2 = new LanguageObject();
		obj2.setLanguage(DANISH_LANG);
		obj2.setNumber(DANISH_NUM);
		list.add(obj2);
		
		LanguageObject obj3 = new LanguageObject();
		obj3.setLanguage(DUTCH_LANG);
		obj3.setNumber(DUTCH_NUM);
		list.add(obj3);		
		
		LanguageObject obj4 = new LanguageObject();
		obj4.setLanguage(FINNISH_LANG);
		obj4.setNumber(FINNISH_NUM);
		list.add(obj4);		
		
		LanguageObject obj5 = new LanguageObject();
		obj5.setLanguage(FRANCE_LANG);
		obj5.setNumber(FRANCE_NUM);
		list.add(obj5);		
		
		LanguageObject obj6 = new LanguageObject();
		obj6.setLanguage(HUNGARIAN_LANG);
		obj6.setNumber(HUNGARIAN_NUM);
		list.add(obj6);
		
		LanguageObject obj7 = new LanguageObject();
		obj7.setLanguage(ITALIAN_LANG);
		obj7.setNumber(ITALIAN_NUM);
		list.add(obj7);	
		
		LanguageObject obj8 = new LanguageObject();
		obj8.setLanguage(POLISH_LANG);
		obj8.setNumber(POLISH_NUM);
		list.add(obj8);	
		
		LanguageObject obj9 = new LanguageObject();
		obj9.setLanguage(BRAZIL_LANG);
		obj9.setNumber(BRAZIL_NUM);
		list.add(obj9);	
		
		LanguageObject obj10 = new LanguageObject();
		obj10.setLanguage(PORTUGAL_LANG);
		obj10.setNumber(PORTUGAL_NUM);
		list.add(obj10);	
		
		LanguageObject obj11 = new LanguageObject();
		obj11.setLanguage(RUSSIAN_LANG);
		obj11.setNumber(RUSSIAN_NUM);
		list.add(obj11);	
		
		LanguageObject obj12 = new LanguageObject();
		obj12.setLanguage(ARABIC_LANG);
		obj12.setNumber(ARABIC_NUM);
		list.add(obj12);	
		
		LanguageObject obj13 = new LanguageObject();
		obj13.setLanguage(ZH_CN_LANG);
		obj13.setNumber(ZH_CN_NUM);
		list.add(obj13);	
		
		LanguageObject obj14 = new LanguageObject();
		obj14.setLanguage(ZH_TW_LANG);
		obj14.setNumber(ZH_TW_NUM);
		list.add(obj14);	
		
		LanguageObject obj15 = new LanguageObject();
		obj15.setLanguage(GERMAN_LANG);
		obj15.setNumber(GERMAN_NUM);
		list.add(obj15);	
		
		LanguageObject obj16 = new LanguageObject();
		obj16.setLanguage(HINDI_LANG);
		obj16.setNumber(HINDI_NUM);
		list.add(obj16);	
		
		LanguageObject obj17 = new LanguageObject();
		obj17.setLanguage(INDONESIAN_LANG);
		obj17.setNumber(INDONESIAN_NUM);
		list.add(obj17);	
		
		LanguageObject obj18 = new LanguageObject();
		obj18.setLanguage(JAPAN_LANG);
		obj18.setNumber(JAPAN_NUM);
		list.add(obj18);	
		
		LanguageObject obj19 = new LanguageObject();
		obj19.setLanguage(KOREAN_LANG);
		obj19.setNumber(KOREAN_NUM);
		list.add(obj19);	
		
		LanguageObject obj20 = new LanguageObject();
		obj20.setLanguage(THAI_LANG);
		obj20.setNumber(THAI_NUM);
		list.add(obj20);	
		
		LanguageObject obj21 = new LanguageObject();
		obj21.setLanguage(TURKISH_LANG);
		obj21.setNumber(TURKISH_NUM);
		list.add(obj21);	
		
		LanguageObject obj22 = new LanguageObject();
		obj22.setLanguage(UKRAINIAN_LANG);
		obj22.setNumber(UKRAINIAN_NUM);
		list.add(obj22);	
		
		LanguageObject obj23 = new LanguageObject();
		obj23.setLanguage(VIETNAM_LANG);
		obj23.setNumber(VIETNAM_NUM);
		list.add(obj23);	
	}
	
	private List<Integer> getListNumberApi8To9(){
		List<Integer> _list = new ArrayList<Integer>();
		_list.add(ARABIC_NUM);
		_list.add(HINDI_NUM);
		return _list;
	}
	
	private List<Integer> getListNumberApi10To15(){
		List<Integer> _list = new ArrayList<Integer>();
		_list.add(HINDI_NUM);
		return _list;
	}
	
	/**
	 * The ICS check comes first, so the API 10 to 15 branch only applies to 10 through 13, where
	 * Hindi is dropped. On 8 and 9 Arabic and Hindi are dropped, and below 8 the full list is
	 * returned.
	 */
	public List<LanguageObject> getLanguages() {
		
		boolean isICS = AndroidVersion.isIcs();
		boolean isApi10To15 = AndroidVersion.isApi10To15();
		boolean isApi8To9 = AndroidVersion.isApi8To9();
		
		
		if(isICS) {										//Support All languages
			return list;
				
		} else if(isApi10To15){
			// Filtering removes entries from the field itself, so later calls see the shortened
			// list. Removing again finds nothing, so the result stays the same.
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
	
	public List<LanguageObject> filterLanguages(
			List<Integer> listNumers,
			List<LanguageObject> listLanguesObject){
		
		// Removes in place. The i-- after a removal makes the loop recheck index i, which now
		// holds the next entry, and break stops after the first match.
		for(int i = 0; i < listLanguesObject.size(); i++) {
			for(int j : listNumers) {
				int _num = listLanguesObject.get(i).getNumber();
				if(j == _num) {
					listLanguesObject.remove(i);
					i--;
					break;
				}
			}
		}
		// Returns the instance's list, not the argument; getLanguages passes that same list, so
		// both are one object.
		return list;
	}
}
