/*
 * Holds a one-page PDFBox document, the map's two extents, an ordered list of layers and the
 * document information. The constructor creates the page at the given size and at once writes the
 * geospatial viewport from the geographic extent and CRS. generate draws a background fill and
 * then each layer, in the order it was added, inside its own optional content group. It then saves
 * and closes the document, so a map can be generated once. getPointShapeNames separately lists the
 * class files found on the class path under the shape package.
 */
package com.bravetix.pdf.map;

import com.bravetix.pdf.geopdf.PdfUtils;
import com.bravetix.pdf.map.layer.AbstractLayer;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentGroup;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentProperties;
import org.apache.pdfbox.pdmodel.markedcontent.PDPropertyList;

public class PdfMap {

    //EPSG 4326
    public static final String GEOGCS_WGS_84 =
            "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";
    /**
     * Package whose directories on the class path are scanned for point shape class names.
     */
    public static final String shapeClassPath = "com.bravetix.pdf.map.symbol.shape";


    /**
     * Rendered in insertion order, so later layers are painted over earlier ones. No two names are
     * equal when case is ignored.
     */
    private List<AbstractLayer> layers = new ArrayList<AbstractLayer>();

    /**
     * Created inside renderLayers and closed there before the document is saved.
     */
    private PDPageContentStream contentStream = null;
    private PDDocument doc = null;
    private PDPage page = null;
    private Envelope geoMapExtent = null;
    private Envelope projMapExtent = null;
    /**
     * Painted over the whole media box before any layer is drawn.
     */
    private Color backColor = Color.WHITE;
    /**
     * Collected through the setters and attached to the document only when rendering starts.
     */
    private PDDocumentInformation docInfo = new PDDocumentInformation();

    /**
     * Pdf Map Constructor to create a base map
     *
     * @param geographicMapExtent
     *            is an extent in geographic coordinates
     * @param projectedMapExtent
     *            is an extent in projected coordinates
     */

    public PdfMap( Envelope geographicMapExtent, Envelope projectedMapExtent, PDRectangle size, String crs ) throws IOException {
        this.doc = new PDDocument();
        this.page = new PDPage(size);
        this.doc.addPage( page );
        this.geoMapExtent = geographicMapExtent;
        this.projMapExtent = projectedMapExtent;
        // The viewport is built from the geographic extent only. PdfUtils marks it as projected
        // when the WKT contains "PROJCS" and as geographic otherwise.
        new PdfUtils().generateViewPortArray( page, geographicMapExtent, crs );
    }

    public Envelope getGeographicMapExtent() {
        return this.geoMapExtent;
    }

    public Envelope getProjectedMapExtent() {
        return this.projMapExtent;
    }

    /**
     * Keeps the first layer of a name. Adding "ROADS" after "Roads" returns false and leaves the
     * list unchanged.
     */
    public boolean addLayer(AbstractLayer layer) {
        boolean success = false;
        if (!layerExists(layer.getName())) {
            this.layers.add(layer);
            success = true;
        }

        return success;
    }

    public void setBackgroundColor(Color backColor) {
        this.backColor = backColor;
    }

    private void renderLayers() throws IOException {
        // The arguments ask to append to the page's existing content, write it uncompressed and
        // reset the graphics context first.
        this.contentStream = new PDPageContentStream(doc,
                page, true, false, true);
        // Set at render time, so every document information setter called before generate appears
        // in the saved file.
        doc.setDocumentInformation( docInfo );

        // The save and restore around the fill keep the background color from carrying over into
        // the layers' drawing state.
        this.contentStream.saveGraphicsState();
        this.contentStream.setNonStrokingColor(this.backColor);
        this.contentStream.fillRect(
                0,
                0,
                getPage().findMediaBox().getWidth(),
                getPage().findMediaBox().getHeight());
        this.contentStream.restoreGraphicsState();

        // Render on each layer on the PdfMap
        for (int i = 0; i < this.layers.size(); i++) {
            AbstractLayer mapLayer = this.layers.get( i );
            String layerName = mapLayer.getName();
            COSName cosLayerName = COSName.getPDFName(layerName);
            PDDocumentCatalog catalog = doc.getDocumentCatalog();
            PDOptionalContentProperties ocprops = catalog.getOCProperties();
            // The catalog's optional content properties are created on the first layer and reused
            // for the rest.
            if( ocprops == null )
            {
                ocprops = new PDOptionalContentProperties();
                catalog.setOCProperties(ocprops);
            }
            //one optional content group per layer, enabled according to its visibility
            PDOptionalContentGroup layer = new PDOptionalContentGroup(layerName);
            ocprops.addGroup(layer);
            layer.setName(layerName);
            // Sets whether a viewer shows the group at first, taken from the layer's hide flag.
            ocprops.setGroupEnabled(layerName, mapLayer.isVisible());
            // The page's properties resource maps the layer name to its group, so the /OC name in
            // the marked content can be resolved.
            PDResources resources = page.findResources();
            PDPropertyList props = resources.getProperties();
            if( props == null )
            {
                props = new PDPropertyList();
                resources.setProperties( props );
            }
            props.putMapping(cosLayerName, layer);
            //here we wrap our layer in the begin/end marked content sequence
            //with the OC tag
            contentStream.beginMarkedContentSequence(COSName.OC, cosLayerName);
            mapLayer.render(contentStream);
            contentStream.endMarkedContentSequence();

        }

        // Closing flushes the drawn content into the page, which has to happen before doc.save.
        contentStream.close();
    }

    /**
     * Linear, case-insensitive scan over the layer names.
     */
    private boolean layerExists(String layerName) {
        boolean dup = false;

        for (int i = 0; i < this.layers.size(); i++) {
            AbstractLayer layer = this.layers.get(i);
            if (layer.getName().equalsIgnoreCase(layerName)) {
                dup = true;
                break;
            }
        }

        return dup;
    }

    /**
     * Each generate variant renders, saves and closes, also when rendering or saving fails, so a
     * PdfMap can be generated only once.
     */
    public void generate(OutputStream outputStream) throws IOException, COSVisitorException {
        try {
            renderLayers();
            doc.save(outputStream);
        } finally {
            doc.close();
        }
    }

    public void generate(File file) throws IOException, COSVisitorException {
        try {
            renderLayers();
            doc.save(file);
        } finally {
            doc.close();
        }
    }

    public void generate(String fileName) throws IOException, COSVisitorException {
        try {
            renderLayers();
            doc.save(fileName);
        } finally {
            doc.close();
        }
    }

    public PDDocument getDocument() {
        return this.doc;
    }

    public PDPage getPage() {
        return this.page;
    }

    // Methods to set attributes for PDF document information
    public void setAuthor(String author) {
        this.docInfo.setAuthor(author);
    }

    public void setCreationDate(Calendar date) {
        this.docInfo.setCreationDate(date);
    }

    public void setCreator(String creator) {
        this.docInfo.setCreator(creator);
    }

    public void setKeywords(String keyWords) {
        this.docInfo.setKeywords(keyWords);
    }

    public void setModificationDate(Calendar date) {
        this.docInfo.setModificationDate(date);
    }

    public void setProducer(String producer) {
        this.docInfo.setProducer(producer);
    }

    public void setSubject(String subject) {
        this.docInfo.setSubject(subject);
    }

    public void setTitle(String title) {
        this.docInfo.setTitle(title);
    }


    /**
     * Attempts to list all the classes in the specified package as determined
     * by the context class loader
     */
    public ArrayList<String> getPointShapeNames() throws ClassNotFoundException, IOException {
        // Resources are resolved through the current thread's context class loader.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

        String path = shapeClassPath.replace('.', '/');
        // Every class path entry that contains the package directory contributes one URL.
        Enumeration<URL> resources = classLoader.getResources(path);
        List<File> dirs = new ArrayList<File>();
        while (resources.hasMoreElements()) {
            URL resource = resources.nextElement();
            // The URL path is escaped, e.g. a space as %20, so it is decoded before use as a File.
            dirs.add(new File(URI.create(resource.getFile()).getPath()));
        }
        ArrayList<String> classes = new ArrayList<String>();
        for (File directory : dirs) {
            classes.addAll(findClasses(directory, shapeClassPath));
        }
        return classes;
    }

    /**
     * Recursive method used to find all classes in a given directory and subdirs.
     *
     * @param directory   The base directory
     * @param packageName The package name for classes found inside the base directory
     * @return The simple names of the classes
     * @throws ClassNotFoundException
     */
    private List<String> findClasses(File directory, String packageName) throws ClassNotFoundException {
        List<String> classNames = new ArrayList<String>();
        // A directory that does not exist contributes no names.
        if (!directory.exists()) {
            return classNames;
        }
        File[] files = directory.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are searched recursively, but only simple names are returned, so
                // classes from subpackages appear without any package prefix.
                classNames.addAll(findClasses(file, packageName + "." + file.getName()));
            } else if (file.getName().endsWith(".class")) {

                // Removes the six-character ".class" suffix, so "Foo.class" becomes "Foo" and a
                // nested class file becomes "Outer$Inner".
                classNames.add(file.getName().substring(0, file.getName().length() - 6));
            }
        }
        return classNames;
    }
}
