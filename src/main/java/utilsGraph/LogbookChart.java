package utilsGraph;

import android.graphics.Color;

import bussinessLogic.EventBL;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import modelClasses.Driver;
import modelClasses.Event;

/**
 * The logbook graph of a driver's 24 hours from a date: the duty statuses as a step line over
 * the four status rows (OFF at the top, SB, D, ON at the bottom; personal use counts as OFF, yard
 * move as ON), x in hours, and the miles driven in them (a drive across midnight counts on the
 * day it ends, from the odometer of its driving event).
 */
public class LogbookChart {

    private static final List<String> ROWS = Arrays.asList("ON", "D", "SB", "OFF");
    private final LineChart chart;
    private final Driver driver;
    private final Date date;
    private double drivenMiles;

    public LogbookChart(LineChart chart, Driver driver, Date date) {
        this.chart = chart;
        this.driver = driver;
        this.date = date;
    }

    public LineChart getGraph() {
        long start = date.getTime() / 1000;
        List<Entry> entries = new ArrayList<>();
        Event current = EventBL.GetEvent(driver.getHosDriverId(), start);
        float row = Row(EventBL.GetNewDutyStatus(current));
        entries.add(new Entry(0, row));
        Event driving = "D".equals(EventBL.GetNewDutyStatus(current)) ? current : null;
        drivenMiles = 0;
        for (Event event : EventBL.GetEventsByTimestamps(driver.getHosDriverId(), start, start + 24 * 3600)) {
            float hour = (event.getTimestamp() - start) / 3600f;
            entries.add(new Entry(hour, row));
            row = Row(event.getNewDriverStatus());
            entries.add(new Entry(hour, row));
            if (driving != null) {
                drivenMiles += Math.max(0, event.getVehicleMiles() - driving.getVehicleMiles());
            }
            driving = "D".equals(event.getNewDriverStatus()) ? event : null;
        }
        entries.add(new Entry(24, row));
        LineDataSet[] dataSets = new LineDataSet[ROWS.size() + 1];
        for (int i = 0; i < ROWS.size(); i++) {
            dataSets[i] = new LineDataSet(Arrays.asList(new Entry(0, i + 1), new Entry(24, i + 1)), ROWS.get(i));
            dataSets[i].setColor(Color.LTGRAY);
        }
        dataSets[ROWS.size()] = new LineDataSet(entries, driver.getHosUserName());
        dataSets[ROWS.size()].setColor(Color.BLUE);
        dataSets[ROWS.size()].setLineWidth(3f);
        chart.setData(new LineData(dataSets));
        return chart;
    }

    public double getDrivenMiles() {
        return drivenMiles;
    }

    /**
     * The status's row, 1 (ON) to 4 (OFF); any other status is off duty.
     */
    private static float Row(String status) {
        int row = ROWS.indexOf("YM".equals(status) ? "ON" : status);
        return row < 0 ? ROWS.size() : row + 1;
    }
}
