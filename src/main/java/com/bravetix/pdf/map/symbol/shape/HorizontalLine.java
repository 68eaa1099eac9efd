/*
 * Draws a single unfilled line segment of length size centred on the marker point, optionally
 * rotated about it.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class HorizontalLine extends AbstractShape {
    
    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {    
        Path2D.Float path = new Path2D.Float();
        
        // For example, size 6 at (10,10) runs from (7,10) to (13,10).
        path.moveTo(screenX-0.5*size, screenY);
        path.lineTo(screenX+0.5*size, screenY);
        
        AffineTransform xform = null;
        // A nonzero rotation turns the segment clockwise in y-up page space about its midpoint.
        if (rotation != 0.0) {
            xform = new AffineTransform();
            xform.setToRotation(Math.toRadians(-rotation),screenX,screenY);
        }
         
        drawPathIterator(path.getPathIterator(xform), contentStream);
    }

    public HorizontalLine() {
    }

    @Override
    public boolean hasFill() {
        return false;
    }

    @Override
    public boolean hasOutline() {
        return true;
    }

    @Override
    public String getName() {
        return "Horizontal Line";
    }
    
}
