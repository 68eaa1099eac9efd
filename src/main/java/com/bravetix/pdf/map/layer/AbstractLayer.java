package com.bravetix.pdf.map.layer;

import com.bravetix.pdf.map.PdfMap;
import com.bravetix.pdf.map.symbol.ISymbol;
import com.bravetix.pdf.map.symbol.LineSymbol;
import com.bravetix.pdf.map.symbol.PointSymbol;
import com.bravetix.pdf.map.symbol.PolygonSymbol;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Color;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.PDExtendedGraphicsState;

/**
 * 
 * An abstract base class for layers. Will save graphics
 * state, apply opacity, perform screen/world transformations (map to pixel),
 * and render vector data.
 */
public abstract class AbstractLayer {

    private float       opacity = 1f;
    private String      name    = null;
    private PdfMap      pdfMap  = null;
    private PDDocument  doc     = null;
    private PDPage      page    = null;
    private boolean     visible = true;

    /**
     * Both pdfMap and name are dereferenced here, so a null for either is rejected up front rather
     * than failing later with a NullPointerException.
     */
    public AbstractLayer(PdfMap pdfMap, String name, float opacity) {
        if (pdfMap == null || name == null)
            throw new IllegalArgumentException("Argument cannot be null");
        this.pdfMap = pdfMap;
        // Spaces become underscores because the name is later used in a PDF resource name
        // ("GraphicsState_Layer_" + name) written as a raw "/name gs" operator, where a space
        // would end the name token early.
        this.name = name.replace(' ', '_');
        this.opacity = opacity;
        // The document and page are read once here, so a later change to the PdfMap's page is not
        // seen by this layer.
        this.doc = pdfMap.getDocument();
        this.page = pdfMap.getPage();
    }

    /**
     * 
     * Renders the Layer to the contentStream associated with the page.
     * 
     * @param contentStream
     * @throws IOException
     */
    public abstract void render(PDPageContentStream contentStream) throws IOException;

    public boolean isVisible() {
        return visible;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public float getOpacity() {
        return opacity;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * 
     * Registers a named graphics state with the given stroking and non-stroking
     * alpha in the page resources.
     * 
     * @param name
     * @param transparency
     */
    protected void addGraphicsState(String name, float transparency) {
        // The same alpha is applied to stroking and non-stroking operations, so fills and outlines
        // both become equally transparent.
        PDExtendedGraphicsState extendedGraphicsState = new PDExtendedGraphicsState();
        extendedGraphicsState.setNonStrokingAlphaConstant(transparency);
        extendedGraphicsState.setStrokingAlphaConstant(transparency);
        PDResources resources = getPdfPage().findResources();
        Map graphicsStateDictionary = resources.getGraphicsStates();
        // A page with no ExtGState dictionary yet returns null here, so an empty map is created
        // and attached before the entry is added.
        if (graphicsStateDictionary == null) {
            graphicsStateDictionary = new HashMap();
            resources.setGraphicsStates(graphicsStateDictionary);
        }
        // Registering the same name twice replaces the earlier graphics state instead of adding a
        // second one.
        graphicsStateDictionary.put(name, extendedGraphicsState);
        resources.setGraphicsStates(graphicsStateDictionary);
    }    
    
    /**
     * 
     * Convert a Map Point to a Screen Point (AWT). The incoming points will be 
     * in the same coordinate system as the map data.
     * 
     * @param mapPtX
     * @param mapPtY
     * @return
     */
    public Point2D.Float toPixel(double mapPtX, double mapPtY) {
        // This is a linear mapping from the projected map extent onto the whole media box, with no
        // margin and no preserved aspect ratio. For example, an extent of x 1000..3000 on a
        // 612-wide page sends x=2000 to (2000-1000)*(612/2000)=306.
        Envelope projMapExtent = getPdfMap().getProjectedMapExtent();
        
        float pageWidth  = getPdfPage().getMediaBox().getWidth();
        float pageHeight = getPdfPage().getMediaBox().getHeight();
        
        // A zero-width or zero-height extent divides by zero here and gives Infinity or NaN
        // coordinates, not an exception.
        double x = ((mapPtX - projMapExtent.getMinX()) * (pageWidth  / projMapExtent.getWidth()));
        // PDF user space has its origin at the lower left, so larger map Y becomes larger page Y
        // and no flip is needed.
        double y = ((mapPtY - projMapExtent.getMinY()) * (pageHeight / projMapExtent.getHeight())); 
        
        return new Point2D.Float((float)x, (float)y);
    }
    
    
    public PdfMap getPdfMap() {
        return pdfMap;
    }
    
    public PDDocument getPdfDocument() {
        return doc;
    }
    
    public PDPage getPdfPage() {
        return page;
    }    
    
    /**
     * 
     * Use JTS functions to draw a Linear Ring. Coordinates are transformed to 
     * screen points.
     * 
     * @param ring
     * @param cStream
     * @throws IOException
     */
    private void drawLinearRing(LinearRing ring, PDPageContentStream cStream) throws IOException {
        // Draw a Linear Ring
        // Does NOT apply any line symbology to the stroke
        if (ring != null) {
            // Every point is visited, including the closing point that repeats the first;
            // closeSubPath then adds a zero-length closing segment.
            for (int i = 0; i < ring.getNumPoints(); i++) {
                // We need to transform from map point to a screen point
                Point2D.Float awtPnt = toPixel(ring.getPointN(i).getX(), ring.getPointN(i).getY());
                float x = awtPnt.x;
                float y = awtPnt.y;
                if (i == 0)
                    cStream.moveTo(x, y);  // First point determines starting position
                else
                    cStream.lineTo(x,  y); // Subsequent points draw line
            }
            // We don't add stroke or fill since LinearRings usually constitute a part of a polygon
            cStream.closeSubPath();
        }
    }

    /**
     * 
     * Use JTS functions to draw a LineString. Coordinates are transformed to screen points.
     * 
     * @param line
     * @param cStream
     * @throws IOException
     */
    private void drawLine(LineString line, PDPageContentStream cStream) throws IOException {
        // A null line draws nothing and leaves the current path empty, so the stroke that follows
        // in the caller has nothing to paint.
        if (line != null) {
            // Stroke color and line symbology should be applied before drawing the line
            for (int i = 0; i < line.getNumPoints(); i++) {
                // We need to transform from map point to a screen point
                Point2D.Float awtPnt = toPixel(line.getPointN(i).getX(), line.getPointN(i).getY());
                float x = awtPnt.x;
                float y = awtPnt.y;
                if (i == 0)
                    cStream.moveTo(x, y);  // First point determines starting position
                else
                    cStream.lineTo(x,  y); // Subsequent points draw line
            }
            
            // Caller decides what to do with stroke, e.g. fill or outline
        }
    }
    
    /**
     * 
     * Use JTS functions to render a Polygon. Apply linear ring transformations to
     * both the exterior ring and associated interior rings.
     * 
     * @param poly
     * @param cStream
     * @throws IOException
     */
    private void drawPolygon(Polygon poly, PDPageContentStream cStream) throws IOException {
        // Draw a polygon that has an exterior ring and interior ring (donut hole)
        // Does NOT apply any line symbology to the stroke
        if (poly != null) {
            // Exterior ring should be drawn first
            drawLinearRing((LinearRing)poly.getExteriorRing(), cStream);
            
            // Process any interior rings (holes)
            // The point order should be opposite that of the exterior ring
            int ringCnt = poly.getNumInteriorRing();
            // Holes are appended to the same path as the exterior ring, so the even-odd fill used
            // by callers leaves them unpainted whatever their winding direction.
            if (ringCnt > 0) {
                for (int n = 0; n < ringCnt; n++) {
                    LinearRing ring = (LinearRing)poly.getInteriorRingN(n);
                    drawLinearRing(ring, cStream);
                }
            }
            
            // Caller decides what to do with stroke, e.g. fill or outline
        }
    }

    /**
     * Point, LineString and Polygon each require the matching symbol subclass. A
     * GeometryCollection passes its one symbol to every member, so a mixed collection fails on the
     * first member whose type does not match.
     */
    public void drawGeometry(Geometry geom, ISymbol symbol, PDPageContentStream cStream) throws IOException {
        // The save is paired with the restore at the end so that colours, line width and dash
        // pattern set here do not leak into the next geometry. Any thrown exception skips the
        // restore and leaves the save unbalanced.
        cStream.saveGraphicsState();
        
        // Draw a Point, LineString, Polygon, or Collection of all three types
        if (geom instanceof Point) {
            Point pt = (Point)geom;

            // Symbol should be a point symbol
            if (symbol instanceof PointSymbol == false)
                throw new IllegalArgumentException(getClass() + " : null or incorrect symbol type for Point geometry");
            
            // We need to transform from map point to a screen point
            PointSymbol pSym = (PointSymbol)symbol;
            Point2D.Float awtPnt = toPixel(pt.getX(), pt.getY());
            // The fill and the outline each ask the shape to redraw its path, because fill and
            // stroke each consume the current path.
            if (pSym.getFillColor() != null && pSym.hasFill()) {
                cStream.setNonStrokingColor(pSym.getFillColor());
                pSym.getShape().drawShape(cStream, awtPnt.x, awtPnt.y, pSym.getSize(), pSym.getRotation());
                cStream.fill(PathIterator.WIND_EVEN_ODD);
            }
            if (pSym.getOutlineColor() != null && pSym.hasOutline()) {
                // Point outlines always use a fixed 0.5-unit width; the symbol gives no width for
                // them.
                cStream.setLineWidth(0.5f);
                cStream.setStrokingColor(pSym.getOutlineColor());
                pSym.getShape().drawShape(cStream, awtPnt.x, awtPnt.y, pSym.getSize(), pSym.getRotation());
                cStream.stroke();
            }
            
        }
        else if (geom instanceof LineString) {
            // Symbol should be a line symbol
            if (symbol instanceof LineSymbol == false)
                throw new IllegalArgumentException(getClass() + " : null or incorrect symbol type for LineString geometry");

            // Apply line symbology before drawing
            LineSymbol lSym = (LineSymbol)symbol;
            cStream.setStrokingColor(lSym.getColor());
            cStream.setLineWidth(lSym.getWidth());
            // Without a dash pattern the line inherits whatever dash is current in the enclosing
            // graphics state.
            if (lSym.getDashPattern() != null)
                cStream.setLineDashPattern(lSym.getDashPattern().getPattern(), lSym.getDashPattern().getPhase());
            drawLine((LineString)geom, cStream);
            cStream.stroke();
        }
        else if (geom instanceof Polygon) {            
            // Symbol should be a polygon symbol
            if (symbol instanceof PolygonSymbol == false)
                throw new IllegalArgumentException(getClass() + " : null or incorrect symbol type for Polygon geometry");
            
            // If polygon has no fill color, polygon will not be filled
            PolygonSymbol pSym = (PolygonSymbol)symbol;
            Color fillColor = pSym.getFillColor();
            // The fill is painted before the outline so the outline sits on top and is not covered
            // by the fill.
            if (pSym.getDrawFill() && fillColor != null) {
                cStream.setNonStrokingColor(fillColor);
                drawPolygon((Polygon) geom, cStream);
                cStream.fill(PathIterator.WIND_EVEN_ODD);
            }

            // Draw outline of polygon
            if (pSym.getDrawOutline()) {
                // This assumes getLineSymbol is not null whenever an outline is requested.
                LineSymbol lSym = pSym.getLineSymbol();
                cStream.setStrokingColor(lSym.getColor());
                cStream.setLineWidth(lSym.getWidth());
                if (lSym.getDashPattern() != null)
                    cStream.setLineDashPattern(lSym.getDashPattern().getPattern(), lSym.getDashPattern().getPhase());
                drawPolygon((Polygon)geom, cStream);
                cStream.stroke();
            }
        }
        else if (geom instanceof GeometryCollection) {
            // A geometry collection could have all three types (Polygon, Line, Point)
            for (int i = 0; i < geom.getNumGeometries(); i++)
                drawGeometry(geom.getGeometryN(i), symbol, cStream);
        } 
        else
            // Unknown type
            throw new IllegalArgumentException(getClass() + " : unknown or unsupported geometry type");
        
        cStream.restoreGraphicsState();
    }
    
    /**
     * Each channel falls in 0..254, because Math.random() is below 1 and the product is truncated
     * toward zero.
     */
    public Color generateRandomColor() {
        return new Color(
            (int)(Math.random() * 255),
            (int)(Math.random() * 255),
            (int)(Math.random() * 255));
    }
}
