package com.itextpdf.text.pdf;

import java.io.OutputStream;

/**
 * Thin replacement of iText 5's PdfWriter (iText is not used here): hands the document and the
 * stream to OpenPDF's PdfWriter, which writes the PDF as the document is filled.
 */
public class PdfWriter {

    public static com.lowagie.text.pdf.PdfWriter getInstance(com.lowagie.text.Document document, OutputStream os) {
        return com.lowagie.text.pdf.PdfWriter.getInstance(document, os);
    }
}
