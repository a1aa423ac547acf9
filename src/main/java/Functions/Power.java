/*
 * Provides a two-argument power function: it checks the argument count, resolves both arguments
 * through the equation and returns the first raised to the second.
 */
package Functions;

import GUI.Equation;

import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;

public class Power extends BaseFunction implements Function {
	public Power() {
		numberOfParameters = 2;
		title = "pow";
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

		final Double[] dparams = getDoubles(parameters, eq);

		// For example, arguments resolving to 2 and 3 give 8.0.
		return Math.pow(dparams[0], dparams[1]);
	}

}
