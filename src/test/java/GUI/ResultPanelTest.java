/*
 * Checks how View options, header clicks and window resizes change the results table. Each test
 * opens files and sets the first row to density. It then reads table columns through the base
 * class.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.util.Arrays;

import javax.swing.JScrollPane;

import org.junit.Test;

public class ResultPanelTest extends FrameTestBase {
	@Test
	public void viewOptionsShapeTheTable() throws Exception {
		start(null, "run1.xml", "run2.xml");
		click(row(0).getMainMenu(), "Extended", "Values", "density");
		clickMenu("View", "Show averages");
		// Average and error rows follow the file rows; 0.7404999999999999 is (0.981 + 0.5) / 2 in
		// floating point.
		assertEquals(Arrays.asList("density", "0.981", "0.5", "0.7404999999999999", "0.24"), column(1));
		clickMenu("View", "Include errors");
		// Including errors adds a "density (Error)" column right after the value column.
		assertEquals(Arrays.asList("density (Error)", "0.002", "0.004"), column(2).subList(0, 3));
		// Unchecking file names drops the names column, leaving the density column and its error
		// column.
		clickMenu("View", "Include file names");
		assertEquals("density", column(0).get(0));
		assertEquals(2, columnCount());
	}

	@Test
	public void headerClickSortsBothWays() throws Exception {
		start(null, "run1.xml", "run2.xml");
		click(row(0).getMainMenu(), "Extended", "Values", "density");
		// The first click sorts ascending (0.5 before 0.981), the second descending.
		clickHeader(1);
		assertEquals(Arrays.asList("File names", "run2.xml", "run1.xml"), column(0));
		clickHeader(1);
		assertEquals(Arrays.asList("File names", "run1.xml", "run2.xml"), column(0));
		assertEquals(Arrays.asList("density", "0.981", "0.5"), column(1));
		// With averages on, sorting moves only the file rows; Average and Error stay at the
		// bottom.
		clickMenu("View", "Show averages");
		clickHeader(1);
		assertEquals(Arrays.asList("File names", "run2.xml", "run1.xml", "Average", "Error"), column(0));
	}

	@Test
	public void fileWithoutTheVariableHasNoValueNorError() throws Exception {
		start(null, "run3.xml", "run1.xml");
		click(row(0).getMainMenu(), "Extended", "Values", "density");
		clickMenu("View", "Show averages");
		clickMenu("View", "Include errors");
		// run3 has no density, so its value cell holds "No value", while the error cell holds
		// run1's 0.002.
		assertEquals(Arrays.asList("density (Error)", "No value", "0.002", "No average", "No error"), column(2));
	}

	@Test
	public void tablePaneFollowsTheWindowSize() throws Exception {
		start(null, "run1.xml", "run2.xml");
		JScrollPane pane = find(frame.resultPanel.getResultsPanel(), JScrollPane.class);
		Dimension[] before = new Dimension[1];
		onEdt(() -> {
			before[0] = pane.getSize();
			frame.setSize(frame.getWidth() + 100, frame.getHeight() + 50);
			frame.dispatchEvent(new ComponentEvent(frame, ComponentEvent.COMPONENT_RESIZED));
		});
		// Waits before reading the preferred size.
		Thread.sleep(300);
		onEdt(() -> {
			Dimension after = pane.getPreferredSize();
			assertTrue(after.width > before[0].width && after.height > before[0].height);
		});
	}
}
