/*
 * Draws a five-pointed star marker whose points lie on a circle of diameter size. Every star gets
 * a fixed 234-degree turn combined with the caller's rotation about the marker point.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class Star extends AbstractShape {
    
    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {
        Path2D.Float star = new Path2D.Float();
        double starAngle = 2*Math.PI/5;

        float nextPointIndex = 2.0f;
        
        star.moveTo(screenX + size/2.0f,screenY);
        
        // Each step skips a corner, visiting 0, 2, 4, 1, 3 and then closing to 0, which traces a
        // self-crossing pentagram.
        for(int pointCounter = 1;pointCounter < 5;pointCounter++) {
            star.lineTo((float)(screenX+0.5*size*Math.cos(starAngle*nextPointIndex)),
                          (float)(screenY+0.5*size*Math.sin(starAngle*nextPointIndex)));                         
              // The index runs 2, 4, 1, 3 and then 0 through the modulo.
              nextPointIndex = (nextPointIndex+2)%5;
        }
        
        star.closePath();

        // Area keeps the region filled under the path's non-zero winding rule, so the iterator
        // yields the ten-corner outer boundary without the inner crossing lines.
        Area area = new Area(star);
        
        AffineTransform xform = new AffineTransform();
        // The transform is always set, even at zero rotation, with an angle of (234 - rotation)
        // degrees.
        xform.setToRotation(Math.toRadians(234- rotation),screenX,screenY);
        
        drawPathIterator(area.getPathIterator(xform), contentStream);
    }

    public Star() {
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
        return "Star";
    }

}
