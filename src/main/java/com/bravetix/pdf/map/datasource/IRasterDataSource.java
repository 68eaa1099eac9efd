package com.bravetix.pdf.map.datasource;

import com.vividsolutions.jts.geom.Envelope;

import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectImage;

/**
 * Interface for data sources used to create a raster map layers.
 * 
 * @see  RasterFileDataSource
 */
public interface IRasterDataSource {

    /**
     * Returns the PDFBox PDF image object for the internal image loaded from the data source.
     * 
     * @return a PDF XObject Image
     */
    public PDXObjectImage getImage();

    /**
     * Returns a JTS Envelope object representing the extent of the underlying raster image. In most
     * cases this will be the geographic extent of the image (the extent in the image's Spatial
     * Reference System). This extent is used to correctly transform and position the images within
     * the final PDF document.
     * 
     * @return the image extent as a Envelope
     */
    public Envelope getImageExtent();
}
