package com.itextpdf.text.pdf;

/**
 * Thin replacement of iText 5's PdfPCell (iText is not used here): OpenPDF's table cell
 * (setColspan, setBackgroundColor).
 */
public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {

    public PdfPCell() {
        super();
    }

    public PdfPCell(com.lowagie.text.Phrase phrase) {
        super(phrase);
    }
}
