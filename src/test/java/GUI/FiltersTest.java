/*
 * Checks filtering of loaded files through the Filters panel and the comparator classes directly.
 * The UI tests choose a variable, an operator and an operand, and then expect the results table
 * and both file lists to show only the passing files. The comparator test compares values below,
 * equal to and above a target. The last test calls getFilteredRoots without the UI to cover unset
 * and missing values.
 */
package GUI;

import static org.junit.Assert.assertEquals;

import Comparators.DoubleEQFilter;
import Comparators.DoubleGEFilter;
import Comparators.DoubleGTFilter;
import Comparators.DoubleLEFilter;
import Comparators.DoubleLTFilter;
import Comparators.DoubleNEFilter;
import Comparators.SameStringFilter;
import DataExtraction.Element;
import DataExtraction.XMLParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.Test;

public class FiltersTest extends FrameTestBase {
	@Test
	public void onlyFilesThatPassEveryFilterAreShown() throws Exception {
		start(null, "run1.xml", "run2.xml");
		click(row(0).getMainMenu(), "Extended", "Values", "density");
		click(frame.filters.getPanel(), "Variables", "Extended", "Parameters", "U");
		onEdt(() -> {
			JComboBox<?> operators = find(frame.filters.getPanel(), JComboBox.class);
			List<String> shown = new ArrayList<String>();
			for (int i = 0; i < operators.getItemCount(); i++)
				shown.add(operators.getItemAt(i).toString());
			// This order fixes the indexes the tests use: index 2 is ">".
			assertEquals(Arrays.asList("=", ">=", ">", "<=", "<", "\u2260", "Same string as"), shown);
			// U > 5 keeps only run2, whose U is 8.0 against run1's 4.0.
			operators.setSelectedIndex(2);
			JTextField operand = find(frame.filters.getPanel(), JTextField.class);
			operand.setText("5");
			operand.postActionEvent();
		});
		assertShown("run2.xml");
		// The "-" button removes the filter, so both files show again.
		click(frame.filters.getPanel(), "-");
		assertShown("run1.xml", "run2.xml");
	}

	@Test
	public void variablePickedAfterTheOperatorFiltersTheNewFilter() throws Exception {
		start(null, "run1.xml", "run2.xml");
		// The operator is chosen before the variable, and the filter must still apply once the
		// variable is picked: density > 0.9 keeps run1 (0.981) and drops run2 (0.5).
		onEdt(() -> find(frame.filters.getPanel(), JComboBox.class).setSelectedIndex(2));
		click(frame.filters.getPanel(), "Variables", "Extended", "Values", "density");
		onEdt(() -> {
			JTextField operand = find(frame.filters.getPanel(), JTextField.class);
			operand.setText("0.9");
			operand.postActionEvent();
		});
		assertShown("run1.xml");
	}

	/**
	 * Checks the table's first column, which is the "File names" header followed by the files, and
	 * both the frame's file list and the list in the filters panel.
	 */
	private void assertShown(String... files) throws Exception {
		List<String> expected = new ArrayList<String>(Arrays.asList("File names"));
		expected.addAll(Arrays.asList(files));
		assertEquals(expected, column(0));
		onEdt(() -> {
			for (JList<?> list : Arrays.asList(find(frame.getContentPane(), JList.class), find(frame.filters.getPanel(), JList.class))) {
				ListModel<?> model = list.getModel();
				assertEquals(files.length, model.getSize());
				for (int i = 0; i < files.length; i++)
					assertEquals(files[i], model.getElementAt(i));
			}
		});
	}

	@Test
	public void comparatorsCompareWithTheirTarget() {
		ResultFilter[] filters = { new DoubleEQFilter(), new DoubleGEFilter(), new DoubleGTFilter(),
				new DoubleLEFilter(), new DoubleLTFilter(), new DoubleNEFilter(), new SameStringFilter() };
		// Expected results for each filter in array order, with target 2.0 and input 1.5, then
		// 2.0, then 3.
		String[] below = { "false", "false", "false", "true", "true", "true", "false" };
		String[] equal = { "true", "true", "false", "true", "false", "false", "true" };
		String[] above = { "false", "true", "true", "false", "false", "true", "false" };
		for (int i = 0; i < filters.length; i++) {
			ResultFilter filter = filters[i].createNewFilter();
			filter.setTarget("2.0");
			assertEquals(filter.getShorthand(), below[i], filter.compare("1.5").toString());
			assertEquals(filter.getShorthand(), equal[i], filter.compare("2.0").toString());
			assertEquals(filter.getShorthand(), above[i], filter.compare("3").toString());
			// A target that is not a number makes every filter return false, including the
			// not-equal filter.
			filter.setTarget("two");
			assertEquals(filter.getShorthand(), false, filter.compare("2.0"));
		}
	}

	@Test
	public void unsetFiltersAreSkippedAndMissingValuesFail() throws Exception {
		List<FileRoot> files = new ArrayList<FileRoot>();
		for (String name : new String[] { "run1.xml", "run2.xml" })
			files.add(new FileRoot(name, new XMLParser().parserXMLFile(resource(name))));
		FileRootList list = new FileRootList(files);
		Element density = files.get(0).root.getFirstChildByName("density");
		// A filter with no target or no equation is skipped, so both files pass.
		ResultFilter noTarget = new DoubleGTFilter();
		noTarget.setEquation(new Equation(density.createPathTo(), "density", null));
		ResultFilter noVariable = new DoubleGTFilter();
		noVariable.setTarget("0.9");
		assertEquals(2, list.getFilteredRoots(Arrays.asList(noTarget, noVariable)).size());
		// Once the target is set, density > 0.9 keeps only the first file.
		noTarget.setTarget("0.9");
		assertEquals(Arrays.asList(files.get(0)), list.getFilteredRoots(Arrays.asList(noTarget, noVariable)));
		// A path that finds no value makes the file fail even under "<".
		ResultFilter missing = new DoubleLTFilter();
		missing.setEquation(new Equation(Arrays.asList("nothing"), "nothing", null));
		missing.setTarget("1");
		assertEquals(0, list.getFilteredRoots(Arrays.asList(missing)).size());
	}
}
