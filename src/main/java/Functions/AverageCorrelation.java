/*
 * Computes the mean of a correlation function over a square grid of offsets. It reads only stored
 * points with 0 ≤ Dy ≤ Dx and weights each one by how many symmetric grid sites it stands for.
 * solve checks for a single parameter, looks up the named correlation under the equation's current
 * element, and fetches each value through getPoint.
 */
package Functions;

import DataExtraction.Element;

import GUI.Equation;
import GUI.ValueTypeSplitter;

import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;

public class AverageCorrelation extends BaseFunction implements Function {
	public AverageCorrelation() {
		numberOfParameters = 1;
		title = "avgcorr";
	}

	@Override
	public Double solve(final List<String> parameters, final Equation eq, final Component comp) {

		if (parameters == null)
			return null;

		if (parameters.size() != numberOfParameters) {
			JOptionPane.showMessageDialog(comp, "Function " + title + " requires " + numberOfParameters + " parameters", "Error",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}

		final Element corr = eq.getElement().getFirstChildByName(parameters.get(0));

		// An unknown name lists the available correlation tags in the error dialog and yields
		// null.
		if (corr == null) {
			String ret = parameters.get(0) + " is not a valid correlation function, possible names are:\n";
			final ValueTypeSplitter vs = new ValueTypeSplitter(eq.getElement());
			for (final Element e : vs.getCorrelationParent().getChildren()) {
				ret += "\t" + e.getTag() + "\n";
			}
			JOptionPane.showMessageDialog(comp, ret, "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}

		Double avg = 0.0;
		// The grid half-width comes from the Dx of the last child, so offsets run from -last to
		// last on both axes.
		final int last = (int) Double.parseDouble(corr.getChildren().get(corr.getChildren().size() - 1).getAttributeByName("Dx"));
		// Weights are 1 for the origin, 4 for axis points, 4 for diagonal points and 8 for the
		// rest; with last = 1 this is 1 + 4 + 4 = 9, which matches the 3 × 3 sites divided by
		// below.
		for (int x = 0; x < last + 1; x++) {
			for (int y = 0; y <= x; y++) {
				if (y == 0) {
					if (x == 0) {
						avg += getPoint(corr, x, y);
					} else {
						avg += 4.0 * getPoint(corr, x, y);
					}
				} else if (x == y) {
					avg += 4.0 * getPoint(corr, x, y);
				} else {
					avg += 8.0 * getPoint(corr, x, y);
				}
			}
		}

		final Double sites = Math.pow(last * 2 + 1, 2);

		return avg / sites;
	}

	private Double getPoint(final Element corr, final int x, final int y) {
		// This is a linear scan in which coordinates are parsed as doubles and truncated, and a
		// point that is not stored contributes 0.
		for (final Element point : corr.getChildren()) {
			final int xp = (int) Double.parseDouble(point.getAttributeByName("Dx"));
			final int yp = (int) Double.parseDouble(point.getAttributeByName("Dy"));

			if (x == xp && y == yp) {
				return Double.parseDouble(point.getValue());
			}
		}
		return 0.0;
	}
}
