/*
 * Holds how a polygon is drawn: an outline line style, a fill colour and separate on/off switches
 * for outline and fill. The defaults are outline on, fill off and no fill colour.
 */
package com.bravetix.pdf.map.symbol;

import java.awt.Color;

/**
 * Symbol class for polygon geometry.
 */
public class PolygonSymbol implements ISymbol {
	private LineSymbol lineSymbol;
	private Color fillColor;
	private boolean drawLine;
	private boolean drawFill;
	
	public PolygonSymbol() {
		this.lineSymbol = new LineSymbol();
		this.fillColor = null;
		this.drawLine = true;
		this.drawFill = false;
	}
	
	/**
	 * Returns the held instance, so the outline style is changed by editing this object.
	 */
	public LineSymbol getLineSymbol() {
		return this.lineSymbol;
	}
	
	/**
	 * Setting a colour does not switch fill on; setDrawFill(true) is needed too.
	 */
	public void setFillColor(Color c) {
		this.fillColor = c;
	}
	
	public Color getFillColor() {
		return this.fillColor;
	}
	
	public boolean getDrawOutline() {
		return this.drawLine;
	}
	
	public void setDrawoutline(boolean onOff) {
		this.drawLine = onOff;
	}
	
	public boolean getDrawFill() {
		return this.drawFill;
	}
	
	public void setDrawFill(boolean onOff) {
		this.drawFill = onOff;
	}
}
