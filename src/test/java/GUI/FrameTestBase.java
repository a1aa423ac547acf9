/*
 * Gives the GUI tests a frame and helpers for using it. start builds the frame and opens test
 * resources. Lookups walk the component tree depth first, including menu contents. column and
 * columnCount read the result data on the event thread. After each test every window is disposed
 * so dialogs and frames do not carry over.
 */
package GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.After;

// Drives a real GUIFrame on the event dispatch thread, as a user would
public abstract class FrameTestBase {
	protected GUIFrame frame;

	/**
	 * Unlike Runnable, this lets test lambdas throw checked exceptions.
	 */
	interface EdtAction {
		void run() throws Exception;
	}

	/**
	 * Runs the action and waits for it. Inside, a checked exception is wrapped in a
	 * RuntimeException so it can leave the Runnable.
	 */
	protected static void onEdt(EdtAction action) throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					action.run();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			// Assertion failures are Errors and are rethrown unchanged, so JUnit reports them as
			// failures; anything else comes out as the RuntimeException that was thrown.
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	/**
	 * Resolves a name at the test classpath root to a file path; the resource must exist.
	 */
	protected static String resource(String name) throws Exception {
		return new File(FrameTestBase.class.getResource("/" + name).toURI()).getPath();
	}

	/**
	 * A null variableList is passed to the frame as null, so it is built without a variable list.
	 */
	protected void start(String variableList, String... files) throws Exception {
		String list = variableList == null ? null : resource(variableList);
		onEdt(() -> {
			frame = new GUIFrame(list);
			frame.setVisible(true);
			List<File> toOpen = new ArrayList<File>();
			for (String name : files)
				toOpen.add(new File(resource(name)));
			frame.openFiles(toOpen.toArray(new File[0]));
		});
	}

	/**
	 * Disposes every window, including error dialogs and tool windows, not only the frame.
	 */
	@After
	public void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/**
	 * Preorder list of c and all its descendants. A JMenu's items sit in its popup, so they are
	 * read with getMenuComponents.
	 */
	static List<Component> all(Component c) {
		List<Component> list = new ArrayList<Component>(Arrays.asList(c));
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children)
			list.addAll(all(child));
		return list;
	}

	// The first button or menu item below root, following the texts in order
	protected static AbstractButton find(Component root, String... path) {
		// Each step searches below the previous match, never the match itself, and takes the first
		// hit in preorder; a missing text fails with an AssertionError.
		for (String text : path) {
			Component found = null;
			for (Component c : all(root))
				if (c != root && found == null && c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
					found = c;
			if (found == null)
				throw new AssertionError("no " + text + " below " + root);
			root = found;
		}
		return (AbstractButton) root;
	}

	protected static <T> List<T> findAll(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : all(root))
			if (type.isInstance(c))
				found.add(type.cast(c));
		return found;
	}

	/**
	 * First match in preorder; throws if there is none.
	 */
	protected static <T> T find(Component root, Class<T> type) {
		return findAll(root, type).get(0);
	}

	protected void click(Component root, String... path) throws Exception {
		onEdt(() -> find(root, path).doClick());
	}

	protected void clickMenu(String... path) throws Exception {
		click(frame.getJMenuBar(), path);
	}

	// Column of the results table: header first
	protected List<String> column(int i) throws Exception {
		// getResultData gives the table as columns, which are copied on the event thread; index 0
		// is the leftmost column.
		List<List<String>> table = new ArrayList<List<String>>();
		onEdt(() -> {
			for (String[] col : frame.resultPanel.getResultData())
				table.add(Arrays.asList(col));
		});
		return table.get(i);
	}

	protected int columnCount() throws Exception {
		int[] count = new int[1];
		onEdt(() -> count[0] = frame.resultPanel.getResultData().length);
		return count[0];
	}

	protected VariableElement row(int i) {
		return frame.getVariables().get(i);
	}

	// The message of the error dialog that is showing
	protected String errorMessage() throws Exception {
		// Stays null if no error dialog is showing. If several are, the last one in window order
		// wins.
		String[] message = new String[1];
		onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && "Error".equals(((JDialog) w).getTitle()))
					message[0] = String.valueOf(find(w, JOptionPane.class).getMessage());
		});
		return message[0];
	}

	protected void clickHeader(int column) throws Exception {
		onEdt(() -> {
			JTableHeader header = find(frame.resultPanel.getResultsPanel(), JTable.class).getTableHeader();
			Rectangle r = header.getHeaderRect(column);
			// A synthetic click 2 pixels inside the header cell, which is enough to trigger the
			// table's header sort.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
		});
	}
}
