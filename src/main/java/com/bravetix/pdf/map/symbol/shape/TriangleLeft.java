package com.bravetix.pdf.map.symbol.shape;

/**
 * This inherits everything from Triangle unchanged, so it draws an upward triangle named
 * "Triangle".
 */
public class TriangleLeft extends Triangle { }
