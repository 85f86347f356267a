package utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import apollo.hos.R;

import com.github.mikephil.charting.charts.LineChart;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;

import ecm.data.ECMDataManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import modelClasses.Driver;
import modelClasses.Event;
import modelClasses.GPSLocation;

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

    /**
     * Ends every line of the ELD output file.
     */
    public static final String endLine = "\r\n";

    /**
     * A free text made fit for one field of the ELD output file: no commas or line breaks, "" for
     * null.
     */
    public static String cleanString(String text) {
        return text == null ? "" : text.replace(",", "").replaceAll("[\\r\\n]+", " ").trim();
    }

    /**
     * The ELD specification's line data check value of the text: the sum of its letters' and
     * digits' values (ASCII code minus 48; other characters count 0), its lower 8 bits rotated
     * left three times, XOR 0x96, as two hex digits.
     */
    public static String CalculateLineCheckValue(String line) {
        return String.format(Locale.US, "%02X", RotatedCheckSum(line) ^ 0x96);
    }

    /**
     * The ELD specification's event data check value: the event's type, code, date and time (in the
     * driver's zone), miles and engine hours since the ignition-on, latitude, longitude, CMV number
     * and the driver's ELD username as the output file writes them, summed and shifted as the line
     * check does, XOR 0xC3, as two hex digits.
     */
    public static String CalculateEventDataCheckValue(Event event, Event ignitionEvent, Driver driver) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMddyyHHmmss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(driver.TimeZone()));
        String text = event.getEventType() + "," + event.getEventCode() + "," + sdf.format(new Date(event.getTimestamp() * 1000)) + ","
                + (int) ValidateAccumulatedVehicleMiles(ignitionEvent, event) + "," + ValidateAccumulatedEngineHours(ignitionEvent, event) + ","
                + event.getLatitude() + "," + event.getLongitude() + "," + cleanString(event.getTractorNumber()) + "," + cleanString(driver.getHosUserName());
        return String.format(Locale.US, "%02X", RotatedCheckSum(text) ^ 0xC3);
    }

    /**
     * The sum of the text's letters' and digits' values (ASCII code minus 48; other characters
     * count 0), its lower 8 bits rotated left three times: the line and event checks before their XOR.
     */
    private static int RotatedCheckSum(String text) {
        int sum = 0;
        for (char c : text.toCharArray()) {
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sum += c - 48;
            }
        }
        sum &= 0xFF;
        return ((sum << 3) | (sum >> 5)) & 0xFF;
    }

    /**
     * The ELD specification's file data check value from the sum of the line check values: its
     * lower 16 bits rotated left three times, XOR 0x969C, as four hex digits.
     */
    public static String CalculateFileCheckValue(int checkSum) {
        int sum = checkSum & 0xFFFF;
        sum = ((sum << 3) | (sum >> 13)) & 0xFFFF;
        return String.format(Locale.US, "%04X", sum ^ 0x969C);
    }

    public static String DecToHex(int value) {
        return Integer.toHexString(value).toUpperCase(Locale.US);
    }

    public static String RightPad(String text, int length, char padChar) {
        StringBuilder builder = new StringBuilder(text);
        while (builder.length() < length) {
            builder.append(padChar);
        }
        return builder.toString();
    }

    /**
     * The ELD output file name's code of a licence number: the sum of its digits, modulo 100, as
     * two digits ("AB-1292" gives "14").
     */
    public static String GetNumericDigitsOfDriverLicense(String licenseNumber) {
        int sum = 0;
        for (char c : licenseNumber.toCharArray()) {
            if (c >= '0' && c <= '9') {
                sum += c - '0';
            }
        }
        return String.format(Locale.US, "%02d", sum % 100);
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageReadOnly() {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    /**
     * The newest last known location of the enabled providers, with its city and state from the
     * geocoder; 0, 0 and no names when there is none.
     */
    public static GPSLocation GetGPSLocation() {
        GPSLocation gpsLocation = new GPSLocation();
        try {
            Context context = MyApplication.GetAppContext();
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location != null) {
                gpsLocation.setLatitude(location.getLatitude());
                gpsLocation.setLongitude(location.getLongitude());
                List<Address> addresses = new Geocoder(context, Locale.US).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    gpsLocation.setCity(addresses.get(0).getLocality() == null ? "" : addresses.get(0).getLocality());
                    gpsLocation.setState(addresses.get(0).getAdminArea() == null ? "" : addresses.get(0).getAdminArea());
                }
            }
        } catch (Exception e) {
            CreateLogFile("Utils.GetGPSLocation: " + e.getMessage());
        }
        return gpsLocation;
    }

    /**
     * Total vehicle miles as the ELD specification writes them: whole miles from 0 to 9,999,999.
     */
    public static long ValidateVehicleMiles(double miles) {
        return Math.max(0, Math.min(9999999, Math.round(miles)));
    }

    /**
     * Total engine hours as the ELD specification writes them: tenths of an hour from 0 to 99,999.9.
     */
    public static double ValidateEngineHours(double hours) {
        return Math.max(0, Math.min(999999, Math.round(hours * 10))) / 10.0;
    }

    public static double GetLastReadOdometer() {
        return ECMDataManager.getInstance().getOdometer().getValue();
    }

    public static double GetElapsedEngineHours() {
        return ECMDataManager.getInstance().getEngineHours().getValue();
    }

    /**
     * The ELD authentication value of an export: 32 hex digits of the SHA-256 digest of the user
     * name and the driver and carrier line check values, so it changes with any of them.
     */
    public static String GetELDAuthenticationValue(String userName, String driverLineCheck, String carrierLineCheck) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((userName + driverLineCheck + carrierLineCheck).getBytes("UTF-8"));
            return String.format(Locale.US, "%064X", new BigInteger(1, digest)).substring(0, 32);
        } catch (Exception e) {
            CreateLogFile("Utils.GetELDAuthenticationValue: " + e.getMessage());
        }
        return "";
    }

    public static double ConvertMilesToKm(double miles) {
        return miles * 1.609344;
    }

    /**
     * The chart's picture as a PDF image as wide as an A4 page's text.
     */
    public static Image startGraph(LineChart chart) throws Exception {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        chart.getChartBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
        Image image = Image.getInstance(stream.toByteArray());
        image.scaleToFit(PageSize.A4.getWidth() - 72, PageSize.A4.getHeight() / 4);
        return image;
    }

    /**
     * Miles driven since the ignition-on as the ELD specification writes accumulated vehicle
     * miles: 0 to 9,999 (0 with no ignition-on).
     */
    public static double ValidateAccumulatedVehicleMiles(Event ignitionEvent, Event event) {
        if (ignitionEvent == null) {
            return 0;
        }
        return Math.max(0, Math.min(9999, event.getVehicleMiles() - ignitionEvent.getVehicleMiles()));
    }

    /**
     * Engine hours since the ignition-on as the ELD specification writes elapsed engine hours:
     * tenths of an hour from 0 to 99.9 (0 with no ignition-on).
     */
    public static double ValidateAccumulatedEngineHours(Event ignitionEvent, Event event) {
        if (ignitionEvent == null) {
            return 0;
        }
        return Math.max(0, Math.min(999, Math.round((event.getElapsedEngineHours() - ignitionEvent.getElapsedEngineHours()) * 10))) / 10.0;
    }

    /**
     * Drops the events recorded in a Canadian operating zone (a jurisdiction code other than 0).
     */
    public static void RemoveEventFromCanada(List<Event> events) {
        Iterator<Event> iterator = events.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getJurisdictionCode() != 0) {
                iterator.remove();
            }
        }
    }
}
