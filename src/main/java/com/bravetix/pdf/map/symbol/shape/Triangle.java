/*
 * Draws a filled isosceles triangle marker, size wide and size tall, with its apex on the +y side
 * of the marker point, optionally rotated about that point.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class Triangle extends AbstractShape {
    
    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {
        Path2D.Float path = new Path2D.Float();
        
        // For example, size 10 at (0,0) gives (-5,-5), (0,5), (5,-5); the marker point is the
        // middle of the bounding box, not the centroid.
        path.moveTo(screenX-0.5f*size, screenY-0.5f*size);
        path.lineTo(screenX, screenY+0.5f*size);
        path.lineTo(screenX+0.5f*size, screenY-0.5f*size);
        path.closePath();
                
        AffineTransform xform = null;
        // A positive rotation turns the triangle clockwise in y-up page space; zero keeps a null
        // transform.
        if (rotation != 0.0) {
            xform = new AffineTransform();
            xform.setToRotation(Math.toRadians(-rotation),screenX,screenY);
        }
        
        drawPathIterator(path.getPathIterator(xform), contentStream);
    }

    public Triangle() {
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
        return "Triangle";
    }
}
