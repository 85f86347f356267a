/*
 * Holds one report's record (driver, asset, client, tractor and trailer numbers, PDF file names,
 * status fields and a DefectiveItems value) with plain getters and setters. The no-argument
 * constructor fills strings with empty text, numbers with zero and defectiveItems with a fresh
 * instance, so readers can use them before any setter runs. The two ConvertConvertDefectiveItems
 * overloads move defectiveItems to and from Gson JSON text. ConvertJSONObjectToEntity fills four
 * fields from an org.json object. All three log failures through Utils.CreateLogFile instead of
 * throwing.
 */
package modelClasses;

import com.google.gson.Gson;

import modelClasses.dvir.DefectiveItems;

import org.json.JSONObject;

import utils.Utils;

public class ReportService {
	/**
	 * The constructor does not set this field, hosDriverId or wifiOnly, so all three start at
	 * Java's default of 0.
	 */
	private int dvirReportId;
	private int hosDriverId;
	private int wifiOnly;
	private String remark;
	private String fileName;
	private String fileNameFull;
	private String tractorNumber;
	private String trailerNumber;
	private int condition;
	private int status;
	private int appVersion;
	private long timestamp;
	private int hosAssetId;
	private int hosClientId;
	/**
	 * This id is boxed, unlike the others, so a setter can store null here; the constructor boxes
	 * 0.
	 */
	private Integer hosClientTimeZoneId;
	private String driverName;
	private String driverLastName;
	private DefectiveItems defectiveItems;

	public ReportService() {
		super();
		remark = "";
		fileName = "";
		fileNameFull = "";
		tractorNumber = "";
		trailerNumber = "";
		condition = 0;
		status = 0;
		appVersion = 0;
		timestamp = 0;
		hosAssetId = 0;
		hosClientId = 0;
		hosClientTimeZoneId = 0;
		driverName = "";
		driverLastName = "";
		defectiveItems = new DefectiveItems();
	}

	/**
	 * Serializes the current defectiveItems with a new Gson instance. If that throws, the error is
	 * logged and the JSON of an empty DefectiveItems is returned, so callers get text rather than
	 * an exception.
	 */
	public String ConvertConvertDefectiveItems() {
		Gson gson = new Gson();
		try {
			return gson.toJson(defectiveItems);
		} catch (Exception ex) {
			Utils.CreateLogFile("ReportService.ConvertJSONObjectToEntity: " + ex.getMessage());
			return gson.toJson(new DefectiveItems());
		}
	}

	/**
	 * Parses JSON text into a DefectiveItems and returns it, leaving the defectiveItems field
	 * unchanged. Null or empty text skips Gson. Both that case and a parse exception fall through
	 * to a fresh empty DefectiveItems.
	 */
	public DefectiveItems ConvertConvertDefectiveItems(String defectiveItems) {
		Gson gson = new Gson();
		try {
			if (defectiveItems != null) {
				if (defectiveItems.length() > 0) {
					return gson.fromJson(defectiveItems, DefectiveItems.class);
				}
			}
		} catch (Exception ex) {
			Utils.CreateLogFile("ReportService.ConvertJSONObjectToEntity: " + ex.getMessage());
		}
		return new DefectiveItems();
	}

	/**
	 * Reads the keys in the order shown, and org.json's getters throw on a missing or
	 * unconvertible key, so one failure stops the rest. For example, with no PDFFileName key,
	 * hosDriverId and timestamp are set while fileName and fileNameFull keep their earlier values.
	 */
	public void ConvertJSONObjectToEntity(JSONObject jObject) {
		try {
			setHosDriverId(jObject.getInt("HOSDriverId"));
			setTimestamp(jObject.getLong("Timestamp"));
			setFileName(jObject.getString("PDFFileName"));
			setFileNameFull(jObject.getString("PDFFileNameFull"));
		} catch (Exception ex) {
			Utils.CreateLogFile("ReportService.ConvertJSONObjectToEntity: " + ex.getMessage());
		}
	}

	public int getAppVersion() {
		return appVersion;
	}

	public int getCondition() {
		return condition;
	}

	public DefectiveItems getDefectiveItems() {
		return defectiveItems;
	}

	public String getDriverLastName() {
		return driverLastName;
	}

	public String getDriverName() {
		return driverName;
	}

	public int getDvirReportId() {
		return dvirReportId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileNameFull() {
		return fileNameFull;
	}

	public int getHosAssetId() {
		return hosAssetId;
	}

	public int getHosClientId() {
		return hosClientId;
	}

	public Integer getHosClientTimeZoneId() {
		return hosClientTimeZoneId;
	}

	public int getHosDriverId() {
		return hosDriverId;
	}

	public String getRemark() {
		return remark;
	}

	public int getStatus() {
		return status;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTractorNumber() {
		return tractorNumber;
	}

	public String getTrailerNumber() {
		return trailerNumber;
	}

	public int getWifiOnly() {
		return wifiOnly;
	}

	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

	public void setCondition(int condition) {
		this.condition = condition;
	}

	/**
	 * Stores the given reference as is, so the no-argument ConvertConvertDefectiveItems serializes
	 * whatever is passed here, including null.
	 */
	public void setDefectiveItems(DefectiveItems defectiveItems) {
		this.defectiveItems = defectiveItems;
	}

	public void setDriverLastName(String driverLastName) {
		this.driverLastName = driverLastName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setDvirReportId(int dvirReportId) {
		this.dvirReportId = dvirReportId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileNameFull(String fileNameFull) {
		this.fileNameFull = fileNameFull;
	}

	public void setHosAssetId(int hosAssetId) {
		this.hosAssetId = hosAssetId;
	}

	public void setHosClientId(int hosClientId) {
		this.hosClientId = hosClientId;
	}

	public void setHosClientTimeZoneId(Integer hosClientTimeZoneId) {
		this.hosClientTimeZoneId = hosClientTimeZoneId;
	}

	public void setHosDriverId(int hosDriverId) {
		this.hosDriverId = hosDriverId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTractorNumber(String tractorNumber) {
		this.tractorNumber = tractorNumber;
	}

	public void setTrailerNumber(String trailerNumber) {
		this.trailerNumber = trailerNumber;
	}

	public void setWifiOnly(int wifiOnly) {
		this.wifiOnly = wifiOnly;
	}
}
