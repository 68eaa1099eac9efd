/*
 * Draws a regular hexagon marker whose corners lie on a circle of diameter size around the marker
 * point, optionally rotated about that point.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class Hexagon extends AbstractShape {

    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {
        Path2D.Float path = new Path2D.Float();
        float r = size * 0.5f;
        AffineTransform xform = null;

        // Corners sit at 60-degree steps from the +x axis, so the top and bottom edges are
        // horizontal; e.g. size 10 gives (5,0), (2.5,4.33), (-2.5,4.33), (-5,0) and so on,
        // relative to the centre.
        for (int i = 0; i < 6; i++) {
            float x = (float) (screenX + r * Math.cos(i * 2 * Math.PI / 6));
            float y = (float) (screenY + r * Math.sin(i * 2 * Math.PI / 6));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        
        path.closePath();
        
        // A positive rotation turns the hexagon clockwise in y-up page space; zero leaves the
        // transform null.
        if (rotation != 0.0) {
            xform = new AffineTransform();
            xform.setToRotation(Math.toRadians(-rotation),screenX,screenY);
        }
        
        drawPathIterator(path.getPathIterator(xform), contentStream);
    }

    public Hexagon() {
    }

    @Override
    public boolean hasFill() {
        return true;
    }

    @Override
    public boolean hasOutline() {
        return true;
    }

    @Override
    public String getName() {
        return "Hexagon1";
    }

}
