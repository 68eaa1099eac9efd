/*
 * Draws an unfilled line of length size through the marker point. It is built horizontally and
 * turned a quarter turn to vertical, then the caller's rotation is applied about the same point.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class VerticalLine extends AbstractShape {

    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {    
        Path2D.Float path = new Path2D.Float();
        
        // For example, size 6 at (10,10) runs from (7,10) to (13,10), and the -90 degree turn
        // moves it to (10,13) to (10,7).
        path.moveTo(screenX-0.5*size, screenY);
        path.lineTo(screenX+0.5*size, screenY);
        
        AffineTransform xform = new AffineTransform();
        // The quarter turn is always applied, even when rotation is zero.
        xform.setToRotation(Math.toRadians(-90),screenX,screenY);
        
        if (rotation != 0.0) {
            // rotate concatenates with the -90 degree turn, so the caller rotation is measured
            // from vertical.
            xform.rotate(Math.toRadians(-rotation),screenX,screenY);
        }
        
        drawPathIterator(path.getPathIterator(xform), contentStream);
    }

    public VerticalLine() {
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
        return "Vertical Line";
    }
}
