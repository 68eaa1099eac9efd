/*
 * Draws a cross marker with outline and no fill: two lines of length size cross at the screen
 * point, are turned about that point, and the path goes to the inherited drawing routine.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class X extends AbstractShape {

	@Override
	public boolean hasFill() {
		return false;
	}

	@Override
	public boolean hasOutline() {
		return true;
	}

	@Override
	public void drawShape(PDPageContentStream contentStream, float screenX, float screenY, float size, float rotation)
			throws IOException {
		Path2D.Float path = new Path2D.Float();
		// Draw vertical line
		path.moveTo(screenX, screenY + 0.5f * size);
		path.lineTo(screenX, screenY - 0.5f * size);

		// Draw Horizontal line
		path.moveTo(screenX - 0.5f * size, screenY);
		path.lineTo(screenX + 0.5f * size, screenY);

		// Set up the transform
		AffineTransform xform = new AffineTransform();
		// At rotation 0 this turns the upright plus into a diagonal cross; a rotation of 45
		// cancels it and leaves an upright plus.
		xform.setToRotation(Math.toRadians(45 - rotation), screenX, screenY);
		drawPathIterator(path.getPathIterator(xform), contentStream);
		
	}

	@Override
	public String getName() {
		return "X";
	}
}
