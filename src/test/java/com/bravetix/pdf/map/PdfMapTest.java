/*
 * Exercises the Java API directly: tests build a PdfMap and layers from JTS geometries, generate
 * the PDF into memory, reload it and check rendered colours, content-stream text or catalog
 * entries, while other tests check argument and name rules without generating. On the page a map
 * point (x,y) sits at (4x,4y).
 */
package com.bravetix.pdf.map;

import static com.bravetix.pdf.map.MapTestSupport.content;
import static com.bravetix.pdf.map.MapTestSupport.hasColour;
import static com.bravetix.pdf.map.MapTestSupport.render;
import static com.bravetix.pdf.map.MapTestSupport.rgb;
import static com.bravetix.pdf.map.MapTestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bravetix.pdf.map.annotation.FeatureAnnotation;
import com.bravetix.pdf.map.annotation.IAnnotation.ScreenLocation;
import com.bravetix.pdf.map.annotation.ImageIcon;
import com.bravetix.pdf.map.annotation.Label;
import com.bravetix.pdf.map.layer.AnnotationLayer;
import com.bravetix.pdf.map.layer.Feature;
import com.bravetix.pdf.map.layer.FeatureLayer;
import com.bravetix.pdf.map.layer.RasterLayer;
import com.bravetix.pdf.map.symbol.PolygonSymbol;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Java API: a 400 by 400 page over x and y 0..100, four page units a map unit.
 */
public class PdfMapTest {

    /**
     * Passed as both extents of every map built here.
     */
    private static final Envelope EXTENT = new Envelope(0, 100, 0, 100);
    private static final GeometryFactory GEOMETRIES = new GeometryFactory();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static PdfMap newMap() throws Exception {
        return new PdfMap(EXTENT, EXTENT, new PDRectangle(400, 400), PdfMap.GEOGCS_WGS_84);
    }

    /**
     * Writes the PDF to memory and reloads it, so no file is needed; the caller closes the result.
     */
    private static PDDocument generate(PdfMap map) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        map.generate(out);
        return PDDocument.load(new ByteArrayInputStream(out.toByteArray()));
    }

    private static Point point(double x, double y) {
        return GEOMETRIES.createPoint(new Coordinate(x, y));
    }

    @Test
    public void annotationLayerDrawsLabelsImageIconsFeaturesAndBorder() throws Exception {
        PdfMap map = newMap();
        File png = writePng(tmp.newFile("icon.png"), 20, 20, Color.GREEN, Color.GREEN);
        AnnotationLayer layer = new AnnotationLayer(map, "Annotations", 1f);
        // (50,50) maps to page (200,200); the checks find red above y 200 and none below, so the
        // label is placed above its point.
        Label atPoint = new Label("Map", point(50, 50));
        atPoint.setFontColor(Color.RED);
        atPoint.setDropShadow(false);
        layer.addAnnotation(atPoint);
        Label atLocation = new Label("Corner", ScreenLocation.UPPER_RIGHT);
        atLocation.setFontColor(Color.BLUE);
        layer.addAnnotation(atLocation);
        // A 20 by 20 icon at (75,25), page (300,100), covers 290..310 by 90..110 when centred, so
        // (292,92) is green only if it is centred rather than cornered on the point.
        layer.addAnnotation(new ImageIcon(png.getPath(), point(75, 25), map));
        layer.addAnnotation(new ImageIcon(png.getPath(), ScreenLocation.LOWER_LEFT, map));
        PolygonSymbol symbol = new PolygonSymbol();
        symbol.setFillColor(Color.MAGENTA);
        symbol.setDrawFill(true);
        // The envelope 10..20 by 70..80 covers page 40..80 by 280..320, whose centre is (60,300).
        layer.addAnnotation(new FeatureAnnotation(GEOMETRIES.toGeometry(new Envelope(10, 20, 70, 80)), symbol));
        layer.drawBorder(true);
        assertTrue(map.addLayer(layer));
        try (PDDocument doc = generate(map)) {
            BufferedImage image = render(doc);
            assertTrue("label above its point", hasColour(image, 170, 200, 230, 240, 0xFF0000));
            assertFalse(hasColour(image, 0, 0, 399, 199, 0xFF0000));
            assertTrue("label in the upper right", hasColour(image, 300, 360, 379, 379, 0x0000FF));
            assertEquals("icon centred on its point", 0x00FF00, rgb(image, 292, 92));
            assertEquals("icon in the lower left", 0x00FF00, rgb(image, 30, 30));
            assertEquals("feature annotation", 0xFF00FF, rgb(image, 60, 300));
            // Both page x 2 and x 12 at mid height must be black, one for the border and one for
            // the neatline.
            assertEquals("border", 0x000000, rgb(image, 2, 200));
            assertEquals("neatline", 0x000000, rgb(image, 12, 200));
        }
    }

    @Test
    public void borderIsDrawnOnceAlsoOnALayerWithoutAnnotations() throws Exception {
        PdfMap map = newMap();
        AnnotationLayer empty = new AnnotationLayer(map, "Frame", 1f);
        empty.drawBorder(true);
        map.addLayer(empty);
        AnnotationLayer full = new AnnotationLayer(map, "Labels", 1f);
        full.setBorderWidth(8);
        full.drawBorder(true);
        full.addAnnotation(new Label("One", ScreenLocation.CENTER_CENTER));
        full.addAnnotation(new Label("Two", ScreenLocation.LOWER_CENTER));
        map.addLayer(full);
        try (PDDocument doc = generate(map)) {
            String content = content(doc);
            // Splitting with limit -1 keeps trailing empty parts, so parts minus one counts
            // occurrences: the empty layer's border width 6 and the 8 set on the full layer each
            // appear exactly once.
            assertEquals(1, content.split("\n6 w\n", -1).length - 1);
            assertEquals(1, content.split("\n8 w\n", -1).length - 1);
            assertEquals(0x000000, rgb(render(doc), 200, 2));
        }
    }

    @Test
    public void addLayerRefusesANameAlreadyUsedIgnoringCase() throws Exception {
        PdfMap map = newMap();
        assertTrue(map.addLayer(new AnnotationLayer(map, "Roads", 1f)));
        // The name check ignores case, so roads is refused with false rather than an exception.
        assertFalse(map.addLayer(new AnnotationLayer(map, "roads", 1f)));
        assertTrue(map.addLayer(new AnnotationLayer(map, "Rivers", 1f)));
        try (PDDocument doc = generate(map)) {
            assertEquals(1, doc.getNumberOfPages());
            // Only the two accepted layers become optional content groups.
            assertEquals(2, doc.getDocumentCatalog().getOCProperties().getGroupNames().length);
        }
    }

    @Test
    public void projectedWktIsWrittenAsProjcs() throws Exception {
        String wkt = "PROJCS[\"UTM 33N\"," + PdfMap.GEOGCS_WGS_84 + ",PROJECTION[\"Transverse_Mercator\"]]";
        // A WKT beginning with PROJCS is written with type PROJCS, and the viewport is on the page
        // right after construction, before generate.
        PdfMap map = new PdfMap(EXTENT, EXTENT, new PDRectangle(400, 400), wkt);
        COSArray vp = (COSArray) map.getPage().getCOSDictionary().getDictionaryObject("VP");
        COSDictionary measure = (COSDictionary) ((COSDictionary) vp.getObject(0)).getDictionaryObject("Measure");
        assertEquals("PROJCS", ((COSDictionary) measure.getDictionaryObject("GCS")).getNameAsString("Type"));
    }

    @Test
    public void nullLayerArgumentsAreRefused() throws Exception {
        PdfMap map = newMap();
        // The null WKT alone makes the constructor fail.
        assertThrows(IllegalArgumentException.class, () -> new PdfMap(EXTENT, EXTENT, new PDRectangle(4, 4), null));
        assertThrows(IllegalArgumentException.class, () -> new AnnotationLayer(null, "Layer", 1f));
        assertThrows(IllegalArgumentException.class, () -> new AnnotationLayer(map, null, 1f));
        assertThrows(IllegalArgumentException.class, () -> new FeatureLayer(map, "Layer", 1f, null));
        // A lambda that returns null is refused like a null argument, already in the constructor.
        assertThrows(IllegalArgumentException.class, () -> new FeatureLayer(map, "Layer", 1f, () -> null));
        assertThrows(IllegalArgumentException.class, () -> new RasterLayer(map, "Layer", 1f, null));
        assertThrows(IllegalArgumentException.class, () -> new Feature(null, null));
    }
}
