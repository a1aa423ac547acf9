/*
 * Checks how the first row's menus set its equation, how custom variables are defined, and how
 * rows are added, moved and removed. It also checks how the View menu toggles menu visibility and
 * the correlation distance. Some tests pass a variable list resource and check the menus and
 * defaults it defines. Results are read from the table column of the row being checked.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Test;

public class VariablesTest extends FrameTestBase {
	@Test
	public void menusSetTheRowsEquation() throws Exception {
		// "twice n" gives 1.962 and 1.0, twice the files' densities of 0.981 and 0.5.
		start("variables.xml", "run1.xml", "run2.xml");
		click(row(0).getMainMenu(), "Energetics", "Derived", "twice n");
		assertEquals(Arrays.asList("twice n", "1.962", "1.0"), column(1));
		// Correlation items are labelled by position, and the header joins the name and the label.
		click(row(0).getMainMenu(), "Extended", "Correlations", "SpinCorr", "1.0, 0.0");
		assertEquals(Arrays.asList("SpinCorr 1.0, 0.0", "-0.12", "0.1"), column(1));
		click(row(0).getMainMenu(), "Extended", "Parameters", "U");
		assertEquals(Arrays.asList("U", "4.0", "8.0"), column(1));
	}

	@Test
	public void customVariableJoinsTheMenuAndTheResults() throws Exception {
		start(null, "run1.xml", "run2.xml");
		JFrame window = openCustomWindow();
		JTextField title = findAll(window, JTextField.class).get(0);
		JTextField equation = findAll(window, JTextField.class).get(1);
		// Typing "d", "e", "n" one at a time must complete to "density".
		onEdt(() -> equation.setText(""));
		for (String typed : new String[] { "d", "e", "n" })
			onEdt(() -> equation.replaceSelection(typed));
		onEdt(() -> assertEquals("density", equation.getText()));
		// An action on the title field submits the window; the value is 0.981² / 4 + 2 for run1.
		onEdt(() -> {
			title.setText("scaled");
			equation.setText("pow(density,2)/U + sqrt(abs(-4))");
			title.postActionEvent();
		});
		assertFalse(window.isShowing());
		assertEquals("scaled", column(1).get(0));
		assertEquals(0.981 * 0.981 / 4 + 2, Double.parseDouble(column(1).get(1)), 1e-12);
		assertEquals(0.25 / 8 + 2, Double.parseDouble(column(1).get(2)), 1e-12);
		// The new variable is listed under Custom.
		assertTrue(find(row(0).getMainMenu(), "Custom", "scaled") instanceof JMenuItem);
	}

	/**
	 * Returns null if no such window is showing.
	 */
	private JFrame openCustomWindow() throws Exception {
		click(row(0).getMainMenu(), "Custom", "New...");
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JFrame && "New Custom Variable".equals(((JFrame) w).getTitle()))
				return (JFrame) w;
		return null;
	}

	/**
	 * The second definition reads the first: v = 2*U, then v+1 gives 9 for U = 4 and 17 for U = 8.
	 */
	@Test
	public void customVariableRedefinedFromItselfReadsItsOldEquation() throws Exception {
		start(null, "run1.xml", "run2.xml");
		for (String equation : new String[] { "2*U", "v+1" }) {
			List<JTextField> fields = findAll(openCustomWindow(), JTextField.class);
			onEdt(() -> {
				fields.get(0).setText("v");
				fields.get(1).setText(equation);
				fields.get(0).postActionEvent();
			});
		}
		assertEquals(Arrays.asList("v", "9.0", "17.0"), column(1));
	}

	@Test
	public void listsWithoutSettableOrDefaultOnAreShownAndNotSettable() throws Exception {
		start("plainlist.xml", "run1.xml");
		click(row(0).getMainMenu(), "Plain", "u");
		assertEquals(Arrays.asList("u", "4.0"), column(1));
		assertTrue(find(row(0).getMainMenu(), "Plain").isVisible());
		// Three fixed View options plus one more; Plain adds no check item.
		assertEquals(4, findAll(find(frame.getJMenuBar(), "View"), JCheckBoxMenuItem.class).size());
		// A list path that does not exist must not stop the frame from being built.
		onEdt(() -> new GUIFrame("missing.xml").dispose());
	}

	@Test
	public void rowsAreAddedMovedAndRemoved() throws Exception {
		start(null, "run1.xml", "run2.xml");
		click(frame.getContentPane(), "Add variable");
		click(row(0).getMainMenu(), "Extended", "Values", "density");
		click(row(1).getMainMenu(), "Extended", "Parameters", "U");
		assertEquals(Arrays.asList("density", "U"), Arrays.asList(column(1).get(0), column(2).get(0)));
		// The top row cannot move up and the bottom row cannot move down.
		assertFalse(find(row(0).getPanel(), "\u2191").isEnabled());
		assertFalse(find(row(1).getPanel(), "\u2193").isEnabled());
		click(row(1).getPanel(), "\u2191");
		assertEquals(Arrays.asList("U", "density"), Arrays.asList(column(1).get(0), column(2).get(0)));
		assertTrue(find(row(1).getPanel(), "\u2191").isEnabled());
		// After the move, row 0 holds U, so removing it leaves density.
		click(row(0).getPanel(), "-");
		assertEquals(1, frame.getVariables().size());
		assertEquals(2, columnCount());
		assertEquals("density", column(1).get(0));
	}

	@Test
	public void viewMenuTogglesSettableMenusAndCorrelationDistance() throws Exception {
		start("variables.xml", "run1.xml", "run2.xml");
		// variables.xml starts with Extended hidden and Energetics shown; the clicks swap both.
		assertFalse(find(frame.getJMenuBar(), "View", "Extended").isSelected());
		assertTrue(find(frame.getJMenuBar(), "View", "Energetics").isSelected());
		clickMenu("View", "Extended");
		clickMenu("View", "Energetics");
		assertTrue(find(row(0).getMainMenu(), "Extended").isVisible());
		assertFalse(find(row(0).getMainMenu(), "Energetics").isVisible());

		// Distance 0 keeps only the 0.0, 0.0 entry visible.
		onEdt(() -> frame.setCorrelationDistance("0"));
		assertTrue(find(row(0).getMainMenu(), "Extended", "SpinCorr", "0.0, 0.0").isVisible());
		assertFalse(find(row(0).getMainMenu(), "Extended", "SpinCorr", "1.0, 1.0").isVisible());
		// Input that is not a number shows an error and keeps distance 0, so 1.0, 0.0 stays
		// hidden.
		onEdt(() -> frame.setCorrelationDistance("one"));
		assertTrue(errorMessage().contains("one"));
		assertFalse(find(row(0).getMainMenu(), "Extended", "SpinCorr", "1.0, 0.0").isVisible());
	}
}
