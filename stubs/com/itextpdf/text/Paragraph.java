package com.itextpdf.text;

/**
 * Thin replacement of iText 5's Paragraph (iText is not used here): OpenPDF's Paragraph.
 */
public class Paragraph extends com.lowagie.text.Paragraph {

    public Paragraph(com.lowagie.text.Chunk chunk) {
        super(chunk);
    }

    public Paragraph(String text, com.lowagie.text.Font font) {
        super(text, font);
    }
}
