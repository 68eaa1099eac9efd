package com.bravetix.pdf.map.annotation;

import com.vividsolutions.jts.geom.Point;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;

/**
 * 
 * This class models a map annotation representing text. 
 * 
 */
public class Label implements IAnnotation {

	/**
	 * 
	 * These positions correspond to nine locations around a given point where a label can be
	 * placed.
	 * 
	 */
	public enum TextPosition {
		/**
		 * These values place the text relative to the anchor point, unlike ScreenLocation, which
		 * places it relative to the page.
		 */
		LEFT, RIGHT, TOP, BOTTOM, CENTER, UPPER_LEFT, UPPER_RIGHT, LOWER_LEFT, LOWER_RIGHT
	}

	/**
	 * Defaults give white 14-point Tahoma text with a black drop shadow and no text box; if Tahoma
	 * is not installed, AWT falls back to its default font family.
	 */
	private Font font = new Font("Tahoma", Font.PLAIN, 14);
	private Color fontColor = Color.WHITE;
	private Color shadowColor = Color.BLACK;
	private boolean dropShadow = true;
	/**
	 * textBoxColor only matters when textBox is true.
	 */
	private boolean textBox = false;
	private Color textBoxColor = Color.WHITE;

	private String text = null;
	/**
	 * Exactly one of point and location is set, depending on which constructor was used; the other
	 * stays null.
	 */
	private Point point = null;
	private ScreenLocation location = null;
	/**
	 * Null means no offset; setOffset replaces it with a new instance rather than modifying the
	 * old one.
	 */
	private Point2D.Float offset = null;
	private float rotation = 0.0f;
	/**
	 * TOP is used whenever the caller never sets a position.
	 */
	private TextPosition textPosition = TextPosition.TOP;

	/**
	 * Constructs a label.
	 * 
	 * @param text the text string representing the label.
	 * @param point the real-world location in which to display the label.
	 */
	public Label(String text, Point point) {
		this.text = text;
		this.point = point;
	}

	/**
	 * Constructs a label.
	 * 
	 * @param text the text string representing the label.
	 * @param location the position on the map page in which the label is to be displayed.
	 */
	public Label(String text, ScreenLocation location) {
		this.text = text;
		this.location = location;
	}

	/**
	 * Sets the font used to display the label.
	 * 
	 * @param fontName the font name.
	 * @param style the font style (e.g., PLAIN, BOLD, etc.) 
	 * @param size the font size. 
	 */
	public void setFont(String fontName, int style, int size) {
		// Style takes the java.awt.Font constants, which can be combined, as in Font.BOLD |
		// Font.ITALIC; size is in points.
		this.font = new Font(fontName, style, size);
	}

	/**
	 * Returns the label font.
	 * 
	 * @return a Font instance.
	 */
	public Font getFont() {
		return font;
	}

	 /**
     * Returns the font color.
     * @return the font color.
     */
	public Color getFontColor() {
		return fontColor;
	}

	/**
	 * Sets the font color to be used.
	 * 
	 * <p>
	 * 	The default font color is WHITE.
	 * </p>
	 * @param fontColor a Color instance.
	 */
	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
	}

    /**
     * Returns the shadow color.
     * @return the shadow color.
     */
	public Color getShadowColor() {
		return shadowColor;
	}

	/**
	 * Sets the color to be used to draw the label drop shadow.
	 * 
	 * <p>
	 * 	The default shadow color is BLACK.
	 * </p>
	 * @param shadowColor the shadow color.
	 */
	public void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
	}

	/**
	 * Indicates if the drop shadow is to be rendered when drawing the label.
	 * 
	 * @return true if the drop shadow is to be rendered, false otherwise.
	 */
	public boolean hasDropShadow() {
		return dropShadow;
	}

	/**
	 * Specifies whether the label should be drawn with a drop shadow.
	 * 
	 * <p>
	 * 	Default is 'true'.
	 * </p>
	 * 
	 * @param dropShadow true if the drop shadow is to be drawn, false otherwise.
	 */
	public void setDropShadow(boolean dropShadow) {
		this.dropShadow = dropShadow;
	}

	/**
	 * Indicates if the text is displayed in a text box.
	 * 
	 * @param showTextBox true the text is displayed in a text box, false by default.
	 */
	public void setTextBox(boolean showTextBox) {
		this.textBox = showTextBox;
	}

	/**
	 * Indicates if the text is displayed in a text box.
	 * 
	 * <p>
	 * 	The default text box color is WHITE.
	 * </p>
	 * @return true the text is displayed in a text box, false by default.
	 */
	public boolean hasTextBox() {
		return textBox;
	}

	/**
	 * Sets the text box color.
	 * 
	 * @param color a color instance.
	 */
	public void setTextBoxColor(Color color) {
		this.textBoxColor = color;
	}

	/**
	 * Returns the text box color.
	 * 
	 * @return  a color instance.
	 */
	public Color getTextBoxColor() {
		return textBoxColor;
	}

	/**
	 * Gets the label text.
	 * 
	 * @return the label text string.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text string to be displayed in the label.
	 * 
	 * @param text the text string used to represent the label.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the coordinate location the annotation is tied to.
	 * 
	 * @return the coordinate.
	 */
	public Point getPoint() {
		return point;
	}

    /**
     * The static location on the map page that the label annotation is to be place at.
     * 
     * @return a ScreenLocation enumeration.
     */
	public ScreenLocation getLocation() {
		return location;
	}

	 /**
     * Returns the 'adjustment' value to be applied when drawing the label.
     * 
     * @return a Point2D structure.
     */
	public Point2D.Float getOffset() {
		return offset;
	}

	/**
	 * A user-defined offset value applied when drawing the label text.
	 * 
	 * <p>
	 * 	Default is no offset.
	 * </p>
	 * 
	 * @param xOffset horizontal offset to be applied.
	 * @param yOffset vertical offset to be applied.
	 */
	public void setOffset(float xOffset, float yOffset) {
		this.offset = new Point2D.Float(xOffset, yOffset);
	}

    /**
     * Returns the rotation applied to the label.
     * 
     * @return rotation value. 
     */
	public float getRotation() {
		return rotation;
	}

	/**
	 * The rotation to apply to the label.
	 * 
	 * @param rotation the degree of rotation.
	 */
	public void setRotation(float rotation) {
		// The value is stored as given, with no normalization, so 370 and 10 are kept as different
		// values.
		this.rotation = rotation;
	}

	 /**
     * Returns the text-anchor position to be applied to the label.
     * 
     * @return text position enumeration.
     */
	public TextPosition getTextPosition() {
		return textPosition;
	}

	/**
	 * The text-position to apply to the annotation label. 
	 * <p>
	 * 	The default text position is TOP.
	 * </p>
	 * 
	 * @param textPosition a TextPosition enumeration.
	 */
	public void setTextPosition(TextPosition textPosition) {
		this.textPosition = textPosition;
	}

}
