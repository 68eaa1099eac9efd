/*
 * Draws a three-spoke marker with outline and no fill: spokes of length size/2 leave the screen
 * point 120 degrees apart, and the path is turned about that point before going to the inherited
 * drawing routine.
 */
package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class Y extends AbstractShape {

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
		float radius = size * 0.5f;

		// starting rotation for the symbol
		AffineTransform xform = new AffineTransform();
		xform.setToRotation(Math.toRadians(-90), screenX, screenY);
		AffineTransform rotXform = null;

		// Draw 3 lines from the center at angles extending outwards
		for (int i = 0; i < 3; i++) {
			// For size 10, the i = 1 spoke ends near (screenX - 2.5, screenY + 4.33) before the
			// transform.
			float pointX = (float) (screenX + radius * Math.cos(i * 2 * Math.PI / 3));
			float pointY = (float) (screenY + radius * Math.sin(i * 2 * Math.PI / 3));
			path.moveTo(screenX, screenY);
			path.lineTo(pointX, pointY);
		}

		// Rotate the symbol if required
		if (rotation != 0) {
			rotXform = new AffineTransform();
			rotXform.rotate(Math.toRadians(-rotation), screenX, screenY);
			// Both rotations pivot on the centre, so the total turn is -(90 + rotation) degrees,
			// e.g. -120 for rotation 30.
			xform.preConcatenate(rotXform);
		}

		drawPathIterator(path.getPathIterator(xform), contentStream);
	}

	@Override
	public String getName() {
		return "Y";
	}
}
