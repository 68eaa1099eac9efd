package com.bravetix.pdf.map.annotation;

import com.bravetix.pdf.map.layer.Feature;
import com.bravetix.pdf.map.symbol.ISymbol;
import com.vividsolutions.jts.geom.Geometry;

/**
 * A feature that is drawn as a map annotation.
 */
public class FeatureAnnotation extends Feature implements IAnnotation {
	/**
	 * Constructs a feature annotation.
	 * 
	 * @param geometry the feature geometry.
	 * @param symbol the symbol used to draw the feature.
	 */
	public FeatureAnnotation(Geometry geometry, ISymbol symbol) {
		// Geometry and symbol are handled entirely by Feature, so an annotation feature is drawn
		// like any layer feature while still counting as an IAnnotation.
		super(geometry, symbol);	
	}

}
