/*
 * Drives the JSON front end from input to file: each test composes JSON strings, puts layer data
 * in temporary GeoJSON or PNG files, exports to a PDF, reloads it with PDFBox and checks page
 * dictionaries, content-stream text or the colours of the rendered page. The helpers below
 * assemble every piece of JSON, so a test varies only the geometry, symbol or option it is about.
 * Pixel positions follow page = 100 + 10 × map on each axis, with y counted from the bottom by
 * rgb().
 */
package com.bravetix.pdf.map;

import static com.bravetix.pdf.map.MapTestSupport.content;
import static com.bravetix.pdf.map.MapTestSupport.firstPage;
import static com.bravetix.pdf.map.MapTestSupport.hasColour;
import static com.bravetix.pdf.map.MapTestSupport.render;
import static com.bravetix.pdf.map.MapTestSupport.rgb;
import static com.bravetix.pdf.map.MapTestSupport.writePng;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentProperties;
import org.json.simple.JSONValue;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The JSON front end, used as a caller does: a 200 by 200 page over x and y -10..10, so one map
 * unit is ten page units and the map point (0,0) is the page point (100,100).
 */
public class GeospatialPDFTest {

    /**
     * 24-bit RGB values, comparable with rgb(), which masks off the alpha byte.
     */
    private static final int WHITE = 0xFFFFFF;
    private static final int RED = 0xFF0000;
    private static final int GREEN = 0x00FF00;
    private static final int BLUE = 0x0000FF;

    /**
     * Gives each test a fresh folder for its GeoJSON, PNG and exported PDF, so the fixed name
     * map.pdf never clashes between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static GeospatialPDF newMap(String crs, String pageSize, String geogExtent) throws Exception {
        // Double quotes in the WKT are escaped so the CRS stays one JSON string; the projected
        // extent is always -10..10 on both axes, so only the page size and geographic extent vary
        // between maps.
        return new GeospatialPDF("{\"pdfMap\":{\"coordinateReferenceSystem\":\"" + crs.replace("\"", "\\\"")
                + "\",\"pageSize\":" + pageSize + ",\"geogExtent\":" + geogExtent
                + ",\"projExtent\":[-10,10,-10,10]}}");
    }

    private static GeospatialPDF newMap() throws Exception {
        return newMap(PdfMap.GEOGCS_WGS_84, "[200,200]", "[-10,10,-10,10]");
    }

    /**
     * Exports through the JSON call and reopens the written file; the caller owns the returned
     * document and closes it with try-with-resources.
     */
    private PDDocument export(GeospatialPDF pdf) throws Exception {
        File file = new File(tmp.getRoot(), "map.pdf");
        pdf.export("{\"exportFile\":\"" + file.getPath() + "\"}");
        return PDDocument.load(file);
    }

    /** A GeoJSON feature with the given geometry and symbol objects. */
    private static String feature(String type, String coordinates, String symbol) {
        // The symbol sits on the feature beside geometry and properties, not inside properties.
        return "{\"type\":\"Feature\",\"geometry\":{\"type\":\"" + type + "\",\"coordinates\":" + coordinates
                + "},\"properties\":{\"name\":\"f\"},\"symbol\":" + symbol + "}";
    }

    /**
     * Fill and outline are both red, so any drawn part of the marker reads as RED; the shape
     * checks below show that size 40 is in page units.
     */
    private static String pointSymbol(String shape) {
        return "{\"type\":\"Point\",\"shape\":\"" + shape + "\",\"size\":40,\"fillColor\":[255,0,0],\"lineColor\":[255,0,0]}";
    }

    /**
     * Writes a FeatureCollection to a new temporary file and returns its path for a layer's
     * datapath.
     */
    private String geoJson(String... features) throws IOException {
        File file = tmp.newFile();
        try (Writer writer = new FileWriter(file)) {
            writer.write("{\"type\":\"FeatureCollection\",\"features\":[" + String.join(",", features) + "]}");
        }
        return file.getPath();
    }

    /**
     * The extra text is spliced in after datapath inside the layer object, so it must be empty or
     * begin with a comma.
     */
    private static String featureLayer(String name, String path, String more) {
        return "{\"layer\":{\"type\":\"Feature\",\"name\":\"" + name + "\",\"opacity\":1,\"datapath\":\"" + path + "\""
                + more + "}}";
    }

    @Test
    public void exportWritesOnePageWithAGeoreferencedViewport() throws Exception {
        // Width 300.7 comes back as 300, so the page width is cut to a whole unit; the geographic
        // extent is ordered minimum x, maximum x, minimum y, maximum y.
        GeospatialPDF pdf = newMap(PdfMap.GEOGCS_WGS_84, "[300.7,200]", "[-20,40,-10,30]");
        try (PDDocument doc = export(pdf)) {
            assertEquals(1, doc.getNumberOfPages());
            PDPage page = firstPage(doc);
            assertEquals(300f, page.getMediaBox().getWidth(), 0f);
            assertEquals(200f, page.getMediaBox().getHeight(), 0f);
            COSArray vp = (COSArray) page.getCOSDictionary().getDictionaryObject("VP");
            COSDictionary measure = (COSDictionary) ((COSDictionary) vp.getObject(0)).getDictionaryObject("Measure");
            // GPTS holds one pair, y before x, for each LPTS corner of the unit page square in the
            // same order: LPTS (0,0) matches (-10,-20), the lower left, and LPTS (0,1) matches
            // (30,-20), the upper left.
            assertArrayEquals(new float[] {-10, -20, 30, -20, 30, 40, -10, 40},
                    ((COSArray) measure.getDictionaryObject("GPTS")).toFloatArray(), 0f);
            assertArrayEquals(new float[] {0, 0, 0, 1, 1, 1, 1, 0},
                    ((COSArray) measure.getDictionaryObject("LPTS")).toFloatArray(), 0f);
            COSDictionary gcs = (COSDictionary) measure.getDictionaryObject("GCS");
            assertEquals("GEOGCS", gcs.getNameAsString("Type"));
            assertEquals(PdfMap.GEOGCS_WGS_84, gcs.getString("WKT"));
        }
    }

    @Test
    public void featureLayerDrawsPointLineAndPolygonSymbols() throws Exception {
        GeospatialPDF pdf = newMap();
        // On the page the point (5,5) is at (150,150), the line y = -5 runs along page y 50, the
        // outer ring covers page x 10..90 by y 110..190, and the hole covers 40..60 by 140..160.
        pdf.addLayer(featureLayer("Features", geoJson(
                feature("Point", "[5,5]", pointSymbol("Square")),
                feature("LineString", "[[-10,-5],[10,-5]]",
                        "{\"type\":\"Line\",\"lineColor\":[0,0,255],\"lineWidth\":6,\"dashPattern\":[30,10]}"),
                feature("Polygon", "[[[-9,1],[-1,1],[-1,9],[-9,9]],[[-6,4],[-4,4],[-4,6],[-6,6]]]",
                        "{\"type\":\"Polygon\",\"fillColor\":[0,255,0],\"lineColor\":[0,255,0]}")), ""));
        try (PDDocument doc = export(pdf)) {
            BufferedImage image = render(doc);
            assertEquals(RED, rgb(image, 150, 150));
            // With 30 units on and 10 off from page x 0, x 10 lies in the first dash and x 35 in
            // the first gap.
            assertEquals(BLUE, rgb(image, 10, 50));
            assertEquals("the dash gap", WHITE, rgb(image, 35, 50));
            assertEquals(GREEN, rgb(image, 20, 120));
            // (50,150) is the centre of the hole, so the inner ring is cut out of the green fill.
            assertEquals("the hole stays unpainted", WHITE, rgb(image, 50, 150));
        }
    }

    @Test
    public void eachLayerIsAnOptionalContentGroupThatHideStartsOffAndOpacityMakesTranslucent() throws Exception {
        String data = geoJson(feature("Point", "[5,5]", pointSymbol("Square")));
        GeospatialPDF pdf = newMap();
        pdf.addLayer(featureLayer("Main Roads", data, ""));
        pdf.addLayer("{\"layer\":{\"type\":\"Feature\",\"name\":\"Places\",\"opacity\":0.5,\"hide\":true,"
                + "\"datapath\":\"" + data + "\"}}");
        try (PDDocument doc = export(pdf)) {
            PDOptionalContentProperties ocprops = doc.getDocumentCatalog().getOCProperties();
            // The space in the layer name becomes an underscore in the group name, and a layer
            // given no hide starts visible.
            assertTrue(ocprops.isGroupEnabled("Main_Roads"));
            assertFalse(ocprops.isGroupEnabled("Places"));
            String content = content(doc);
            assertTrue(content.contains("/OC /Main_Roads BDC"));
            // The alpha state, named after the layer with an index, is applied after q inside the
            // layer's marked-content block.
            assertTrue(content.contains("/OC /Places BDC\nq\n/GraphicsState_Places0 gs"));
            Map<?, ?> states = firstPage(doc).findResources().getGraphicsStates();
            // Only one state exists: the opacity-1 layer adds none, and the single state carries
            // the same 0.5 for stroking and filling.
            assertEquals(1, states.size());
            PDExtendedGraphicsState state = (PDExtendedGraphicsState) states.get("GraphicsState_Places0");
            assertEquals(0.5f, state.getNonStrokingAlphaConstant(), 0f);
            assertEquals(0.5f, state.getStrokingAlphaConstant(), 0f);
        }
    }

    @Test
    public void clipExtentDropsWhatLiesOutsideItAndAnUnknownGeometry() throws Exception {
        GeospatialPDF pdf = newMap();
        // Curve is no GeoJSON geometry type, yet export still succeeds, so such a feature is
        // dropped rather than refused; the clip extent 0..10 on both axes keeps (5,5) and drops
        // (-5,-5).
        pdf.addLayer(featureLayer("Clipped", geoJson(
                feature("Point", "[5,5]", pointSymbol("Square")),
                feature("Curve", "[[5,5]]", pointSymbol("Square")),
                feature("Point", "[-5,-5]", pointSymbol("Square"))), ",\"clipExtent\":[0,10,0,10]"));
        try (PDDocument doc = export(pdf)) {
            BufferedImage image = render(doc);
            assertEquals(RED, rgb(image, 150, 150));
            // (50,50) is where (-5,-5) would have been drawn.
            assertEquals(WHITE, rgb(image, 50, 50));
        }
    }

    @Test
    public void aSingleFeatureWithAMultiGeometryAndNullPropertiesDrawsEveryMember() throws Exception {
        File file = tmp.newFile();
        try (Writer writer = new FileWriter(file)) {
            // The file holds a bare Feature, not a FeatureCollection, and its properties are JSON
            // null.
            writer.write(feature("MultiPoint", "[[5,5],[-5,-5]]", pointSymbol("Square"))
                    .replace("\"properties\":{\"name\":\"f\"}", "\"properties\":null"));
        }
        GeospatialPDF pdf = newMap();
        pdf.addLayer(featureLayer("Multi", file.getPath(), ""));
        try (PDDocument doc = export(pdf)) {
            BufferedImage image = render(doc);
            assertEquals(RED, rgb(image, 150, 150));
            // The two members land at page (150,150) and (50,50).
            assertEquals(RED, rgb(image, 50, 50));
        }
    }

    @Test
    public void rasterLayerDrawsTheImageWhereItsExtentFalls() throws Exception {
        // writePng paints rows 0..9 red and 10..19 blue; image rows count from the top, so red
        // ends up on the upper half of the placed image.
        File png = writePng(tmp.newFile("image.png"), 20, 20, Color.RED, Color.BLUE);
        GeospatialPDF pdf = newMap();
        pdf.addLayer("{\"layer\":{\"type\":\"Raster\",\"name\":\"Image\",\"opacity\":1,\"datapath\":\""
                + png.getPath() + "\",\"extent\":[-10,0,-10,0]}}");
        try (PDDocument doc = export(pdf)) {
            BufferedImage image = render(doc);
            // The extent -10..0 on both axes covers page 0..100, so (50,75) is in its upper half,
            // (50,25) in its lower half, and the two white points lie outside it to the right and
            // above.
            assertEquals(RED, rgb(image, 50, 75));
            assertEquals(BLUE, rgb(image, 50, 25));
            assertEquals(WHITE, rgb(image, 150, 50));
            assertEquals(WHITE, rgb(image, 50, 150));
        }
    }

    @Test
    public void documentInfoReachesThePdfAndTheProducerStays() throws Exception {
        GeospatialPDF pdf = newMap();
        pdf.setDocumentInfo("{\"documentInfo\":{\"author\":\"A\",\"creator\":\"C\",\"keywords\":\"K\","
                + "\"subject\":\"S\",\"title\":\"T\",\"producer\":\"P\"}}");
        try (PDDocument doc = export(pdf)) {
            PDDocumentInformation info = doc.getDocumentInformation();
            assertEquals("A", info.getAuthor());
            assertEquals("C", info.getCreator());
            assertEquals("K", info.getKeywords());
            assertEquals("S", info.getSubject());
            assertEquals("T", info.getTitle());
            // The supplied producer P is ignored; the library keeps its own value.
            assertEquals("Bravetix", info.getProducer());
        }
    }

    @Test
    public void backgroundColorFillsThePage() throws Exception {
        GeospatialPDF pdf = newMap();
        pdf.setBackgroundColor("{\"backgroundColor\":[10,20,30]}");
        try (PDDocument doc = export(pdf)) {
            BufferedImage image = render(doc);
            // 10, 20 and 30 are 0x0A, 0x14 and 0x1E; two opposite corners show that the fill
            // covers the whole page.
            assertEquals(0x0A141E, rgb(image, 1, 1));
            assertEquals(0x0A141E, rgb(image, 198, 198));
        }
    }

    @Test
    public void pointSymbolNamesListTheShapeClassesAlsoUnderAPathWithASpace() throws Exception {
        GeospatialPDF pdf = newMap();
        // The names come back as a JSON array string.
        List<?> names = (List<?>) JSONValue.parse(pdf.getPointSymbolNames());
        assertTrue(names.contains("Circle"));
        assertTrue(names.contains("TriangleLeft"));
        assertTrue(names.contains("Star"));

        File root = tmp.newFolder("with space");
        // The shape package path under the folder with a space, holding one empty Blob.class, is
        // all the swapped loader can see.
        File shapes = new File(root, PdfMap.shapeClassPath.replace('.', '/'));
        assertTrue(shapes.mkdirs());
        assertTrue(new File(shapes, "Blob.class").createNewFile());
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // A null parent hides the application classpath, so the built-in shapes drop out and the
        // listing shows Blob alone, found under a path that contains a space.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {root.toURI().toURL()}, null));
        try {
            assertEquals("[\"Blob\"]", pdf.getPointSymbolNames());
        } finally {
            // Restores the loader even when the assertion fails, so later tests see the normal
            // classpath.
            Thread.currentThread().setContextClassLoader(loader);
        }
    }

    @Test
    public void pointShapesAreDrawnAsNamedAndAnUnknownNameDrawsACircle() throws Exception {
        GeospatialPDF pdf = newMap();
        // Centres on the page are (50,150), (150,150), (50,50), (150,50) and (100,100); the
        // unknown name Blob is drawn as a circle.
        pdf.addLayer(featureLayer("Shapes", geoJson(
                feature("Point", "[-5,5]", pointSymbol("Square")),
                feature("Point", "[5,5]", pointSymbol("Blob")),
                feature("Point", "[-5,-5]", pointSymbol("TriangleLeft")),
                feature("Point", "[5,-5]", pointSymbol("Triangle")),
                feature("Point", "[0,0]", "{\"type\":\"Point\",\"shape\":\"VerticalLine\",\"size\":40,"
                        + "\"rotation\":90,\"lineColor\":[255,0,0]}")), ""));
        try (PDDocument doc = export(pdf)) {
            BufferedImage image = render(doc);
            // Size 40 gives a half-width of 20: (66,166) is 16 right and 16 up from (50,150),
            // inside a square yet 22.6 from its centre, and the same offset from (150,150) falls
            // outside a circle of radius 20.
            assertEquals("square corner", RED, rgb(image, 66, 166));
            assertEquals("circle centre", RED, rgb(image, 150, 150));
            assertEquals("outside the circle", WHITE, rgb(image, 166, 166));
            // TriangleLeft points left, with its apex 15 left of (50,50) and its base 15 to the
            // right; Triangle points up, with its apex 15 above (150,50) and nothing 15 to its
            // left.
            assertEquals("left apex", RED, rgb(image, 35, 50));
            assertEquals("base on the right", RED, rgb(image, 65, 64));
            assertEquals("upper apex", RED, rgb(image, 150, 65));
            assertEquals("no left apex", WHITE, rgb(image, 135, 50));
            // Turned by 90, the vertical line at (100,100) lies horizontal, so red shows in a
            // strip to its right and none in the strip above it.
            assertTrue("vertical line turned a quarter", hasColour(image, 105, 97, 118, 102, RED));
            assertFalse("not left upright", hasColour(image, 97, 105, 102, 118, RED));
        }
    }

    @Test
    public void symbolsThatAreUnknownMissingOrDoNotFitTheirGeometryAreRefused() throws Exception {
        // An unknown symbol type and a symbol object without a type both fail when the layer is
        // added.
        assertThrows(IllegalArgumentException.class, () -> newMap().addLayer(featureLayer("Unknown",
                geoJson(feature("Point", "[0,0]", "{\"type\":\"Blob\"}")), "")));
        assertThrows(IllegalArgumentException.class, () -> newMap().addLayer(featureLayer("Missing",
                geoJson(feature("Point", "[0,0]", "{}")), "")));
        GeospatialPDF pdf = newMap();
        // A Line symbol on a Point passes addLayer and fails only at export.
        pdf.addLayer(featureLayer("Mismatch", geoJson(feature("Point", "[0,0]", "{\"type\":\"Line\"}")), ""));
        assertThrows(IllegalArgumentException.class, () -> export(pdf));
    }

    @Test
    public void aRasterLayerWithoutExtentAndAnUnknownLayerTypeAreRefused() throws Exception {
        File png = writePng(tmp.newFile("image.png"), 2, 2, Color.RED, Color.BLUE);
        GeospatialPDF pdf = newMap();
        // Without an extent, addLayer refuses a raster layer.
        assertThrows(IllegalArgumentException.class, () -> pdf.addLayer("{\"layer\":{\"type\":\"Raster\","
                + "\"name\":\"Image\",\"opacity\":1,\"datapath\":\"" + png.getPath() + "\"}}"));
        // Annotation is refused as a layer type through JSON, although the Java API has annotation
        // layers.
        assertThrows(IllegalArgumentException.class, () -> pdf.addLayer("{\"layer\":{\"type\":\"Annotation\","
                + "\"name\":\"Notes\",\"opacity\":1}}"));
    }
}
