/*
 * Contract for named functions that solve string arguments against an equation, with a fixed
 * argument count.
 */
package Functions;

import GUI.Equation;

import java.awt.Component;
import java.util.List;

public interface Function {
	public String getTitle();

	public Double solve(final List<String> parameters, final Equation eq, final Component comp);

	public int getParameterCount();
}
