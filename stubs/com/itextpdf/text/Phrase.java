package com.itextpdf.text;

/**
 * Thin replacement of iText 5's Phrase (iText is not used here): OpenPDF's Phrase.
 */
public class Phrase extends com.lowagie.text.Phrase {

    public Phrase(String text, com.lowagie.text.Font font) {
        super(text, font);
    }
}
