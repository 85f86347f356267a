package com.itextpdf.text;

/**
 * Thin replacement of iText 5's Font (iText is not used here): OpenPDF's Font, built from iText's
 * font family names. The style constants (NORMAL, BOLD) are OpenPDF's, with the same values.
 */
public class Font extends com.lowagie.text.Font {

    public enum FontFamily {
        TIMES_ROMAN(com.lowagie.text.Font.TIMES_ROMAN);

        private final int family;

        FontFamily(int family) {
            this.family = family;
        }
    }

    public Font(FontFamily family, float size, int style) {
        super(family.family, size, style);
    }
}
