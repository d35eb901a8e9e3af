/*
 * Builds a language tag from the default locale, turning Chinese into "zh-CN" or "zh-TW" according
 * to the country. Other locales give only the bare language code, for example "en" for en_US, and
 * Chinese with any other country gives "zh".
 */
package app.tms.util;

import android.content.Context;

import java.util.Locale;

public class LocaleUtil {
    public static String getLanguageTag(){
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else if ("tw".equals(country)) {
                language = "zh-TW";
            }
        }
        return language;
    }
    
    public static String getString2(Context context,int id){
        return context.getResources().getString(id);
    }
}
