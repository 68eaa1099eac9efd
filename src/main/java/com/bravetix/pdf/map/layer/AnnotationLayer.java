package com.bravetix.pdf.map.layer;

import com.bravetix.pdf.map.PdfMap;
import com.bravetix.pdf.map.annotation.FeatureAnnotation;
import com.bravetix.pdf.map.annotation.IAnnotation;
import com.bravetix.pdf.map.annotation.ImageIcon;
import com.bravetix.pdf.map.annotation.Label;
import com.bravetix.pdf.map.symbol.ISymbol;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectImage;

/**
 * 
 * This class can render images (icons), labels, and geometry on top of the page.
 * It is also possible to place objects at specific locations on the page rather than
 * the map area of the output page.
 * <br>
 * <br>
 * A border can be drawn around the edge of the output to improve the look.
 *
 */
public class AnnotationLayer extends AbstractLayer {

    public static final int RENDER_STYLE_STROKE = 0;
    public static final int RENDER_STYLE_FILL   = 1;

    private List<IAnnotation> annotations = null;
    private float             borderWidth = 6;
    private boolean           drawBorder = false;
    /**
     * These field initializers run after the super constructor has set the page, so getPdfPage is
     * usable here. findMediaBox may return an inherited box.
     */
    private float             pageWidth = getPdfPage().findMediaBox().getWidth();
    private float             pageHeight = getPdfPage().findMediaBox().getHeight();
    
    public AnnotationLayer(PdfMap pdfMap, String name, float opacity) {
        super(pdfMap, name, opacity);
        annotations = new ArrayList<IAnnotation>();
    }

    /**
     * 
     * Draws a raster icon
     * 
     * @param contentStream
     * @param imageIcon
     * @throws IOException
     */
    private void drawImageIcon(PDPageContentStream contentStream, ImageIcon imageIcon) throws IOException {
        AffineTransform rotateXform = new AffineTransform();
        PDXObjectImage ximage = imageIcon.getImage();
        IAnnotation.ScreenLocation location = imageIcon.getMapLocation();
        Point point = imageIcon.getPoint();
        Point2D.Float offset = imageIcon.getOffset();
        float rotation = imageIcon.getRotation();
        Point2D.Float screenPt = null;
        float width = ximage.getWidth();
        float height = ximage.getHeight();
        Rectangle2D shpExtent = new Rectangle2D.Float(0, 0, width, height);
        
        // Either use the point where the icon should be placed or a normalized discrete location
        if (point == null) {
            // The image's pixel width and height are used directly as page units, so an icon draws
            // at one unit per pixel.
            screenPt = toDiscrete(location, shpExtent);
        }
        else {
            screenPt = toPixel(point.getX(), point.getY());
            screenPt = new Point2D.Float(screenPt.x - (width / 2), screenPt.y - (height / 2));
        }
        
        // Apply an offset if requested
        if (offset != null)
            screenPt.setLocation(screenPt.x + offset.x, screenPt.y + offset.y);

        // The image rotates around its center
        rotateXform.setToRotation(Math.toRadians(-rotation), (screenPt.x + (width / 2)), (screenPt.y + (height / 2)));
        // The save and restore keep the rotation matrix confined to this one image.
        contentStream.saveGraphicsState();
        contentStream.concatenate2CTM(rotateXform);
        contentStream.drawImage(ximage, screenPt.x, screenPt.y);
        contentStream.restoreGraphicsState();
    }

    /**
     * 
     * Draws a text Label. A label has many properties to choose from. A colored text box can be drawn 
     * behind the label text. A Drop shadow can be drawn. Labels can also be rotated.
     * 
     * @param contentStream
     * @param label
     * @throws IOException
     */
    private void drawLabel(PDPageContentStream contentStream, Label label) throws IOException {
        AffineTransform rotateXform = new AffineTransform();
        AffineTransform xform = new AffineTransform();
        Font font = label.getFont();
        boolean drawDropShadow = label.hasDropShadow();
        Color color = label.getFontColor();
        IAnnotation.ScreenLocation location = label.getLocation(); 
        Point2D.Float offset = label.getOffset();
        Point point = label.getPoint();
        float rotation = label.getRotation();
        String text = label.getText();
        Label.TextPosition textPosition = label.getTextPosition();
        Point2D.Float screenPt = null;
        Color shadowColor = label.getShadowColor();
        boolean drawTextBox = label.hasTextBox();
        Color textBoxColor = label.getTextBoxColor();
        Shape shadowText = null;
        Rectangle2D.Double textBox = null;
        double textBoxBuffer = 1; // One pixel buffer
        float shadowOffset = 0;
        
        // Create a font path shape for rendering the text
        Shape shape = toShape(font, text);
        // The extent of the flipped glyph outline starts at (0,0), so its width and height are the
        // full text size in font units.
        Rectangle2D shpExtent = shape.getBounds2D();
        
        // Text position dictates screen location, offsetting portions of the text in different ways
        if (point == null) {
            screenPt = toDiscrete(location, shpExtent);
        } else {
            screenPt = toPixel(point.getX(), point.getY());
            screenPt = getTextPositionOffset(screenPt, textPosition, shpExtent);    
        }
        
        // Apply any offset if one is present
        if (offset != null)
            screenPt.setLocation(screenPt.x + offset.x, screenPt.y + offset.y);

        // Apply the translation
        xform.setToIdentity();
        xform.translate(screenPt.x, screenPt.y);
        Shape foreText = xform.createTransformedShape(shape);

        // Create shadow text if we are drawing the shadow
        if (drawDropShadow) {
            xform.setToIdentity();
            // The shadow offset is 1/12 of the text height, down and to the right. For text 24
            // high it is 2 units.
            shadowOffset = (float)(shpExtent.getHeight() / 12);
            xform.translate(shadowOffset, -shadowOffset);
            shadowText = xform.createTransformedShape(foreText);
        }
        
        // Create text box if we are drawing it
        if (drawTextBox) {
            xform.setToIdentity();
            // The cast holds because the transformed text is a Path2D.Double, whose getBounds2D
            // returns a Rectangle2D.Double.
            textBox = (Rectangle2D.Double)foreText.getBounds2D();
            // The box is widened to the right and extended downward by the shadow offset, which is
            // 0 when there is no shadow, so it covers the shadow shifted down and to the right.
            textBox.setFrame(
                    textBox.getX() - textBoxBuffer,
                    textBox.getY() - textBoxBuffer - shadowOffset,
                    textBox.getWidth()  + shadowOffset + (textBoxBuffer * 2),
                    textBox.getHeight() + shadowOffset + (textBoxBuffer * 2));
        }

        // Transform any rotation
        if (rotation != 0) {
            // With zero rotation, rotateXform stays the identity, so the transformations below
            // leave each shape unchanged.
            rotateXform.setToIdentity();
            // All three layers rotate around the center of the foreground text, so the box and the
            // shadow stay aligned with it.
            rotateXform.rotate(Math.toRadians(-rotation), foreText.getBounds2D().getCenterX(), foreText.getBounds2D().getCenterY());
        }            

        // Draw the text box first since it should be behind the shadow text
        if (textBox != null) {
            // The box, then the shadow, then the text are painted in that order, so each later
            // layer covers the earlier one.
            contentStream.setNonStrokingColor(textBoxColor);
            Shape rotatedTextBox = rotateXform.createTransformedShape(textBox);
            drawShape(rotatedTextBox, contentStream, RENDER_STYLE_FILL);
        }
        
        // Draw the shadow text next since it should overlap the text box
        if (shadowText != null) {
            contentStream.setNonStrokingColor(shadowColor);
            Shape rotatedShadowText = rotateXform.createTransformedShape(shadowText);
            drawShape(rotatedShadowText, contentStream, RENDER_STYLE_FILL);
        }

        // Draw the top-most text
        contentStream.setNonStrokingColor(color);
        Shape rotatedForeText = rotateXform.createTransformedShape(foreText);
        drawShape(rotatedForeText, contentStream, RENDER_STYLE_FILL);
   }
    
    @Override
    public void render(PDPageContentStream contentStream) throws IOException {
        contentStream.saveGraphicsState();

        float opaqueness = getOpacity();
        // An opacity of 1 or more skips the graphics state entirely. Values above 1 are not
        // clamped and simply draw fully opaque.
        if (opaqueness < 1) {        
            // Create and add graphics state if applied opacity/transparency is less than 1
            String gStateName = "GraphicsState_Layer_" + getName();
            addGraphicsState(gStateName, opaqueness);
            // The gs operator is written raw because it must name the ExtGState resource just
            // registered on the page.
            contentStream.appendRawCommands("/" + gStateName + " gs\n");
        }
        
        // Low volume vector annotations rendering
        for (int i = 0; i < annotations.size(); i++) {
            IAnnotation anno = annotations.get(i);
            
            if (anno instanceof Label) {
                Label label = (Label)anno;
                drawLabel(contentStream, label);
            }
            
            if (anno instanceof ImageIcon) {
                ImageIcon imageIcon = (ImageIcon)anno;
                drawImageIcon(contentStream, imageIcon);
            }
            
            if (anno instanceof FeatureAnnotation) {
                FeatureAnnotation featureAnno = (FeatureAnnotation)anno;
                Geometry geom = featureAnno.getGeometry();
                ISymbol symbol = featureAnno.getSymbol();
                drawGeometry(geom, symbol, contentStream);
            }
        }

        // Draw a border around the output surface
        if (drawBorder) {
            contentStream.setStrokingColor(Color.BLACK);
            contentStream.setLineWidth(borderWidth);
            drawShape(createBorder(), contentStream, RENDER_STYLE_STROKE);
            contentStream.setLineWidth(borderWidth / 2);
            drawShape(createNeatline(), contentStream, RENDER_STYLE_STROKE);
        }

        contentStream.restoreGraphicsState();
    }

    /**
     * A text point is set to the upper left of the text if horizontally centered. This is calculated through the
     * extent of the text. Text other than centered (vertically and/or horizontally) requires to change the
     * lower left text point. This method provides these offsets for each TextPosition.
     * 
     * @param pt
     * @param txtPosition
     * @param extent
     * @return
     */
    private Point2D.Float getTextPositionOffset(Point2D.Float pt, Label.TextPosition txtPosition, Rectangle2D extent) {
        float txtWidth  = (float)extent.getWidth();
        float txtHeight = (float)extent.getHeight();

        Point2D.Float point = null;
        
        // A null textPosition throws NullPointerException here, so a label placed at a map point
        // must have one.
        switch (txtPosition) {
        
            // The left-side positions leave a gap one text height wide between the anchor point
            // and the text.
            case LEFT :         point = new Point2D.Float(pt.x - txtWidth - txtHeight, pt.y - (txtHeight / 2));
                                break;
                                
            case RIGHT :        point = new Point2D.Float(pt.x + txtHeight, pt.y - (txtHeight / 2)); 
                                break;
                                
            case TOP :          point = new Point2D.Float(pt.x - (txtWidth / 2), pt.y + (txtHeight));
                                break;
                                
            case BOTTOM :       point = new Point2D.Float(pt.x - (txtWidth / 2), pt.y - (txtHeight * 2)); 
                                break;
                                
            case CENTER :       point = new Point2D.Float(pt.x - (txtWidth / 2), pt.y - (txtHeight / 2)); 
                                break;
                                
            case UPPER_LEFT :   point = new Point2D.Float(pt.x - txtWidth - txtHeight, pt.y + (txtHeight / 2));
                                break;
                                
            case LOWER_LEFT :   point = new Point2D.Float(pt.x - txtWidth - txtHeight, pt.y - (txtHeight / 2) - txtHeight);
                                break;
                
            case UPPER_RIGHT :  point = new Point2D.Float(pt.x + txtHeight, pt.y + (txtHeight / 2));
                                break;
                
            case LOWER_RIGHT :  point = new Point2D.Float(pt.x + txtHeight, pt.y - (txtHeight / 2) - txtHeight);
                                break;
        }
        
        // Any enum value not listed here returns null, and the caller then fails when it uses the
        // result.
        return point;
    }

    /**
     * 
     * Converts discrete image/text location to AWT Point
     * 
     * @param location a normalized discrete location
     * @param rect extent of the object being placed
     * @return
     */
    private Point2D.Float toDiscrete(IAnnotation.ScreenLocation location, Rectangle2D rect) {
        // This automatically places images or labels nice and snug against the border

        Point2D.Float pt = null;
        
        // A null location, which happens when no map point is set, throws NullPointerException in
        // this switch.
        switch (location) {
            // Every discrete location keeps a fixed 20-unit margin from the page edge, measured
            // from the object's lower-left corner. For example, UPPER_RIGHT on a 612x792 page with
            // a 100x30 rect gives (492, 742).
            case LOWER_LEFT :       pt = new Point2D.Float(20, 20);
                                    break;
                                    
            case LOWER_CENTER :     pt = new Point2D.Float((float)((pageWidth / 2) - (rect.getWidth() / 2)),
                    						20);
                                    break;
        
            case LOWER_RIGHT :      pt = new Point2D.Float((float)(pageWidth - rect.getWidth() - 20),
                        					20);
                                    break;
                                    
            case CENTER_LEFT :      pt = new Point2D.Float(20,
                        					(float)((pageHeight / 2) - (rect.getHeight() / 2)));
                                    break;
        
            case CENTER_CENTER :    pt = new Point2D.Float((float)((pageWidth / 2) - (rect.getWidth() / 2)),
                        					(float)((pageHeight / 2) - (rect.getHeight() / 2)));
            						break;
            						
            case CENTER_RIGHT :     pt = new Point2D.Float((float)(pageWidth - rect.getWidth() - 20),
                        					(float)((pageHeight / 2) - (rect.getHeight() / 2)));
                                    break;
                                    
            case UPPER_LEFT :       pt = new Point2D.Float(20,
                        					(float)(pageHeight - rect.getHeight() - 20));
                                    break;
        
            case UPPER_CENTER :     pt = new Point2D.Float((float)((pageWidth / 2) - (rect.getWidth() / 2)),
                        					(float)(pageHeight - rect.getHeight() - 20));
                                    break;
            
            case UPPER_RIGHT :      pt = new Point2D.Float((float)(pageWidth - rect.getWidth() - 20),
                        					(float)(pageHeight - rect.getHeight() - 20));
                                    break;
        }
        
        return pt;
    }
    
    /**
     * Fonts have many traits associated with them. We are only interested in the baseline (lower left)
     * for the text.
     *
     * @param font
     * @param string
     * @return
     */
    private Shape toShape(Font font, String string) {
        // The 10x10 image exists only to obtain a Graphics2D and its font render context; its size
        // does not affect the glyph outline.
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_4BYTE_ABGR);
        AffineTransform xform = new AffineTransform();
        GlyphVector v;
        Shape s;
        
        Graphics2D g2d = (Graphics2D)image.getGraphics();   

        FontMetrics fontMetrics = g2d.getFontMetrics(font);
        v = font.createGlyphVector(fontMetrics.getFontRenderContext(), string);

        s = v.getOutline();

        // 0,0 for AWT is in upper left corner. We have to flip, scale, and shift the 
        // glyphs into place.
        xform.setToIdentity();
        // Flipping Y turns the top-down AWT glyphs into bottom-up PDF coordinates. The translate
        // then moves the outline's lower-left bound to (0,0). For example, bounds y from -15 to 5
        // are shifted by 15 - 20 = -5 to -20..0, which the flip turns into 0..20.
        xform.scale(1.0D, -1.0D);
        xform.translate(-s.getBounds2D().getX(), -s.getBounds2D().getY() - s.getBounds2D().getHeight());

        return xform.createTransformedShape(s);
    }    
    
    /**
     * 
     * Puts a border around the contents of the PDF page.
     * 
     * @param draw
     */
    public void drawBorder(boolean draw) {
        drawBorder = draw;
    }

    /**
     * 
     * Draws a shape to the page just as if it were any other PDF object. 
     * 
     * @param shape AWT shape (currently Vector only)
     * @param contentStream
     * @param renderStyle RENDER_STYLE_FILL or RENDER_STYLE_STROKE
     * @throws IOException
     */
    public void drawShape(Shape shape, PDPageContentStream contentStream, int renderStyle) throws IOException{
        if (shape != null) {
            contentStream.saveGraphicsState();
            PathIterator pathIterator = shape.getPathIterator(null);
            // Curves are flattened into line segments no more than 0.25 units from the true curve,
            // so the switch below only needs to handle move, line and close segments.
            FlatteningPathIterator iter = new FlatteningPathIterator(pathIterator, 0.25D );
            float[] coords = new float[6];
            
            while( !iter.isDone() ) {
                int type = iter.currentSegment( coords );
                switch (type) {
                    // Quad and cubic segment types never appear after flattening, which is why the
                    // default branch can ignore them.
                    case PathIterator.SEG_CLOSE: contentStream.closeSubPath(); break;
                    case PathIterator.SEG_LINETO: contentStream.lineTo( coords[0], coords[1]); break;
                    case PathIterator.SEG_MOVETO: contentStream.moveTo( coords[0], coords[1]); break;
                    default: break;
                }
                iter.next();
            }

            // Even-odd filling keeps the counters of glyphs such as "o" unpainted.
            if (renderStyle == RENDER_STYLE_FILL)
                contentStream.fill(PathIterator.WIND_EVEN_ODD);
            else
                contentStream.stroke();

            contentStream.restoreGraphicsState();
        }
    }
    
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }
    
    private GeneralPath createNeatline() {
        GeneralPath neatline = new GeneralPath();
        
        // The neatline is inset by twice the border width, leaving a gap inside the outer border.
        neatline.moveTo   (borderWidth * 2, borderWidth * 2);
        neatline.lineTo   (pageWidth - (borderWidth * 2), borderWidth * 2);
        neatline.lineTo   (pageWidth - (borderWidth * 2), pageHeight - (borderWidth * 2));
        neatline.lineTo   (borderWidth * 2, pageHeight - (borderWidth * 2));
        
        neatline.closePath();
        
        return neatline;
    }
    
    private GeneralPath createBorder() {
        GeneralPath border = new GeneralPath();
        
        // The border is inset by half its width because a stroke is centered on the path, so the
        // full line width stays on the page.
        border.moveTo   (borderWidth / 2, borderWidth / 2);
        border.lineTo   (pageWidth - (borderWidth / 2), borderWidth / 2);
        border.lineTo   (pageWidth - (borderWidth / 2), pageHeight - (borderWidth / 2));
        border.lineTo   (borderWidth / 2, pageHeight - (borderWidth / 2));
        
        border.closePath();
        
        return border;
    }

    public void addAnnotation(IAnnotation anno) {
        annotations.add(anno);
    }
}
