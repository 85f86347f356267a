package com.itextpdf.text;

/**
 * Thin replacement of iText 5's Image (iText is not used here): a copy of the image OpenPDF reads
 * from a file or from bytes (PNG, JPEG...), so it can be scaled and added to a Document.
 */
public class Image extends com.lowagie.text.Image {

    private Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(String filename) throws java.io.IOException {
        return new Image(com.lowagie.text.Image.getInstance(filename));
    }

    public static Image getInstance(byte[] imageBytes) throws java.io.IOException {
        return new Image(com.lowagie.text.Image.getInstance(imageBytes));
    }
}
