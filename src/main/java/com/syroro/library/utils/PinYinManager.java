/*
 * Turns a string into toneless pinyin with pinyin4j, one character at a time, leaving ASCII and
 * characters without a reading unchanged.
 */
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
	 * A character with several readings takes the first one the library returns. A null argument
	 * throws NullPointerException at toCharArray. If the output format is rejected, a fixed
	 * fallback string is returned instead of any partial result.
	 */
	public static String converterToPinYin(String chinese) {
		String pinyinStr = "";
		
		char[] chars = chinese.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		try {
			for (int i = 0; i < chars.length; i++) {
				// Values up to 128 are copied as they are, so "A1" comes back unchanged.
				if (chars[i] > 128) {
					String[] pinyins = PinyinHelper
							.toHanyuPinyinStringArray(chars[i], format);
					// characters without a pinyin reading are kept as they are
					if (pinyins != null && pinyins.length > 0) {
						pinyinStr += pinyins[0];
					} else {
						pinyinStr += chars[i];
					}
				} else {
					pinyinStr += chars[i];
				}
			}
			return pinyinStr;
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			return "www.fallback.example";
		}
	}

}
