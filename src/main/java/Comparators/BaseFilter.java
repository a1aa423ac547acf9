/*
 * Shared state for the comparison filters: each subclass constructor sets the title, and each
 * subclass compares input against target. It also carries an equation, an id and menus for callers
 * to attach.
 */
package Comparators;

import GUI.Equation;

import java.util.UUID;

import javax.swing.JMenu;

public class BaseFilter{
	Equation equation;
	/**
	 * Starts empty, so the double filters reject everything until it is set, and the string filter
	 * matches only empty input.
	 */
	String target = "";
	String title;
	UUID id;
	JMenu extended;
	JMenu mainMenu;
	
	public BaseFilter()
	{
		equation = null;
	}
	
	public String getTarget()
	{
		return target;
	}
	
	public void setTarget(String t)
	{
		target = t;
	}
	
	public UUID getId()
	{
		return id;
	}
	
	public void setId(UUID id)
	{
		this.id = id;
	}
	
	public Equation getEquation()
	{
		return equation;
	}
	
	public void setEquation(Equation eq)
	{
		equation = eq;
	}
	
	public JMenu getExtended()
	{
		return extended;
	}
	
	public JMenu getMainMenu()
	{
		return mainMenu;
	}
	
	public void setExtended(JMenu extended)
	{
		this.extended = extended;
	}
}
