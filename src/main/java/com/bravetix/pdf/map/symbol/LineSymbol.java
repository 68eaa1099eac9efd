package com.bravetix.pdf.map.symbol;

import java.awt.Color;

/**
 * Symbol class for line geometry.
 */
public class LineSymbol implements ISymbol {
	private Color color;
	private float width;
	private DashPattern dashPattern;
	
	/**
	 * The defaults are those of a PDF graphics state: a black, solid line one unit wide.
	 */
	public LineSymbol() {
		this.color = Color.BLACK;
		this.width = 1f;
		// A null dash pattern is the solid line named above, and setting null again restores it.
		this.dashPattern = null;
	}
	
	public Color getColor() {
		return this.color;
	}
	
	public void setColor(Color c) {
		this.color = c;
	}
	
	public float getWidth() {
		return this.width;
	}
	
	public void setWidth(float width) {
		this.width = width;
	}
	
	public DashPattern getDashPattern() {
		return this.dashPattern;
	}
	
	public void setDashPattern(DashPattern pattern) {
		this.dashPattern = pattern;
	}
}
