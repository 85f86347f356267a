package utils;

/**
 * The app's language: the one its resources are set to, English when none is set.
 */
public class LocaleManager {

    public static String getLanguage() {
        String language = MyApplication.GetAppContext().getResources().getConfiguration().locale.getLanguage();
        return language.isEmpty() ? Core.DVIRLanguage.en.name() : language;
    }
}
