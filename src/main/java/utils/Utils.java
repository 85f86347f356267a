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
}
