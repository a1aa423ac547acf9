/*
 * Accepts input only when it is exactly the target string.
 */
package Comparators;

import GUI.ResultFilter;

public class SameStringFilter extends BaseFilter implements ResultFilter{
	
	public SameStringFilter()
	{
		title = "SameStringFilter";
	}
	
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public String getShorthand() {
		return "Same string as";
	}
	
	public String toString()
	{
		return "Same string as";
	}
	
	
	
	public Boolean compare(String t1)
	{
		
		// compareTo gives 0 only for identical, case-sensitive text. A null argument throws, since
		// nothing is caught here.
		if(t1.compareTo(target) == 0)
			return true;
		
		return false;
	}
	
	public SameStringFilter createNewFilter()
	{
		return new SameStringFilter();
	}
}
