package com.bravetix.pdf.map.symbol;

/**
 * Utility class for constructing a dash pattern for the 'd' line stroke
 * command.
 */
public class DashPattern {
    /**
     * The array is stored as given, not copied, so later changes by the caller change the pattern.
     */
    private float[] pattern;
    /**
     * The phase is the offset into the pattern at which dashing begins.
     */
    private float phase;
    
    public DashPattern(float[] pattern, float phase) {
    	this.pattern = pattern;
    	this.phase = phase;	
    }
    
    public float[] getPattern() {
    	return this.pattern;
    }
    
    public float getPhase() {
    	return this.phase;
    }

}
