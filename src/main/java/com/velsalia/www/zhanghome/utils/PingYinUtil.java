/*
 * Converts Chinese characters to pinyin one char at a time using pinyin4j. Both public methods
 * share one converter, which keeps other characters as they are.
 */
package com.velsalia.www.zhanghome.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），用于通讯录的字母索引和排序
 */
public class PingYinUtil {

    /**
     * 全拼，小写无声调，如"张三"得到"zhangsan"；非汉字原样保留，null得到""
     */
    public static String getPingYin(String inputString) {
        return convert(inputString, false);
    }

    /**
     * 每个汉字取拼音首字母，如"张三"得到"zs"；非汉字原样保留，null得到""
     */
    public static String converterToFirstSpell(String chines) {
        return convert(chines, true);
    }

    /**
     * This is shared by both public methods. firstLetterOnly picks either the whole syllable or
     * just its first letter.
     */
    private static String convert(String s, boolean firstLetterOnly) {
        if (s == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // The output is lower case with no tone marks, so "张" gives "zhang" rather than "zhang1".
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : s.toCharArray()) {
            String[] pinyins = null;
            try {
                // Any error from the format settings is printed, and the char is then kept
                // unchanged, as if it were not Chinese.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Null for anything that is not a Chinese character; for a character with several
            // readings the first one is taken.
            if (pinyins == null || pinyins.length == 0) {
                out.append(c);
            } else {
                // For example, "张三" with firstLetterOnly gives "z" then "s", and the result is
                // "zs".
                out.append(firstLetterOnly ? pinyins[0].substring(0, 1) : pinyins[0]);
            }
        }
        return out.toString();
    }
}
