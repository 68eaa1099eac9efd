package com.bravetix.pdf.map.annotation;

import com.bravetix.pdf.map.PdfMap;
import com.vividsolutions.jts.geom.Point;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.graphics.xobject.PDPixelMap;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectImage;

/**
 * 
 * This class models a map annotation representing an image. 
 * 
 */
public class ImageIcon implements IAnnotation {
    /**
     * Exactly one of mapLocation and point is set, depending on which constructor was used; the
     * other stays null.
     */
    private ScreenLocation mapLocation = null;
    private Point point = null;
    private String imagePath = null;
    /**
     * Null until setOffset is called, so callers must treat a null offset as no adjustment.
     */
    private Point2D.Float offset = null;
    private float rotation = 0.0f;
    private PdfMap pdfMap = null;
    private PDXObjectImage ximage = null;
    
    /**
     * Constructs an image icon.
     * @param imagePath the file path to the image that is to be displayed on the map.
     * @param point the real-world location in which the image icon is to be displayed.
     * @param pdfMap a reference to a  PdfMap instance.
     * @throws IOException
     */
    public ImageIcon(String imagePath, Point point, PdfMap pdfMap) throws IOException {       
        this.imagePath = imagePath;      
        this.point = point;
        this.pdfMap = pdfMap;
        
        // The image is read and wrapped eagerly, so a missing or unreadable file fails
        // construction with IOException rather than failing later at draw time.
        fetchImage();
    }
    
    /**
     * Constructs an image icon.
     * @param imagePath the file path to the image that is to be displayed on the map.
     * @param location the position on the map page in which the image icon is to be displayed.
     * @param pdfMap a reference to a  PdfMap instance.
     * @throws IOException
     */
    public ImageIcon(String imagePath, ScreenLocation location, PdfMap pdfMap) throws IOException {       
        this.imagePath = imagePath;      
        this.mapLocation = location;
        this.pdfMap = pdfMap;
        
        fetchImage();
    }
    
    /**
     * The pixel map is bound to this map's document, so the icon can only be drawn into that same
     * PdfMap; pdfMap must be non-null before this runs.
     */
    private void fetchImage() throws IOException {
        // ImageIO.read returns null when no registered reader recognizes the file format.
        BufferedImage image = ImageIO.read(new File(imagePath));
        if (image == null) {
            throw new IOException(this.getClass() + " : no image reader for " + imagePath);
        }
        ximage = new PDPixelMap(pdfMap.getDocument(), image);
    }
    
    public ScreenLocation getMapLocation() {
        return mapLocation;
    }
    
    public Point getPoint() {
        return point;
    }
    
    public PDXObjectImage getImage() {
        return ximage;
    }
    
    public Point2D.Float getOffset() {
        return offset;
    }

    public void setOffset(float xOffset, float yOffset) {
        // A new Point2D.Float is created on each call, so a previously returned offset is not
        // changed by later calls.
        this.offset = new Point2D.Float(xOffset, yOffset);
    }
    
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }    

}
