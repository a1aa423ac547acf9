/*
 * Checks the table built by the reflected-correlation tool from the Tools menu. finish opens the
 * dialog and selects the first entry of its first list. It then presses Next, selects SpinCorr,
 * optionally ticks the error values and presses Finish. The first test expects columns Dx, Dy,
 * SpinCorr and Error covering the full mirrored square, where points at the same distance share a
 * value, and then sorts by header. The second expects a row only for positions that have a stored
 * point.
 */
package GUI;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.Test;

public class CorrReflectedTest extends FrameTestBase {
	@Test
	public void finishShowsTheMirroredFullSquare() throws Exception {
		start(null, "run1.xml", "run2.xml");
		finish(true);
		assertEquals(Arrays.asList("Dx", "Dy", "SpinCorr", "Error"),
				Arrays.asList(column(0).get(0), column(1).get(0), column(2).get(0), column(3).get(0)));
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 1; i < column(0).size(); i++)
			values.put(column(0).get(i) + "," + column(1).get(i), column(2).get(i) + " " + column(3).get(i));
		// Nine means a 3x3 grid of positions from -1 to 1 on each axis, each keyed once by
		// "Dx,Dy".
		assertEquals(9, values.size());
		assertEquals("0.5 0.01", values.get("0.0,0.0"));
		for (String point : new String[] { "1.0,0.0", "-1.0,0.0", "0.0,1.0", "0.0,-1.0" })
			assertEquals(point, "-0.12 0.02", values.get(point));
		for (String point : new String[] { "1.0,1.0", "-1.0,1.0", "1.0,-1.0", "-1.0,-1.0" })
			assertEquals(point, "0.05 0.03", values.get(point));

		clickHeader(2);
		List<String> sorted = column(2);
		// Index 0 is the header, so after sorting, row 1 holds the smallest value and row 9 the
		// largest.
		assertEquals(Arrays.asList("-0.12", "0.5"), Arrays.asList(sorted.get(1), sorted.get(9)));
	}

	private void finish(boolean showErrors) throws Exception {
		clickMenu("Tools", "Reflected correlation set");
		// A one-element array lets the lambda hand the dialog out.
		JDialog[] dialog = new JDialog[1];
		onEdt(() -> {
			for (Window w : frame.getOwnedWindows())
				if (w.isShowing() && w instanceof JDialog && "Reflected correlation set".equals(((JDialog) w).getTitle()))
					dialog[0] = (JDialog) w;
			// The dialog lookup is repeated after Next because the list shown changes from the
			// first choice to the correlations.
			find(dialog[0], JList.class).setSelectedIndex(0);
			find(dialog[0], "Next").doClick();
			JList<?> correlations = find(dialog[0], JList.class);
			assertEquals("SpinCorr", correlations.getModel().getElementAt(0));
			correlations.setSelectedIndex(0);
			if (showErrors)
				find(dialog[0], "Show error values").doClick();
			find(dialog[0], "Finish").doClick();
		});
	}

	@Test
	public void positionsWithoutAStoredPointGetNoRow() throws Exception {
		start(null, "run3.xml");
		finish(false);
		assertEquals(Arrays.asList("Dx", "-2.0", "0.0", "0.0", "0.0", "2.0"), column(0));
		assertEquals(Arrays.asList("Dy", "0.0", "-2.0", "0.0", "2.0", "0.0"), column(1));
		assertEquals(Arrays.asList("SpinCorr", "0.1", "0.1", "0.3", "0.1", "0.1"), column(2));
	}
}
