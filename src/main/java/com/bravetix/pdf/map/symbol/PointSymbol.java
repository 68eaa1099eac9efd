package com.bravetix.pdf.map.symbol;

import com.bravetix.pdf.map.symbol.shape.AbstractShape;
import com.bravetix.pdf.map.symbol.shape.Circle;

import java.awt.Color;

/**
 * Symbol class for point geometry: a marker shape drawn at the point.
 */
public class PointSymbol implements ISymbol {
	private AbstractShape shape;
	private Color fillColor;
	private Color outlineColor;
	private float size;
	private float rotation;
	
	/**
	 * The default shape is a circle.
	 */
	public PointSymbol() {
		this(new Circle());
	}
	
	/**
	 * The defaults give a marker 10 units across with a black outline, no fill and no rotation.
	 */
	public PointSymbol(AbstractShape shape) {
		// A null shape is stored as given, and hasFill and hasOutline then throw
		// NullPointerException.
		this.shape = shape;
		this.fillColor = null;
		this.outlineColor = Color.BLACK;
		this.size = 10f;
		this.rotation = 0f;
	}
	
	public AbstractShape getShape() {
		return this.shape;
	}
	
	/**
	 * Fill and outline are decided by the shape alone, so setting a fill colour here does not by
	 * itself turn fill on.
	 */
	public boolean hasFill() {
		return this.shape.hasFill();
	}
	
	public boolean hasOutline() {
		return this.shape.hasOutline();
	}
	
	public Color getFillColor() {
		return this.fillColor;
	}
	
	public void setFillColor(Color c) {
		this.fillColor = c;
	}
	
	public Color getOutlineColor() {
		return this.outlineColor;
	}
	
	public void setOutlineColor(Color c) {
		this.outlineColor = c;
	}
	
	public float getSize() {
		return this.size;
	}
	
	public void setSize(float size) {
		this.size = size;
	}
	
	public float getRotation() {
		return this.rotation;
	}
	
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
}
