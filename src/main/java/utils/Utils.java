package utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import apollo.hos.R;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the app.
 */
public class Utils {

    /**
     * Appends a stamped line to log.txt in the app's files folder. Never throws.
     */
    public static void CreateLogFile(String text) {
        Context context = MyApplication.GetAppContext();
        if (context == null)
            return;
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "log.txt"), true)) {
            writer.append(new Date().toString()).append(": ").append(text).append(System.lineSeparator());
        } catch (Exception e) {
        }
    }

    public static boolean isUSA(int ruleSet) {
        return ruleSet >= 0 && ruleSet <= 2;
    }

    public static boolean isOilfield(int ruleSet) {
        return ruleSet == 3 || ruleSet == 4;
    }

    public static boolean isCanada(int ruleSet) {
        return ruleSet == 5 || ruleSet == 6;
    }

    public static boolean isTexas(int ruleSet) {
        return ruleSet == 7 || ruleSet == 16;
    }

    public static boolean isMexico(int ruleSet) {
        return ruleSet == 8;
    }

    public static boolean isPassenger(int ruleSet) {
        return ruleSet == 9 || ruleSet == 10;
    }

    public static boolean isFlorida(int ruleSet) {
        return ruleSet == 11 || ruleSet == 12;
    }

    public static boolean isAsphalt(int ruleSet) {
        return ruleSet == 13 || ruleSet == 14;
    }

    public static boolean isCalifornia(int ruleSet) {
        return ruleSet == 15;
    }

    public static boolean isAlaska(int ruleSet) {
        return ruleSet == 17 || ruleSet == 18;
    }

    public static boolean isCanadaDVIR(Core.DVIRType dvirType) {
        return dvirType == Core.DVIRType.CANADA_SCHEDULE_1 || dvirType == Core.DVIRType.CANADA_QUEBEC_LIST_1
                || dvirType == Core.DVIRType.CANADA_QUEBEC_LIST_2 || dvirType == Core.DVIRType.CANADA_QUEBEC_LIST_3;
    }

    /**
     * The time from now until timestamp (epoch seconds) as hours and minutes, e.g. "2h 5m".
     */
    public static String FormatDateToString(long timestamp, long now, String hourSuffix, String minuteSuffix) {
        long seconds = Math.max(0, timestamp - now);
        return (seconds / 3600) + hourSuffix + ((seconds % 3600) / 60) + minuteSuffix;
    }

    /**
     * A number of seconds as hours and minutes, e.g. 19800 gives "05:30".
     */
    public static String FormatSecondToString(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, (seconds % 3600) / 60);
    }

    /**
     * The string resId in the given locale, whatever the app's current language.
     */
    public static String getLocalizedResources(Context context, Locale locale, int resId) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getString(resId);
    }

    private static MediaPlayer beepPlayer;

    /**
     * Plays the notification beep (res/raw/beep).
     */
    public static void PlayBeep() {
        try {
            StopSound();
            beepPlayer = MediaPlayer.create(MyApplication.GetAppContext(), R.raw.beep);
            if (beepPlayer != null)
                beepPlayer.start();
        } catch (Exception e) {
            CreateLogFile("Utils.PlayBeep: " + e.getMessage());
        }
    }

    public static void StopSound() {
        try {
            if (beepPlayer != null) {
                beepPlayer.stop();
                beepPlayer.release();
            }
        } catch (Exception e) {
            CreateLogFile("Utils.StopSound: " + e.getMessage());
        }
        beepPlayer = null;
    }

    /**
     * Whether the app's process is the one the user sees.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(process.processName))
                    return true;
            }
        }
        return false;
    }

    /**
     * The report type's name, as the screen's title.
     */
    public static String getNameDVIR(Core.DVIRType dvirType, Context context) {
        return context.getResources().getStringArray(R.array.dvir_types)[dvirType.ordinal()];
    }

    /**
     * The app's resources in the given language (e.g. "fr"), for texts written in that language.
     */
    public static Resources GetResourceByLocale(String language, Context context, WindowManager windowManager, AssetManager assetManager) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return new Resources(assetManager, metrics, configuration);
    }

    /**
     * The date stamp in the report file names, in the given time zone.
     */
    public static String formatReport(Date date, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * The folder where the app writes its PDF and CSV files; null if it cannot be made.
     */
    public static File getAlbumStorageDirHOS() {
        File dir = new File(MyApplication.GetAppContext().getExternalFilesDir(null), "HOS");
        if (!dir.isDirectory() && !dir.mkdirs())
            return null;
        return dir;
    }

    public static void DeleteSignatures(List<String> signatures) {
        for (String signature : signatures)
            new File(signature).delete();
    }
}
