package SelreVia;

import DataExtraction.Element;

import GUI.FileRoot;
import GUI.FileRootList;
import GUI.GUIFrame;
import GUI.ValueTypeSplitter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class creates a GUI frame where you select the correlation you want to use from.
 * Normally, the correlation is only put out for one quadrant, but with the internal reflection set this extends
 * to other quadrants. The result is a table with x - and y -values.
 */
public class CorrReflected implements Runnable {

	private GUIFrame parent;
	private Element element;
	private int selectedIndex;
	private JDialog dialog;

	/**
	 * Creates an instance of the CorrReflected-class.
	 * @param parent The parent for this dialog.
	 */
	public CorrReflected(GUIFrame parent) {
		this.parent = parent;
	}

	public String toString(){
		return "Reflected correlation set";
	}


	/**
	 * Selects the file you want to use in a GUI-frame.
	 * Then correspondingly selects the correlation to use.
	 */
	@Override
	public void run() {
		this.dialog = new JDialog(this.parent, this.toString());

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JButton nextButton = new JButton("Next");

		JLabel label = new JLabel("Select the file to extract data from:");
		Box labelBox = Box.createHorizontalBox();
		labelBox.add(label);
		labelBox.add(Box.createHorizontalGlue());

		FileRootList files = this.parent.getFilteredFileList();
		DefaultListModel<String> fileModel = new DefaultListModel<String>();
		for (FileRoot fr : files.getList()) {
			fileModel.addElement(fr.getShortenedFile());
		}
		JList<String> fileList = new JList<String>(fileModel);
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		final ListSelectionListener lsl = new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					// The index and element fields are shared with the correlation step. Element
					// must hold the file root when Next calls selectCorrelation, which then
					// replaces it with the chosen correlation.
					selectedIndex = fileList.getSelectedIndex();
					if (selectedIndex >= 0) {
						nextButton.setEnabled(true);
						element = files.getRoot(selectedIndex); 
					}
					else
						nextButton.setEnabled(false);
				}
			}
		};
		fileList.addListSelectionListener(lsl);
		JScrollPane jsp = new JScrollPane(fileList);
		jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		nextButton.setEnabled(false);
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectCorrelation(panel);
			}
		});
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(labelBox);
		panel.add(jsp);
		panel.add(nextButton);
		this.dialog.add(panel);
		this.dialog.setMinimumSize(new Dimension(350, 250));
		this.dialog.setLocationRelativeTo(this.parent);
		this.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.dialog.setVisible(true);
	}

	/**
	 * Method that can be started if a file has been selected.
	 * Select a corresponding correlation from within a GUI frame.
	 * @param panel Main container of the dialog.
	 */
	private void selectCorrelation(JPanel panel) {
		panel.removeAll();
		final JButton button = new JButton("Finish");
		DefaultListModel<String> corrModel = new DefaultListModel<String>();
		// The list is filled in getChildren order, so a selected index maps back to the same
		// child.
		final ValueTypeSplitter splitter = new ValueTypeSplitter(this.element);
		for (Element corr : splitter.getCorrelationParent().getChildren()) {
			corrModel.addElement(corr.getTag());
		}
		JList<String> corrList = new JList<String>(corrModel);
		corrList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					selectedIndex = corrList.getSelectedIndex();
					if (selectedIndex >= 0) {
						button.setEnabled(true);
						element = splitter.getCorrelationParent().getChildren().get(selectedIndex); 
					}
					else
						button.setEnabled(false);
				}
			}
		});
		JScrollPane jsp = new JScrollPane(corrList);
		jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		final JCheckBox showErrorsBox = new JCheckBox("Show error values");
		JLabel label = new JLabel("Select the correlation to extract data from:");
		Box labelBox = Box.createHorizontalBox();
		labelBox.add(label);
		labelBox.add(Box.createHorizontalGlue());
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setResults(showErrorsBox.isSelected());
			}
		});

		panel.add(labelBox);
		panel.add(jsp);
		panel.add(showErrorsBox);
		panel.add(button);
		// Lays out and repaints the panel again after its contents were swapped.
		SwingUtilities.updateComponentTreeUI(panel);
	}

	/**
	 * Method to create the results.
	 * @param showErrors True, if you want to show errors in the resulting table.
	 */
	private void setResults(Boolean showErrors) {
		String[] columnNames;
		if (showErrors)
			columnNames = new String[4];
		else
			columnNames = new String[3];
		columnNames[0] = "Dx";
		columnNames[1] = "Dy";
		columnNames[2] = this.element.getTag();
		if (showErrors)
			columnNames[3] = "Error";
		// Creating the outer limits of the data to put into the table.
		Double farthest = getFarthestCorrPoint();

		int farint = farthest.intValue();
		// The grid spans -farint..farint on both axes, with index = coordinate + farint. A
		// farthest value of 3.7 truncates to 3 and gives a 7 x 7 grid.
		Element[][] points = new Element[farint * 2 + 1][farint * 2 + 1];
		for (Element point : this.element.getChildren()) {
			// Coordinates are truncated to whole grid cells, so when two points share a truncated
			// position only the last one read is kept.
			int x = (int) Double.parseDouble(point.getAttributeByName("Dx"));
			int y = (int) Double.parseDouble(point.getAttributeByName("Dy"));
			points[x + farint][y + farint] = point;
		}

		// Mirror the stored points into all other positions of the grid.
		for (int i = -farint; i <= farint; i++) {
			int avi = Math.abs(i);
			for (int j = -farint; j <= farint; j++) {
				int avj = Math.abs(j);
				// Only cells with |x| >= |y| >= 0 are read as sources, so every grid cell takes
				// the stored point of its octant-folded position. Source cells map onto
				// themselves, so the result does not depend on loop order.
				if (avi >= avj)
					points[i + farint][j + farint] = points[avi + farint][avj + farint];
				else
					points[i + farint][j + farint] = points[avj + farint][avi + farint];
			}
		}
		int cols = points.length;
		int rows = points[0].length;
		// Each grid cell has one candidate row at i * rows + j. Cells without a point leave their
		// row all null, and the filter after the loop drops those rows.
		String[][] data = new String[cols * rows][columnNames.length];
		for (int i = 0; i < cols; i++) {
			for (int j = 0; j < rows; j++) {
				Element point = points[i][j];
				// A position without a stored point gets no row
				if (point == null)
					continue;
				// Values are rewritten through Double.toString, so a stored "2" shows as "2.0".
				Double dx = Double.parseDouble(point.getAttributeByName("Dx"));
				Double dy = Double.parseDouble(point.getAttributeByName("Dy"));
				int fi = i - farint;
				int fj = j - farint;
				// Below the diagonal the source point is mirrored across x = y, so its Dx and Dy
				// trade columns. The first column's sign follows the cell's x and the second's
				// follows its y. For example, source Dx 2, Dy 1 placed at cell (-1, -2) gives the
				// row -1.0, -2.0.
				if (Math.abs(fi) < Math.abs(fj)) {
					if (fi < 0)
						dy = dy * -1.0;
					if (fj < 0)
						dx = dx * -1.0;
					data[i * rows + j][0] = dy.toString();
					data[i * rows + j][1] = dx.toString();
				}
				else {
					if (fi < 0)
						dx = dx * -1.0;
					if (fj < 0)
						dy = dy * -1.0;
					data[i * rows + j][0] = dx.toString();
					data[i * rows + j][1] = dy.toString();
				}
				data[i * rows + j][2] = point.getValue();
				if (showErrors)
					data[i * rows + j][3] = point.getAttributeByName("Error");
			}
		}
		data = Arrays.stream(data).filter(row -> row[0] != null).toArray(String[][]::new);
		JTable table = new JTable(data, columnNames) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(true);
		table.getTableHeader().setReorderingAllowed(false);
		// Closes the selection dialog before the table is handed to the main frame.
		this.dialog.dispose();
		this.parent.setResultTable(table, true);
	}

	/**
	 * Method to find the farthest point that is extracted from the correlation.
	 * @return Returns the farthest point that is extracted from the correlation.
	 */
	public Double getFarthestCorrPoint() {
		// The maximum starts at 0, so with no points, or only negative coordinates, the grid is a
		// single cell at the origin. Only the larger of Dx and Dy is compared, not their absolute
		// values.
		Double max = 0.;
		for (Element point : this.element.getChildren()) {
			Double thisMax = Math.max(Double.parseDouble(point.getAttributeByName("Dx")), Double.parseDouble(point.getAttributeByName("Dy")));
			if (thisMax > max) {
				max = thisMax;
			}
		}
		return max;
	}
}
