/*
 * Builds a pushpin marker from four pieces in local coordinates around the origin: a thin spike, a
 * half-disc head, a shaft and a smaller copy of the half-disc above them. Area merges the pieces
 * into one outline, which is then moved to the marker point and optionally rotated about it.
 * utilXform is reused at each step, so it is reset to identity before every new use.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class Pushpin extends AbstractShape {
    
    @Override
    public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException {
        AffineTransform utilXform = new AffineTransform();
        utilXform.setToIdentity();

        //Bottom Pin
        Path2D.Float pin = new Path2D.Float();
        // The spike tip is at the origin, so the marker point is the tip; its base lies 0.4*size
        // up and is size/15 wide.
        pin.moveTo(0.0f, 0.0f);
        pin.lineTo(-(size/30.0f), size*0.4);
        pin.lineTo((size/30.0f), size*0.4);
        pin.closePath();

        //Round Pin
        Rectangle2D.Float rect = new Rectangle2D.Float(-(size*0.25f), -(size*0.52f), size/2.0f, size/3.0f);
        // A pie over 0 to 180 degrees covers the half of the ellipse with smaller y, here y from
        // -0.52*size to about -0.35*size.
        Arc2D.Float bottom = new Arc2D.Float(rect, 0, 180, Arc2D.PIE);
        utilXform.scale(1, -1);
        // Mirroring in y moves the head to about 0.35*size to 0.52*size, above the spike.
        Shape arcScaled = utilXform.createTransformedShape(bottom);

        //Handle
        Rectangle2D.Float shaft = new Rectangle2D.Float(-(size*0.1f), size*0.47f, size/5.0f, size/2.0f);

        //Top of Pushpin
        utilXform.setToIdentity();
        utilXform.scale(0.75, 0.75);
        // translate acts on the points before the scale, so y becomes 0.75*(y + 1.7*size) and the
        // arc's -0.52*size to -0.35*size lands at about 0.885*size to 1.01*size.
        utilXform.translate(0.0, size*1.7);
        Shape top = utilXform.createTransformedShape(bottom);
        
        // The union joins overlapping pieces so the outline has no inner edges; the arc edges are
        // flattened later in drawPathIterator.
        Area area = new Area(pin);
        area.add(new Area(arcScaled));
        area.add(new Area(shaft));
        area.add(new Area(top));
        
        utilXform.setToIdentity();
        utilXform.translate(screenX,screenY);
        Shape path = utilXform.createTransformedShape(area);
        
        utilXform.setToIdentity();
        // The rotation pivots on the marker point because the path was already translated there;
        // with zero rotation the identity is used.
        if (rotation != 0.0) {
            utilXform.rotate(Math.toRadians(-rotation),screenX,screenY);
        }
        
        drawPathIterator(path.getPathIterator(utilXform), contentStream);
    }   

    public Pushpin() {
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
        return "Pushpin";
    }
    
}
