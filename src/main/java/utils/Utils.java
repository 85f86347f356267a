package utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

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
}
