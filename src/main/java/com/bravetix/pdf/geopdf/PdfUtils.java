package com.bravetix.pdf.geopdf;

import com.vividsolutions.jts.geom.Envelope;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;

/**
 * Utilities to help manage GeoREFs
 *
 */
public class PdfUtils
{
    private static final String GEOGCS = "GEOGCS";
    private static final String PROJCS = "PROJCS";
    private static final String GEO = "GEO";
    private static final String GPTS = "GPTS";
    private static final String LPTS = "LPTS";
    private static final String BOUNDS = "Bounds";
    private static final String WKT = "WKT";
    private static final String GCS = "GCS";
    private static final String VIEWPORT = "Viewport";
    private static final String VIEWPORT_NAME = "AllLayers";
    private static final String MEASURE = "Measure";
    private static final String BBOX = "BBox";
    private static final String VP = "VP";




    /**
     * Given the page, extent, and crs wkt, create and add the ViewPort to be recognized as a geospatial PDF.
     *
     * @param page The page to generate a ViewPort object for
     * @param mapExtent is the geospatial extent represented by the PDF
     * @param crsWkt is the crs WKT representing the extent
     */
    public void generateViewPortArray(PDPage page, Envelope mapExtent, String crsWkt)
    {
        // The type defaults to geographic. Any WKT that contains "PROJCS" anywhere is written as
        // projected, even though a projected WKT also contains a nested GEOGCS.
        String crsType = GEOGCS;
        if (page == null || mapExtent == null || crsWkt == null)
        {
            throw new IllegalArgumentException("Parameters must not be null");
        }
        if (crsWkt.contains(PROJCS))
        {
            crsType = PROJCS;
        }

        COSDictionary measureDict = new COSDictionary();
        measureDict.setItem(COSName.TYPE, COSName.getPDFName(MEASURE));
        measureDict.setItem(COSName.SUBTYPE, COSName.getPDFName(GEO));

        //Create the geospatial coordinates as latitude/longitude pairs
        COSArray gpts = new COSArray();
        // GPTS holds the four corners as latitude/longitude pairs, Y before X: lower-left,
        // upper-left, upper-right, lower-right. An extent of x -180..180 and y -90..90 gives
        // -90,-180, 90,-180, 90,180, -90,180. The doubles are narrowed to float.
        gpts.add( new COSFloat((float)mapExtent.getMinY()) );
        gpts.add( new COSFloat((float)mapExtent.getMinX()) );
        gpts.add( new COSFloat((float)mapExtent.getMaxY()) );
        gpts.add( new COSFloat((float)mapExtent.getMinX()) );
        gpts.add( new COSFloat((float)mapExtent.getMaxY()) );
        gpts.add( new COSFloat((float)mapExtent.getMaxX()) );
        gpts.add( new COSFloat((float)mapExtent.getMinY()) );
        gpts.add( new COSFloat((float)mapExtent.getMaxX()) );
        measureDict.setItem(COSName.getPDFName(GPTS), gpts);

        // LPTS is from 0 to 1.0 (this is the page relativity)
        COSArray lpts = new COSArray();
        // LPTS holds x,y pairs in the unit square, (0,0),(0,1),(1,1),(1,0). This is the same
        // corner order as GPTS, so each pair maps to the GPTS pair at the same position.
        // Reordering one array without the other skews the georeference.
        lpts.add( new COSFloat(0) );
        lpts.add( new COSFloat(0) );
        lpts.add( new COSFloat(0) );
        lpts.add( new COSFloat(1.0f) );
        lpts.add( new COSFloat(1.0f) );
        lpts.add( new COSFloat(1.0f) );
        lpts.add( new COSFloat(1.0f) );
        lpts.add( new COSFloat(0) );
        measureDict.setItem(COSName.getPDFName(LPTS), lpts);

        // Bounds covers the whole unit square, so the entire viewport is georeferenced.
        COSArray bounds = new COSArray();
        //same as lpts
        bounds.add( new COSFloat(0) );
        bounds.add( new COSFloat(0) );
        bounds.add( new COSFloat(0) );
        bounds.add( new COSFloat(1.0f) );
        bounds.add( new COSFloat(1.0f) );
        bounds.add( new COSFloat(1.0f) );
        bounds.add( new COSFloat(1.0f) );
        bounds.add( new COSFloat(0) );
        measureDict.setItem(COSName.getPDFName(BOUNDS), bounds);

        //add the geospatial dictionary
        COSDictionary gcs = new COSDictionary();
        gcs.setItem( COSName.TYPE, COSName.getPDFName(crsType));
        gcs.setString( COSName.getPDFName(WKT), crsWkt);

        measureDict.setItem(COSName.getPDFName(GCS), gcs);
        //add the actual pixel locations
        COSArray bbox = new COSArray();
        // BBox is the media box in page units. The unit-square LPTS and Bounds are relative to
        // this box.
        bbox.add( new COSFloat(page.getMediaBox().getLowerLeftX()) );
        bbox.add( new COSFloat(page.getMediaBox().getLowerLeftY()) );
        bbox.add( new COSFloat(page.getMediaBox().getUpperRightX()) );
        bbox.add( new COSFloat(page.getMediaBox().getUpperRightY()) );

        //bring the components together into a single viewport
        COSDictionary vpDict = new COSDictionary();
        vpDict.setItem(COSName.TYPE, COSName.getPDFName(VIEWPORT));
        vpDict.setString( COSName.NAME, VIEWPORT_NAME);
        vpDict.setItem(COSName.getPDFName(MEASURE), measureDict);
        vpDict.setItem(COSName.getPDFName(BBOX), bbox);

        //VP stands for viewport. This will be an array
        COSArray vpArray = new COSArray();
        vpArray.add(vpDict);
        //add the viewport array to the page
        page.getCOSDictionary().setItem(COSName.getPDFName(VP), vpArray);

    }


}
