/*
 * Builds three fresh grouping Elements and adds each child of the given root to exactly one of
 * them in the constructor; the getters then return those groups.
 */
package GUI;

import DataExtraction.Element;

// Sorts the children of a results root into parameters, correlations and other values
public class ValueTypeSplitter {
	private Element parameters;
	private Element correlationParent;
	private Element nonCorrelationParent;

	public ValueTypeSplitter(Element root) {
		parameters = new Element("Parameters", null);
		correlationParent = new Element("Correlations", null);
		nonCorrelationParent = new Element("Values", null);
		for (Element child : root.getChildren()) {
			// The "point" test comes first, so a child with points is a correlation even if it
			// carries an Error attribute.
			if (child.getFirstChildByName("point") != null) {
				correlationParent.addChild(child);
			} else if (child.getChildren().size() == 0 && child.getAttributeByName("Error") == null) {
				parameters.addChild(child);
			} else {
				nonCorrelationParent.addChild(child);
			}
		}
	}

	public Element getParameters() {
		return parameters;
	}

	public Element getCorrelationParent() {
		return correlationParent;
	}

	public Element getNonCorrelationParent() {
		return nonCorrelationParent;
	}
}
