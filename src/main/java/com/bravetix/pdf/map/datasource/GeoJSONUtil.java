/*
 * Converts parsed GeoJSON objects from json-simple into the map's Feature objects, each holding a
 * JTS geometry and, for GeoJSON Feature members, a rendering symbol. parseGeoJSONObject dispatches
 * on the "type" member: bare geometries and geometry collections become features with no symbol,
 * while Feature and FeatureCollection entries go through parseFeature, which combines
 * parseGeometry, parseProperties and parseSymbol. parseGeometry builds geometries bottom-up from
 * nested coordinate arrays, tags each with a running id and intersects it with the clip envelope
 * when one is given. The id counter and the GeometryFactory are instance state, so ids keep rising
 * across calls on the same instance.
 */
package com.bravetix.pdf.map.datasource;

import com.bravetix.pdf.map.PdfMap;
import com.bravetix.pdf.map.layer.Feature;
import com.bravetix.pdf.map.symbol.DashPattern;
import com.bravetix.pdf.map.symbol.ISymbol;
import com.bravetix.pdf.map.symbol.LineSymbol;
import com.bravetix.pdf.map.symbol.PointSymbol;
import com.bravetix.pdf.map.symbol.PolygonSymbol;
import com.bravetix.pdf.map.symbol.shape.AbstractShape;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Helper class for GeoJSON data.
 */
public class GeoJSONUtil {

    /**
     * The same "type" key names the object type, the geometry type and the symbol type, so
     * OBJECT_TYPE and GEOMETRY_TYPE read the same member.
     */
    private static final String OBJECT_TYPE = "type";

    //  GeoJSON member names
    private static final String FEATURES = "features";
    /**
     * Every entry of this member except one named "geometry" is copied into the feature's
     * attribute map.
     */
    private static final String PROPERTIES = "properties";
    private static final String GEOMETRY = "geometry";
    private static final String GEOMETRIES = "geometries";
    private static final String GEOMETRY_TYPE = "type";
    private static final String GEOMETRY_COORDINATES = "coordinates";

    private static final String POINT = "Point";
    private static final String MULTI_POINT = "MultiPoint";
    private static final String LINE_STRING = "LineString";
    private static final String MULTI_LINE_STRING = "MultiLineString";
    private static final String POLYGON = "Polygon";
    private static final String MULTI_POLYGON = "MultiPolygon";
    private static final String GEOMETRY_COLLECTION = "GeometryCollection";
    private static final String FEATURE = "Feature";
    private static final String FEATURE_COLLECTION = "FeatureCollection";

    // Attributes for "symbol"
    private static final String SYMBOL = "symbol";
    /**
     * Colour members are JSON arrays whose first three numbers are red, green and blue on the
     * 0-255 scale.
     */
    private static final String FILL_COLOR = "fillColor";
    /**
     * Used as the outline colour for point and polygon symbols and as the stroke colour for line
     * symbols.
     */
    private static final String OUTLINE_COLOR = "lineColor";
    private static final String SIZE = "size";
    private static final String ROTATION = "rotation";
    private static final String SHAPE = "shape";
    private static final String WIDTH = "lineWidth";
    private static final String DASH_PATTERN = "dashPattern";
    private static final String DASH_PHASE = "dashPhase";

    // Supported symbol types
    private static final String POINT_SYMBOL = "Point";
    private static final String LINE_SYMBOL = "Line";
    private static final String POLYGON_SYMBOL = "Polygon";

    /**
     * Running id stored as user data on each parsed geometry; it is never reset, so a second parse
     * on the same instance continues from where the first stopped.
     */
    private Integer featureId = 0;

    /**
     * Default JTS factory, shared by every parse method and by toPolygon, so all built geometries
     * use the same precision model.
     */
    private GeometryFactory geomFactory = new GeometryFactory();

    /**
     * Parses a GeoJSON object returning a list of PDF map Feature objects. For geometry types 'Feature',
     * 'Feature Collection', and 'Geometry Collection' only those geometries intersected with the specified
     * clip extent will be included in the resulting feature list.
     *
     * @param jsonObject a GeoJSON object
     * @param clipExtent envelope used for clipping geometries
     * @return returns a list of PDF map Feature objects
     * @throws InstantiationException if an error occurs instantiating point symbol shape classes defined in the GeoJSON
     * @throws IllegalAccessException if an error occurs instantiating point symbol shape classes defined in the GeoJSON
     */
    public List<Feature> parseGeoJSONObject(JSONObject jsonObject, Envelope clipExtent) throws InstantiationException, IllegalAccessException {
        // A null object or an unrecognised type leaves this list empty rather than throwing.
        List<Feature> featureList = new ArrayList<Feature>();

        if (jsonObject != null) {
            String type = (String) jsonObject.get(OBJECT_TYPE);
            if (POINT.equals(type) || MULTI_POINT.equals(type) || LINE_STRING.equals(type) || MULTI_LINE_STRING.equals(type) || POLYGON.equals(type)
                    || MULTI_POLYGON.equals(type)) {

                // Because GEOMETRY_TYPE is the same key as OBJECT_TYPE, this rereads the type just
                // matched above.
                String geometryType = (String) jsonObject.get(GEOMETRY_TYPE);
                JSONArray coordinates = (JSONArray) jsonObject.get(GEOMETRY_COORDINATES);
                Geometry geom = parseGeometry(geometryType, coordinates, clipExtent);
                // A geometry lying wholly outside the clip extent intersects to an empty geometry
                // and produces no feature.
                if (geom != null && !geom.isEmpty()) {
                    featureList.add(new Feature(geom, null));
                }

            } else if (GEOMETRY_COLLECTION.equals(type)) {
                // Each member is parsed and clipped on its own before the collection is assembled,
                // so members outside the extent come out empty.
                JSONArray geometries = (JSONArray) jsonObject.get(GEOMETRIES);

                int size = geometries.size();
                Geometry[] geoms = new Geometry[size];
                for (int i = 0; i < size; i++) {
                    JSONObject geometry = (JSONObject) geometries.get(i);
                    String geometryType = (String) geometry.get(GEOMETRY_TYPE);
                    JSONArray coordinates = (JSONArray) geometry.get(GEOMETRY_COORDINATES);
                    geoms[i] = parseGeometry(geometryType, coordinates, clipExtent);
                }

                // Built with the shared factory; when every member was clipped away the collection
                // is empty and no feature is added below.
                GeometryCollection geomCollection = geomFactory.createGeometryCollection(geoms);
                if (geomCollection != null && !geomCollection.isEmpty()) {
                    featureList.add(new Feature(geomCollection, null));
                }
            } else if (FEATURE.equals(type)) {
                // parseFeature returns null when clipping empties the geometry, which is why the
                // result is checked before adding.
                Feature feature = parseFeature(jsonObject, clipExtent);
                if (feature != null) {
                    featureList.add(feature);
                }
            } else if (FEATURE_COLLECTION.equals(type)) {
                // Features keep their input order in the returned list, minus those dropped by
                // clipping.
                JSONArray feats = (JSONArray) jsonObject.get(FEATURES);
                Iterator<?> featureIter = feats.iterator();
                while (featureIter.hasNext()) {
                    JSONObject feature = (JSONObject) featureIter.next();
                    Feature mapFeature = parseFeature(feature, clipExtent);
                    if (mapFeature != null) {
                        featureList.add(mapFeature);
                    }
                }
            }
        }

        return featureList;
    }

    /**
     * Returns null for an unrecognised type, with or without a clip extent.
     */
    private Geometry parseGeometry(String type, JSONArray coordinates, Envelope clipExtent) {
        // Stays null for any type outside the six simple geometry types, so the clip step is
        // skipped and null is returned.
        Geometry geometry = null;

        if (POINT.equals(type)) {
            Point point = parsePoint(coordinates);
            // The id is attached before clipping, to the geometry that intersection then runs on;
            // each parsed geometry consumes one id, whatever its type.
            point.setUserData(this.featureId++);
            geometry = point;
        } else if (MULTI_POINT.equals(type)) {
            MultiPoint multiPoint = parseMultiPoint(coordinates);
            if (multiPoint != null) {
                multiPoint.setUserData(this.featureId++);
                geometry = multiPoint;
            }
        } else if (LINE_STRING.equals(type)) {
            LineString line = parseLineString(coordinates);
            line.setUserData(this.featureId++);
            geometry = line;
        } else if (MULTI_LINE_STRING.equals(type)) {
            MultiLineString multiLineString = parseMultiLineString(coordinates);
            multiLineString.setUserData(this.featureId++);
            geometry = multiLineString;
        } else if (POLYGON.equals(type)) {
            Polygon polygon = parsePolygon(coordinates);
            polygon.setUserData(this.featureId++);
            geometry = polygon;
        } else if (MULTI_POLYGON.equals(type)) {
            MultiPolygon multiPolygon = parseMultiPolygon(coordinates);
            multiPolygon.setUserData(this.featureId++);
            geometry = multiPolygon;
        }

        if (clipExtent != null && geometry != null) {
            // Clipping applies whenever an extent is passed, whatever the caller's object type;
            // the envelope is first turned into a rectangular polygon because intersection needs a
            // geometry.
            geometry = geometry.intersection(this.toPolygon(clipExtent));
        }
        return geometry;
    }

    /**
     * Builds a closed five-point ring from the top-left corner going clockwise; for an envelope
     * from (0,0) to (10,5) the ring is (0,5), (10,5), (10,0), (0,0), (0,5).
     */
    private Polygon toPolygon(Envelope envelope) {
        Coordinate[] coords = new Coordinate[5];
        coords[0] = new Coordinate(envelope.getMinX(), envelope.getMaxY());
        coords[1] = new Coordinate(envelope.getMaxX(), envelope.getMaxY());
        coords[2] = new Coordinate(envelope.getMaxX(), envelope.getMinY());
        coords[3] = new Coordinate(envelope.getMinX(), envelope.getMinY());
        coords[4] = new Coordinate(envelope.getMinX(), envelope.getMaxY());

        return this.geomFactory.createPolygon(coords);
    }

    /**
     * Reads only the first two numbers of a GeoJSON position, so [12.5, 41.9, 30] becomes
     * Coordinate(12.5, 41.9) and any elevation is dropped; numbers may be integers or decimals
     * because both go through doubleValue.
     */
    private Coordinate parseCoordinate(JSONArray coordinates) {
        Number x = (Number) coordinates.get(0);
        Number y = (Number) coordinates.get(1);
        return new Coordinate(x.doubleValue(), y.doubleValue());
    }

    private Point parsePoint(JSONArray coordinates) {
        // Accepts a position wrapped in an extra array, such as [[1,2]], by unwrapping the first
        // element; JSONArray is a List, so the instanceof test catches it.
        if (coordinates.get(0) instanceof List) {
            coordinates = (JSONArray) coordinates.get(0);
        }
        Coordinate coord = parseCoordinate(coordinates);
        return this.geomFactory.createPoint(coord);
    }

    private MultiPoint parseMultiPoint(JSONArray coordinates) {
        // Each element is one position, so [[0,0],[3,4]] gives a two-point MultiPoint.
        Coordinate[] coords = new Coordinate[coordinates.size()];
        for (int i = 0; i < coordinates.size(); i++) {
            coords[i] = parseCoordinate((JSONArray) coordinates.get(i));
        }
        return geomFactory.createMultiPoint(coords);
    }

    private LineString parseLineString(JSONArray coordinates) {
        int size = coordinates.size();
        Coordinate[] coords = new Coordinate[size];

        for (int i = 0; i < size; i++) {
            coords[i] = parseCoordinate((JSONArray) coordinates.get(i));
        }

        // The coordinates go to the factory unchanged, with no closing or deduplication, unlike
        // rings.
        return geomFactory.createLineString(coords);
    }

    /**
     * Parses one ring of a polygon, whose positions are read exactly as for a line string.
     */
    private LinearRing parseLinearRing(JSONArray coordinates) {
        int size = coordinates.size();
        Coordinate[] coords = new Coordinate[size];
        for (int i = 0; i < size; i++) {
            coords[i] = parseCoordinate((JSONArray) coordinates.get(i));
        }

        //  must be closed for jts
        if (coords[0].equals2D(coords[coords.length - 1]) == false) {
            // Appends a copy of the first point so the ring is closed as JTS requires;
            // [[0,0],[1,0],[1,1]] becomes four coordinates ending in (0,0), while an already
            // closed ring is left at its original length.
            coords = Arrays.copyOf(coords, coords.length + 1);
            // A new Coordinate is used so the closing point is a separate object from the first
            // one.
            coords[coords.length - 1] = new Coordinate(coords[0]);
        }

        return geomFactory.createLinearRing(coords);
    }

    private MultiLineString parseMultiLineString(JSONArray coordinates) {
        int size = coordinates.size();
        LineString[] lines = new LineString[size];
        for (int i = 0; i < size; i++) {
            // Each member is a full line string array, parsed in input order.
            lines[i] = parseLineString((JSONArray) coordinates.get(i));
        }

        return geomFactory.createMultiLineString(lines);
    }

    private Polygon parsePolygon(JSONArray coordinates) {
        int size = coordinates.size();
        // GeoJSON lists the exterior ring first and any holes after it, so a polygon with three
        // rings gets two holes.
        LinearRing[] holes = new LinearRing[size - 1];
        LinearRing outerRing = parseLinearRing((JSONArray) coordinates.get(0));
        for (int i = 1; i < size; i++) {
            holes[i - 1] = parseLinearRing((JSONArray) coordinates.get(i));
        }

        return geomFactory.createPolygon(outerRing, holes);
    }

    /**
     * Each element is a complete polygon array, outer ring plus holes, as parsePolygon expects.
     */
    private MultiPolygon parseMultiPolygon(JSONArray coordinates) {
        int size = coordinates.size();
        Polygon[] polys = new Polygon[size];
        for (int i = 0; i < size; i++) {
            polys[i] = parsePolygon((JSONArray) coordinates.get(i));
        }

        return geomFactory.createMultiPolygon(polys);
    }

    private Feature parseFeature(JSONObject feature, Envelope clipExtent) throws InstantiationException, IllegalAccessException {

        Feature mapFeature = null;

        // The raw Map type lets both the geometry and symbol members be read without casting to
        // JSONObject.
        Map jsonGeometry = (Map) feature.get(GEOMETRY);
        String jsonGeometryType = (String) jsonGeometry.get(GEOMETRY_TYPE);
        JSONArray jsonCoordinates = (JSONArray) jsonGeometry.get(GEOMETRY_COORDINATES);
        JSONObject jsonProperties = (JSONObject) feature.get(PROPERTIES);
        // The symbol lives on the Feature object itself, beside "geometry" and "properties", not
        // inside "properties".
        Map jsonSymbol = (Map) feature.get(SYMBOL);

        Geometry geometry = parseGeometry(jsonGeometryType, jsonCoordinates, clipExtent);

        // Properties and symbol are parsed only once the geometry survives clipping, so a
        // clipped-away feature never reaches parseSymbol, which throws for a missing symbol.
        if (geometry != null && geometry.isEmpty() == false) {
            Map<String, Object> properties = parseProperties(jsonProperties);
            ISymbol symbol = parseSymbol(jsonSymbol);
            mapFeature = new Feature(geometry, symbol);
            // Properties are merged into the map the Feature already owns instead of replacing it.
            mapFeature.getAttributeMap().putAll(properties);
        }

        return mapFeature;
    }

    /**
     * Copies the properties into a fresh HashMap so the feature does not hold the JSON object
     * itself.
     */
    private Map<String, Object> parseProperties(Map<String, Object> jsonProperties) {
        Map<String, Object> propertiesMap = new HashMap<String, Object>();
        // GeoJSON allows "properties": null, which gives an empty map.
        if (jsonProperties == null) {
            return propertiesMap;
        }
        Iterator<String> propertyIter = jsonProperties.keySet().iterator();
        while (propertyIter.hasNext()) {
            String key = propertyIter.next();
            Object value = jsonProperties.get(key);
            // A property named "geometry" is left out of the attributes; all other keys and values
            // are copied as they are.
            if (key.equals(GEOMETRY) == false) {
                propertiesMap.put(key, value);
            }
        }
        return propertiesMap;
    }

    private ISymbol parseSymbol(Map jsonSymbol) throws InstantiationException, IllegalAccessException {
        ISymbol symbol = null;

        // A missing symbol member and a symbol without "type" both end in the null-symbol
        // exception below.
        Object objType = jsonSymbol == null ? null : jsonSymbol.get(OBJECT_TYPE);
        if (objType != null) {
            String type = (String) objType;
            if (POINT_SYMBOL.equals(type)) {
                Color outlineColor = Color.RED;
                Color fillColor = null;
                // Point defaults: red outline, no fill, size 10 and no rotation; a size of zero or
                // below is ignored and the default kept.
                float size = 10f;
                float rotation = 0f;
                String shapeName = null;
                boolean useFill = false;
                boolean useOutline = true;

                Object objOutlineColor = jsonSymbol.get(OUTLINE_COLOR);
                if (objOutlineColor != null) {
                    outlineColor = parseColor((JSONArray) objOutlineColor);
                }

                Object objFillColor = jsonSymbol.get(FILL_COLOR);
                if (objFillColor != null) {
                    fillColor = parseColor((JSONArray) objFillColor);
                    // Fill is requested only when a fillColor member is present; otherwise
                    // fillColor stays null.
                    useFill = true;
                }

                Object objSize = jsonSymbol.get(SIZE);
                if (objSize != null) {
                    Number number = (Number) objSize;
                    if (number.floatValue() > 0) {
                        size = number.floatValue();
                    }
                }

                Object objRot = jsonSymbol.get(ROTATION);
                if (objRot != null) {
                    rotation = ((Number) objRot).floatValue();
                }

                Object objShape = jsonSymbol.get(SHAPE);
                if (objShape != null) {
                    shapeName = (String) objShape;
                }
                // When "shape" is absent the null name falls through to the default point shape in
                // generatePointSymbol.
                symbol = generatePointSymbol(shapeName, useFill, fillColor, useOutline, outlineColor, rotation, size);

            } else if (LINE_SYMBOL.equals(type)) {
                // Line defaults: white, width 0.1, solid; a given lineWidth is used as is, with no
                // positive check, unlike the polygon branch.
                Color outlineColor = Color.WHITE;
                float width = 0.1f;
                float[] dashPattern = null;
                float dashPhase = 0.0f;

                Object objOutlineColor = jsonSymbol.get(OUTLINE_COLOR);
                if (objOutlineColor != null) {
                    outlineColor = parseColor((JSONArray) objOutlineColor);
                }
                Object objLineWidth = jsonSymbol.get(WIDTH);
                if (objLineWidth != null) {
                    Number number = (Number) objLineWidth;
                    width = number.floatValue();
                }
                Object objDashPattern = jsonSymbol.get(DASH_PATTERN);
                if (objDashPattern != null) {
                    // The dash array is passed on as floats, so [3, 1] becomes {3f, 1f} with the
                    // default phase 0.
                    dashPattern = getFloatArrayValue((JSONArray) objDashPattern);
                }
                Object objDashPhase = jsonSymbol.get(DASH_PHASE);
                if (objDashPhase != null) {
                    dashPhase = ((Number) objDashPhase).floatValue();
                }

                symbol = generateLineSymbol(outlineColor, width, dashPattern, dashPhase);
            } else if (POLYGON_SYMBOL.equals(type)) {
                // Polygon defaults: black outline of width 0.1, no fill, solid outline; a
                // non-positive lineWidth keeps the 0.1 default.
                Color outlineColor = Color.BLACK;
                Color fillColor = null;
                float width = 0.1f;
                float[] dashPattern = null;
                float dashPhase = 0f;
                boolean useFill = false;
                boolean useOutline = true;

                Object objOutlineColor = jsonSymbol.get(OUTLINE_COLOR);
                if (objOutlineColor != null) {
                    outlineColor = parseColor((JSONArray) objOutlineColor);
                }

                Object objFillColor = jsonSymbol.get(FILL_COLOR);
                if (objFillColor != null) {
                    fillColor = parseColor((JSONArray) objFillColor);
                    useFill = true;
                }

                Object objLineWidth = jsonSymbol.get(WIDTH);
                if (objLineWidth != null) {
                    Number number = (Number) objLineWidth;
                    if (number.floatValue() > 0) {
                        width = number.floatValue();
                    }
                }
                Object objDashPattern = jsonSymbol.get(DASH_PATTERN);
                if (objDashPattern != null) {
                    dashPattern = getFloatArrayValue((JSONArray) objDashPattern);
                }
                Object objDashPhase = jsonSymbol.get(DASH_PHASE);
                if (objDashPhase != null) {
                    dashPhase = ((Number) objDashPhase).floatValue();
                }

                symbol = generatePolygonSymbol(useOutline, outlineColor, useFill, fillColor, width, dashPattern, dashPhase);
            } else {
                // Type names are matched case-sensitively, so "line" or "point" lands here.
                throw new IllegalArgumentException(getClass() + " : unknown symbol type");
            }
        } else {
            throw new IllegalArgumentException(getClass() + " : null symbol");
        }
        return symbol;
    }

    private PolygonSymbol generatePolygonSymbol(boolean useOutline, Color outlineColor, boolean useFill, Color fillColor, float lineWidth, float[] dashPattern, float dashPhase) {
        // The outline is always turned on and fill only when a fill colour was given; width and
        // dash settings go on the polygon's own line symbol.
        PolygonSymbol pSym = new PolygonSymbol();
        pSym.getLineSymbol().setColor(outlineColor);
        pSym.setDrawoutline(true);
        if (fillColor != null) {
            pSym.setFillColor(fillColor);
            pSym.setDrawFill(true);
        }
        if (dashPattern != null) {
            // The phase only takes effect together with a pattern; a phase given without a pattern
            // is not applied.
            DashPattern pattern = new DashPattern(dashPattern, dashPhase);
            pSym.getLineSymbol().setDashPattern(pattern);
        }
        pSym.getLineSymbol().setWidth(lineWidth);
        return pSym;
    }

    private LineSymbol generateLineSymbol(Color lineColor, float lineWidth, float[] dashPattern, float dashPhase) {
        // For example, colour [0,0,255], lineWidth 2 and dashPattern [3,1] give a blue line two
        // units wide dashed 3 on, 1 off.
        LineSymbol lSym = new LineSymbol();
        lSym.setColor(lineColor);
        lSym.setWidth(lineWidth);
        if (dashPattern != null) {
            DashPattern pattern = new DashPattern(dashPattern, dashPhase);
            lSym.setDashPattern(pattern);
        }
        return lSym;
    }

    private PointSymbol generatePointSymbol(String shapeName, boolean useFill, Color fillColor, boolean useOutline, Color outlineColor, float rotation, float size) throws InstantiationException, IllegalAccessException {
        // Null when the name does not resolve to a class, which selects the default PointSymbol
        // constructor below.
        Class<?> shapeClass = getShapeClass(shapeName);
        PointSymbol ptSym = null;
        if (shapeClass != null) {
            // Needs an accessible no-argument constructor; the instantiation exceptions propagate
            // up through parseGeoJSONObject to its caller.
            ptSym = new PointSymbol((AbstractShape) shapeClass.newInstance());
        } else {
            ptSym = new PointSymbol();
        }
        // Colours are applied only where the chosen shape reports support for fill or outline, so
        // a shape without fill ignores fillColor.
        if (ptSym.hasFill()) {
            ptSym.setFillColor(fillColor);
        }
        if (ptSym.hasOutline()) {
            ptSym.setOutlineColor(outlineColor);
        }
        ptSym.setRotation(rotation);
        ptSym.setSize(size);
        return ptSym;
    }

    /**
     * Only the first three numbers are read, so a fourth alpha value is ignored; fractions
     * truncate, [127.9, 0, 0] giving red 127, and AWT's Color rejects components outside 0-255
     * with IllegalArgumentException.
     */
    private Color parseColor(JSONArray jsonColor) {
        int red = getNumberValue(jsonColor, 0).intValue();
        int green = getNumberValue(jsonColor, 1).intValue();
        int blue = getNumberValue(jsonColor, 2).intValue();

        return new Color(red, green, blue);
    }

    private Number getNumberValue(JSONArray array, int index) {
        return (Number) array.get(index);
    }

    private float[] getFloatArrayValue(JSONArray jsonArray) {

        int size = jsonArray.size();
        float[] floatArray = new float[size];
        for (int i = 0; i < size; i++) {
            // Each element may be an integer or decimal JSON number; both are narrowed to float.
            floatArray[i] = ((Number) jsonArray.get(i)).floatValue();
        }

        return floatArray;
    }

    /**
     *
     * @param shapeName name of the class to load
     * @return the class
     */
    private Class getShapeClass(String shapeName) {
        Class clazz = null;

        // Shape names are plain class names resolved inside the package given by
        // PdfMap.shapeClassPath, so "Circle" loads shapeClassPath + ".Circle"; a null name
        // produces a ".null" suffix that cannot be found.
        String fullPath = PdfMap.shapeClassPath + "." + shapeName;
        try {
            clazz = Class.forName(fullPath);
        } catch (ClassNotFoundException cnfe) {
            // An unknown shape name is not an error; the null result selects the default point
            // shape.
            clazz = null;
        }

        return clazz;
    }
}
