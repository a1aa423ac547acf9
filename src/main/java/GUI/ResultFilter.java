/*
 * Contract for a filter that tests a value's text against a target, with an id and a factory for
 * fresh copies.
 */
package GUI;

import java.util.UUID;

public interface ResultFilter extends VariableMenuGenerator.VariableMenuListener {
	public String getShorthand();

	public Boolean compare(String value);

	public ResultFilter createNewFilter();

	public String getTarget();

	public void setTarget(String target);

	public UUID getId();

	public void setId(UUID id);
}
