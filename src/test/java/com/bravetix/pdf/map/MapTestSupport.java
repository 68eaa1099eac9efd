package com.bravetix.pdf.map;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

/**
 * Helpers shared by the tests: input images, and reading a saved map back.
 */
public class MapTestSupport {

    /** Writes a PNG whose upper half is one colour and lower half another. */
    public static File writePng(File file, int width, int height, Color top, Color bottom) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(top);
        // Integer halves give the extra row of an odd height to the bottom colour: 5 rows split 2
        // and 3.
        g.fillRect(0, 0, width, height / 2);
        g.setColor(bottom);
        g.fillRect(0, height / 2, width, height - height / 2);
        g.dispose();
        ImageIO.write(image, "png", file);
        return file;
    }

    public static PDPage firstPage(PDDocument doc) {
        return (PDPage) doc.getDocumentCatalog().getAllPages().get(0);
    }

    /** The page's content stream as text. */
    public static String content(PDDocument doc) throws IOException {
        // ISO-8859-1 maps each byte to one char, so operators can be matched as text whatever
        // bytes the stream holds.
        return new String(firstPage(doc).getContents().getByteArray(), "ISO-8859-1");
    }

    /** The page rendered at one pixel per page unit. */
    public static BufferedImage render(PDDocument doc) throws IOException {
        // 72 dpi is one pixel per page unit, since a page unit is 1/72 inch.
        return firstPage(doc).convertToImage(BufferedImage.TYPE_INT_RGB, 72);
    }

    /** The RGB colour of the rendered page at page coordinates (x, y), origin lower left. */
    public static int rgb(BufferedImage image, int x, int y) {
        // Image rows run top down and page y runs bottom up. The mask drops alpha so colours
        // compare as 0xRRGGBB.
        return image.getRGB(x, image.getHeight() - 1 - y) & 0xFFFFFF;
    }

    /** True when some pixel of the page rectangle x0..x1, y0..y1 has the colour. */
    public static boolean hasColour(BufferedImage image, int x0, int y0, int x1, int y1, int colour) {
        // Both bounds are inclusive.
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                if (rgb(image, x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }
}
