/*
 * Accepts a value when it and the target both parse as doubles with different values.
 */
package Comparators;

import GUI.ResultFilter;

public class DoubleNEFilter extends BaseFilter implements ResultFilter{
	
	public DoubleNEFilter()
	{
		title = "DoubleNEFilter";
	}
	
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public String getShorthand() {
		return "≠";
	}
	
	public String toString()
	{
		return "≠";
	}
	
	

	public Boolean compare(String s1)
	{
		try
		{
			Double d1 = new Double(s1);
			Double d2 = new Double(target);
			
			// Compares parsed values, not text, so "1" against target "1.0" is equal and returns
			// false. Unparsable input also returns false, never true.
			if(!d1.equals(d2))
				return true;
		}
		catch(Exception e)
		{
			System.err.println("Error-DoubleNEFilter One or both of the strings is not a parsible Double: d1: \"" + s1 + "\" d2:\"" + target + "\"");
		}
		return false;
	}
	
	public DoubleNEFilter createNewFilter()
	{
		return new DoubleNEFilter();
	}
}
