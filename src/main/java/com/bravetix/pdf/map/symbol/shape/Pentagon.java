/*
 * Draws a regular pentagon marker with corners on a circle of diameter size. The corners are built
 * from the +x axis, then a fixed quarter turn and the caller's rotation are applied, both about
 * the marker point.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class Pentagon extends AbstractShape {

    @Override
    public void drawShape(PDPageContentStream contentStream,
                   float screenX, float screenY, float size, float rotation) throws IOException {
        Path2D.Float path = new Path2D.Float();
        float r = size * 0.5f;
        AffineTransform xform = new AffineTransform();
        // The fixed -90 degree turn moves the first corner from the +x axis onto the -y axis
        // relative to the centre.
        xform.setToRotation(Math.toRadians(-90),screenX,screenY);
        AffineTransform rotXform = null;

        // Five corners at 72-degree steps, starting at angle 0.
        for (int i = 0; i < 5; i++) {
            float x = (float) (screenX + r * Math.cos(i * 2 * Math.PI / 5));
            float y = (float) (screenY + r * Math.sin(i * 2 * Math.PI / 5));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        
        path.closePath();
        
        if (rotation != 0.0) {
            rotXform = new AffineTransform();
            rotXform.rotate(Math.toRadians(-rotation),screenX,screenY);
            // preConcatenate applies rotXform after the fixed turn; both turn about the same
            // point, so the total is -(90 + rotation) degrees.
            xform.preConcatenate(rotXform);
            
        }
        drawPathIterator(path.getPathIterator(xform), contentStream);
    }

    public Pentagon() {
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
        return "Pentagon";
    }

}
