/*
 * Draws an axis-aligned square marker of side size centred on the marker point, optionally rotated
 * about it.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class Square extends AbstractShape {

    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {
        // For example, size 4 at (10,10) spans x and y from 8 to 12.
        Rectangle2D.Float path = new Rectangle2D.Float(screenX-0.5f*size,screenY-0.5f*size,size,size);
        AffineTransform xform = null;

        // A positive rotation turns the square clockwise in y-up page space; zero keeps a null
        // transform.
        if (rotation != 0.0) {
            xform = new AffineTransform();
            xform.setToRotation(Math.toRadians(-rotation),screenX,screenY);
        }
        
        drawPathIterator(path.getPathIterator(xform), contentStream);
    }

    public Square() {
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
        return "Square";
    }

}
