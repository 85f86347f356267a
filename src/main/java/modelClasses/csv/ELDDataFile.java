package modelClasses.csv;

import com.github.mikephil.charting.charts.LineChart;

import java.util.Date;

import modelClasses.Driver;
import modelClasses.HosClient;

/**
 * What an ELD records export is asked for: the carrier, the driver, the file comment, the date
 * range and, for the PDF, the chart to draw the daily graph on (already painted or not) with its
 * driven miles.
 */
public class ELDDataFile {
    private HosClient hosClient;
    private Driver driver;
    private String fileComment = "";
    private Date startDate;
    private Date endDate;
    private LineChart mChart;
    private double drivenMiles;
    private boolean chartPainted;

    public HosClient getHosClient() {
        return hosClient;
    }

    public void setHosClient(HosClient hosClient) {
        this.hosClient = hosClient;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public String getFileComment() {
        return fileComment;
    }

    public void setFileComment(String fileComment) {
        this.fileComment = fileComment;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public LineChart getmChart() {
        return mChart;
    }

    public void setmChart(LineChart mChart) {
        this.mChart = mChart;
    }

    public double getDrivenMiles() {
        return drivenMiles;
    }

    public void setDrivenMiles(double drivenMiles) {
        this.drivenMiles = drivenMiles;
    }

    public boolean isChartPainted() {
        return chartPainted;
    }

    public void setChartPainted(boolean chartPainted) {
        this.chartPainted = chartPainted;
    }
}
