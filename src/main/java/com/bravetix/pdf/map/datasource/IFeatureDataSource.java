package com.bravetix.pdf.map.datasource;

import com.bravetix.pdf.map.layer.Feature;

import java.util.List;

/**
 * Interface for data sources used to create a vector map layer. Each data source must be responsible for
 * reading and parsing the input data, then converting the input features to a List of PDFMap Features.
 * 
 * @see Feature
 */
public interface IFeatureDataSource {

    /**
     * Returns the vector features contained in this data source as a list of PDF map features. 
     *
     * @return a list of PDF map features
     */
    public List<Feature> getFeatures();
}
