/*
 * Draws the same triangle as Triangle, turned a fixed half turn about the marker point so the apex
 * is on the -y side, and then applies the caller's rotation.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class TriangleDown extends AbstractShape {

    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {
        Path2D.Float path = new Path2D.Float();

        path.moveTo(screenX-0.5f*size, screenY-0.5f*size);
        path.lineTo(screenX, screenY+0.5f*size);
        path.lineTo(screenX+0.5f*size, screenY-0.5f*size);
        path.closePath();
        
        // A -180 degree turn about the centre maps the apex (0,5) to (0,-5) for size 10 at the
        // origin.
        AffineTransform xform = new AffineTransform();
        xform.rotate(Math.toRadians(-180),screenX,screenY);
        
        if (rotation != 0.0) {
            // rotate concatenates with the half turn about the same point, so the total turn is
            // -(180 + rotation) degrees.
            xform.rotate(Math.toRadians(-rotation),screenX,screenY);
        }
                
        drawPathIterator(path.getPathIterator(xform), contentStream);
    }

    public TriangleDown() {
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
        return "Triangle Down";
    }

}
