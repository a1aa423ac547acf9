/*
 * Builds a Swing panel with an Update button and a read-only table of results, one row per file in
 * the parent frame's filtered list. Columns hold the shortened file names and each variable that
 * has an equation, optionally followed by that variable's error column. When enabled, Average and
 * Error rows are appended at the bottom. Clicking a header reorders the rows by that column. A
 * single sortOrder flag is shared by every header listener, so the sort direction alternates on
 * each click, even across different columns.
 */
package GUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ResultPanel{
	private JPanel panel = new JPanel();
	private JScrollPane jsp;
	private JTable table;
	private GUIFrame parent;
	/**
	 * Every header listener uses this one flag, so each sort flips it for whichever column is
	 * clicked next.
	 */
	private final sortOrder order;

	////////////////////////////////////////////////////////////////////////////
	class sortOrder{
		private Boolean sortincreasing = true;
		public sortOrder(){}
		public Boolean getOrder(){return sortincreasing;}
		public void toggle(){sortincreasing=!sortincreasing;}
	}
	////////////////////////////////////////////////////////////////////////////
	
	public ResultPanel(GUIFrame guiFrame) {
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		JButton updateButton = new JButton("Update");
		updateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				updateResultsPanel();
			}
		});
		panel.add(updateButton);
		parent = guiFrame;
		order = new sortOrder();
	}
	
	/**
	 * Discards the previous scroll pane and rebuilds the whole table from the parent's current
	 * files, variables and options.
	 */
	public void updateResultsPanel() {
		if(jsp!=null) {
			panel.remove(jsp);
		}
		// Column-major: each inner list is one column, transposed into JTable's row-major array
		// further down.
		List<List<String>> dataGrid = new ArrayList<>();
		List<String> columnNamesList = new ArrayList<>();
		FileRootList frl = parent.getFilteredFileList();
		if(parent.getIncludeFileNames()) {
			List<String> fileNames = new ArrayList<>();
			columnNamesList.add("File names");
			for(FileRoot fr : frl.getList()) {
				fileNames.add(fr.getShortenedFile());
			}
			if(parent.getShowAverages()) {
				fileNames.add("Average");
				fileNames.add("Error");
			}
			dataGrid.add(fileNames);
		}
		for(VariableElement ve :parent.getVariables()) {
			if(ve.getEquation()!=null) {
				List<String> varData = new ArrayList<>();				
				columnNamesList.add(ve.getTitle());
				for(FileRoot fr : frl.getList()) {
					Double d = ve.getEquation().solve(fr.root, null);
					if(d==null) {
						varData.add("No value");
					}else {
						varData.add(d.toString());
					}
				}
				if(parent.getShowAverages()) {
					// The error is computed before the average is appended, so the average value
					// is not fed into the error as an extra sample; both use only the per-file
					// values.
					String error = getError(varData);
					varData.add(getAverage(varData));
					varData.add(error);
				}
				dataGrid.add(varData);
				//errors
				if(parent.getIncludeErrors() && ve.getEquation().hasError()) {
					List<String> errorData = new ArrayList<>();	
					columnNamesList.add(ve.getTitle()+" (Error)");
					for(FileRoot fr : frl.getList()) {
						String error = ve.getEquation().getError(fr.root);
						errorData.add(error == null ? "No value" : error);
					}
					if(parent.getShowAverages()) {
						String error = getError(errorData);
						errorData.add(getAverage(errorData));
						errorData.add(error);
					}
					dataGrid.add(errorData);
				}
			}
		}
		String[] columnNames = new String[columnNamesList.size()]; 		
		for(int i=0;i<columnNamesList.size();i++) {
			columnNames[i] = columnNamesList.get(i);
		}
		// Every column has the same length: the file count, plus 2 when averages are shown. The
		// first column's size therefore gives the row count, and it stays 0 when there are no
		// columns.
		int rows = 0;
		if(dataGrid.size()>0) {
			rows = dataGrid.get(0).size();
		}
		String[][] data = new String[rows][dataGrid.size()];
		for(int i=0;i<rows;i++) {//make 2d array
			for(int j=0;j<dataGrid.size();j++) {
				data[i][j] = dataGrid.get(j).get(i);
			}
		}
		table = new JTable(data,columnNames) {
			private static final long serialVersionUID = 1L;
			//don't allow editing
			@Override
			public boolean isCellEditable(int row, int col) { 
				return false;
			}
		};
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(true);
		table.getTableHeader().setReorderingAllowed(false);
		JTableHeader header = table.getTableHeader();
		header.addMouseListener(new MouseAdapter() {
			//click sorts
			@Override
			public void mouseClicked(MouseEvent e) {
				JTableHeader h = (JTableHeader) e.getSource();
				int nColumn = h.columnAtPoint(e.getPoint());
				if (nColumn != -1)
			    	sortColumn(nColumn, h.getTable().getModel(), parent.getShowAverages() ? 2 : 0);
			}
		});
		jsp = new JScrollPane(table);
		jsp.setMaximumSize(new Dimension(1000,1000));
		panel.add(jsp);
		SwingUtilities.updateComponentTreeUI(panel);
	}

	/**
	 * Returns a column-major copy with the header in slot 0. For example, 2 columns and 3 rows
	 * give a [2][4] array. View and model indices line up here only because the table built by
	 * updateResultsPanel forbids column reordering.
	 */
	public String[][] getResultData(){
		TableModel dataModel = table.getModel();
		TableColumnModel allColumnModel = table.getColumnModel();
		String[][] dataGrid= new String [dataModel.getColumnCount()][dataModel.getRowCount()+1];
		
	    for(int i=0; i < dataModel.getColumnCount(); i++){
		    TableColumn columnModel = allColumnModel.getColumn(i);
	        dataGrid[i][0] = (String)columnModel.getHeaderValue();//Header value is now under value 0
	        for(int j=0; j < dataModel.getRowCount() ; ++j){
	            dataGrid[i][j+1] = (String)dataModel.getValueAt(j,i);
	        }
	    }
		return dataGrid;
	}
	
	public JPanel getResultsPanel() {
		return panel;
	}
	public void resizeResultsp(Dimension delta) {
		// Requires that jsp already exists, which means updateResultsPanel or setTable has run.
		Dimension current = jsp.getSize();
		jsp.setPreferredSize(new Dimension(current.width+delta.width,current.height+delta.height));
		SwingUtilities.updateComponentTreeUI(panel);
	}
	/**
	 * Any non-numeric entry, such as "No value", yields "No average". For example, ["1.0","3.0"]
	 * gives "2.0", and an empty list gives "NaN".
	 */
	private String getAverage(List<String> data) {
		Double sum = 0.;
		try {
			for(String s : data) {
				sum+=Double.parseDouble(s);
			}
		}catch(NumberFormatException e) {
			return "No average";
		}
		sum/=data.size();
		return sum.toString();
	}
	/**
	 * Computes sqrt(mean(x²) − mean(x)²) / sqrt(n−1). For the values 1 and 3: 5 − 4 = 1, and
	 * sqrt(1)/sqrt(1) gives "1.0". A single value gives 0/0, which is returned as "NaN".
	 */
	private String getError(List<String> data) {
		List<Double> list = new ArrayList<>();
		try {
			for(String s : data){
				list.add(Double.parseDouble(s));
			}
		}catch(NumberFormatException e) {
			return "No error";			
		}
		Double ret=0.;
		Double sum=0.;
		for(Double d : list) {
			ret+=d*d;
			sum+=d;
		}
		ret/=data.size();
		ret-=Math.pow(sum/data.size(), 2.);
		ret=Math.sqrt(ret);
		ret=ret/Math.sqrt(data.size()-1);
		if(ret.isNaN() || ret.isInfinite()) {
			return ret.toString();
		}
		String sret = ret.toString();
		int end = sret.indexOf("E");
		if(end<0){
			end = sret.length();
		}
		//keep at most two decimals, plus any exponent
		int cut = Math.min(sret.indexOf(".")+3, end);
		sret = sret.substring(0, cut) + sret.substring(end);
		return sret;
	}

	// The last summaryRows rows (Average and Error) stay where they are
	void sortColumn(int nColumn, TableModel model, int summaryRows){
		Double[] values = new Double[model.getRowCount()];
		List<Integer> indices = new ArrayList<>();
		for(int i=0;i<model.getRowCount();i++) {
			try {
				values[i]=Double.parseDouble((String)model.getValueAt(i, nColumn));
			}catch(NumberFormatException e) {
				values[i]=Double.NEGATIVE_INFINITY;
			}
			indices.add(i);
		}
		// The last summaryRows rows are never visited, and elements only ever move left, so those
		// rows stay in place.
		for(int i=1;i < model.getRowCount() - summaryRows ;i++){
		  Double d = values[i];
		  int index = i;
		  if(order.getOrder()) {
				while ( index > 0 && values[index - 1] > d){
					values[index] = values[index - 1];
				    Collections.swap(indices, index, index-1);
					index--;
				}
				values[ index ] = d;
		  }else {
				while ( index > 0 && values[index - 1] < d){
					values[index] = values[index - 1];
				    Collections.swap(indices, index, index-1);
					index--;
				}
				values[ index ] = d;		  
			}
		}
		// A full snapshot is needed because setValueAt overwrites the model in place. Without it,
		// later rows would read values that had already been moved.
		String[][] oldvals = new String[model.getColumnCount()][model.getRowCount()];
		for(int i=0;i<model.getColumnCount();i++) {
			for(int j=0;j<model.getRowCount();j++) {
				oldvals[i][j]=(String) model.getValueAt(j, i);
			}
		}
		for(int i=0;i<model.getColumnCount();i++) {
			for(int j=0;j<model.getRowCount();j++) {
				// Row j receives the old row indices.get(j).
				model.setValueAt(oldvals[i][indices.get(j)],j,i);
			}
		}
		order.toggle();
	}
	/**
	 * Shows an externally built table. When sort is true, a header listener is added that sorts
	 * every row, because no summary rows are pinned. Editing and column reordering are left to the
	 * caller's table.
	 */
	public void setTable(JTable newTable, Boolean sort) {
		if(jsp!=null) {
			panel.remove(jsp);
		}
		this.table = newTable;
		jsp = new JScrollPane(table);
		jsp.setMaximumSize(new Dimension(1000,1000));
		panel.add(jsp);
		if(sort) {
			JTableHeader header = table.getTableHeader();
			header.addMouseListener(new MouseAdapter() {
				//click sorts
				@Override
				public void mouseClicked(MouseEvent e) {
					JTableHeader h = (JTableHeader) e.getSource();
					int nColumn = h.columnAtPoint(e.getPoint());
					if (nColumn != -1)
				    	sortColumn(nColumn, h.getTable().getModel(), 0);
				}
			});
		}
		SwingUtilities.updateComponentTreeUI(panel);
	}
}
