package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class Y extends AbstractShape
{
	@Override
	public boolean hasFill()
	{
		return false;
	}
	
	@Override
	public boolean hasOutline()
	{
		return true;
	}
	
	@Override
	public String getName()
	{
		return "Y";
	}
	
	@Override
	public void drawShape(PDPageContentStream stream, float x, float y, float size, float rotation)
			throws IOException
	{
		Path2D.Float path = new Path2D.Float();
		float radius = 0.5f * size;
		
		// Correct the orientation first
		AffineTransform orientationTransform = new AffineTransform();
		// The -90 degree turn sends spoke 0, which starts on the positive x side, straight down,
		// so the spokes form an upside-down Y.
		orientationTransform.setToRotation(Math.toRadians(-90), x, y);
		AffineTransform rotationTransform = null;
		
		// Three spokes from the centre at 120 degree steps; each starts with its own move, so the
		// path is open and only stroked.
		for (int i = 0; i < 3; i++) {
			float xx = (float) (x + radius * Math.cos(i * 2 * Math.PI / 3.0));
			float yy = (float) (y + radius * Math.sin(i * 2 * Math.PI / 3.0));

			path.moveTo(x, y);
			path.lineTo(xx, yy);
		}
		
		if (rotation != 0) {
			rotationTransform = new AffineTransform();
			
			// note that the angle come in clockwise, but Java
			// performs rotations counter-clockwise so we need to 
			// invert it.
			rotationTransform.rotate(Math.toRadians(-rotation), x, y);
			// The user rotation is applied after the base orientation, both about the centre.
			orientationTransform.preConcatenate(rotationTransform);
		}
		
		// The orientation transform is used even when rotation is zero.
		PathIterator iter = path.getPathIterator(orientationTransform);

		drawPathIterator(iter, stream);
	}
}
