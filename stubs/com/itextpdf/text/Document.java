package com.itextpdf.text;

/**
 * Thin replacement of iText 5's Document (iText is not used here): OpenPDF's Document, which
 * does the work (open, add, newPage, close).
 */
public class Document extends com.lowagie.text.Document {

    public Document(com.lowagie.text.Rectangle pageSize) {
        super(pageSize);
    }
}
