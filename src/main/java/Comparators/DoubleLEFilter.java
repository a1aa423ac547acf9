/*
 * Accepts a value when it and the target both parse as doubles and the value is no greater than
 * the target.
 */
package Comparators;

import GUI.ResultFilter;

public class DoubleLEFilter extends BaseFilter implements ResultFilter{
	
	public DoubleLEFilter()
	{
		title = "DoubleLEFilter";
	}
	
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public String getShorthand() {
		return "<=";
	}
	
	public String toString()
	{
		return "<=";
	}
	
	

	public Boolean compare(String s1)
	{
		try
		{
			Double d1 = new Double(s1);
			Double d2 = new Double(target);
			
			// Example: "3" with target "5" gives 3.0 < 5.0, so true. equals() also lets NaN match
			// a NaN target, which < alone would reject.
			if(d1.equals(d2) || d1 < d2)
				return true;
		}
		catch(Exception e)
		{
			// Bad or null input or target is logged here and then falls through to false.
			System.err.println("Error-DoubleLEFilter One or both of the strings is not a parsible Double: d1: \"" + s1 + "\" d2:\"" + target + "\"");
		}
		return false;
	}
	
	public DoubleLEFilter createNewFilter()
	{
		return new DoubleLEFilter();
	}
}
