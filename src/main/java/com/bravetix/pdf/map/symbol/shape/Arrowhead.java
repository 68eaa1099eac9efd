/*
 * Draws an open, unfilled chevron marker whose tip points along +x from the marker centre,
 * optionally rotated about that centre.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class Arrowhead extends AbstractShape {
    
    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {
        Path2D.Float path = new Path2D.Float();
        AffineTransform rotXform = null;
         
        // Three points and no closePath, so the back of the chevron stays open; e.g. size 10 at
        // (50,50) gives (45,45), (55,50), (45,55).
        path.moveTo(screenX-0.5f*size, screenY-0.5f*size);
        path.lineTo(screenX+0.5f*size, screenY);
        path.lineTo(screenX-0.5f*size, screenY+0.5f*size);
        
        // The angle is negated, so in y-up page space a positive rotation turns clockwise; a null
        // transform leaves the path as built.
        if (rotation != 0.0) {
            rotXform = new AffineTransform();
            rotXform.rotate(Math.toRadians(-rotation),screenX,screenY);
        }
        
        drawPathIterator(path.getPathIterator(rotXform), contentStream);
    }

    public Arrowhead() {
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
        return "Arrowhead";
    }
}
