package com.bravetix.pdf.map.datasource;

import com.bravetix.pdf.map.PdfMap;
import com.bravetix.pdf.map.layer.Feature;
import com.vividsolutions.jts.geom.Envelope;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * 
 * A data source implementation representing GeoJSON file.
 * 
 */
public class GeoJSONFeatureDataSource implements IFeatureDataSource {

	private List<Feature> features = null;

	/**
	 * Constructs a data source with the location and name of the GeoJSON file.
	 * 
	 * @param pdfMap a PdfMap reference.
	 * @param fileName the file name of the GeoJSON file.
	 * @param clipExtent the envelope to clip features against.
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ParseException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public GeoJSONFeatureDataSource(PdfMap pdfMap, String fileName, Envelope clipExtent) throws FileNotFoundException, IOException, ParseException, InstantiationException, IllegalAccessException {
		// clipExtent is not checked here and is passed to the parser as given.
		if (pdfMap == null || fileName == null) {
			throw new IllegalArgumentException(GeoJSONFeatureDataSource.class + " : Argument(s) cannot be null");
		}

		JSONParser parser = new JSONParser();

		Object obj;
		try (FileReader reader = new FileReader(fileName)) {
			obj = parser.parse(reader);
		}

		// The cast assumes the top-level JSON value is an object; a top-level array throws
		// ClassCastException.
		JSONObject jsonObject = (JSONObject) obj;

		GeoJSONUtil util = new GeoJSONUtil();
		// The feature list is built once at construction, and getFeatures returns that same list
		// every time.
		features = util.parseGeoJSONObject(jsonObject, clipExtent);

	}

	@Override
	public List<Feature> getFeatures() {
		return features;
	}

}
