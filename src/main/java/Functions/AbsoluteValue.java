/*
 * Provides a one-argument absolute value function: after checking the argument count, it resolves
 * the argument through the equation and returns it, negated when it is below zero.
 */
package Functions;

import GUI.Equation;

import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;

public class AbsoluteValue extends BaseFunction implements Function {
	public AbsoluteValue() {
		numberOfParameters = 1;
		title = "abs";
	}

	@Override
	public Double solve(final List<String> parameters, final Equation eq, final Component comp) {

		if (parameters == null)
			return null;

		// A wrong argument count shows an error dialog over comp and yields null, as a null list
		// does.
		if (parameters.size() != numberOfParameters) {
			JOptionPane.showMessageDialog(comp, "Function " + title + " requires " + numberOfParameters + " parameters", "Error",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}

		final Double[] dparams = getDoubles(parameters, eq);

		if (dparams[0] < 0)
			return -dparams[0];
		else
			return dparams[0];
	}

}
