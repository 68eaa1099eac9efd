package com.bravetix.pdf.map.symbol.shape;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

/**
 * Triangle's upward triangle turned 90 degrees anticlockwise, so its apex points left; the
 * caller rotation turns it further clockwise, as for Triangle.
 */
public class TriangleLeft extends Triangle {

    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {
        super.drawShape(contentStream, screenX, screenY, size, rotation - 90);
    }

    @Override
    public String getName() {
        return "Triangle Left";
    }
}
