/*
 * Builds the two export files for a driver's ELD records over a date range: a CSV made of labelled
 * sections, and an A4 PDF with one page per day. Both builders use the same file-name code (last
 * name, license digits and today's date) and both read the active co-driver and vehicle profile
 * from MySingleton. The CSV text is built fully in memory. Each CSV line ends with a check value,
 * and those values are summed into the file check value written after "End of File:". The PDF
 * builder loops day by day, renders a chart image for each day and hands each page to
 * detailLogData, which writes a summary table, the image and an event table. The instance methods
 * that take an ELDDataFile only unpack it and pass its fields to the builders.
 */
package apollo.hos.export;

import apollo.hos.eld.EldDataManager;

import bussinessLogic.DriverAcumBL;
import bussinessLogic.DriverBL;
import bussinessLogic.EventBL;
import bussinessLogic.HeaderBL;
import bussinessLogic.ShipmentBL;
import bussinessLogic.rulesets.EventManagerUtil;

import com.github.mikephil.charting.charts.LineChart;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import modelClasses.CMV;
import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.DriverCMV;
import modelClasses.ELDInformation;
import modelClasses.Event;
import modelClasses.GPSLocation;
import modelClasses.HosClient;
import modelClasses.Shipment;
import modelClasses.VehicleProfile;
import modelClasses.csv.ELDDataFile;

import utils.Core;
import utils.MySingleton;
import utils.Utils;

import utilsGraph.LogbookChart;

/**
 * The CSV builder is static and the PDF builder is private, so callers outside the class reach the
 * PDF path only through getInstance and the ELDDataFile overload.
 */
public class ExportDataManagerUSA {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ExportDataManagerUSA exportDataManagerUsa = null;
    /**
     * Prefix for log-file messages written by the wrapper methods.
     */
    private static final String TAG = ExportDataManagerUSA.class.getSimpleName();

    /**
     * Creates the instance on the first call and returns the same one afterwards. If construction
     * throws, the message is logged, the field stays null and null is returned, so the next call
     * tries again.
     */
    public static ExportDataManagerUSA getInstance() {
        try {
            if (exportDataManagerUsa == null) {
                exportDataManagerUsa = new ExportDataManagerUSA();
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".getInstance(): " + e.getMessage());
        }
        return exportDataManagerUsa;
    }

    /**
     * Any exception is logged and null is returned, including the one thrown when eldDataFile
     * itself is null. The same happens when the static overload returns null.
     */
    public File CreateELDRecordsCSV(ELDDataFile eldDataFile) {
        try {
            return CreateELDRecordsCSV(eldDataFile.getHosClient(), eldDataFile.getDriver(),
                    eldDataFile.getFileComment(), eldDataFile.getStartDate(), eldDataFile.getEndDate());
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".CreateELDRecordsCSV: " + e.getMessage());
        }

        return null;
    }

    /**
     * Returns the written file, or null when external storage is missing or read-only, no driver
     * can be found, the driver has no accumulator record, or any step throws. start and end are
     * dereferenced without checks, so a null range ends in the catch and returns null. Both dates
     * are turned into epoch seconds (getTime() / 1000) for every query.
     */
    public static File CreateELDRecordsCSV(HosClient hosClient, Driver driver, String comment, Date start, Date end) {

        File eldFile = null;
        String fileName = "";

        try {
            // A missing or read-only external storage area stops the export before any query runs.
            if (!Utils.isExternalStorageAvailable() || Utils.isExternalStorageReadOnly()) {
                return null;
            }

            // With no driver passed in, the driver active in MySingleton is used instead.
            if (driver == null) {
                driver = MySingleton.getInstance().getActiveDriver();
            }

            if (driver == null) {
                return null;
            }

            // The accumulator supplies the cycle start timestamp written on the carrier line, so
            // an export cannot go ahead without it.
            DriverAcum driverAcum = DriverAcumBL.GetDriverAcum(driver.getHosDriverId());

            if (driverAcum == null) {
                return null;
            }

            // A null client gives empty carrier fields, and the lines are still written with empty
            // values between the commas.
            String carrierName = hosClient == null ? "" : hosClient.getCarrierName();
            String carrierId = hosClient == null ? "" : hosClient.getCarrierId();
            // Decides which client id is used later to look up other drivers of the same vehicle.
            int hosClientId = 0;

            if (driver != null) {
                hosClientId = driver.getHosClientId();
            } else if (hosClient != null) {
                hosClientId = hosClient.getHosClientId();
            }

            // This device's mobile id restricts the event query and picks out diagnostic events
            // with codes 1 and 2 further down.
            String mobileId = MySingleton.getInstance().getMobileId();
            // Every date and time in the file is formatted in the driver's time zone, not the
            // device's.
            TimeZone driverTimeZone = TimeZone.getTimeZone(driver.TimeZone());
            Date now = Calendar.getInstance().getTime();
            // Two formatters are shared by all lines: MMddyy for dates and HHmmss for times, with
            // no separators.
            SimpleDateFormat sdfMMddyy = new SimpleDateFormat("MMddyy", Locale.US);
            sdfMMddyy.setTimeZone(driverTimeZone);
            SimpleDateFormat sdfHHmmss = new SimpleDateFormat("HHmmss", Locale.US);
            sdfHHmmss.setTimeZone(driverTimeZone);
            // The file name is built from parts. The first five characters of the last name, with
            // short names padded with underscores (for example "Lee" gives "Lee__"), are followed
            // by the last two license characters, the license digits, today's date, a dash and
            // nine zeros.
            String nameCode = "";

            // Names shorter than five characters are right-padded, so the name part of the code
            // always has exactly five characters.
            if (driver.getLastName().length() < 5) {
                nameCode = Utils.RightPad(driver.getLastName(), 5, '_');
            } else {
                nameCode = driver.getLastName().substring(0, 5);
            }

            // Despite its name, this variable still holds the raw license number until the dash is
            // removed below. It is padded to at least two characters first, so that the
            // two-character substring has something to take.
            String licenseNumberWithoutDash = driver.getLicenseNumber();

            if (licenseNumberWithoutDash.length() == 1) {
                licenseNumberWithoutDash = "0" + licenseNumberWithoutDash;
            } else if (licenseNumberWithoutDash.length() == 0) {
                licenseNumberWithoutDash = "00";
            }

            // The dash is removed after the padding. For "AB-1234" the value becomes "AB1234", and
            // the next line adds "34" to the name code.
            licenseNumberWithoutDash = licenseNumberWithoutDash.replace("-", "");
            nameCode = nameCode + licenseNumberWithoutDash.substring(licenseNumberWithoutDash.length() - 2, licenseNumberWithoutDash.length());
            // The digits are taken from the original license number, not the dash-free copy.
            nameCode = nameCode + Utils.GetNumericDigitsOfDriverLicense(driver.getLicenseNumber());
            nameCode = nameCode + sdfMMddyy.format(now);
            nameCode = nameCode + "-";
            nameCode = nameCode + "000000000";
            // The export goes into the HOS album directory, and a same-day export for the same
            // driver gets the same name.
            fileName = Utils.getAlbumStorageDirHOS().toString() + "/" + nameCode + ".csv";
            eldFile = new File(fileName);

            // An earlier file with the same name is deleted so that the later append writes onto
            // an empty file.
            if (eldFile.exists()) {
                eldFile.delete();
                eldFile = new File(fileName);
            }

            // Nothing is written until the whole content string has been built. The single append
            // near the end opens the file and writes everything at once.

            // ELD File Header Segment
            String content = "ELD File Header Segment:" + Utils.endLine;

            // Each field goes through cleanString and ends with a comma. The line check value is
            // computed over the whole line including that trailing comma, then appended after it.
            String line = Utils.cleanString(driver.getLastName()) + ",";
            line = line + Utils.cleanString(driver.getFirstName()) + ",";
            line = line + Utils.cleanString(driver.getHosUserName()) + ",";
            line = line + Utils.cleanString(driver.getLicenseState()) + ",";
            line = line + Utils.cleanString(licenseNumberWithoutDash) + ",";

            // This is the driver line's check value. It is kept in driverLineCheck because the ELD
            // authentication value below is built from it together with the carrier line's value.
            String lineCheck = Utils.CalculateLineCheckValue(line);
            String driverLineCheck = lineCheck;
            line = line + lineCheck + Utils.endLine;

            content = content + line;

            // checkSum is the running total of every line check value in the file, each read as
            // hexadecimal. For example, "A3" adds 163. Section titles such as "User List:" add
            // nothing.
            int checkSum = 0;
            checkSum += Integer.valueOf(lineCheck, 16);

            // The co-driver comes from MySingleton, not from the export request. When there is
            // none, the line is three empty fields plus its check value.
            Driver coDriver = MySingleton.getInstance().getCoDriver();
            String coDriverLastName = "";
            String coDriverFirstName = "";
            String coDriverUserName = "";

            if (coDriver != null) {
                coDriverLastName = Utils.cleanString(coDriver.getLastName());
                coDriverFirstName = Utils.cleanString(coDriver.getFirstName());
                coDriverUserName = Utils.cleanString(coDriver.getHosUserName());
            }

            // The co-driver line is written even when all three fields are empty, so the header
            // segment always has the same number of lines.
            line = coDriverLastName + "," +
                    coDriverFirstName + "," +
                    coDriverUserName + ",";
            lineCheck = Utils.CalculateLineCheckValue(line);
            line = line + lineCheck + Utils.endLine;
            content = content + line;
            checkSum += Integer.valueOf(lineCheck, 16);

            // Vehicle data is taken from the current profile. tractorNumber and tractorVin are
            // also used later to find the other drivers of that vehicle.
            VehicleProfile vehicleProfile = MySingleton.getInstance().getVehicleProfile();
            String tractorNumber = "";
            String tractorVin = "";
            String trailerNumbers = "";

            if (vehicleProfile != null) {
                tractorNumber = Utils.cleanString(vehicleProfile.getTractorNumber());
                tractorVin = Utils.cleanString(vehicleProfile.getTractorVin());
                trailerNumbers = Utils.cleanString(vehicleProfile.getTrailerNumber());

                // A second trailer is appended after a space, so both trailers share one field.
                // For example, "T1" and "T2" give "T1 T2".
                if (vehicleProfile.getTrailerNumber2() != null && vehicleProfile.getTrailerNumber2().length() > 0) {
                    trailerNumbers += " " + Utils.cleanString(vehicleProfile.getTrailerNumber2());
                }
            }

            line = tractorNumber + "," +
                    tractorVin + "," +
                    trailerNumbers + ",";
            lineCheck = Utils.CalculateLineCheckValue(line);
            line = line + lineCheck + Utils.endLine;
            content = content + line;
            checkSum += Integer.valueOf(lineCheck, 16);

            // This is the carrier line: carrier id, carrier name, the cycle length in days for the
            // driver's rule set, the cycle start time and the time-zone offset.
            line = Utils.cleanString(carrierId) + ",";
            line = line + Utils.cleanString(carrierName) + ",";
            line += String.valueOf(EventManagerUtil.getDaysCycle(driver.getRuleSet())) + ",";

            // The accumulator stores epoch seconds, so the value is multiplied by 1000L. The long
            // multiplication keeps large second counts from overflowing int.
            Date cycleStartTime = new Date(driverAcum.getCycleStartTimestamp() * 1000L);
            line += sdfHHmmss.format(cycleStartTime) + ",";
            // The raw offset in hours without its sign, with integer division dropping any
            // fraction. For example, -18000000 ms gives -5, which is written as 5. A -3.5 hour
            // zone gives 3.
            line += String.valueOf(Math.abs(driverTimeZone.getRawOffset() / 3600000)) + ",";
            lineCheck = Utils.CalculateLineCheckValue(line);
            // This is the carrier line's check value, the second input to the authentication
            // value.
            String carrierLineCheck = lineCheck;
            line = line + lineCheck + Utils.endLine;
            content = content + line;
            checkSum += Integer.valueOf(lineCheck, 16);
            // Shipments are fetched once for the whole range. The same list is reused below to
            // pick each engine event's shipment numbers.
            final List<Shipment> shipmentList = ShipmentBL.GetShipmentsForADay(driver.getHosDriverId(),
                    "DESC", start.getTime() / 1000, end.getTime() / 1000);
            String shippingDocumentNo = "";

            // Shipment numbers are joined with dashes until the next one would push the total past
            // 40 characters, counting one for its dash. At that point the loop stops instead of
            // skipping to shorter numbers. For example, "A12" then "B4567" gives "A12-B4567" (3 +
            // 5 + 1 = 9). Entries with a null number are passed over.
            for (Shipment shipment : shipmentList) {
                if (shipment.getShipmentNumber() == null) {
                    continue;
                }

                if (shippingDocumentNo.length() + shipment.getShipmentNumber().length() + 1 > 40) {
                    break;
                }

                if (shippingDocumentNo.length() > 0) {
                    shippingDocumentNo += "-";
                }

                shippingDocumentNo += shipment.getShipmentNumber();
            }

            line = Utils.cleanString(shippingDocumentNo) + ",";
            // An exemption value of 0 is written as "0", and any other value as "E".
            line += driver.getExemption() == 0 ? "0," : "E,";
            lineCheck = Utils.CalculateLineCheckValue(line);
            line += lineCheck + Utils.endLine;
            content += line;
            checkSum += Integer.valueOf(lineCheck, 16);

            // This line holds the export moment in the driver's zone, the current GPS fix, the
            // last odometer reading and the elapsed engine hours, each passed through the Validate
            // helpers before formatting.
            line = sdfMMddyy.format(now) + ",";
            line += sdfHHmmss.format(now) + ",";
            GPSLocation gpsLocation = Utils.GetGPSLocation();
            line += String.valueOf(gpsLocation.getLatitude()) + ",";
            line += String.valueOf(gpsLocation.getLongitude()) + ",";
            line += String.valueOf(Utils.ValidateVehicleMiles(Utils.GetLastReadOdometer())) + ",";
            line += String.valueOf(Utils.ValidateEngineHours(Utils.GetElapsedEngineHours())) + ",";
            lineCheck = Utils.CalculateLineCheckValue(line);
            line = line + lineCheck + Utils.endLine;
            content = content + line;
            checkSum += Integer.valueOf(lineCheck, 16);

            // The ELD registration id and model identifier come from EldDataManager for this
            // driver. The third field combines the user name with the driver and carrier line
            // check values.
            ELDInformation eldInformation = EldDataManager.getInstance().GetEldInformation(driver);
            line = eldInformation.getRegistrationId() + ",";
            line += eldInformation.getModelIdentifier() + ",";
            line += Utils.GetELDAuthenticationValue(driver.getHosUserName(), driverLineCheck, carrierLineCheck) + ",";

            // The free-text comment is cleaned like every other field before it goes into the
            // header.
            String fileComment = Utils.cleanString(comment);

            line += fileComment + ",";
            lineCheck = Utils.CalculateLineCheckValue(line);
            line = line + lineCheck + Utils.endLine;
            content = content + line;
            checkSum += Integer.valueOf(lineCheck, 16);

            // The user list numbers its rows from 1. The driver is row 1 and the co-driver, if
            // present, is row 2. The unidentified-driver row comes next, and other drivers of the
            // same vehicle follow it.
            content += "User List:" + Utils.endLine;

            line = "1,D,";
            line += Utils.cleanString(driver.getLastName()) + ",";
            line += Utils.cleanString(driver.getFirstName()) + ",";
            lineCheck = Utils.CalculateLineCheckValue(line);
            line = line + lineCheck + Utils.endLine;
            content = content + line;
            checkSum += Integer.valueOf(lineCheck, 16);

            // totalDrivers is used as the next row number, not as a count of real drivers.
            int totalDrivers = 1;

            if (coDriver != null) {
                line = "2,D,";
                line += Utils.cleanString(coDriver.getLastName()) + ",";
                line += Utils.cleanString(coDriver.getFirstName()) + ",";
                lineCheck = Utils.CalculateLineCheckValue(line);
                line = line + lineCheck + Utils.endLine;
                content = content + line;
                checkSum += Integer.valueOf(lineCheck, 16);
                totalDrivers++;
            }

            // The unidentified row takes the next number, and totalDrivers then jumps by two so
            // the next driver continues after it. Without a co-driver the row is "2" and the next
            // driver is "3". With a co-driver it is "3" and the next is "4".
            line = String.valueOf(totalDrivers + 1) + ",D,Driver,Unidentifier,";
            lineCheck = Utils.CalculateLineCheckValue(line);
            line = line + lineCheck + Utils.endLine;
            content = content + line;
            checkSum += Integer.valueOf(lineCheck, 16);

            totalDrivers += 2;

            // Drivers who used this tractor within the range are listed. The exporting driver and
            // the co-driver are skipped because they already have rows.
            List<DriverCMV> driverCMVList = DriverBL.GetDriversByCMV(hosClientId, tractorNumber, tractorVin,
                    start.getTime() / 1000, end.getTime() / 1000);

            for (DriverCMV driverCMV : driverCMVList) {

                if (driverCMV.getHosDriverId() == driver.getHosDriverId() || (coDriver != null && coDriver.getHosDriverId() == driverCMV.getHosDriverId())) {
                    continue;
                }

                line = String.valueOf(totalDrivers) + ",D,";
                line += Utils.cleanString(driverCMV.getLastName()) + ",";
                line += Utils.cleanString(driverCMV.getFirstName()) + ",";
                lineCheck = Utils.CalculateLineCheckValue(line);
                line = line + lineCheck + Utils.endLine;
                content = content + line;
                checkSum += Integer.valueOf(lineCheck, 16);
                totalDrivers++;
            }

            // Events are read by driver and this device's mobile id for the range, all in epoch
            // seconds.
            List<Event> eventsList = EventBL.GetEventsByDriverAndELDForExportELDData(driver.getHosDriverId(),
                    mobileId, start.getTime() / 1000, end.getTime() / 1000);

            // For rule sets that are not Canadian, the helper removes the Canadian events from the
            // list before anything is written.
            if (!Utils.isCanada(driver.getRuleSet())) {
                Utils.RemoveEventFromCanada(eventsList);
            }

            // If the list is empty or its first event is later than start, the status at the start
            // is unknown. The last event before start is put in front so that the export opens
            // with a known status.
            if (eventsList.size() == 0 || eventsList.get(0).getTimestamp() > start.getTime() / 1000) {

                Event event = EventBL.GetBefore(driver.getHosDriverId(), start.getTime() / 1000);

                // With no earlier event at all, an OFF status with header id 0, timestamped at
                // start, is put in front instead. Because of this, the list is never empty after
                // this block.
                if (event == null) {
                    event = new Event();
                    event.setNewDriverStatus("OFF");
                    event.setHosHeaderId(0);
                    event.setTimestamp(start.getTime() / 1000);
                }

                // The event is inserted at index 0 so that it is the first one checked against
                // CMVs and written.
                eventsList.add(0, event);
            }

            // Each section is collected in its own string and joined in a fixed order at the end.
            // Checksums are added as the lines are built, so the order of the sections does not
            // change the file check value.
            String cmvListContent = "";
            String eventListContent = "";
            String annotationContent = "";
            String certificationContent = "";
            String malfunctionContent = "";
            String logInContent = "";
            String unidentifiedContent = "";
            String engineContent = "";

            // This is always true because the block above always leaves at least one event.
            if (eventsList.size() > 0) {

                // The vehicles used are derived from the events and the current profile. The list
                // is reversed before numbering, and that order fixes the 1-based CMV numbers that
                // every event line refers to.
                List<CMV> cmvList = EventBL.GetCMVs(driver.getHosDriverId(), eventsList, vehicleProfile);
                Collections.reverse(cmvList);
                // The CMV number starts at 1. Event lines write position + 1 so that they match
                // this numbering.
                int cmvIndex = 1;

                for (CMV cmv : cmvList) {
                    line = String.valueOf(cmvIndex) + ",";
                    line += Utils.cleanString(cmv.getTractorNumber()) + ",";
                    line += Utils.cleanString(cmv.getTractorVin()) + ",";
                    lineCheck = Utils.CalculateLineCheckValue(line);
                    line = line + lineCheck + Utils.endLine;
                    cmvListContent = cmvListContent + line;
                    checkSum += Integer.valueOf(lineCheck, 16);
                    cmvIndex++;
                }

                // Engine and unidentified records are collected per vehicle, separately from the
                // driver's own event list.
                List<Event> cmvEventsList = new ArrayList<>();

                for (int i = 0; i < cmvList.size(); i++) {
                    CMV cmv = cmvList.get(i);
                    List<Event> list = EventBL.GetEventsByCMVForExportELDData(cmv, start.getTime() / 1000, end.getTime() / 1000);
                    cmvEventsList.addAll(list);
                    // If no ignition-on is found before this vehicle's events, the latest ignition
                    // earlier than start is looked up and added. That way the accumulated miles
                    // and hours of the first events have a starting point.
                    Event event = EventBL.getIgnitionOnBeforeEvents(cmv, list, eventsList);

                    if (event == null) {
                        event = EventBL.getEarlierIgnitionByCMV(cmv, start.getTime() / 1000);

                        if (event != null) {
                            cmvEventsList.add(event);
                        }
                    }
                }

                // Sorting by timestamp merges the per-vehicle lists into one ascending timeline.
                // getPreviousIgnitionOn later searches this combined list.
                Collections.sort(cmvEventsList, new Comparator<Event>() {
                    @Override
                    public int compare(Event lhs, Event rhs) {
                        return Long.valueOf(lhs.getTimestamp()).compareTo(rhs.getTimestamp());
                    }
                });

                // Every line below is prepended to its section, so each section ends up in the
                // reverse of the loop's order. For engine events this is newest first.
                for (Event event : cmvEventsList) {
                    // Event timestamps are in seconds and are turned into milliseconds for
                    // formatting.
                    Date eventTime = new Date(event.getTimestamp() * 1000);

                    // Engine events are compared by ordinal with Core.EventType. If the enum
                    // constants are reordered, the codes stored on the events no longer match.
                    if (event.getEventType() == Core.EventType.ENGINE_ON_OFF.ordinal()) {
                        line = Utils.DecToHex(event.getEventSequenceId()) + ",";
                        line += String.valueOf(event.getEventCode()) + ",";
                        line += sdfMMddyy.format(eventTime) + ",";
                        line += sdfHHmmss.format(eventTime) + ",";
                        line += String.valueOf(Utils.ValidateVehicleMiles(event.getVehicleMiles())) + ",";
                        line += String.valueOf(Utils.ValidateEngineHours(event.getElapsedEngineHours())) + ",";
                        line += String.valueOf(event.getLatitude()) + ",";
                        line += String.valueOf(event.getLongitude()) + ",";
                        line += Utils.cleanString(event.getTractorNumber()) + ",";
                        line += Utils.cleanString(event.getTractorVin()) + ",";
                        line += Utils.cleanString(event.getTrailerNumber()) + ",";

                        // The origin field holds shipment numbers, joined with the same
                        // 40-character rule as the header. It is filled only for events that carry
                        // a driver id above 0.
                        String recordOrigin = "";

                        if (event.getHosDriverId() > 0) {

                            // Only shipments from the list fetched once for the whole range are
                            // passed in. ShipmentBL then selects the ones that apply at the
                            // event's timestamp.
                            List<Shipment> records = ShipmentBL.GetShipmentsForEvent(shipmentList, event.getTimestamp());

                            for (Shipment shipment : records) {
                                if (shipment.getShipmentNumber() == null) {
                                    continue;
                                }

                                if (recordOrigin.length() + shipment.getShipmentNumber().length() + 1 > 40) {
                                    break;
                                }

                                if (recordOrigin.length() > 0) {
                                    recordOrigin += "-";
                                }

                                recordOrigin += shipment.getShipmentNumber();
                            }
                        }

                        line += Utils.cleanString(recordOrigin) + ",";
                        lineCheck = Utils.CalculateLineCheckValue(line);
                        line = line + lineCheck + Utils.endLine;
                        // Prepending puts the latest power-up or shut-down line first in the
                        // section.
                        engineContent = line + engineContent;
                        checkSum += Integer.valueOf(lineCheck, 16);

                    } else if (event.getHosDriverId() == 0 && event.getEventType() == Core.EventType.DUTY_STATUS.ordinal()) {

                        // Duty-status events with driver id 0 count as unidentified. Those whose
                        // tractor number and VIN give no position in the CMV list (a negative
                        // result) are not written.
                        int position = HeaderBL.GetPosition(cmvList, event.getTractorNumber(), event.getTractorVin());

                        if (position > -1) {
                            // Accumulated miles and hours are measured from the last ignition-on
                            // of the same tractor before this event, searched in the merged engine
                            // list.
                            Event ignitionEvent = EventBL.getPreviousIgnitionOn(cmvEventsList, event.getTimestamp(), event.getTractorNumber(), event.getTractorVin());
                            line = Utils.DecToHex(event.getEventSequenceId()) + ",";
                            line += String.valueOf(event.getEventStatus()) + ",";
                            line += String.valueOf(event.getEventOrigin()) + ",";
                            line = line + String.valueOf(event.getEventType()) + ",";
                            line += String.valueOf(event.getEventCode()) + ",";
                            line += sdfMMddyy.format(eventTime) + ",";
                            line += sdfHHmmss.format(eventTime) + ",";
                            // Accumulated miles are cast to int, so any fraction is dropped.
                            // Accumulated engine hours keep whatever string form the helper
                            // returns.
                            line += String.valueOf((int) Utils.ValidateAccumulatedVehicleMiles(ignitionEvent, event)) + ",";
                            line += String.valueOf(Utils.ValidateAccumulatedEngineHours(ignitionEvent, event)) + ",";
                            line += String.valueOf(event.getLatitude()) + ",";
                            line += String.valueOf(event.getLongitude()) + ",";
                            line += String.valueOf(event.getDistanceLastCoordinates()) + ",";
                            // position + 1 refers to the event's vehicle in the CMV List section.
                            line += String.valueOf(position + 1) + ",";
                            line += String.valueOf(event.getMalFunctionIndicator()) + ",";
                            line += event.getDataCheckValue() + ",";
                            lineCheck = Utils.CalculateLineCheckValue(line);
                            line = line + lineCheck + Utils.endLine;
                            // Unidentified lines are prepended as well, so the newest comes first.
                            unidentifiedContent = line + unidentifiedContent;
                            checkSum += Integer.valueOf(lineCheck, 16);
                        }
                    }
                }

                // The driver's own events fall into one section each: duty status and similar,
                // certification, diagnostic, and login or logout. Events that match none of the
                // branches are not written.
                for (Event event : eventsList) {

                    Date eventTime = new Date(event.getTimestamp() * 1000);

                    // Duty status, intermediate log and allowed-condition events all go into the
                    // event list, and only when they belong to this driver.
                    if (event.getHosDriverId() == driver.getHosDriverId() && (event.getEventType() == Core.EventType.DUTY_STATUS.ordinal()
                            || event.getEventType() == Core.EventType.INTERMEDIATE_LOG.ordinal()
                            || event.getEventType() == Core.EventType.ALLOWED_CONDITIONS.ordinal())) {

                        // An event whose vehicle is not in the CMV list is left out, and so is its
                        // annotation.
                        int position = HeaderBL.GetPosition(cmvList, event.getTractorNumber(), event.getTractorVin());

                        if (position > -1) {

                            // As for unidentified records, miles and hours are counted from the
                            // previous ignition-on of the same tractor.
                            Event ignitionEvent = EventBL.getPreviousIgnitionOn(cmvEventsList, event.getTimestamp(), event.getTractorNumber(), event.getTractorVin());

                            line = Utils.DecToHex(event.getEventSequenceId()) + ",";
                            line += String.valueOf(event.getEventStatus()) + ",";
                            line += String.valueOf(event.getEventOrigin()) + ",";

                            line += String.valueOf(event.getEventType()) + ",";
                            line += String.valueOf(event.getEventCode()) + ",";
                            line += sdfMMddyy.format(eventTime) + ",";
                            line += sdfHHmmss.format(eventTime) + ",";
                            line += String.valueOf((int) Utils.ValidateAccumulatedVehicleMiles(ignitionEvent, event)) + ",";
                            line += String.valueOf(Utils.ValidateAccumulatedEngineHours(ignitionEvent, event)) + ",";
                            line += String.valueOf(event.getLatitude()) + ",";
                            line += String.valueOf(event.getLongitude()) + ",";
                            line += String.valueOf(event.getDistanceLastCoordinates()) + ",";
                            line += String.valueOf(position + 1) + ",";
                            // This line has a fixed "1" field that unidentified lines do not have.
                            // It is followed by the malfunction and diagnostic indicator fields.
                            line += "1,";
                            line += String.valueOf(event.getMalFunctionIndicator()) + ",";
                            line += String.valueOf(event.getDiagnosticIndicator()) + ",";
                            line += event.getDataCheckValue() + ",";
                            lineCheck = Utils.CalculateLineCheckValue(line);
                            line = line + lineCheck + Utils.endLine;
                            // Prepending puts the newest event first in the section.
                            eventListContent = line + eventListContent;
                            checkSum += Integer.valueOf(lineCheck, 16);

                            // A comment line is written only for events with a non-empty remark.
                            // It uses the same hexadecimal sequence id, so each comment can be
                            // matched to its event line.
                            if (event.getRemark() != null && event.getRemark().length() > 0) {

                                line = Utils.DecToHex(event.getEventSequenceId()) + ",";
                                line += Utils.cleanString(driver.getHosUserName()) + ",";
                                line += Utils.cleanString(event.getRemark()) + ",";
                                line += sdfMMddyy.format(eventTime) + ",";
                                line += sdfHHmmss.format(eventTime) + ",";
                                line += Utils.cleanString(event.getDriverLocationDesc()) + ",";
                                lineCheck = Utils.CalculateLineCheckValue(line);
                                line = line + lineCheck + Utils.endLine;
                                annotationContent = line + annotationContent;
                                checkSum += Integer.valueOf(lineCheck, 16);
                            }
                        }

                    } else if (event.getHosDriverId() == driver.getHosDriverId() && event.getEventType() == Core.EventType.CERTIFICATION.ordinal()) {

                        // Certification lines need a CMV position like duty events. Events without
                        // one are not written.
                        int position = HeaderBL.GetPosition(cmvList, event.getTractorNumber(), event.getTractorVin());

                        if (position > -1) {
                            line = Utils.DecToHex(event.getEventSequenceId()) + ",";
                            line += String.valueOf(event.getEventCode()) + ",";
                            line += sdfMMddyy.format(eventTime) + ",";
                            line += sdfHHmmss.format(eventTime) + ",";

                            // The verified time is stored in seconds. Only its date is written,
                            // and the time of day is dropped.
                            Date verifiedTime = new Date(event.getVerifiedTime() * 1000L);
                            line += sdfMMddyy.format(verifiedTime) + ",";
                            line += String.valueOf(position + 1) + ",";
                            lineCheck = Utils.CalculateLineCheckValue(line);
                            line = line + lineCheck + Utils.endLine;
                            // Certification lines are also prepended, so the newest comes first.
                            certificationContent = line + certificationContent;
                            checkSum += Integer.valueOf(lineCheck, 16);
                        }

                    } else if (event.getEventType() == Core.EventType.DIAGNOSTIC.ordinal()) {

                        // && binds tighter than ||, so the test reads: (code 1 or 2 and the
                        // event's mobile id equals this device's) or (code 3 or 4 and the event
                        // belongs to this driver). Diagnostic events with any other code are never
                        // exported.
                        if (((event.getEventCode() == 1 || event.getEventCode() == 2) && event.getMobileId().equals(mobileId) ||
                                (event.getEventCode() == 3 || event.getEventCode() == 4) && event.getHosDriverId() == driver.getHosDriverId())) {

                            int position = HeaderBL.GetPosition(cmvList, event.getTractorNumber(), event.getTractorVin());

                            if (position > -1) {
                                line = Utils.DecToHex(event.getEventSequenceId()) + ",";
                                line += String.valueOf(event.getEventCode()) + ",";
                                line += event.getMalFunctionDiagnosticCode() + ",";
                                line += sdfMMddyy.format(eventTime) + ",";
                                line += sdfHHmmss.format(eventTime) + ",";
                                line += String.valueOf(Utils.ValidateVehicleMiles(event.getVehicleMiles())) + ",";
                                line += String.valueOf(Utils.ValidateEngineHours(event.getElapsedEngineHours())) + ",";
                                line += String.valueOf(position + 1) + ",";
                                lineCheck = Utils.CalculateLineCheckValue(line);
                                line = line + lineCheck + Utils.endLine;
                                malfunctionContent = line + malfunctionContent;
                                checkSum += Integer.valueOf(lineCheck, 16);
                            }
                        }
                    } else if (event.getHosDriverId() == driver.getHosDriverId() && event.getEventType() == Core.EventType.LOG_IN_OUT.ordinal()) {

                        // Login and logout lines have no CMV lookup, so they are written even when
                        // the event's vehicle is not in the CMV list.
                        line = Utils.DecToHex(event.getEventSequenceId()) + ",";
                        line += String.valueOf(event.getEventCode()) + ",";
                        line += Utils.cleanString(driver.getHosUserName()) + ",";
                        line += sdfMMddyy.format(eventTime) + ",";
                        line += sdfHHmmss.format(eventTime) + ",";
                        line += String.valueOf(Utils.ValidateVehicleMiles(event.getVehicleMiles())) + ",";
                        line += String.valueOf(Utils.ValidateEngineHours(event.getElapsedEngineHours())) + ",";
                        lineCheck = Utils.CalculateLineCheckValue(line);
                        line = line + lineCheck + Utils.endLine;
                        // Login and logout lines are prepended, so the newest comes first.
                        logInContent = line + logInContent;
                        checkSum += Integer.valueOf(lineCheck, 16);
                    }
                }
            }

            // The section titles are always written, even when a section has no lines, so a reader
            // always finds every section in this order.
            content += "CMV List:" + Utils.endLine + cmvListContent;
            content += "ELD Event List:" + Utils.endLine + eventListContent;
            content += "ELD Event Annotations or Comments:" + Utils.endLine + annotationContent;
            content += "Driver's Certification/Recertification Actions:" + Utils.endLine + certificationContent;
            content += "Malfunctions and Data Diagnostic Events:" + Utils.endLine + malfunctionContent;
            content += "ELD Login/Logout Report:" + Utils.endLine + logInContent;
            content += "CMV Engine Power-Up and Shut Down Activity:" + Utils.endLine + engineContent;
            content += "Unidentified Driver Profile Records:" + Utils.endLine + unidentifiedContent;

            // The file check value is computed from the sum of all line check values collected
            // above, and it is the last line of the file.
            content += "End of File:" + Utils.endLine;
            // The integer sum is passed as is. Any reduction or formatting is done by
            // CalculateFileCheckValue.
            content += Utils.CalculateFileCheckValue(checkSum) + Utils.endLine;

            // The writer appends to the file that was emptied earlier and is closed by
            // try-with-resources. A write failure goes to the catch below, which returns null.
            try (FileWriter fw = new FileWriter(fileName, true)) {
                fw.append(content);
            }

        } catch (Exception e) {
            // This message uses a different label from the method name, which should be kept in
            // mind when searching the log.
            Utils.CreateLogFile("ExportDataManagerUSA.CreateCSV: " + e.getMessage());
            return null;
        }

        return eldFile;
    }

    /**
     * Unpacks the request and passes it to the private builder. An exception thrown while
     * unpacking is logged and gives null.
     */
    public File CreateELDRecordsPDF(ELDDataFile eldDataFile) {

        try {
            // Along with the dates, the request carries the chart, the driven miles and whether
            // the chart is already painted. The painted flag decides whether each page gets the
            // same chart or a freshly built one.
            return CreateELDRecordsPDF(eldDataFile.getmChart(), eldDataFile.getDrivenMiles(), eldDataFile.getStartDate(), eldDataFile.getEndDate(),
                    eldDataFile.getFileComment(), eldDataFile.getHosClient(),
                    eldDataFile.getDriver(), eldDataFile.isChartPainted());
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".CreateELDRecordsPDF: " + e.getMessage());
        }
        return null;
    }

    /**
     * Writes one page per day from start until end. Unlike the CSV export, a null driver returns
     * null, with no fallback to the active driver. Any exception is logged, closes the document,
     * deletes the partly written file and returns null.
     */
    private File CreateELDRecordsPDF(LineChart chart, double drivenMiles, Date start, Date end, String comment, HosClient hosclient,
                                     Driver driver, boolean isChartPainted) {


        // eldFile is declared before the try so the catch can delete it after a failure.
        File eldFile = null;
        String fileName = "";

        // The moment captured here is used both in the file name and as the print/display date on
        // every page, so all pages show the same date.
        Calendar calendarNow = Calendar.getInstance();
        // The document is created before the try so the catch can always close it, even when the
        // writer was never attached.
        Document document = new Document(PageSize.A4);

        try {

            // Missing or read-only storage, no driver or no accumulator record all return null
            // before any file is created.
            if (!Utils.isExternalStorageAvailable() || Utils.isExternalStorageReadOnly()) {
                return null;
            }

            if (driver == null) {
                return null;
            }

            // The accumulator supplies the 24-hour period starting time shown on every page.
            DriverAcum driverAcum = DriverAcumBL.GetDriverAcum(driver.getHosDriverId());

            if (driverAcum == null) {
                return null;
            }

            // All PDF text uses 8-point Times Roman.
            Font font = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
            TimeZone driverTimeZone = TimeZone.getTimeZone(driver.TimeZone());
            SimpleDateFormat sdf = new SimpleDateFormat("MMddyy", Locale.US);
            sdf.setTimeZone(driverTimeZone);
            SimpleDateFormat sdfHHmm = new SimpleDateFormat("HH:mm", Locale.US);
            sdfHHmm.setTimeZone(driverTimeZone);
            // The calendar uses the driver's zone, so each day's page covers one local calendar
            // day. Adding a day handles days of 23 or 25 hours correctly.
            GregorianCalendar gregorianCalendar = new GregorianCalendar(driverTimeZone);

            // The name code is built the same way as in the CSV export, so both exports of one day
            // share a base name and differ only in extension.
            String nameCode = "";
            if (driver.getLastName().length() < 5) {
                nameCode = Utils.RightPad(driver.getLastName(), 5, '_');
            } else {
                nameCode = driver.getLastName().substring(0, 5);
            }
            String licenseNumberWithoutDash = driver.getLicenseNumber();
            // Padded to two characters like the CSV name, so the substring below cannot fail.
            if (licenseNumberWithoutDash.length() == 1) {
                licenseNumberWithoutDash = "0" + licenseNumberWithoutDash;
            } else if (licenseNumberWithoutDash.length() == 0) {
                licenseNumberWithoutDash = "00";
            }
            licenseNumberWithoutDash = licenseNumberWithoutDash.replace("-", "");
            nameCode = nameCode + licenseNumberWithoutDash.substring(licenseNumberWithoutDash.length() - 2, licenseNumberWithoutDash.length());
            nameCode = nameCode + Utils.GetNumericDigitsOfDriverLicense(driver.getLicenseNumber());
            nameCode = nameCode + sdf.format(calendarNow.getTime());
            nameCode = nameCode + "-";
            nameCode = nameCode + "000000000";

            // A missing album directory ends the export before a file is created.
            File albumStorageDir = Utils.getAlbumStorageDirHOS();
            if (albumStorageDir == null) {
                return null;
            }

            fileName = albumStorageDir.toString() + "/" + nameCode + ".pdf";

            // An older file with the same name is deleted first, so a new file is created even if
            // the deletion fails silently.
            eldFile = new File(fileName);
            if (eldFile.exists()) {
                eldFile.delete();
            }

            eldFile.createNewFile();
            // The writer must be attached before open(), otherwise nothing is written to the file.
            PdfWriter.getInstance(document, new FileOutputStream(fileName));
            document.open();
            Image image = null;
            // date moves forward one calendar day per loop pass, starting at start.
            Date date = start;

            // Each pass covers the window from date to the same clock time on the next day, in
            // seconds. For example, a start at local midnight and an end two days later give two
            // pages. If end falls partway through a day, that day still gets a full 24-hour
            // window.
            while (date.getTime() < end.getTime()) {

                gregorianCalendar.setTime(date);
                // The two timestamps bound both the event query and the shipment query for this
                // page.
                long startTimestamp = gregorianCalendar.getTimeInMillis() / 1000;
                gregorianCalendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
                long endTimestamp = gregorianCalendar.getTimeInMillis() / 1000;

                // A chart that is already painted is rendered as it is, and the same chart is used
                // on every page. In that case drivenMiles stays the value passed in.
                if (isChartPainted) {
                    try {
                        // Rendering is tried twice. If the second attempt fails too, the page has
                        // no graph and the export carries on.
                        image = Utils.startGraph(chart);
                    } catch (Exception ex) {
                        try {
                            FirebaseCrashlytics.getInstance().log(ex.getMessage());
                            Utils.CreateLogFile(ex.getMessage());
                            image = Utils.startGraph(chart);
                        } catch (Exception ex2) {
                            FirebaseCrashlytics.getInstance().log(ex2.getMessage());
                            Utils.CreateLogFile(ex2.getMessage());
                            image = null;
                        }
                    }
                } else {
                    // Otherwise a logbook chart is built for this day. Its driven miles replace
                    // drivenMiles, so each page shows that day's distance.
                    try {
                        LogbookChart requestLogbookGraph = new LogbookChart(chart, driver, date);
                        LineChart chartToPrint = requestLogbookGraph.getGraph();
                        drivenMiles = requestLogbookGraph.getDrivenMiles();
                        image = Utils.startGraph(chartToPrint);
                    } catch (Exception ex) {
                        try {
                            FirebaseCrashlytics.getInstance().log(ex.getMessage());
                            Utils.CreateLogFile(ex.getMessage());
                            LogbookChart logbookChart = new LogbookChart(chart, driver, date);
                            LineChart lineChart = logbookChart.getGraph();
                            drivenMiles = logbookChart.getDrivenMiles();
                            image = Utils.startGraph(lineChart);
                        } catch (Exception ex2) {
                            FirebaseCrashlytics.getInstance().log(ex2.getMessage());
                            Utils.CreateLogFile(ex2.getMessage());
                            image = null;
                        }
                    }
                }

                // The page content is written into the document here. A DocumentException from it
                // goes to the outer catch and stops the whole export.
                detailLogData(date, comment, document, hosclient, driver, driverAcum, font,
                        calendarNow, sdf, sdfHHmm, startTimestamp, endTimestamp, image, drivenMiles);

                // The calendar was already moved one day ahead, so the next day starts exactly
                // where this window ended.
                date = gregorianCalendar.getTime();

                // A new page is started only when another day follows, so the document does not
                // end with a blank page.
                if (date.getTime() < end.getTime()) {
                    document.newPage();
                }
            }

            // Closing the document finishes and writes the PDF. Without it the file cannot be
            // read.
            document.close();

        } catch (Exception e) {
            // Any failure logs the message, closes the document, deletes the file and returns
            // null, so the caller never gets a partly written export.
            Utils.CreateLogFile("ExportDataManagerUSA.CreateELDRecordsPDF: " + e.getMessage());
            document.close();
            // A partly written file is not left behind.
            if (eldFile != null)
                eldFile.delete();
            return null;
        }

        return eldFile;
    }

    /**
     * Writes one day's page: a six-column summary table, a blank line, the chart image when there
     * is one, another blank line and then the six-column event table. Every row must add up to six
     * cells or six column spans. Otherwise PdfPTable keeps an unfinished row and the cells shift.
     */
    private void detailLogData(Date date, String comment, Document document, HosClient hosclient,
                               Driver driver, DriverAcum driverAcum, Font font, Calendar calendarNow,
                               SimpleDateFormat sdf, SimpleDateFormat sdfHHmm, long startTimestamp, long endTimestamp, Image image, double drivenMiles) throws DocumentException {

        // Starts empty so that the first event always gets a date row.
        String previousDate = "";
        String carrierName = hosclient == null ? "" : hosclient.getCarrierName();
        String carrierId = hosclient == null ? "" : hosclient.getCarrierId();
        String carrierAddress = hosclient == null ? "" : hosclient.getCarrierAddress();

        int distanceUnitCode = driver.getDistanceUnitCode();
        // The event table has six columns: time, location, odometer, engine hours, type or status,
        // and origin.
        PdfPTable tableLogbook = new PdfPTable(6);
        tableLogbook.setWidthPercentage(100);

        PdfPCell time = new PdfPCell(new Phrase("Time", font));
        time.setBackgroundColor(BaseColor.LIGHT_GRAY);
        tableLogbook.addCell(time);

        PdfPCell location = new PdfPCell(new Phrase("Location", font));
        location.setBackgroundColor(BaseColor.LIGHT_GRAY);
        tableLogbook.addCell(location);

        PdfPCell odometer;

        // A distance unit code of 2 switches both the header and the values to kilometres.
        if (distanceUnitCode == 2) {
            odometer = new PdfPCell(new Phrase("Odometer (Km)", font));
        } else {
            odometer = new PdfPCell(new Phrase("Odometer", font));
        }

        odometer.setBackgroundColor(BaseColor.LIGHT_GRAY);
        tableLogbook.addCell(odometer);

        PdfPCell engHours = new PdfPCell(new Phrase("Eng Hours", font));
        engHours.setBackgroundColor(BaseColor.LIGHT_GRAY);
        tableLogbook.addCell(engHours);

        PdfPCell eventType = new PdfPCell(new Phrase("Event Type/Status", font));
        eventType.setBackgroundColor(BaseColor.LIGHT_GRAY);
        tableLogbook.addCell(eventType);

        PdfPCell origin = new PdfPCell(new Phrase("Origin", font));
        origin.setBackgroundColor(BaseColor.LIGHT_GRAY);
        tableLogbook.addCell(origin);

        // If the day has events, the last duty status, allowed condition or login/logout event
        // before the first one is put in front. This shows the status carried into the day, and
        // eventBeforeAdded records that it was added.
        List<Event> eventList = EventBL.GetActiveEventsByTimestamp(driver.getHosDriverId(), startTimestamp, endTimestamp);
        // Tells the loop which index is the first real event of the day, so the added earlier
        // event does not set the starting odometer and engine hours.
        boolean eventBeforeAdded = false;

        if (eventList != null && eventList.size() > 0) {

            // The type filter is a list of quoted ordinals separated by commas, built from
            // Core.EventType, for GetBefore.
            String eventTypeList = "";
            eventTypeList += "'" + String.valueOf(Core.EventType.DUTY_STATUS.ordinal()) + "'";
            eventTypeList += ",'" + String.valueOf(Core.EventType.ALLOWED_CONDITIONS.ordinal()) + "'";
            eventTypeList += ",'" + String.valueOf(Core.EventType.LOG_IN_OUT.ordinal()) + "'";

            Event eventBefore = EventBL.GetBefore(driver.getHosDriverId(), "", eventTypeList, eventList.get(0).getTimestamp());

            if (eventBefore != null) {
                eventBeforeAdded = true;
                eventList.add(0, eventBefore);
            }
        }

        // The starting values come from the first event of the day. The ending values are the
        // highest values seen after it, so a lower reading later in the day does not reduce them.
        double miles = 0;
        double engineHours = 0;
        double startMiles = 0;
        double startEngineHours = 0;

        String tractorNumberList = "";
        String tractorVinList = "";
        String trailerNumberList = "";

        String tractorPlateList = "";
        String trailerPlateList = "";

        List<String> listAllTrailers = new ArrayList<String>();
        List<String> listAllTrailerPlates = new ArrayList<String>();

        String exemption = "No";
        String malFunction = "No";
        String dataDiagnosticEvents = "No";

        // With no events, the table has only its header row, and the start and end readings stay
        // 0.
        for (int i = 0; i < eventList.size(); i++) {

            Event event = eventList.get(i);

            // i == 0 counts only when nothing was added in front, and i == 1 counts only when the
            // earlier event was added. This works because && binds tighter than ||.
            if (i == 0 && !eventBeforeAdded || i == 1 && eventBeforeAdded) {

                startMiles = event.getVehicleMiles();
                startEngineHours = event.getElapsedEngineHours();
                miles = event.getVehicleMiles();
                engineHours = event.getElapsedEngineHours();

            } else {
                // The added earlier event falls into this branch at index 0. Its values are then
                // replaced at index 1, so they never affect the day's range.
                if (event.getVehicleMiles() > miles) {
                    miles = event.getVehicleMiles();
                }

                if (event.getElapsedEngineHours() > engineHours) {
                    engineHours = event.getElapsedEngineHours();
                }
            }

            // Canadian rule sets collect plates, while other rule sets collect tractor numbers and
            // trailer ids.
            if (Utils.isCanada(driver.getRuleSet())) {

                // Duplicates are found by splitting the list built so far on commas. Empty plates
                // are skipped, so a list that is still empty never has to be matched.
                if (event.getTractorPlate().length() > 0 && !Arrays.asList(tractorPlateList.split(",")).contains(event.getTractorPlate())) {
                    if (tractorPlateList.length() > 0) {
                        tractorPlateList += ",";
                    }

                    tractorPlateList += event.getTractorPlate();
                }

                if (event.getTractorVin().length() > 0 && !Arrays.asList(tractorVinList.split(",")).contains(event.getTractorVin())) {
                    if (tractorVinList.length() > 0) {
                        tractorVinList += ",";
                    }

                    tractorVinList += event.getTractorVin();
                }

                // The second trailer plate is looked at only when the first plate was new. The
                // seen plates are tracked in listAllTrailerPlates.
                String trailerPlate = event.getTrailerPlate();

                if (trailerPlate.length() > 0 && !listAllTrailerPlates.contains(trailerPlate)) {
                    listAllTrailerPlates.add(trailerPlate);
                    if (trailerPlateList.length() > 0) {
                        trailerPlateList += ",";
                    }
                    trailerPlateList += trailerPlate;

                    // Here trailerPlate is reused for the second plate and gets the same empty and
                    // duplicate checks.
                    trailerPlate = event.getTrailer2Plate();

                    if (trailerPlate.length() > 0 && !listAllTrailerPlates.contains(trailerPlate)) {
                        listAllTrailerPlates.add(trailerPlate);
                        if (trailerPlateList.length() > 0) {
                            trailerPlateList += ",";
                        }
                        trailerPlateList += trailerPlate;
                    }
                }
            } else {

                // The number list and the VIN list grow together, so they stay aligned by
                // position. A VIN is added only when its tractor number is new.
                if (event.getTractorNumber().length() > 0 && !Arrays.asList(tractorNumberList.split(",")).contains(event.getTractorNumber())) {
                    if (tractorNumberList.length() > 0) {
                        tractorNumberList += ",";
                        // A comma is added to the VIN list even when the VIN is empty, so an empty
                        // VIN shows up as an empty field and the positions still line up.
                        tractorVinList += ",";
                    }

                    tractorNumberList += event.getTractorNumber();
                    tractorVinList += event.getTractorVin();
                }

                String trailerNumbers = event.getTrailerNumber();

                // As on the Canadian side, the second trailer is considered only when the first
                // was new.
                if (trailerNumbers.length() > 0 && !listAllTrailers.contains(trailerNumbers)) {
                    listAllTrailers.add(trailerNumbers);
                    if (trailerNumberList.length() > 0) {
                        trailerNumberList += ",";
                    }

                    trailerNumberList += trailerNumbers;

                    trailerNumbers = event.getTrailer2Number();

                    if (trailerNumbers.length() > 0 && !listAllTrailers.contains(trailerNumbers)) {
                        listAllTrailers.add(trailerNumbers);
                        if (trailerNumberList.length() > 0) {
                            trailerNumberList += ",";
                        }

                        trailerNumberList += trailerNumbers;
                    }
                }
            }

            // Each flag turns to "Yes" as soon as any event of the day, including the added
            // earlier one, has it set, and it never goes back to "No".
            if (event.getExemption() == 1) {
                exemption = "Yes";
            }

            if (event.getMalFunctionIndicator() == 1) {
                malFunction = "Yes";
            }

            if (event.getDiagnosticIndicator() == 1) {
                dataDiagnosticEvents = "Yes";
            }

            // The timestamp is in seconds. The date is formatted in the driver's zone, so the
            // earlier event added in front can open with a date row of its own for the previous
            // day.
            Date eventTime = new Date(event.getTimestamp() * 1000);
            String currentDate = sdf.format(eventTime);

            // A date row is one dated cell plus five empty cells, which fills the six-column row.
            if (!currentDate.equals(previousDate)) {
                tableLogbook.addCell(new PdfPCell(new Phrase(currentDate, font)));
                tableLogbook.addCell(new PdfPCell());
                tableLogbook.addCell(new PdfPCell());
                tableLogbook.addCell(new PdfPCell());
                tableLogbook.addCell(new PdfPCell());
                tableLogbook.addCell(new PdfPCell());
                previousDate = currentDate;
            }

            tableLogbook.addCell(new PdfPCell(new Phrase(sdfHHmm.format(eventTime), font)));
            tableLogbook.addCell(new PdfPCell(new Phrase(event.getLocation(), font)));

            // Odometer values are shown as whole numbers with the fraction dropped, in kilometres
            // when the unit code is 2.
            double eventMiles = event.getVehicleMiles();

            if (distanceUnitCode == 2) {
                eventMiles = Utils.ConvertMilesToKm(eventMiles);
            }

            // Engine hours are written as the raw double, without rounding.
            tableLogbook.addCell(new PdfPCell(new Phrase(String.valueOf((int) eventMiles), font)));
            tableLogbook.addCell(new PdfPCell(new Phrase(String.valueOf(event.getElapsedEngineHours()), font)));

            // Codes not listed fall to the default label. For duty status, any code other than 2,
            // 3 or 4 shows "Off Duty". For allowed conditions, any code other than 1 shows "Yard
            // Move". Login and engine events treat any code other than 1 as logout or power down.
            String eventTypeDescription = "";

            if (event.getEventType() == Core.EventType.DUTY_STATUS.ordinal()) {
                switch (event.getEventCode()) {
                    default:
                        eventTypeDescription = "Off Duty";
                        break;

                    case 2:
                        eventTypeDescription = "Sleeper Berth";
                        break;

                    case 3:
                        eventTypeDescription = "Driving";
                        break;

                    case 4:
                        eventTypeDescription = "ODND";
                        break;
                }
            } else if (event.getEventType() == Core.EventType.INTERMEDIATE_LOG.ordinal()) {
                eventTypeDescription = "IntLocation";
            } else if (event.getEventType() == Core.EventType.ALLOWED_CONDITIONS.ordinal()) {
                switch (event.getEventCode()) {
                    case 1:
                        eventTypeDescription = "Personal Use";
                        break;

                    default:
                        eventTypeDescription = "Yard Move";
                        break;
                }
            } else if (event.getEventType() == Core.EventType.CERTIFICATION.ordinal()) {
                eventTypeDescription = "Cert";
            } else if (event.getEventType() == Core.EventType.LOG_IN_OUT.ordinal()) {
                switch (event.getEventCode()) {
                    case 1:
                        eventTypeDescription = "Login";
                        break;
                    default:
                        eventTypeDescription = "Logout";
                        break;
                }
            } else if (event.getEventType() == Core.EventType.ENGINE_ON_OFF.ordinal()) {
                switch (event.getEventCode()) {

                    case 1:
                        eventTypeDescription = "PowerOn";
                        break;

                    default:
                        eventTypeDescription = "PowerDown";
                        break;
                }
            } else if (event.getEventType() == Core.EventType.DIAGNOSTIC.ordinal()) {
                // Diagnostic events use their own description text instead of a fixed label.
                eventTypeDescription = event.getMalFunctionDiagnosticDescription();
            }

            tableLogbook.addCell(new PdfPCell(new Phrase(eventTypeDescription, font)));

            // Origins 1 to 4 have labels. Any other value leaves the cell empty.
            String eventOriginDescription = "";

            if (event.getEventOrigin() == 4) {
                eventOriginDescription = "Assumed";
            } else if (event.getEventOrigin() == 3) {
                eventOriginDescription = "Requested";
            } else if (event.getEventOrigin() == 2) {
                eventOriginDescription = "Driver";
            } else if (event.getEventOrigin() == 1) {
                eventOriginDescription = "Auto";
            }

            tableLogbook.addCell(new PdfPCell(new Phrase(eventOriginDescription, font)));
        }

        // The summary table alternates a grey header row with a value row. Each header row must be
        // followed by values in the same column order.
        PdfPTable table = new PdfPTable(6);
        table.setWidthPercentage(100);

        PdfPCell recordDate = new PdfPCell(new Phrase("Record Date", font));
        recordDate.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(recordDate);
        PdfPCell usdotNumber = new PdfPCell(new Phrase("USDOT #", font));
        usdotNumber.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(usdotNumber);

        PdfPCell driverLicenseNumber = new PdfPCell(new Phrase("Driver License Number", font));
        driverLicenseNumber.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(driverLicenseNumber);

        PdfPCell driverLicenseState = new PdfPCell(new Phrase("Driver License State", font));
        driverLicenseState.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(driverLicenseState);

        PdfPCell eldId = new PdfPCell(new Phrase("ELD ID", font));
        eldId.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(eldId);

        PdfPCell trailerId;

        // Canadian rule sets get plate labels.
        if (Utils.isCanada(driver.getRuleSet())) {
            trailerId = new PdfPCell(new Phrase("Trailer Plate", font));
        } else {
            trailerId = new PdfPCell(new Phrase("Trailer ID", font));
        }

        trailerId.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(trailerId);

        // The record date is the start of this page's window, formatted in the driver's zone.
        table.addCell(new PdfPCell(new Phrase(sdf.format(date), font)));
        table.addCell(new PdfPCell(new Phrase(carrierId, font)));

        table.addCell(new PdfPCell(new Phrase(driver.getLicenseNumber(), font)));
        table.addCell(new PdfPCell(new Phrase(driver.getLicenseState(), font)));

        // ELD information is looked up again for each page, for the registration id and the model
        // identifier.
        ELDInformation eldInformation = EldDataManager.getInstance().GetEldInformation(driver);

        table.addCell(new PdfPCell(new Phrase(eldInformation.getRegistrationId(), font)));

        if (Utils.isCanada(driver.getRuleSet())) {
            table.addCell(new PdfPCell(new Phrase(trailerPlateList, font)));
        } else {
            table.addCell(new PdfPCell(new Phrase(trailerNumberList, font)));
        }

        // The co-driver is whoever is active in MySingleton at export time, not a value taken from
        // the day's events.
        Driver coDriver = MySingleton.getInstance().getCoDriver();
        String coDriverUserName = "";
        String coDriverFullName = "";

        if (coDriver != null) {
            coDriverFullName = coDriver.getLastName() + ", " + coDriver.getFirstName();
            coDriverUserName = coDriver.getHosUserName();
        }

        PdfPCell timeZone = new PdfPCell(new Phrase("Time Zone", font));
        timeZone.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(timeZone);

        PdfPCell driverName = new PdfPCell(new Phrase("Driver Name", font));
        driverName.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(driverName);

        PdfPCell coDriverName = new PdfPCell(new Phrase("Co-Driver Name", font));
        coDriverName.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(coDriverName);

        PdfPCell eldManufacturer = new PdfPCell(new Phrase("ELD Manufacturer", font));
        eldManufacturer.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(eldManufacturer);

        PdfPCell shippingId = new PdfPCell(new Phrase("Shipping ID", font));
        shippingId.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(shippingId);

        PdfPCell dataDiagnosticIndicator = new PdfPCell(new Phrase("Data Diagnostic Indicators", font));
        dataDiagnosticIndicator.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(dataDiagnosticIndicator);

        table.addCell(new PdfPCell(new Phrase(driver.TimeZoneName(), font)));
        table.addCell(new PdfPCell(new Phrase(driver.getLastName() + ", " + driver.getFirstName(), font)));
        table.addCell(new PdfPCell(new Phrase(coDriverFullName, font)));
        table.addCell(new PdfPCell(new Phrase(eldInformation.getModelIdentifier(), font)));
        String shippingDocumentNo = "";

        // Unlike the CSV header, the day's shipment numbers are joined with ", " and have no
        // length limit.
        List<Shipment> records = ShipmentBL.GetShipmentsForADay(driver.getHosDriverId(),
                "DESC", startTimestamp, endTimestamp);

        // Shipments with a null number are skipped.
        for (Shipment shipment : records) {
            if (shipment.getShipmentNumber() == null) {
                continue;
            }

            if (shippingDocumentNo.length() > 0) {
                shippingDocumentNo += ", ";
            }

            shippingDocumentNo += shipment.getShipmentNumber();
        }

        table.addCell(new PdfPCell(new Phrase(shippingDocumentNo, font)));
        table.addCell(new PdfPCell(new Phrase(dataDiagnosticEvents, font)));

        PdfPCell twentyFourPeriodStartingTime = new PdfPCell(new Phrase("24 Period Starting Time", font));
        twentyFourPeriodStartingTime.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(twentyFourPeriodStartingTime);

        PdfPCell driverId = new PdfPCell(new Phrase("Driver ID", font));
        driverId.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(driverId);

        PdfPCell coDriverId = new PdfPCell(new Phrase("Co-Driver ID", font));
        coDriverId.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(coDriverId);

        PdfPCell truckTractorId;

        if (Utils.isCanada(driver.getRuleSet())) {
            truckTractorId = new PdfPCell(new Phrase("Truck Tractor Plate", font));
        } else {
            truckTractorId = new PdfPCell(new Phrase("Truck Tractor ID", font));
        }

        truckTractorId.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(truckTractorId);

        PdfPCell unidentifiedDriver = new PdfPCell(new Phrase("Unidentified Driver Records", font));
        unidentifiedDriver.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(unidentifiedDriver);

        PdfPCell eldMalfunction = new PdfPCell(new Phrase("ELD Malfuntion Indicators", font));
        eldMalfunction.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(eldMalfunction);

        Date cycleStartTime = new Date(driverAcum.getCycleStartTimestamp() * 1000L);
        table.addCell(new PdfPCell(new Phrase(sdfHHmm.format(cycleStartTime), font)));

        table.addCell(new PdfPCell(new Phrase(driver.getHosUserName(), font)));

        table.addCell(new PdfPCell(new Phrase(coDriverUserName, font)));

        if (Utils.isCanada(driver.getRuleSet())) {
            table.addCell(new PdfPCell(new Phrase(tractorPlateList, font)));
        } else {
            table.addCell(new PdfPCell(new Phrase(tractorNumberList, font)));
        }

        // "Yes" if this device has any unidentified events in the page's window, whichever driver
        // is exporting.
        String unidentifiedEvent = "No";

        // The query uses the device's mobile id and the window timestamps, not the driver id.
        List<Event> list = EventBL.GetUnidentifiedEventsByTimestampsForReport(MySingleton.getInstance().getMobileId(), startTimestamp, endTimestamp);

        if (list.size() > 0) {
            unidentifiedEvent = "Yes";
        }

        table.addCell(new PdfPCell(new Phrase(unidentifiedEvent, font)));

        table.addCell(new PdfPCell(new Phrase(malFunction, font)));

        PdfPCell carrier = new PdfPCell(new Phrase("Carrier", font));
        carrier.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(carrier);

        PdfPCell distanceStartEnd = new PdfPCell(new Phrase("Start End Odometer", font));
        distanceStartEnd.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(distanceStartEnd);

        PdfPCell totalDistance = new PdfPCell(new Phrase("Distance traveled", font));
        totalDistance.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(totalDistance);

        PdfPCell vin = new PdfPCell(new Phrase("Truck Tractor VIN", font));
        vin.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(vin);

        PdfPCell exemptDriverStatus = new PdfPCell(new Phrase("Exempt Driver Status", font));
        exemptDriverStatus.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(exemptDriverStatus);

        PdfPCell startEndEngineHours = new PdfPCell(new Phrase("Start End Engine Hours", font));
        startEndEngineHours.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(startEndEngineHours);

        table.addCell(new PdfPCell(new Phrase(carrierName, font)));

        // With no event after the first (or none at all), miles stays 0 and the start reading is
        // shown as both ends of the range.
        if (miles == 0) {
            miles = startMiles;
        }

        // Conversion comes after the fallback, so both ends of the range are converted exactly
        // once.
        if (distanceUnitCode == 2) {
            miles = Utils.ConvertMilesToKm(miles);
            startMiles = Utils.ConvertMilesToKm(startMiles);
            drivenMiles = Utils.ConvertMilesToKm(drivenMiles);
        }

        // Both readings are cut to whole numbers before printing, for example 1200.7 to 1250.2
        // shows "1200 - 1250".
        table.addCell(new PdfPCell(new Phrase(String.valueOf((int) startMiles) + " - " + String.valueOf((int) miles), font)));

        String drivenMilesUnit;

        if (distanceUnitCode == 2) {
            drivenMilesUnit = String.valueOf((int) drivenMiles) + " Km";
        } else {
            drivenMilesUnit = String.valueOf((int) drivenMiles) + " miles";
        }

        table.addCell(new PdfPCell(new Phrase(drivenMilesUnit, font)));

        table.addCell(new PdfPCell(new Phrase(tractorVinList, font)));

        table.addCell(new PdfPCell(new Phrase(exemption, font)));

        // Engine hours are printed unrounded in the form "start - end".
        table.addCell(new PdfPCell(new Phrase(String.valueOf(startEngineHours) + " - " + String.valueOf(engineHours), font)));

        PdfPCell curLocationCity = new PdfPCell(new Phrase("Current Location", font));
        // Three cells spanning two columns each fill one six-column row.
        curLocationCity.setColspan(2);
        curLocationCity.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(curLocationCity);

        PdfPCell fileComment = new PdfPCell(new Phrase("File Comment", font));
        fileComment.setColspan(2);
        fileComment.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(fileComment);

        PdfPCell displayDate = new PdfPCell(new Phrase("Print/Display Date", font));
        displayDate.setColspan(2);
        displayDate.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(displayDate);

        // Current location and print date describe the moment of export, not the day on the page,
        // so every page shows the same values.
        GPSLocation gpsLocation = Utils.GetGPSLocation();
        // calendarNow is the moment captured when the export began, formatted as MMddyy in the
        // driver's zone.
        String todayDate = sdf.format(calendarNow.getTime());

        PdfPCell currentLocationValue = new PdfPCell(new Phrase(gpsLocation.getCity() + ", " + gpsLocation.getState(), font));
        currentLocationValue.setColspan(2);
        table.addCell(currentLocationValue);

        PdfPCell fileCommentValue = new PdfPCell(new Phrase(comment, font));
        fileCommentValue.setColspan(2);
        table.addCell(fileCommentValue);

        PdfPCell displayDateValue = new PdfPCell(new Phrase(todayDate, font));
        displayDateValue.setColspan(2);
        table.addCell(displayDateValue);

        PdfPCell tractorState = new PdfPCell(new Phrase("Tractor Registration State/Province", font));
        tractorState.setColspan(2);
        tractorState.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(tractorState);

        PdfPCell trailerState = new PdfPCell(new Phrase("Trailer Registration State/Province", font));
        trailerState.setColspan(2);
        trailerState.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(trailerState);

        PdfPCell ruleSetName = new PdfPCell(new Phrase("Rule Set Name", font));
        ruleSetName.setColspan(2);
        ruleSetName.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(ruleSetName);

        // Registration values come from the current vehicle profile, not from the day's events.
        VehicleProfile vehicleProfile = MySingleton.getInstance().getVehicleProfile();

        PdfPCell tractorState2 = new PdfPCell(new Phrase(vehicleProfile.getTractorRegistration(), font));
        tractorState2.setColspan(2);
        table.addCell(tractorState2);

        // A second trailer registration is added after a comma only when the first is non-empty
        // and the second is both non-empty and different. For example, "TX" and "OK" give "TX,OK",
        // while "TX" and "TX" stay "TX".
        String trailerStateValues = vehicleProfile.getTrailerRegistration();

        if (trailerStateValues.length() > 0) {
            if (vehicleProfile.getTrailerRegistration2().length() > 0 && !trailerStateValues.equals(vehicleProfile.getTrailerRegistration2())) {
                trailerStateValues += ",";
                trailerStateValues += vehicleProfile.getTrailerRegistration2();
            }
        }

        PdfPCell trailerState2 = new PdfPCell(new Phrase(trailerStateValues, font));
        trailerState2.setColspan(2);
        table.addCell(trailerState2);

        PdfPCell ruleSetName2 = new PdfPCell(new Phrase(driver.getRuleSetName(), font));
        ruleSetName2.setColspan(2);
        table.addCell(ruleSetName2);

        // Two cells spanning three columns each fill one six-column row.
        PdfPCell carrierAddress2 = new PdfPCell(new Phrase("Carrier Address", font));
        carrierAddress2.setColspan(3);
        carrierAddress2.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(carrierAddress2);

        PdfPCell homeBaseAddress = new PdfPCell(new Phrase("Home Base Address", font));
        homeBaseAddress.setColspan(3);
        homeBaseAddress.setBackgroundColor(BaseColor.LIGHT_GRAY);
        table.addCell(homeBaseAddress);

        PdfPCell carrierAddressValue = new PdfPCell(new Phrase(carrierAddress, font));
        carrierAddressValue.setColspan(3);
        table.addCell(carrierAddressValue);

        String value = "";

        // Without a home base the cell is left empty.
        if (driver.getHomeBase() != null) {
            value = driver.getHomeBase().getHomeBaseAddress();
        }

        PdfPCell homeBaseAddressValue = new PdfPCell(new Phrase(value, font));
        homeBaseAddressValue.setColspan(3);
        table.addCell(homeBaseAddressValue);

        // The summary table is added first and the event table last, with the chart image between
        // them when one was rendered.
        document.add(table);
        document.add(new Paragraph(Chunk.NEWLINE));

        // A null image means both render attempts failed, and the page is written without a graph.
        if (image != null) {
            document.add(image);
        }

        document.add(new Paragraph(Chunk.NEWLINE));
        document.add(tableLogbook);
    }
}
