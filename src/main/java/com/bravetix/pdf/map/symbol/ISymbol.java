package com.bravetix.pdf.map.symbol;

/**
 * Interface class for features symbols.
 */
public interface ISymbol {

	/*
	 * Interface class - no specific implementation
	 */
}
