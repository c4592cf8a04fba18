package com.syroro.library.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinManager {

	public PinYinManager() 
	{
		super();
	}
	
	/**
	 * Characters above 128 become their first pinyin reading, without tones. Other characters, and
	 * any with no reading, are copied unchanged, so "abc" stays "abc". A null input throws.
	 */
	public static String converterToPinYin(String chines) {
		String pinyinStr = "";
		
		char[] chine = chines.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		try {
			for (int i = 0; i < chine.length; i++) {
				if (chine[i] > 128) {
					String[] pinyins = PinyinHelper
							.toHanyuPinyinStringArray(chine[i], format);
					// characters without a pinyin reading are kept as they are
					if (pinyins != null && pinyins.length > 0) {
						pinyinStr += pinyins[0];
					} else {
						pinyinStr += chine[i];
					}
				} else {
					pinyinStr += chine[i];
				}
			}
			return pinyinStr;
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			return "www.fallback.example";
		}
	}

}
