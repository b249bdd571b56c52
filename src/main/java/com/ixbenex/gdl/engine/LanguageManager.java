/*
 * Sets the game language from the device locale. initLanguage maps zh, en, de, fr, ja and ko to
 * the matching Language value and locale code and falls back to English for any other code.
 * LanguageButton later overwrites language and localeLanguage on touch. At the end currentLanguage
 * is replaced by the lj attribute of the duoyuyan element in peizi.xml, so only localeLanguage and
 * language keep the device choice.
 */
package com.ixbenex.gdl.engine;

import java.util.Locale;

/**
 * 获取当前字符（将改变游戏中的文本）
 */
public class LanguageManager {

    public static String currentLanguage = null;//本地语言
    public static String localeLanguage = null;//加载的语言
    public static LanguageManager.Language language;

    public enum Language {
        z中国, //中
        y英国, //英
        f法国, //法
        d德国, //德
        r日本, //日文
        h韩国, //韩文
    }

    public static void initLanguage() {
        Locale locale = Locale.getDefault();//获取当前设备的语言
        // For example, a German device gives "de", which selects d德国 below.
        currentLanguage = locale.getLanguage();//当前语言
        localeLanguage = locale.getLanguage();//当前语言
        if (currentLanguage.equals("zh")) { //中文
            currentLanguage = "zh";
            localeLanguage = "zh";
            language = LanguageManager.Language.z中国;
        } else if (currentLanguage.equals("en")) { //英文
            currentLanguage = "en";
            localeLanguage = "en";
            language = LanguageManager.Language.y英国;
        } else if (currentLanguage.equals("de")) { //德文
            currentLanguage = "de";
            localeLanguage = "de";
            language = LanguageManager.Language.d德国;
        } else if (currentLanguage.equals("fr")) { //法文
            currentLanguage = "fr";
            localeLanguage = "fr";
            language = LanguageManager.Language.f法国;
        } else if (currentLanguage.equals("ja")) { //日文
            currentLanguage = "ja";
            localeLanguage = "ja";
            language = LanguageManager.Language.r日本;
        } else if (currentLanguage.equals("ko")) { //韩文
            currentLanguage = "ko";
            localeLanguage = "ko";
            language = LanguageManager.Language.h韩国;
        }else{
            currentLanguage = "en";
            localeLanguage = "en";
            language = LanguageManager.Language.y英国;
        }

        //默认语言等于当前语言（即没有游戏内切换）
        ConfigReader data = new ConfigReader();
        data.setFileName("peizi.xml");
        // getElement calls System.exit(0) if the config file handle comes back null.
        currentLanguage = data.getElement("duoyuyan").a("lj");// 默认语言
    }
}
