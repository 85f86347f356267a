package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Small working replacement of MPAndroidChart's LineDataSet (that library is not served here):
 * the points of one line with its colour and width.
 */
public class LineDataSet {

    private final List<Entry> values;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
