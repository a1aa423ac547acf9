/*
 * Builds one variable's row in a Swing GUI: a panel holding a menu bar obtained from the GUIFrame,
 * stacked up/down arrow buttons and a remove button. The buttons pass this element's UUID to the
 * owning Variables object, which does the removal or reordering and can enable or disable the
 * arrows through setUpArrow and setDownArrow. Through the VariableMenuListener methods, the
 * element also holds the variable's title, equation and "Extended" menu. The constructor calls
 * initializePanel, so the panel and menus exist before any getter runs.
 */
package GUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class VariableElement implements VariableMenuGenerator.VariableMenuListener {
	private JPanel panel;
	private List<JMenu> submenus;
	private final UUID id;
	private GUIFrame base;
	private String title;
	private JButton uparrow;
	private JButton downarrow;
	private final Variables parent;
	private JMenu extended;
	private JMenu mainMenu;
	private Equation equation;
	VariableElement(UUID elementId, GUIFrame baseFrame, Variables variables){
		id = elementId;
		base =baseFrame;
		parent = variables;
		title=null;
		equation=null;
		initializePanel();
	}
	
	private void initializePanel() {
		panel = new JPanel();
		JMenuBar menubar = base.getVariableMenu(this);
		panel.add(menubar);
		mainMenu = (JMenu) menubar.getComponent(0);
		Component[] components = mainMenu.getMenuComponents();
		submenus=new ArrayList<>();
		for(Component comp : components) {
			JMenu menu = (JMenu) comp;
			// Only an exact "Extended" match is kept; if none exists, extended stays null until
			// setExtended is called.
			if(menu.getText().equals("Extended")) {
				extended=menu;
			}
			submenus.add(menu);
		}
		
		JButton removeMe = new JButton("-");
		removeMe.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				parent.removeVariable(id, submenus);
			}
		});
		JPanel arrowPanel = new JPanel();
		arrowPanel.setLayout(new BoxLayout(arrowPanel,BoxLayout.Y_AXIS));
		uparrow = new JButton("\u2191");
		uparrow.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				parent.moveVariableUp(id);
			}
		});
		downarrow = new JButton("\u2193");
		downarrow.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				parent.moveVariableDown(id);
			}
		});
		// Halving the down arrow's preferred height lets both arrows stack in about one button's
		// height, e.g. 26 pixels gives 13 each with integer division.
		Dimension currentDim = downarrow.getPreferredSize();
		Dimension shortDim = new Dimension(currentDim.width,currentDim.height/2);
		uparrow.setPreferredSize(shortDim);
		downarrow.setPreferredSize(shortDim);
		arrowPanel.add(uparrow);
		arrowPanel.add(downarrow);
		panel.add(arrowPanel);
		panel.add(removeMe);
		panel.add(Box.createHorizontalGlue());
	}
	@Override
	public String getTitle() {
		return title;
	}
	@Override
	public void setTitle(String title) {
		this.title=title;
	}
	public UUID getId() {
		return id;
	}
	public JPanel getPanel() {
		return panel;
	}
	public void setUpArrow(boolean b) {
		uparrow.setEnabled(b);
		// Refreshes the whole panel's component tree after the enabled state changes.
		SwingUtilities.updateComponentTreeUI(panel);
	}
	public void setDownArrow(boolean b) {
		downarrow.setEnabled(b);
		SwingUtilities.updateComponentTreeUI(panel);
	}
	@Override
	public void setEquation(Equation newEquation) {
		equation=newEquation;
	}
	@Override
	public Equation getEquation() {
		return equation;
	}
	@Override
	public JMenu getExtended() {
		return extended;
	}
	@Override
	public JMenu getMainMenu() {
		return mainMenu;
	}
	@Override
	public void setExtended(JMenu j) {
		extended=j;
	}
}
