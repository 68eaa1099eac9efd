/*
 * Draws a closed, filled rhombus marker, size tall and 0.75 times size wide, optionally rotated
 * about its centre.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class Diamond extends AbstractShape {
    
    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {
        Path2D.Float path = new Path2D.Float();
        AffineTransform rotXform = null;
         
        // Points go left, bottom, right, top; e.g. size 8 at (0,0) gives (-3,0), (0,-4), (3,0),
        // (0,4).
        path.moveTo(screenX-0.5f*size*0.75, screenY);
        path.lineTo(screenX, screenY-0.5f*size);
        path.lineTo(screenX+0.5f*size*0.75, screenY);
        path.lineTo(screenX, screenY+0.5f*size);
        path.closePath();
        
        // Only a nonzero rotation builds a transform; the negated angle gives a clockwise turn in
        // y-up page space.
        if (rotation != 0.0) {
            rotXform = new AffineTransform();
            rotXform.rotate(Math.toRadians(-rotation),screenX,screenY);
        }
        
        drawPathIterator(path.getPathIterator(rotXform), contentStream);
    }

    public Diamond() {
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
        return "Diamond";
    }
}
