package com.bravetix.pdf.map.datasource;

import com.bravetix.pdf.map.PdfMap;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.graphics.xobject.PDPixelMap;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectImage;

/**
 * A data source used to add a raster image file to a PDF map.
 * 
 * @see IRasterDataSource
 *
 */
public class RasterFileDataSource implements IRasterDataSource {

    private PDXObjectImage ximage = null;
    private Envelope mapExtent = null;

    /**
     * Constructs for RasterFileDataSource instance.
     *
     * @param pdfMap this PDF map this data source will be added to
     * @param filename the name and path to the raster image
     * @param mapExtent the extent of the image
     * @throws IOException if an error occurs reading the image file
     */
    public RasterFileDataSource(PdfMap pdfMap, String filename, Envelope mapExtent) throws IOException {
        if (pdfMap == null || filename == null || mapExtent == null) {
            throw new IllegalArgumentException(this.getClass() + " : null argument(s)");
        }

        // ImageIO.read returns null for a format with no installed reader, which is refused; the
        // image is converted to a PDF XObject right away, so read errors surface in the constructor.
        BufferedImage bufferedImage = ImageIO.read(new File(filename));
        if (bufferedImage == null) {
            throw new IOException(this.getClass() + " : no image reader for " + filename);
        }
        this.ximage = new PDPixelMap(pdfMap.getDocument(), bufferedImage);
        // The extent is stored as given and is used only to position the image; it is not checked
        // against the image's pixel size.
        this.mapExtent = mapExtent;
    }

    @Override
    public PDXObjectImage getImage() {
        return this.ximage;
    }

    @Override
    public Envelope getImageExtent() {
        return this.mapExtent;
    }
}
