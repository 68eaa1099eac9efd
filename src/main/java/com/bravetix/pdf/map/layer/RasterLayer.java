/*
 * Draws one geo-referenced raster image as a map layer, stretched over the page rectangle that its
 * map extent converts to. The constructor takes the image and extent from the data source and
 * rejects any null. render applies optional opacity through a named graphics state, converts the
 * extent's two corners to page positions and draws the image inside a saved graphics state.
 */
package com.bravetix.pdf.map.layer;

import com.bravetix.pdf.map.PdfMap;
import com.bravetix.pdf.map.datasource.IRasterDataSource;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.geom.Point2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectImage;

/**
 * A PdfMap layer consisting of a raster image and associated geo-referencing.
 */
public class RasterLayer extends AbstractLayer {
    private Envelope imgExtent = null;
    /**
     * Counter appended to graphics-state names so each translucent render registers a different
     * name, as in FeatureLayer.
     */
    private int gStateCnt = 0;
    private PDXObjectImage xImage = null;
    
    public RasterLayer(PdfMap pdfMap, String name, float opacity, IRasterDataSource rasterSource) {
        super(pdfMap, name, opacity);
        if (rasterSource == null || rasterSource.getImage() == null || rasterSource.getImageExtent() == null) {
            throw new IllegalArgumentException("Argument(s) cannot be null");
        } else {
            xImage = rasterSource.getImage();
            imgExtent = rasterSource.getImageExtent();
        }
    }
    
    @Override
    public void render(PDPageContentStream cStream) throws IOException {
        cStream.saveGraphicsState();
        float opaqueness = this.getOpacity();
        if (opaqueness < 1) {
            String gStateName = "GraphicsState_" + this.getName() + gStateCnt; 
            addGraphicsState(gStateName, opaqueness);
            // The raw gs operator selects the named state registered just above; the later
            // restoreGraphicsState drops it again.
            cStream.appendRawCommands("/" + gStateName + " gs\n");
            gStateCnt++;
        }
        
        // Width and height come from the converted corners, e.g. corners (100,50) and (300,200)
        // place the image at (100,50) with size 200 by 150.
        Point2D.Float ll = toPixel(imgExtent.getMinX(),imgExtent.getMinY());
        Point2D.Float ur = toPixel(imgExtent.getMaxX(),imgExtent.getMaxY());
        cStream.drawXObject(xImage, ll.x, ll.y, ur.x-ll.x, ur.y-ll.y);
        cStream.restoreGraphicsState();
    }
}
