package com.itextpdf.text;

/**
 * Thin replacement of iText 5's Chunk (iText is not used here): OpenPDF's Chunk, whose NEWLINE
 * the app uses.
 */
public class Chunk extends com.lowagie.text.Chunk {
}
