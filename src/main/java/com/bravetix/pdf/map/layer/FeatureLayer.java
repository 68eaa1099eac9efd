/*
 * Draws a list of vector features onto a PDF page content stream as one map layer, each feature's
 * geometry drawn with its own symbol. The constructor takes the feature list from the data source
 * once. render wraps all drawing in a saved graphics state, so the layer's opacity setting cannot
 * carry over to later drawing on the same stream.
 */
package com.bravetix.pdf.map.layer;

import com.bravetix.pdf.map.PdfMap;
import com.bravetix.pdf.map.datasource.IFeatureDataSource;
import com.bravetix.pdf.map.symbol.ISymbol;
import com.vividsolutions.jts.geom.Geometry;

import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

/**
 * A PdfMap layer consisting of features: geometries with cartographic
 * attributes and symbology.
 */
public class FeatureLayer extends AbstractLayer {
    private List<Feature> features = null;
    /**
     * Counter appended to graphics-state names so that every translucent render of this layer
     * registers a different name.
     */
    private int gStateCnt = 0;
    
    public FeatureLayer(PdfMap pdfMap, String name, float opacity, IFeatureDataSource featureSource) {
        super(pdfMap, name, opacity);
        // Rejects a null source and a null feature list, but an empty list is accepted; render
        // then only saves and restores the graphics state.
        if (featureSource == null || featureSource.getFeatures() == null) {
            throw new IllegalArgumentException("Argument(s) cannot be null");
        } else {
            features = featureSource.getFeatures();
        }
    }
    
    @Override
    public void render(PDPageContentStream cStream) throws IOException {
        cStream.saveGraphicsState();
        float opaqueness = this.getOpacity();
        if (opaqueness < 1) {
            // For example, a layer named Roads rendered twice at opacity 0.5 uses
            // GraphicsState_Roads0 and then GraphicsState_Roads1; at opacity 1 or more no state is
            // added.
            String gStateName = "GraphicsState_" + this.getName() + gStateCnt; 
            addGraphicsState(gStateName, opaqueness);
            cStream.appendRawCommands("/" + gStateName + " gs\n");
            gStateCnt++;
        }
        // Features are drawn in list order, so later features are painted over earlier ones.
        for (int n=0; n < features.size(); n++) {
            Feature feature = features.get(n);
            Geometry geom = feature.getGeometry();
            ISymbol symbol = feature.getSymbol();
            drawGeometry(geom, symbol, cStream);
        }
        cStream.restoreGraphicsState();
    }
}
