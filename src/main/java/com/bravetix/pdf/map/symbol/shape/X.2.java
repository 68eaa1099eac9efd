package com.bravetix.pdf.map.symbol.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class X extends AbstractShape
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
		return "X";
	}
	
	@Override
	public void drawShape(PDPageContentStream stream, float x, float y, float size, float rotation)
			throws IOException
	{
		Path2D.Float path = new Path2D.Float();

		// Drawn as an upright cross, then turned 45 degrees to form the X.
		path.moveTo(x, y + (0.5f * size));
		path.lineTo(x, y - (0.5f * size));
		
		path.moveTo(x - (0.5f * size), y);
		path.lineTo(x + (0.5f * size), y);
		
		AffineTransform rotationTransform = new AffineTransform();
		// The 45 degree offset is always applied; the caller's rotation is subtracted from it.
		rotationTransform.setToRotation(Math.toRadians(45f - rotation), x, y);

		PathIterator iter = path.getPathIterator(rotationTransform);
  	
		drawPathIterator(iter, stream);
	}
}
