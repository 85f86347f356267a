/*
 * Collects the state of an inspection as the screen fills it, then turns it into a ReportService.
 * getReportService combines that state with the active driver and vehicle profile held in
 * MySingleton, turns every selected defect point of the tractor and trailer lists into a
 * DefectItem, and sets the report's condition from whether any were found. The signature and
 * picture lists have no setters and are handed out by reference, so callers fill them in place.
 */
package modelClasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modelClasses.dvir.DefectItem;
import modelClasses.dvir.InspectionData;
import modelClasses.dvir.InspectionElement;
import modelClasses.dvir.InspectionPoint;
import modelClasses.dvir.TractorInspectionData;
import modelClasses.dvir.TrailerInspectionData;

import utils.MySingleton;

/**
 * The inspection report being filled on the inspection screen: the tractor and trailer lists,
 * the general remark, the signature and picture files and the names of the PDFs written from it.
 */
public class Report implements Serializable {
    private TractorInspectionData tractorInspectionData;
    private TrailerInspectionData trailerInspectionData;
    private String remark = "";
    /**
     * Both lists start empty and are never replaced, so the list a caller gets from the getter is
     * the report's own list.
     */
    private List<String> signatureList = new ArrayList<>();
    private List<String> pictures = new ArrayList<>();
    private String filename;
    private String filenameLarge;
    private long timestamp;

    /**
     * The report as stored: the active driver, the vehicle profile's numbers, the PDF names and
     * the checked points of both lists as its defects.
     */
    public ReportService getReportService() {
        ReportService reportService = new ReportService();
        // Requires an active driver and a vehicle profile in MySingleton. If either is null, the
        // first getter call on it throws a NullPointerException.
        Driver driver = MySingleton.getInstance().getActiveDriver();
        VehicleProfile vehicleProfile = MySingleton.getInstance().getVehicleProfile();
        reportService.setHosDriverId(driver.getHosDriverId());
        reportService.setHosClientId(driver.getHosClientId());
        reportService.setDriverName(driver.getFirstName());
        reportService.setDriverLastName(driver.getLastName());
        reportService.setTractorNumber(vehicleProfile.getTractorNumber());
        reportService.setTrailerNumber(vehicleProfile.getTrailerNumber());
        reportService.setHosAssetId(vehicleProfile.getHosAssetId());
        reportService.setRemark(remark);
        reportService.setFileName(filename);
        // A missing large file name becomes an empty string, while filename is passed on as it is,
        // null included.
        reportService.setFileNameFull(filenameLarge == null ? "" : filenameLarge);
        reportService.setTimestamp(timestamp);
        // Visits the tractor list and then the trailer list, skipping whichever has not been set,
        // so a report with only tractor data still converts.
        for (InspectionData data : new InspectionData[]{tractorInspectionData, trailerInspectionData}) {
            if (data == null)
                continue;
            for (InspectionElement element : data.getElements()) {
                // Minor points come before major ones, so items are added in the order tractor
                // minor, tractor major, trailer minor, trailer major.
                List<InspectionPoint> points = new ArrayList<>(element.getMinorDefects());
                points.addAll(element.getMajorDefects());
                for (InspectionPoint point : points) {
                    // Only selected points become defects. Each keeps its own id and its parent's
                    // id, so the stored item can be traced back to its element.
                    if (point.isSelected()) {
                        DefectItem defectItem = new DefectItem();
                        defectItem.setDefectId(point.getDefectId());
                        defectItem.setParentDefectId(point.getParentDefectId());
                        reportService.getDefectiveItems().getDefectItems().add(defectItem);
                    }
                }
            }
        }
        // Condition 0 means no defect was selected and 1 means at least one was. For example, two
        // selected points give two DefectItems and condition 1.
        reportService.setCondition(reportService.getDefectiveItems().getDefectItems().isEmpty() ? 0 : 1);
        return reportService;
    }

    /**
     * Unlike getReportService, this does not check for null, so it throws if no tractor data has
     * been set. The trailer getter below does the same.
     */
    public List<InspectionElement> getTractorInspectionDataElements() {
        return tractorInspectionData.getElements();
    }

    public List<InspectionElement> getTrailerInspectionDataElements() {
        return trailerInspectionData.getElements();
    }

    public String getFilename() {
        return filename;
    }

    public String getFilenameLarge() {
        return filenameLarge;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getSignatureList() {
        return signatureList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public TractorInspectionData getTractorInspectionData() {
        return tractorInspectionData;
    }

    public TrailerInspectionData getTrailerInspectionData() {
        return trailerInspectionData;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilenameLarge(String filenameLarge) {
        this.filenameLarge = filenameLarge;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTractorInspectionData(TractorInspectionData tractorInspectionData) {
        this.tractorInspectionData = tractorInspectionData;
    }

    public void setTrailerInspectionData(TrailerInspectionData trailerInspectionData) {
        this.trailerInspectionData = trailerInspectionData;
    }
}
