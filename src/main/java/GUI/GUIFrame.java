/*
 * Builds the main window and routes the user's actions to the components that read and show the
 * loaded files. The File menu opens XML files and saves results, the View menu toggles table
 * options, and the Tools menu runs a correlation tool. openFiles parses each chosen file and
 * appends the readable ones to the full file list. The first load that yields at least one file
 * builds the Variables, Filters and ResultPanel, adds their tabs and the results panel, and adds a
 * View item for each settable menu. The filtered list starts as the full list itself, and errors
 * appear in non-modal dialogs.
 */
package GUI;

import DataExtraction.Element;
import DataExtraction.XMLParser;

import SelreVia.CorrReflected;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class GUIFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Every file opened so far; the shown code only appends to it.
	 */
	private final FileRootList fullFileList = new FileRootList(new ArrayList<FileRoot>());
	/**
	 * The same list object as the full list until a filter replaces it, so before any filter the
	 * displayed files are all the opened files.
	 */
	private FileRootList filteredFileList = fullFileList;
	private final VariableMenuGenerator menuGenerator;
	private final FileFormatKeeper formatKeeper = new FileFormatKeeper();
	private final DefaultListModel<String> fileNames = new DefaultListModel<String>();
	private final JPanel sidePanel = new JPanel();
	private final JMenu viewMenu = new JMenu("View");
	private final JMenuItem saveItem = new JMenuItem("Save results...");
	/**
	 * Assigned by addViewOption in the constructor and read through the Boolean getters each time
	 * the table is rebuilt.
	 */
	private final JCheckBoxMenuItem includeFileNames, showAverages, includeErrors;
	/**
	 * Window size at the last resize event, kept so that each resize can be turned into a change
	 * in size.
	 */
	private Dimension lastSize;
	/**
	 * These three stay null until the first successful load; getVariables and updateResultPanel
	 * check for that, and the tests read the fields directly.
	 */
	Variables variables;
	Filters filters;
	ResultPanel resultPanel;

	/**
	 * variableList may be null, which is what main passes when no argument is given.
	 */
	public GUIFrame(String variableList) {
		super("SelreVia");
		menuGenerator = new VariableMenuGenerator(5.0, this, variableList);

		JMenu fileMenu = new JMenu("File");
		JMenuItem openItem = new JMenuItem("Open...");
		openItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setMultiSelectionEnabled(true);
				if (fc.showOpenDialog(GUIFrame.this) == JFileChooser.APPROVE_OPTION)
					openFiles(fc.getSelectedFiles());
			}
		});
		saveItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				formatKeeper.setFileChooserFilters(fc);
				if (fc.showSaveDialog(GUIFrame.this) == JFileChooser.APPROVE_OPTION)
					saveResults(fc.getSelectedFile());
			}
		});
		// Stays disabled until openFiles builds the result panel, because saveResults reads from
		// resultPanel.
		saveItem.setEnabled(false);
		fileMenu.add(openItem);
		fileMenu.add(saveItem);

		// The order of these calls sets the order of the View items; only file names starts
		// checked.
		includeFileNames = addViewOption("Include file names", true);
		showAverages = addViewOption("Show averages", false);
		includeErrors = addViewOption("Include errors", false);
		viewMenu.addSeparator();
		JMenuItem distanceItem = new JMenuItem("Correlation distance...");
		distanceItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// showInputDialog returns null on cancel, so cancelling leaves the distance as it
				// was.
				String distance = JOptionPane.showInputDialog(GUIFrame.this, "Largest correlation distance shown:");
				if (distance != null)
					setCorrelationDistance(distance);
			}
		});
		viewMenu.add(distanceItem);

		JMenu toolsMenu = new JMenu("Tools");
		final CorrReflected corrReflected = new CorrReflected(this);
		// The item's text comes from the tool's toString; the tests find it as "Reflected
		// correlation set".
		JMenuItem corrItem = new JMenuItem(corrReflected.toString());
		corrItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				corrReflected.run();
			}
		});
		toolsMenu.add(corrItem);

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(viewMenu);
		menuBar.add(toolsMenu);
		setJMenuBar(menuBar);

		sidePanel.setLayout(new BoxLayout(sidePanel, BoxLayout.Y_AXIS));
		JScrollPane fileScrollPane = new JScrollPane(new JList<String>(fileNames));
		fileScrollPane.setPreferredSize(new Dimension(360, 150));
		sidePanel.add(fileScrollPane);
		add(sidePanel, BorderLayout.WEST);
		setSize(1100, 650);
		// Taken after setSize, so the first resize is measured from 1100x650.
		lastSize = getSize();
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Only the change is passed on: growing from 1100x650 to 1200x700 sends (100, 50).
				Dimension size = getSize();
				if (resultPanel != null)
					resultPanel.resizeResultsp(new Dimension(size.width - lastSize.width, size.height - lastSize.height));
				// Updated even while resultPanel is null, so resizes made before any file loads
				// are never passed on later.
				lastSize = size;
			}
		});
	}

	/**
	 * The first argument, if given, is the variable list path; the frame is built and shown on the
	 * event dispatch thread.
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				GUIFrame frame = new GUIFrame(args.length > 0 ? args[0] : null);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setVisible(true);
			}
		});
	}

	/**
	 * Every toggle of the item rebuilds the result table.
	 */
	private JCheckBoxMenuItem addViewOption(String text, boolean selected) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, selected);
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateResultPanel();
			}
		});
		viewMenu.add(item);
		return item;
	}

	// Messages are not modal, so that loading goes on past a bad file
	private void showError(String message) {
		JDialog dialog = new JOptionPane(message, JOptionPane.ERROR_MESSAGE).createDialog(this, "Error");
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	void openFiles(File[] files) {
		XMLParser parser = new XMLParser();
		for (File file : files) {
			// A null root means the parse failed; an error is shown and the loop goes on with the
			// next file.
			Element root = parser.parserXMLFile(file.getPath());
			if (root == null)
				showError(file.getName() + " is not a readable XML file");
			else
				fullFileList.getList().add(new FileRoot(file.getPath(), root));
		}
		// The sample is refreshed after every batch, even when no file in it could be read.
		menuGenerator.updateAndGetSample();
		// Runs once at most. If every file in the first batch fails, the UI is built by a later
		// batch that loads a file.
		if (variables == null && fullFileList.getList().size() > 0) {
			variables = new Variables(this);
			filters = new Filters(this);
			resultPanel = new ResultPanel(this);
			JTabbedPane tabs = new JTabbedPane();
			tabs.addTab("Variables", variables.getVariablePanel());
			tabs.addTab("Filters", filters.getPanel());
			sidePanel.add(tabs);
			add(resultPanel.getResultsPanel(), BorderLayout.CENTER);
			viewMenu.addSeparator();
			// One check item per settable menu, starting from that menu's current visibility.
			for (final String name : menuGenerator.getSettableMenuNames()) {
				JCheckBoxMenuItem item = new JCheckBoxMenuItem(name, menuGenerator.getIsMenuVisible().get(name));
				item.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						menuGenerator.toggleVisible(name);
					}
				});
				viewMenu.add(item);
			}
			saveItem.setEnabled(true);
		}
		// A non-null filters means the UI exists. validate lays out components added during this
		// call.
		if (filters != null) {
			filters.updateFullPanel();
			validate();
		}
	}

	void saveResults(File file) {
		String name = file.getName();
		// The extension is taken from the last dot: "out.csv" gives ".csv". With no dot,
		// lastIndexOf gives -1, which max turns into 0, so the whole name is looked up.
		FileFormatKeeper.FileFormat format = formatKeeper.getFormat(name.substring(Math.max(name.lastIndexOf('.'), 0)));
		if (format == null)
			showError(name + " must end with .csv or .dat");
		else
			try {
				// An unknown extension shows an error and writes nothing. A write failure that
				// arrives as UncheckedIOException is reported with the file name.
				format.saveToFile(file, resultPanel.getResultData());
			} catch (UncheckedIOException e) {
				showError(name + " could not be written");
			}
	}

	void setCorrelationDistance(String distance) {
		try {
			// Input that does not parse shows an error, and the menus keep their previous
			// distance.
			menuGenerator.setMenusToMinDist(Double.parseDouble(distance));
		} catch (NumberFormatException e) {
			showError(distance + " is not a number");
		}
	}

	public FileRootList getFullFileList() {
		return fullFileList;
	}

	public FileRootList getFilteredFileList() {
		return filteredFileList;
	}

	/**
	 * The side list keeps the old names until updateFileList is called.
	 */
	public void setFilteredFileList(FileRootList list) {
		filteredFileList = list;
	}

	/**
	 * Rebuilds the side list from scratch in filtered order, using the shortened file names.
	 */
	public void updateFileList() {
		fileNames.clear();
		for (FileRoot fr : filteredFileList.getList()) {
			fileNames.addElement(fr.getShortenedFile());
		}
	}

	public void updateResultPanel() {
		if (resultPanel != null)
			resultPanel.updateResultsPanel();
	}

	public Element getSample() {
		return menuGenerator.getSample();
	}

	public JMenuBar getVariableMenu(VariableMenuGenerator.VariableMenuListener ml) {
		return menuGenerator.generateMenuBar(ml);
	}

	public void removeVariableMenu(JMenu menu) {
		menuGenerator.removeMenu(menu);
	}

	/**
	 * Returns null before the first successful load.
	 */
	public List<VariableElement> getVariables() {
		if (variables == null)
			return null;
		return variables.getVariables();
	}

	public Boolean getIncludeFileNames() {
		return includeFileNames.isSelected();
	}

	public Boolean getShowAverages() {
		return showAverages.isSelected();
	}

	public Boolean getIncludeErrors() {
		return includeErrors.isSelected();
	}

	/**
	 * Requires the result panel, which exists only after a file has loaded.
	 */
	public void setResultTable(JTable table, Boolean sort) {
		resultPanel.setTable(table, sort);
	}
}
