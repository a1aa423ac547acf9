package GUI;

import DataExtraction.Attribute;
import DataExtraction.Element;
import DataExtraction.XMLParser;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * \brief Class used to generate menus in the program.
 * 
 * VariableMenuGenerator takes an XML file which specifies the names and contents of menus
 * and creates Menu objects using the Swing library.  These menus are centrally kept so that changes to 
 * the menus can be propagated to all desired windows and created consistently.
 * 
 * XML file is expected to have the following format:
 * (root)
 * \-list(, name = Correlation, settable = yes)
 *   \-list(, name = Area)
 *     \-list(, name = center)
 *       \-variable(, name = xc, description = x-coordinate of the center measured from the edge, equation = sqrt(pow(xc,2)+pow(0.5*TB,2))
 * 
 */
public class VariableMenuGenerator
{
    /**
     * \brief Interface for allowing generic interaction with array of menu listeners
     */
    public interface VariableMenuListener
    {
	//functions which allow generic interaction with menu listeners
	public  String getTitle();
	public  void setTitle(String title);
	public  Equation getEquation();
	public  void setEquation(Equation equation);
	/**
	 * Emptied and refilled by createFullSample whenever the sample is rebuilt.
	 */
	public  JMenu getExtended();
	public void setExtended(JMenu extended);
	public JMenu getMainMenu();
    }
    
    
    /**
     * Replaced whenever createFullSample runs.
     */
    private ValueTypeSplitter sample;

    /**
     * \brief XML element containing variable lists.  Used to generate nested menu lists.
     */
    private Element varlistEle;

    /**
     * \brief List containing menus that can be turned on and off at user request.
     * 
     * List is stored so that changes to settable menus propagate to all menus with the same names.
     */
    private Map<String, List<JMenu>> settableMenus;
    
    //boolean truth of visibility of settable menu
    private Map<String, Boolean> isMenuVisible;
    /**
     * Maps alias names to Equations and is handed on to Equation and CustomVariable. Entries are
     * added here but never removed.
     */
    private Map<String, Equation> aliasMap;
    /**
     * Point menu items keyed by max(Dx, Dy), across every menu bar built so far.
     */
    private Map<Double, List<JMenuItem>> correlationPointMap;
    private Element sampleEle;

    //default menu dimensions for mainMenu
    private Dimension menuDim;

    //distance between largest point that appears in menu
    private Double minDist;

    //parent window
    private final GUIFrame parent;

    /**
     * \brief Constructor for menu generator.  Reads in xml file to parse nested menu lists
     */
    public VariableMenuGenerator(Double distance, GUIFrame frame, String variableList)
    {
	this.minDist = distance;
	this.parent = frame;
	menuDim = new Dimension(230, 20);
	settableMenus = new HashMap<String, List<JMenu>>();
	isMenuVisible = new HashMap<String, Boolean>();
	aliasMap = new HashMap<String, Equation>();
	correlationPointMap = new HashMap<Double, List<JMenuItem>>();

	// Needs parent and the four maps above, because it reads the loaded files and fills aliasMap
	// before any menu is built.
	createFullSample();
	sample = new ValueTypeSplitter(sampleEle);

	if(variableList != null)
	{
	    // With a variable list file the Extended menu starts hidden; without one it is the only
	    // source of entries, so it starts shown.
	    this.isMenuVisible.put("Extended", false);	    
	}
	else
	{
	    this.isMenuVisible.put("Extended", true);
	}
	// Must exist before generateMenuBar, which adds every new Extended menu to this list without
	// checking.
	settableMenus.put("Extended", new ArrayList<JMenu>());
	
	XMLParser parser = new XMLParser();
	if(variableList != null)
	{
	    varlistEle = parser.parserXMLFile(variableList);
	    if(varlistEle != null)
	    for(Element varlist: this.varlistEle.getChildren())
	    {
		// Only lists marked settable="yes" get an entry, so only they can be toggled or removed
		// through toggleVisible and removeMenu.
		if("yes".equals(varlist.getAttributeByName("settable")))
		{
		    settableMenus.put(varlist.getAttributeByName("name"), new ArrayList<JMenu>());
		}
	    }
	}
	else
	{
	    varlistEle = null;
	}
    }
    
    /**
     * \brief Top level function.  Generates complete menu bar.
     * 
     * Generates complete menu bar by flattening nested menu lists and then populating with data.
     * Also recreates custom menu associated with each menu listener.
     * 
     * @param ml Listener of menu bar for on click drop down menu listener.
     * @return Complete menu bar containing all submenus. 
     */
    public JMenuBar generateMenuBar(final VariableMenuListener ml)
    {
	JMenuBar menubar = new JMenuBar();
	final JMenu mainMenu = new JMenu("Variables");
	if(varlistEle != null)
	{
	    for(Element varlist: this.varlistEle.getChildren())
	    {
		String menuName = varlist.getAttributeByName("name");
		JMenu menu = makeVarList(varlist, mainMenu, ml);
		//sets menu visibility based upon user input
		if(isMenuVisible.containsKey(menuName))
		{
		    // A stored flag wins over defaultOn, so a menu bar built after a toggle matches the
		    // menus already shown.
		    menu.setVisible(isMenuVisible.get(menuName));
		}
		//turns on menu if option is not specified to turn it off
		else if("no".equals(varlist.getAttributeByName("defaultOn")))
		{
		    menu.setVisible(false);
		    isMenuVisible.put(menuName, false);
		}
		else
		{
		    menu.setVisible(true);
		    isMenuVisible.put(menuName, true);
		}
		//stores menu in list if its is a settable menu
		if(settableMenus.containsKey(menuName))
		{
		    settableMenus.get(menuName).add(menu);
		}
		mainMenu.add(menu);
	    }
	}
	//adds menu which allows user access to all correlations generated
	JMenu extendedMenu = new JMenu("Extended");
	fillInExtendedMenu(extendedMenu, mainMenu, ml);
	// Registered so that toggleVisible("Extended") reaches this window's Extended menu too.
	settableMenus.get("Extended").add(extendedMenu);

	//sets dimensions of new menu
	mainMenu.setMaximumSize(menuDim);
	// Fixing all three sizes keeps the menu's width constant when its text is replaced by a long
	// selected title.
	mainMenu.setMinimumSize(menuDim);
	mainMenu.setPreferredSize(menuDim);
	mainMenu.add(extendedMenu);

	//adds submenu which allows user complete access to all variables in results
	//and allows creation of custom variables
	mainMenu.add(getCustomMenu(mainMenu, ml));
	menubar.add(mainMenu);
	return menubar;
    }

    /**
     * \brief Function which adds the relevant user interactions to all children nodes ofVariablelist
     *
     * This function will traverse the tree by recursively calling itself until it reaches a leaf where
     * is will add the user interactions of interest to the correct menu.
     * 
     * @param root Root of subtree from which it will extract data to place in menu 
     * @param mainMenu Class containing all menu data
     * @param ml Interface used to interact with menu
     * @return sub menu corresponding to root node
     */
    private JMenu getMenuItemOfChildren(Element root, final JMenu mainMenu, final VariableMenuListener ml)
    {
	JMenu menu = new JMenu(root.getTag());
	for(final Element child: root.getChildren())
	{
	    //gets menu for correlation sub menu if there is more than one child
	    if(child.getChildren().size() > 0)
	    {
		JMenu submenu = getMenuItemOfChildren(child, mainMenu, ml);
		menu.add(submenu);
	    }
	    //if at a leaf get the correct value and var,m_H1, etc
	    else
	    {
		// Leaves are tested against "point" case-insensitively. Any other leaf becomes a plain
		// item named by its tag.
		if(!child.getTag().toLowerCase().equals("point"))
		{
		    JMenuItem item = new JMenuItem(child.getTag());
		    //adds action listener to make menu selection work
		    item.addActionListener(
			    new ActionListener() 
			    {
				public void actionPerformed(ActionEvent event) 
				{
				    mainMenu.setText(child.getTag());
				    ml.setTitle(child.getTag());
				    // Null if this tag was never registered in aliasMap.
				    ml.setEquation(aliasMap.get(child.getTag()));
				    
				    // Called after setEquation so the panel is computed with the newly selected
				    // equation.
				    parent.updateResultPanel();
				}});
		    menu.add(item);
		}
		else
		{
		    // A missing or non-numeric Dx or Dy makes parseDouble throw, which aborts building the
		    // whole menu.
		    final Double Dx = Double.parseDouble(child.getAttributeByName("Dx"));
		    final Double Dy = Double.parseDouble(child.getAttributeByName("Dy"));
		    final JMenuItem item = new JMenuItem(Dx + ", "+ Dy);
		    item.addActionListener(
			    new ActionListener() 
			    {
				public void actionPerformed(ActionEvent event) 
				{
				    String title = child.getParent().getTag() +" "+ Dx +", "+Dy;
				    mainMenu.setText(title);
				    ml.setTitle(title);
				    // Built from the raw Dx and Dy attribute strings, not the parsed doubles, so
				    // it matches the key made in updateAliasMapAndSample. For example, parent
				    // "corr" with Dx="2" and Dy="3" looks up "corr[2,3]", while the title reads
				    // "corr 2.0, 3.0".
				    String alias = child.getParent().getTag()+"["+
					    child.getAttributeByName("Dx")+","+child.getAttributeByName("Dy")+"]";
				    ml.setEquation(VariableMenuGenerator.this.aliasMap.get(alias));
				    
				    parent.updateResultPanel();
				}});
			    
			    
			    // Point items are grouped by the larger of Dx and Dy, so Dx=2, Dy=5 is filed under
			    // 5.0. setMenusToMinDist relies on this key to show or hide the whole group.
			    if(!correlationPointMap.containsKey(Math.max(Dx, Dy)))
			    {
				correlationPointMap.put(Math.max(Dx, Dy), new ArrayList<JMenuItem>());
			    }
			    correlationPointMap.get(Math.max(Dx, Dy)).add(item);
			    
			    // Hidden when either coordinate exceeds minDist, which is the same as max(Dx, Dy)
			    // > minDist. This agrees with the test in setMenusToMinDist.
			    if(Dx > minDist || Dy > minDist)
				item.setVisible(false);
			    menu.add(item);
		}
	    }
	}
	return menu;
    }

    /**
     * \brief Adds custom menu to mainMenu
     * 
     * Window for creating custom menus is generated.
     * 
     * @param mainMenu Menu to which you can make custom additions. 
     * @param ml Listener which allows for user interaction.
     * @return Custom menu which is added to variables menu.
     */
    public JMenu getCustomMenu(final JMenu mainMenu, final VariableMenuListener ml)
    {
	final JMenu customMenu = new JMenu("Custom");

	JMenuItem newItem = new JMenuItem("New...");

	//action listener for menu item to spawn window which has menu making capabilities
	newItem.addActionListener(
		new ActionListener() 
		{
		    public void actionPerformed(ActionEvent arg0) 
		    {
			CustomVariable cv = new CustomVariable(aliasMap, customMenu, mainMenu, ml, parent);
			cv.showWindow();
		    }

		});
	customMenu.add(newItem);
	return customMenu;
    }

   /**
    * \brief Function which removes menu from list of window menus
    * 
    * allows for other windows to remove their related menu.
    * @param menu Menu which is to be removed
    */
    public void removeMenu(JMenu menu)
    {
	// Removal is looked up by the menu's current text, so it only works for menus whose text is
	// still a settable name.
	if(this.settableMenus.containsKey(menu.getText()))
	{
	    this.settableMenus.get(menu.getText()).remove(menu);
	}
    }

    /**
     * \brief Function to turn on and off all menus which specific variable
     * 
     * Turns on or off all settable menus specified by a given name.
     * 
     * @param key Name of menu to turn on or off
     */
    public void toggleVisible(String key)
    {
	List<JMenu> menus = this.settableMenus.get(key);
	// Precondition: key must be in both maps. For a settable list that is not "Extended", the
	// visibility flag only exists after generateMenuBar has run once; otherwise unboxing a missing
	// flag throws.
	Boolean isVis = this.isMenuVisible.get(key);
	for(JMenu menu: menus)
	{
	    menu.setVisible(!isVis);
	    //updates the look of the menu
	    SwingUtilities.updateComponentTreeUI(menu);
	}
	this.isMenuVisible.remove(key);
	this.isMenuVisible.put(key, !isVis);
    }

    /**
     * \brief Function which adds the relevant user interactions to all children nodes of VariableElement
     *
     * This function will traverse the tree by recursively calling itself until it reaches a leaf where
     * is will add the user interactions of interest to the correct menu.
     * 
     * @param varlist Variable list data which will be added to menu
     * @param mainMenu Reference to full menu
     * @param ml listener which is used to interact with this particular menu
     * @return Returns the populated menu.
     */
    private JMenu makeVarList(Element varlist, final JMenu mainMenu, final VariableMenuListener ml)
    {
	JMenu menu = new JMenu(varlist.getAttributeByName("name"));
	for(Element child: varlist.getChildren())
	{
	    if(child.getTag().equals("list"))
	    {
		//recursively create sublist
		menu.add(makeVarList(child, mainMenu, ml));
	    }
	    else if(child.getTag().equals("variable"))
	    {
		//adds menu item to menu
		final String itemName = child.getAttributeByName("name");
		JMenuItem item = new JMenuItem(itemName);
		item.setToolTipText(child.getAttributeByName("description"));

		//gets equation for item
		String s = child.getAttributeByName("equation");
		// With no equation attribute, the "variable" attribute names another alias. If that alias
		// is already known, its Equation is registered under this item's name first, so the check
		// below keeps it.
		if(s==null)
		{
		    s = child.getAttributeByName("variable");
		    if(this.aliasMap.containsKey(s))
		    {
			aliasMap.put(itemName,aliasMap.get(s));
		    }
		}
		final Equation eq = new Equation(s, aliasMap);
		// The first definition of a name wins and later lists never overwrite it. The click
		// handler still uses eq built here, not the map entry.
		if(!aliasMap.containsKey(itemName))
		{
		    aliasMap.put(itemName,eq);
		}

		//adds action listener so that when menu item is clicked
		//the corresponding value is calculated
		item.addActionListener(new ActionListener() 
		{
		    public void actionPerformed(ActionEvent event) 
		    {
			mainMenu.setText(itemName);
			ml.setTitle(itemName);
			ml.setEquation(eq);
			
			//forces computation of current result
			parent.updateResultPanel();
		    }
		}
		);
		menu.add(item);
	    }
	}
	return menu;
    }
    
    /**
     * \brief Getter for settableMenus.keySet()
     * @return settableMenus.keySet()
     */
    public Set<String> getSettableMenuNames()
    {
	// This is the map's live key view, so removing through it also removes the menus' entries.
	return this.settableMenus.keySet();
    }
    
    /**
     * \brief Getter for map indicating truth of visibility of menu
     * @return map indicating truth of visibility of menu
     */
    public Map<String, Boolean> getIsMenuVisible()
    {
	// Returns the live map, so changes made by the caller change the stored visibility.
	return this.isMenuVisible;
    }
    
    /**
     * \brief getter for the full sample of the data
     * @return Element which is root of sample data
     */
    public Element getSample()
    {
	return sampleEle;
    }
    
    /**
     * \brief function to return sample which updates data sample to align with contents of loaded fileList
     * @return updated sample
     */
    public Element updateAndGetSample()
    {
	createFullSample();
	return sampleEle;
    }

    /**
     * \brief Function to set visibility of menu items which correspond to correlations which are
     *  less than or equal to min.
     * @param min Minimum distance of items to be displayed
     */
    public void setMenusToMinDist(Double min)
    {
	this.minDist = min;
	// An item is shown exactly when max(Dx, Dy) <= min. With min 4, the 3.0 group is shown and the
	// 5.0 group is hidden.
	for(Double d: correlationPointMap.keySet())
	{
	    if(d <= min)
	    {
		for(JMenuItem jmi: correlationPointMap.get(d))
		{
		    jmi.setVisible(true);
		}
	    }
	    else
	    {
		for(JMenuItem jmi: correlationPointMap.get(d))
		{
		    jmi.setVisible(false);
		}
	    }
	}
    }
    
    /**
     * \brief Recreates sample data set which holds all the data in the fileList object.
     * Also updates the menus associated with all windows.
     */
    public void createFullSample()
    {
	//Creates placeholder root element
	sampleEle = new Element("results", null);
	//loops through all loaded files and adds all their contents to sampleEle
	for(int i = 0; i < parent.getFullFileList().getList().size(); i++)
	{
	    Element root = parent.getFullFileList().getRoot(i);
	    updateAliasMapAndSample(root, sampleEle);
	}

	sample = new ValueTypeSplitter(sampleEle);
	if(parent.getVariables()!=null)
	{
	    for(VariableElement ve: parent.getVariables())
	    {
		//first remove all menu items associated with all variable elements
		ve.getExtended().removeAll();
		//fill in extended menu with all requested values and correlations
		fillInExtendedMenu(ve.getExtended(), ve.getMainMenu(), ve);
		//updates component tree so that these changes are reflected in the look of the menu
		SwingUtilities.updateComponentTreeUI(ve.getMainMenu());
	    }
	}
    }

    /**
     * \brief Updates the location to the equation map and also adds unmapped data to sample.
     * 
     * Recursive function which checks if sample already contains all the data in it.  If it does not then
     * it adds this data.
     * 
     * Also adds all map entries not yet encountered.
     * 
     * @param e Current root of tree to be considered.
     * @param sample Element into which you are adding all new data.
     */
    public void updateAliasMapAndSample(Element e, Element sample)
    {
	//loops through children
	for(Element child: e.getChildren())
	{
	    //checks if child is a leaf or internal node
	    if(child.getChildren().size() > 0)
	    {
		//sets appropriate child
		//this assumes there is only one entry per tag name on the internal children
		Element sampleChild = sample.getFirstChildByName(child.getTag());
		if(sampleChild == null)
		{
		    sampleChild = copySample(child, sample);
		}
		updateAliasMapAndSample(child, sampleChild);
	    }
	    else
	    {
		if(child.getTag().toLowerCase().equals("point"))
		{
		    List<Attribute> atts = new ArrayList<Attribute> ();
		    atts.add(new Attribute("Dx", child.getAttributeByName("Dx")));
		    atts.add(new Attribute("Dy", child.getAttributeByName("Dy")));
		    // Points are matched by both coordinates, so each distinct (Dx, Dy) pair gets its own
		    // sample node, even under the same tag.
		    Element sampleChild = sample.getChildByAttributes(atts);
		    if(sampleChild == null)
		    {
			sampleChild = copySample(child, sample);
		    }
		    String alias = e.getTag()+"["+
			    child.getAttributeByName("Dx")+","+child.getAttributeByName("Dy")+"]";
		    // Entries are only ever added. The first file to introduce an alias fixes its
		    // Equation, and later files never replace it.
		    if(!aliasMap.containsKey(alias))
			aliasMap.put(
				alias,
				new Equation(child.createPathTo(), alias, aliasMap));
		    // The point's parent tag is also mapped, to an Equation over the whole set of points
		    // under it.
		    if(!aliasMap.containsKey(e.getTag()))
			aliasMap.put(
				e.getTag(),new Equation(e.createPathTo(), e.getTag(), aliasMap));


		}
		else
		{
		    Element sampleChild = sample.getFirstChildByName(child.getTag());
		    if(sampleChild == null)
		    {
			sampleChild = copySample(child, sample);
		    }
		    //add equation to map if it does not already exist there
		    if(!aliasMap.containsKey(child.getTag()))
			aliasMap.put(
				child.getTag(), 
				new Equation(child.createPathTo(), child.getTag(), aliasMap));
		}
	    }

	}
    }

    /**
     * \brief Function which adds child to sample. 
     * Copies the tag, the point coordinates and placeholder values of the child into a new sample node.
     * @param child The child node which needs to be added to the sample
     * @param sample The node to which one wishes to add the new child
     * @returns The copied node sampleChild
     */
    private Element copySample(Element child, Element sample)
    {
	
	// Only the structure is copied. Values and errors become the placeholder "0.0000", and point
	// coordinates are kept so later files can be matched against them.
	Element sampleChild = new Element(child.getTag(), sample);
	if(child.getTag().toLowerCase().equals("point"))
	{
	    sampleChild.addAttribute("Dx", child.getAttributeByName("Dx"));
	    sampleChild.addAttribute("Dy", child.getAttributeByName("Dy"));
	}
	if(child.getAttributeByName("Error") != null)
	{
	    sampleChild.addAttribute("Error", "0.0000");
	}
	if(child.getValue() != null)
	{
	    sampleChild.setValue("0.0000");
	}
	sample.addChild(sampleChild);
	return sampleChild;
    }
    
    /**
     * \brief Adds menu items to extended menu
     * @param extendedMenu Menu object to which these menu items will be added
     * @param mainMenu Menu which each menu item will be a part of
     * @param ml Menu listener which will trigger data calculation
     */
    private JMenu fillInExtendedMenu(JMenu extendedMenu, JMenu mainMenu, VariableMenuListener ml)
    {
	// Reads the splitter most recently built by createFullSample, so the submenus follow the
	// current sample.
	extendedMenu.add(getMenuItemOfChildren(sample.getParameters(), mainMenu, ml));
	extendedMenu.add(getMenuItemOfChildren(sample.getCorrelationParent(), mainMenu, ml));
	extendedMenu.add(getMenuItemOfChildren(sample.getNonCorrelationParent(), mainMenu, ml));
	// Uses the shared flag so a rebuilt or new Extended menu matches the current toggle state.
	extendedMenu.setVisible(isMenuVisible.get("Extended"));
	
	return extendedMenu;
    }
}
