package com.itextpdf.text.pdf;

/**
 * Thin replacement of iText 5's PdfPTable (iText is not used here): OpenPDF's table
 * (setWidthPercentage, addCell).
 */
public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {

    public PdfPTable(int numColumns) {
        super(numColumns);
    }
}
