package DataExtraction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Element {
	
	
	private String tag; // Holds the name of the xml tag
	private String value; // Holds the text of the element		
	
	private List<Element> elements; // Holds references to all of the elements children
	private List<Attribute> attributes; // Holds references to all of the elements attributes
	
	private Element parent; // Holds a reference to the elements parent
	
	// Constructeur
	public Element(){
		tag = "";
		value = "";
		parent = null;
		elements = new ArrayList<Element>();
		attributes = new ArrayList<Attribute>();
	}
	
	public Element(String t, Element p){
		tag = t;
		value = "";
		parent = p;
		elements = new ArrayList<Element>();
		attributes = new ArrayList<Attribute>();
	}
	
	
	public String toString()
	{
		return toString(0);
	}
	public String toString(int tabs) // Convert an Element sub-tree to an XML formatted string
	{					
		
		// Create a string builder
		StringBuilder result = new StringBuilder();
		
		// Determine a proper system dependent new line character
		final String NEW_LINE = System.getProperty("line.separator");
		
		for(int i=0; i <tabs; i++)
		{
			// Append one tab for each generation
			result.append('\t');
		}
		
		// Open the xml tag
		result.append("<"+tag);
		
		// Add all the attributes
		for(Attribute a : attributes)
		{
			result.append(" " + a.toString());
		}
		
		// Close the xml tag
		result.append(">");
		
		// Check to see if the element has any children, if it does not have any children add the text to the same line
		if(elements.size() !=0)
		{
			// The element has at least one child
			// Add a new line character
			result.append(NEW_LINE);
			
			// Add each child element to the string
			for(Element e : elements)
				result.append(e.toString(tabs+1));
			
			for(int i=0; i <tabs; i++)
			{
				// Add one tab for every generation
				result.append('\t');
			}
			// Close the xml tag
			result.append("</"+tag+">" + NEW_LINE);
		}
		else
		{
			// The element has no children
			result.append(value + "</"+tag+">" + NEW_LINE);
			
		}
		
		// Return a String representation of this Element
		return result.toString();
	}
	
	public Element getParent()
	{
		return parent;
	}
	
	public void setParent(Element p)
	{
		parent = p;
	}
	
	public void setValue(String v)
	{
		value = v;
	}
	
	public String getValue()
	{
		return value;
	}
	public void addChild(Element e)
	{
		elements.add(e);
	}
	
	public void addAttribute(String name, String value)
	{
		attributes.add(new Attribute(name,value));
	}
	
	public String getTag()
	{
		return tag;
	}
	
	public void setTag(String t)
	{
		tag = t;
	}
	
	public List<Element> getChildren()
	{
		return elements;
	}
	
	public List<Attribute> getAttributes()
	{
		return attributes;
	}
	
	public Element getFirstChildByName(String tag)
	{
		for(Element child: elements)
		{
			if(child.tag.toUpperCase().equals(tag.toUpperCase()))
			{
				return child;
			}
		}
		return null;
	}
	
	public String getAttributeByName(String tag)
	{
		for(Attribute att: attributes)
		{
			if(att.getName().toUpperCase().equals(tag.toUpperCase()))
			{
				
				return att.getValue();
			}
		}
		return null;
	}
	public Element getChildByAttributes(List<Attribute> attributeList)
	{
		boolean good;
		for(Element child : elements)
		{
			good = true;
			for(Attribute att : attributeList)
			{
				String x = child.getAttributeByName(att.getName());
				if(x == null || !x.equals(att.getValue()))
				{
					good = false;
					break;
				}
			}
			if(good)
				return child;
		}
		
		return null;
	}
	
	public void removeChild(int i)
	{
		elements.remove(i);
	}
	public void addChildToIndex(Element e, int i)
	{
		elements.add(i, e);
	}
	
	public Element getFirstDescendentByName(String tag)
	{
		Element ret = getFirstChildByName(tag);
		int i = 0;
		while(ret == null && i < elements.size())
		{
			ret = elements.get(i++).getFirstDescendentByName(tag);
		}
		
		return ret;
	}
	
	public String followPathToValue(List<String> path)
	{
		String ret = null;
		Element root = this;
		for(String s : path)
		{
			if(s.startsWith(">"))
			{
				s = s.substring(1);
				String[] substrings = s.split(",");
				List<Attribute> atts = new ArrayList<Attribute>();
				for(String piece : substrings)
				{
					String[] keyValue = piece.split("=");
					atts.add(new Attribute(keyValue[0],keyValue[1]));
					
				}
				ret = root.getParent().getChildByAttributes(atts).getValue();
			}
			else
				root = root.getFirstChildByName(s);	
		}
		if(root.getChildren().size() == 0 && ret == null)
			ret = root.getValue();
		
		return ret;
	}
	
	public Element followPathToElement(List<String> path)
	{
		Element active = this;
		for(String s : path)
		{
			if(s.startsWith(">"))
			{
				s = s.substring(1);
				String[] substrings = s.split(",");
				List<Attribute> atts = new ArrayList<Attribute>();
				for(String piece : substrings)
				{
					String[] keyValue = piece.split("=");
					atts.add(new Attribute(keyValue[0],keyValue[1]));
					
				}
				active = active.getParent().getChildByAttributes(atts);
				
			}
			else
				active = active.getFirstChildByName(s);
			
			if(active == null) return null;
		}
		return active;
	}
	
	public List<String> createPathTo() // Create path from root node to this element
	{
		List<String> path = new ArrayList<String>();
		Element e = this;
		
		if(e.getTag().toLowerCase().equals("point"))
		{
			String attTag = (">Dx=" + e.getAttributeByName("Dx") + ",Dy=" + e.getAttributeByName("Dy"));
			path.add(attTag);
		}
		
		while(e != null)
		{
			path.add(e.getTag());
			e = e.getParent();
		}
		
		Collections.reverse(path);
		path.remove(0);
		
		return path;
	}
	
	
	
}
