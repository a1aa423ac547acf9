/*
 * Shared base for functions: subclasses set the title and parameter count in their constructors,
 * and getDoubles resolves each string parameter through the equation, keeping order.
 */
package Functions;

import GUI.Equation;

import java.util.List;

public class BaseFunction {
	String title;
	int numberOfParameters;

	public String getTitle() {
		return title;
	}

	public int getParameterCount() {
		return numberOfParameters;
	}

	protected Double[] getDoubles(final List<String> params, final Equation eq) {
		final Double[] dparams = new Double[params.size()];
		for (int i = 0; i < params.size(); i++) {
			dparams[i] = eq.getValue(params.get(i));
		}
		return dparams;
	}
}
