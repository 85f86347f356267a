package com.itextpdf.text;

/**
 * Thin replacement of iText 5's BaseColor (iText is not used here): an AWT colour, which is what
 * OpenPDF (com.lowagie.text) takes. Only the colour the app uses.
 */
public class BaseColor extends java.awt.Color {

    public static final BaseColor LIGHT_GRAY = new BaseColor(192, 192, 192);

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
