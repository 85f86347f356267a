package com.itextpdf.text;

/**
 * Thin replacement of iText 5's DocumentException (iText is not used here): OpenPDF's, which is
 * what OpenPDF throws.
 */
public class DocumentException extends com.lowagie.text.DocumentException {
}
