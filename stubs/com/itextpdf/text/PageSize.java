package com.itextpdf.text;

/**
 * Thin replacement of iText 5's PageSize (iText is not used here): OpenPDF's page sizes (A4...).
 */
public class PageSize extends com.lowagie.text.PageSize {
}
