/*
 * Approximates a filled circle marker of diameter size with a closed polygon of points sampled
 * around the centre.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class Circle extends AbstractShape {
       
    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {
        Path2D.Float   path = new Path2D.Float();
        // The step is chosen so each chord is about 0.25 units whatever the size (radius 0.5*size
        // times 0.5/size); e.g. size 10 gives 0.05 rad, about 126 points.
        float t_increment = 0.5f/size;
        for (float t = 0.0f; t < 2*Math.PI; t += t_increment) 
        { 
            float x = screenX+0.5f*size*(float)Math.cos(t);
            float y = screenY+0.5f*size*(float)Math.sin(t);
            if (t == 0.0f) { 
                path.moveTo(x, y); 
            } else {
                path.lineTo(x, y);
            }
        } 
        path.closePath();
        
        // No rotation is applied, since the circle looks the same at any angle.
        drawPathIterator(path.getPathIterator(null), contentStream);
    }

    public Circle() {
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
        return "Circle";
    }
}
