/*
 * Wraps a PdfMap behind calls that each take a JSON string whose payload sits under one fixed
 * top-level key. The constructor parses the page size, both extents and the CRS, builds the PdfMap
 * and stamps creation date, modification date and producer into its document information.
 * addLayer, setDocumentInfo and setBackgroundColor parse their own strings and push the values
 * into that one shared PdfMap. export renders, saves and closes the document, so every other call
 * has to come before it. A required key that is absent, or a value of the wrong JSON type, ends in
 * a NullPointerException or ClassCastException, not a checked error.
 */
package com.bravetix.pdf.map;

import com.bravetix.pdf.map.datasource.GeoJSONFeatureDataSource;
import com.bravetix.pdf.map.datasource.RasterFileDataSource;
import com.bravetix.pdf.map.layer.AbstractLayer;
import com.bravetix.pdf.map.layer.FeatureLayer;
import com.bravetix.pdf.map.layer.RasterLayer;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class GeospatialPDF {

    // Json keys
    private static final String OBJECT_TYPE = "type";

    // Layer
    private static final String LAYER = "layer";
    private static final String RASTER_LAYER = "Raster";
    private static final String FEATURE_LAYER = "Feature";
    private static final String ANNOTATION_LAYER = "Annotation";
    private static final String NAME = "name";
    private static final String OPACITY = "opacity";
    private static final String EXTENT = "extent";
    private static final String CLIP_EXTENT = "clipExtent";
    private static final String GEOG_EXTENT = "geogExtent";
    private static final String PROJ_EXTENT = "projExtent";
    private static final String DATA_PATH = "datapath";

    // Pdf Map
    private static final String PDF_MAP = "pdfMap";
    private static final String EXPORT_FILE = "exportFile";
    private static final String COORDINATE_REFERENCE_SYSTEM = "coordinateReferenceSystem";
    private static final String PAGE_SIZE = "pageSize";
    private static final String HIDE_LAYER = "hide";

    // Document Info
    private static final String DOCUMENT_INFO = "documentInfo";
    private static final String DOCUMENT_INFO_AUTHOR = "author";
    private static final String DOCUMENT_INFO_CREATOR = "creator";
    private static final String DOCUMENT_INFO_KEYWORDS = "keywords";
    private static final String DOCUMENT_INFO_SUBJECT = "subject";
    private static final String DOCUMENT_INFO_TITLE = "title";

    // Background Color
    private static final String BACKGROUND_COLOR = "backgroundColor";

    /**
     * Built once by the constructor; every public method reads or changes this same map.
     */
    private PdfMap pdfMap = null;

    /**
     * Written as the PDF producer entry for every document this class builds.
     */
    private final String pdfProducer = "Bravetix";

    /**
     * Expects a string like
     * {"pdfMap":{"coordinateReferenceSystem":"<WKT>","pageSize":[612,792],"geogExtent":[minX,maxX,minY,maxY],"projExtent":[minX,maxX,minY,maxY]}}.
     * The two dates come from separate Calendar.getInstance calls, so they can differ by a few
     * milliseconds.
     */
    public GeospatialPDF(String jsonPdfMap) throws ParseException, IOException {
        this.pdfMap = parseJsonPdfMap(jsonPdfMap);
        this.pdfMap.setCreationDate(Calendar.getInstance());
        this.pdfMap.setModificationDate(Calendar.getInstance());
        this.pdfMap.setProducer(pdfProducer);
    }

    /**
     * PdfMap.addLayer returns false when a layer with the same name, ignoring case, is already
     * present. That result is not checked here, so such a layer is dropped without any error.
     */
    public void addLayer(String jsonLayer) throws ParseException, IOException,
            InstantiationException, IllegalAccessException {
        AbstractLayer layer = parseJsonLayer(jsonLayer, this.pdfMap);
        this.pdfMap.addLayer(layer);
    }

    public void setDocumentInfo(String jsonDocumentInformation) throws ParseException {
        parseJsonDocumentInfo(jsonDocumentInformation);
    }

    public void setBackgroundColor(String jsonBackgroundColor) throws ParseException {
        setBGColor(jsonBackgroundColor);
    }

    /**
     * Expects {"exportFile":"<path>"}. The document is closed afterwards, so a second export or
     * any later change has no open document to work on.
     */
    public void export(String jsonExportFile) throws ParseException, COSVisitorException, IOException {
        JSONParser parser = new JSONParser();
        JSONObject jsonObject = (JSONObject) parser.parse(jsonExportFile);
        String exportPath =  (String) jsonObject.get(EXPORT_FILE);
        this.pdfMap.generate(exportPath);
    }

    /**
     * Returns the names as a JSON array string. A class file Foo.class found under the shape
     * package gives the entry "Foo".
     */
    public String getPointSymbolNames() throws ClassNotFoundException, IOException {
        JSONArray jsonNames = new JSONArray();

        ArrayList<String> names = this.pdfMap.getPointShapeNames();
        for (int i = 0; i < names.size(); i++) {
            jsonNames.add(names.get(i));
        }

        return jsonNames.toJSONString();
    }

    /**
     * Expects {"layer":{"type":...,"name":...,"opacity":<number>,"hide":<bool>,"datapath":...}},
     * plus "extent" for a raster layer or "clipExtent" for a feature layer. Opacity is required,
     * because floatValue is called on it directly.
     */
    private AbstractLayer parseJsonLayer(String jsonLayer, PdfMap pdfMap) throws ParseException, IOException,
            InstantiationException, IllegalAccessException {
        AbstractLayer layer = null;
        JSONParser parser = new JSONParser();
        JSONObject jsonObject = (JSONObject) parser.parse(jsonLayer);
        Map map = (Map) jsonObject.get(LAYER);
        // If "type" is absent, the type.equals call below throws a NullPointerException before the
        // unknown-type error can be reached.
        String type =  (String) map.get(OBJECT_TYPE);
        String name =  (String) map.get(NAME);
        Number opacity = (Number) map.get(OPACITY);
        Boolean hidden = (Boolean)map.get(HIDE_LAYER);
        // Layers are visible by default. Only "hide":true hides one; false, null or an absent key
        // all leave it visible.
        boolean visible = true;
        if (hidden != null && hidden) {
            visible = false;
        }

        // The match is case-sensitive. Only "Raster" and "Feature" build a layer; any other type
        // is refused.
        if (type.equals(RASTER_LAYER)) {
            JSONArray extentArray;
            Object objExtent = map.get(EXTENT);
            Envelope extent = null;
            // The extent is optional. If the value is absent or not an array, null is handed to
            // the data source. The array order is minX, maxX, minY, maxY, which matches
            // Envelope(x1, x2, y1, y2).
            if (objExtent instanceof JSONArray) {
                extentArray = (JSONArray)objExtent;
                // Values are narrowed to float before Envelope widens them back to double, so
                // large coordinates lose precision. For example, 123456789 becomes 123456792.
                float minX = getNumberValue(extentArray, 0).floatValue();
                float maxX = getNumberValue(extentArray, 1).floatValue();
                float minY = getNumberValue(extentArray, 2).floatValue();
                float maxY = getNumberValue(extentArray, 3).floatValue();
                extent = new Envelope(minX, maxX, minY, maxY);
            }
            String strDataPath =  (String) map.get(DATA_PATH);
            RasterFileDataSource rasterFileDataSrc = new RasterFileDataSource(pdfMap, strDataPath, extent);
            layer = new RasterLayer(pdfMap, name, opacity.floatValue(), rasterFileDataSrc);

        } else if (type.equals(FEATURE_LAYER)) {
            String strDataPath =  (String) map.get(DATA_PATH);
            Object clip =  map.get(CLIP_EXTENT);
            Envelope clipExtent = null;
            // Same four-number layout as the raster extent. Without an array, the data source gets
            // a null clip extent.
            if (clip instanceof JSONArray) {
                JSONArray extentArray = (JSONArray)clip;
                float minX = getNumberValue(extentArray, 0).floatValue();
                float maxX = getNumberValue(extentArray, 1).floatValue();
                float minY = getNumberValue(extentArray, 2).floatValue();
                float maxY = getNumberValue(extentArray, 3).floatValue();
                clipExtent = new Envelope(minX, maxX, minY, maxY);
            }
            GeoJSONFeatureDataSource featureSrc = new GeoJSONFeatureDataSource(pdfMap, strDataPath, clipExtent);
            layer = new FeatureLayer(pdfMap, name, opacity.floatValue(), featureSrc);
        } else {
            throw new IllegalArgumentException(getClass() + " : unknown layer type " + type);
        }

        // Visibility is applied after construction so that both layer branches share one
        // assignment.
        layer.setVisible(visible);

        return layer;
    }

    /**
     * Returns null for a null array, for a negative index or for an element that is not a Number.
     * An index past the end throws from JSONArray.get. Every caller calls a *Value method at once,
     * so a null result turns into a NullPointerException.
     */
    private Number getNumberValue(JSONArray array, int index) {
        Number val = null;

        if (array != null) {
            if (index > -1) {
                Object obj = array.get(index);
                if (obj instanceof Number) {
                    val = (Number)obj;
                }
            }
        }

        return val;
    }

    private PdfMap parseJsonPdfMap(String jsonPdfMap) throws ParseException, IOException {
       JSONParser parser = new JSONParser();
       JSONObject jsonObject = (JSONObject) parser.parse(jsonPdfMap);
       Map map = (Map) jsonObject.get(PDF_MAP);
       String coordinateReferenceSystem =  (String) map.get(COORDINATE_REFERENCE_SYSTEM);
       JSONArray rectArray = (JSONArray) map.get(PAGE_SIZE);
       // intValue truncates, so a page size of [612.9, 792] gives a width of 612.
       int w = getNumberValue(rectArray, 0).intValue();
       int h = getNumberValue(rectArray, 1).intValue();
       // The rectangle is w by h with its lower-left corner at the origin, and it becomes the page
       // media box.
       PDRectangle rect = new PDRectangle(w, h);
       // The geographic extent feeds the page viewport's geospatial points. The projected extent
       // is only stored on the map for layers to read.
       JSONArray geogExtentArray = (JSONArray) map.get(GEOG_EXTENT);
       double minXge = getNumberValue(geogExtentArray, 0).doubleValue();
       double maxXge = getNumberValue(geogExtentArray, 1).doubleValue();
       double minYge = getNumberValue(geogExtentArray, 2).doubleValue();
       double maxYge = getNumberValue(geogExtentArray, 3).doubleValue();
       Envelope geogExtent =  new Envelope(minXge, maxXge, minYge, maxYge);

       JSONArray projExtentArray = (JSONArray) map.get(PROJ_EXTENT);
       double minXpr = getNumberValue(projExtentArray, 0).doubleValue();
       double maxXpr = getNumberValue(projExtentArray, 1).doubleValue();
       double minYpr = getNumberValue(projExtentArray, 2).doubleValue();
       double maxYpr = getNumberValue(projExtentArray, 3).doubleValue();
       Envelope projExtent =  new Envelope(minXpr, maxXpr, minYpr, maxYpr);

       return new PdfMap(geogExtent, projExtent, rect, coordinateReferenceSystem);
    }

    /**
     * json-simple parses whole numbers as Long, so [255,255,255] works. A decimal such as 1.0
     * parses as Double and fails the cast, and values outside 0 to 255 are rejected by
     * java.awt.Color. If the key is absent, the current color is kept, which is white by default.
     */
    private void setBGColor(String jsonBgColor) throws ParseException {

        JSONParser parser = new JSONParser();
        JSONObject jsonObject = (JSONObject) parser.parse(jsonBgColor);
        JSONArray colorArray = (JSONArray) jsonObject.get(BACKGROUND_COLOR);

        if (colorArray != null) {
            Long r = (Long)colorArray.get(0);
            Long g = (Long)colorArray.get(1);
            Long b = (Long)colorArray.get(2);
            Color bgColor = new Color(r.intValue(), g.intValue(), b.intValue());
            this.pdfMap.setBackgroundColor(bgColor);

        }
    }

    /**
     * The "documentInfo" object itself is required. Each field inside it is optional, and an
     * absent field leaves the earlier value untouched.
     */
    private void parseJsonDocumentInfo(String jsonDocInfo) throws ParseException {
        JSONParser parser = new JSONParser();
        JSONObject jsonObject = (JSONObject) parser.parse(jsonDocInfo);
        Map map = (Map)jsonObject.get(DOCUMENT_INFO);

        // Document Info Properties
        String author =  (String) map.get(DOCUMENT_INFO_AUTHOR);
        if (author != null) {
            this.pdfMap.setAuthor(author);
        }
        String creator =  (String) map.get(DOCUMENT_INFO_CREATOR);
        if (creator != null) {
            this.pdfMap.setCreator(creator);
        }
        String keywords =  (String) map.get(DOCUMENT_INFO_KEYWORDS);
        if (keywords != null) {
            this.pdfMap.setKeywords(keywords);
        }
        String subject =  (String) map.get(DOCUMENT_INFO_SUBJECT);
        if (subject != null) {
            this.pdfMap.setSubject(subject);
        }
        String title =  (String) map.get(DOCUMENT_INFO_TITLE);
        if (title != null) {
            this.pdfMap.setTitle(title);
        }
    }

}
