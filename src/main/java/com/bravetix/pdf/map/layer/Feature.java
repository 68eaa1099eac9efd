/*
 * Pairs a required JTS geometry with an optional symbol and an attribute map that starts empty, so
 * one shape carries its own styling and data.
 */
package com.bravetix.pdf.map.layer;

import com.bravetix.pdf.map.symbol.ISymbol;
import com.vividsolutions.jts.geom.Geometry;

import java.util.HashMap;
import java.util.Map;

public class Feature {

    private Geometry geometry = null;
    private Map<String, Object> attributes = null;
    private ISymbol symbol = null;
    
    public Feature(Geometry geometry, ISymbol symbol) {
        // Only geometry is checked: a null symbol is stored as given.
        if (geometry != null) {
            this.geometry = geometry;
            this.symbol = symbol;
            attributes = new HashMap<String, Object>();
        }
        else
            throw new IllegalArgumentException("Geometry cannot be null");
    }
    
    public Geometry getGeometry() {
        return geometry;
    }
    
    /**
     * Returns the stored map itself, so callers add attributes to it directly.
     */
    public Map<String,Object> getAttributeMap() {
        return attributes;
    }
    
    public ISymbol getSymbol() {
        return symbol;
    }
}
