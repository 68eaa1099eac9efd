/*
 * Draws an unfilled plus-shaped marker: two strokes of length size crossing at the centre,
 * optionally rotated about it.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class Cross extends AbstractShape {
    
    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {     
        Path2D.Float path = new Path2D.Float();
        
        path.moveTo(screenX, screenY+0.5f*size);
        path.lineTo(screenX, screenY-0.5f*size);
        // The second moveTo starts a separate subpath, so the vertical and horizontal strokes are
        // not joined into one line.
        path.moveTo(screenX-0.5f*size, screenY);
        path.lineTo(screenX+0.5f*size, screenY);
        
        AffineTransform xform = null;
        if (rotation != 0.0) {
            xform = new AffineTransform();
            // The negated angle turns the cross clockwise in y-up page space for a positive
            // rotation.
            xform.setToRotation(Math.toRadians(-rotation),screenX,screenY);
        }
        
        drawPathIterator(path.getPathIterator(xform), contentStream);
    }

    public Cross() {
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
        return "Cross";
    }
}
