/*
 * Base for marker shapes. Each subclass builds a java.awt.geom path around a screen point and
 * passes it to drawPathIterator, which replays it as PDF path-building commands on the content
 * stream. hasFill and hasOutline report whether the shape has an area to fill and an outline to
 * stroke.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

/**
 * Shapes for marker symbols.
 */
public abstract class AbstractShape {

    public abstract void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation) throws IOException;
    public abstract boolean hasFill();
    public abstract boolean hasOutline();
    public abstract String getName();

    /**
     * Only builds the current path; no stroke or fill operator is issued here.
     */
    public void drawPathIterator(PathIterator pathIterator, PDPageContentStream contentStream) throws IOException {
        // Flattening with tolerance 0.1 turns arcs and curves into straight segments, so only
        // move, line and close segments reach the switch below.
        FlatteningPathIterator iter = new FlatteningPathIterator(pathIterator,0.1f);
        // Six slots because currentSegment can write up to three coordinate pairs.
        float[] coords = new float[6];
        while (!iter.isDone()) {
            int type = iter.currentSegment(coords);
            switch (type)
            {
                case PathIterator.SEG_MOVETO:  contentStream.moveTo(coords[0],coords[1]);break;
                case PathIterator.SEG_LINETO:  contentStream.lineTo(coords[0],coords[1]);break;
                case PathIterator.SEG_CLOSE:   contentStream.closeSubPath();break;
            }
            iter.next();
        }
    }

}
