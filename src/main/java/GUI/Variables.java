package GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Class to hold logic for moving variables around.
 */
public class Variables {

    /**
     * Contains list of VariableElement objects corresponding to each variable in results panel.
     */
    private List<VariableElement> variables;

    /**
     * Panel which contains all VariablePanels.
     */
    private JPanel variablePanel;

    /**
     * Panel holding the panels of all VariableElements.
     */
    private final JPanel varListPanel;

    /**
     * Button used to add a new variable to the results pane.
     */
    private final JButton addVariableButton;
    
    /**
     * Global variable used for calling function of GUIFrame.
     */
    private final GUIFrame parent;
    
    /**
     * Global variable used by all other VariableElement classes for reference to current Variable object.
     */
    private final Variables thisVar;
    
    /**
     * Constructor for Variables.
     * @param frame Parent frame which is used to report changes to the variable list.
     */
    Variables(GUIFrame frame) 
    {
	this.variables = new ArrayList <VariableElement>();
	this.parent = frame;
	this.thisVar = this;		// Needed to pass this object to children classes
	this.variablePanel = new JPanel();
	this.variablePanel.setLayout(new BoxLayout(this.variablePanel, BoxLayout.Y_AXIS));
	this.variablePanel.setMaximumSize(new Dimension(1000,1000));
	this.addVariableButton = new JButton("Add variable");
	this.varListPanel = new JPanel();
	this.varListPanel.setMaximumSize(new Dimension(800,800));
	this.createVariableListPane();
    }

    /**
     * Getter for variablePanel which contains all variables.
     * @return Panel which contains all variables.
     */
    public JPanel getVariablePanel()
    {
	return this.variablePanel;
    }

    /**
     * Updates the contents of the VariableList and then updates the GUI accordingly.
     */
    private void updateVariableList()
    {
	this.setCorrectArrows();
	this.varListPanel.setLayout(new GridLayout(variables.size(),1));
	SwingUtilities.updateComponentTreeUI(parent);
	parent.updateResultPanel();
    }
    
    /**
     * Creates the panel that contains all the VariableElement's.
     */
    public void createVariableListPane()
    {
	if(parent.getFullFileList().getList().size() == 0)
	    return;
	this.varListPanel.setLayout(new GridLayout(1,1));

	// Create filled variable panel
	JPanel borderPanel = new JPanel();
	borderPanel.setLayout(new BorderLayout());
	UUID id = UUID.randomUUID();
	VariableElement ve = new VariableElement(id, parent, this);
	this.variables.add(ve);
	this.setCorrectArrows();
	this.varListPanel.add(ve.getPanel());

	borderPanel.add(this.varListPanel,BorderLayout.NORTH);
	JScrollPane jsp = new JScrollPane(borderPanel);
	jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	Border border = BorderFactory.createEmptyBorder(0,0,0,0);
	jsp.setBorder(border);
	jsp.setPreferredSize(new Dimension(360,400));
	this.variablePanel.add(jsp);
	this.variablePanel.add(Box.createVerticalGlue());

	// Create "add variable" button panel
	JPanel addPanel = new JPanel();
	addPanel.setLayout(new BoxLayout(addPanel, BoxLayout.X_AXIS));
	this.addVariableButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) 
	    {
		UUID id = UUID.randomUUID();
		VariableElement ve = new VariableElement(id, parent, thisVar);
		variables.add(ve);
		varListPanel.add(ve.getPanel());
		updateVariableList();
	    }
	});
	addPanel.add(addVariableButton);
	addPanel.add(Box.createHorizontalGlue());

	this.variablePanel.add(addPanel);
    }

    /**
     * Removes a variable from the Variable list. Triggered by the removePanel button on a VariableElement
     * @param id UUID associated with variable to be removed
     */
    public void removeVariable(UUID id, List<JMenu> menus)
    {
	for(VariableElement ve: this.variables)
	    if(ve.getId().equals(id))
	    {
		this.varListPanel.remove(ve.getPanel());
		this.variables.remove(ve);
		this.addVariableButton.setEnabled(true);
		for(JMenu menu: menus)
		    parent.removeVariableMenu(menu);
		break;
	    }
	updateVariableList();
    }
    
    /**
     * Moves variable with given UUID up one.  If variable is at top, nothing happens.
     * @param id UUID of variable which you want to move up.
     */
    public void moveVariableUp(UUID id)
    {
	int i = 0;
	while(i < this.variables.size())
	{
	    VariableElement ve = this.variables.get(i);
	    if(ve.getId().equals(id))
	    {
		if(i > 0)
		{
		    Component[] vars = this.varListPanel.getComponents();
		    Component thisvar = vars[i];
		    this.varListPanel.remove(i);
		    this.varListPanel.add(thisvar, i-1);
		    Collections.swap(this.variables, i, i-1);
		    updateVariableList();
		}
		break;
	    }
	    i++;
	}
    }
    
    /**
     * Moves variable with given UUID down one.  If variable is at the bottom, nothing happens.
     * @param id UUID of variable which you want to move down.
     */
    public void moveVariableDown(UUID id)
    {
	int i = 0;
	while(i < this.variables.size())
	{
	    VariableElement ve = this.variables.get(i);
	    if(ve.getId().equals(id))
	    {
		if(i < this.variables.size()-1)
		{
		    Component[] vars = this.varListPanel.getComponents();
		    Component thisvar = vars[i];
		    this.varListPanel.remove(i);
		    this.varListPanel.add(thisvar, i+1);
		    Collections.swap(this.variables, i, i+1);
		    updateVariableList();
		}
		break;
	    }
	    i++;
	}
    }
    
    /**
     * Sets the correct arrow buttons to be disabled based upon the variable number.  Top disables up
     * arrow button, bottom disables down arrow button.
     */
    private void setCorrectArrows()
    {
	for(VariableElement ve: variables)
	{
	    //set all enabled to begin with
	    ve.setDownArrow(true);
	    ve.setUpArrow(true);
	}
	//the set highest and lowest to have one enabled
	if (this.variables.size() > 0)
	{
	    this.variables.get(0).setUpArrow(false);
	    this.variables.get(this.variables.size()-1).setDownArrow(false);
	}
    }    

    /**
     * Getter for the variable list.
     * @return Returns list containing VariableElements.
     */
    public List<VariableElement> getVariables()
    {
	return this.variables;
    }
}
