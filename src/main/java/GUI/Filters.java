/*
 * Builds a Swing panel where the user stacks filter rows and sees the names of the files that pass
 * the filters. Each row has a variable menu, a comparator combo box, an operand field and a remove
 * button. A UUID per row links its ResultFilter in the filters list to its row panel in filtermap.
 * Changing the comparator swaps a new ResultFilter into the same list slot through replaceFilter.
 * Every listener ends by calling updateFullPanel, which rebuilds the file list from the parent's
 * full list, stores the result back on the parent and asks the parent to refresh its views.
 */
package GUI;

import Comparators.DoubleEQFilter;
import Comparators.DoubleGEFilter;
import Comparators.DoubleGTFilter;
import Comparators.DoubleLEFilter;
import Comparators.DoubleLTFilter;
import Comparators.DoubleNEFilter;
import Comparators.SameStringFilter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class Filters {
    /**
     * Active filters in on-screen row order, passed whole to getFilteredRoots. replaceFilter
     * reinserts at the old index, so this order survives comparator changes.
     */
    private final List<ResultFilter> filters;
    private JPanel fullPanel;
    private JPanel filterPanel;
    private JScrollPane filterjsp;
    private JScrollPane filejsp;
    private GUIFrame parent;
    /**
     * Prototype filters used only as combo box items; a row's working filter comes from
     * createNewFilter on the selected prototype, not from the list entry itself.
     */
    private List<ResultFilter> comparators;
    /**
     * Maps a row's UUID to its row panel, so removeFilterById can find which panel to take out of
     * filterPanel.
     */
    private Map<UUID, JPanel> filtermap;

    public Filters(GUIFrame frame){
        this.parent = frame;
        filters = new ArrayList<>();
        filtermap = new HashMap<>();

        // The order matters: initializeFullPanel calls getNewFilter, which builds its combo box
        // from comparators and writes into filters and filtermap, so all three must already exist.
        initializeComparators();
        initializeFullPanel();
    }

    /**
     * The order added here is the order shown in every combo box; item 0 is DoubleEQFilter, which
     * matches the default filter created in getNewFilter.
     */
    private void initializeComparators(){
        comparators = new ArrayList<>();
        comparators.add(new DoubleEQFilter());
        comparators.add(new DoubleGEFilter());
        comparators.add(new DoubleGTFilter());
        comparators.add(new DoubleLEFilter());
        comparators.add(new DoubleLTFilter());
        comparators.add(new DoubleNEFilter());
        comparators.add(new SameStringFilter());
    }

    private void initializeFullPanel(){
        fullPanel = new JPanel();
        fullPanel.setLayout(new BoxLayout(fullPanel, BoxLayout.Y_AXIS));

        filterPanel = new JPanel();
        filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.Y_AXIS));
        // One row is created up front, and getNewFilter also registers it in filters and
        // filtermap.
        filterPanel.add(getNewFilter());

        JPanel filterPanelWithGlue=new JPanel();
        filterPanelWithGlue.add(filterPanel);
        filterPanelWithGlue.add(Box.createVerticalGlue());

        filterjsp =new JScrollPane(filterPanelWithGlue);
        filterjsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        Dimension jspd = filterjsp.getPreferredSize();
        // Widens the pane by 40 px and quadruples its height, so a preferred height of 30 becomes
        // 120, leaving room for several rows before the scroll bar appears.
        filterjsp.setPreferredSize(new Dimension(jspd.width + 40, jspd.height * 4));

        // Building this pane also calls parent.setFilteredFileList, so the parent has a filtered
        // list from construction onward.
        filejsp = getFilteredFileListScrollPane();
        JButton addFilter = new JButton("Add Filter");

        addFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                filterPanel.add(getNewFilter());
                updateFullPanel();
            }
        });
        fullPanel.add(addFilter);
        fullPanel.add(Box.createVerticalStrut(10));
        fullPanel.add(filterjsp);
        fullPanel.add(Box.createVerticalStrut(10));
        fullPanel.add(filejsp);
        fullPanel.add(Box.createVerticalGlue());
    }

    /**
     * Replaces the whole file-list scroll pane rather than editing its model. The parent refresh
     * runs last, because getFilteredFileListScrollPane has only then stored the new filtered list
     * on the parent.
     */
    public void updateFullPanel(){
        fullPanel.remove(filejsp);
        filejsp = getFilteredFileListScrollPane();
        fullPanel.add(filejsp);
        SwingUtilities.updateComponentTreeUI(fullPanel);
        parent.updateFileList();
        parent.updateResultPanel();
    }

    /**
     * Builds one filter row and registers its filter and panel under a fresh UUID; the caller must
     * still add the returned panel to filterPanel.
     */
    private JPanel getNewFilter(){

        //The variable menu talks to the wrapper, so that it reaches the filter that replaced the first one
        class FilterWrapper implements VariableMenuGenerator.VariableMenuListener{
            /**
             * Reassigned when the comparator changes, so the variable menu, which holds this
             * wrapper, always edits the row's current filter.
             */
            ResultFilter thisFilter;

            FilterWrapper(ResultFilter f){
                this.thisFilter = f;
            }

            public ResultFilter getThisFilter() {
                return thisFilter;
            }

            public void setThisFilter(ResultFilter thisFilter) {
                this.thisFilter = thisFilter;
            }

            public String getTitle() {
                return thisFilter.getTitle();
            }

            public void setTitle(String title) {
                thisFilter.setTitle(title);
            }

            public Equation getEquation() {
                return thisFilter.getEquation();
            }

            public void setEquation(Equation equation) {
                thisFilter.setEquation(equation);
            }

            public JMenu getExtended() {
                return thisFilter.getExtended();
            }

            public void setExtended(JMenu extended) {
                thisFilter.setExtended(extended);
            }

            public JMenu getMainMenu() {
                return thisFilter.getMainMenu();
            }
        }

        // Default comparator matches the combo box's initially selected first item, so the shown
        // choice and the real filter agree.
        FilterWrapper filter = new FilterWrapper(new DoubleEQFilter());
        JPanel singleFilter = new JPanel();
        singleFilter.setLayout(new BoxLayout(singleFilter, BoxLayout.X_AXIS));
        //To start a new filter we must create a default filter and an id to identify it
        UUID id = UUID.randomUUID();
        // The same id is copied onto every replacement filter, so the row keeps one identity in
        // filters and filtermap.
        filter.thisFilter.setId(id);
        //Combo box to select the type of filter to apply (default to doubleEQFilter)
        JComboBox operators = new JComboBox(comparators.toArray());
        operators.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Target and equation are copied from the old filter, so switching, say, from
                // equals to greater-than keeps the chosen variable and operand. replaceFilter runs
                // before the wrapper is updated; it finds the old filter by the shared id and puts
                // the new one in its slot.
                ResultFilter selected = (ResultFilter) operators.getSelectedItem();
                ResultFilter newFilter = selected.createNewFilter();
                newFilter.setTarget(filter.getThisFilter().getTarget());
                newFilter.setEquation(filter.getThisFilter().getEquation());
                newFilter.setId(id);
                replaceFilter(id, newFilter);
                filter.setThisFilter(newFilter);
                updateFullPanel();
            }
        });
        //textfield to input the filters operand (i.e. for targeting residual == 0.01 it would be 0.01)
        JTextField targetField = new JTextField("Enter operand", 10);
        targetField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Fires only when Enter is pressed; until then the filter's target is whatever it
                // was created with, not the placeholder text.
                filter.thisFilter.setTarget(targetField.getText());
                updateFullPanel();
            }
        });

        targetField.setMaximumSize(new Dimension(100, 20));
        JButton removeFilterButton = new JButton("-");
        removeFilterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // true removes the row panel as well as the filter.
                removeFilterById(id, true);
                //Restore all files from the full file list before refiltering
                parent.setFilteredFileList(parent.getFullFileList());
                updateFullPanel();
            }
        });

        operators.setMaximumSize(new Dimension(150, 20));
        operators.setPreferredSize(new Dimension(120, 20));

        // The parent's variable menu reports choices to the wrapper, not to a fixed filter.
        singleFilter.add(parent.getVariableMenu(filter));
        singleFilter.add(Box.createRigidArea(new Dimension(10, 0)));
        singleFilter.add(operators);
        singleFilter.add(Box.createRigidArea(new Dimension(10, 0)));
        singleFilter.add(targetField);
        singleFilter.add(Box.createRigidArea(new Dimension(10, 0)));
        singleFilter.add(removeFilterButton);
        filtermap.put(id, singleFilter);
        filters.add(filter.thisFilter);
        return singleFilter;
    }

    /**
     * Besides returning the display pane, stores the filtered roots on the parent as a side
     * effect.
     */
    private JScrollPane getFilteredFileListScrollPane(){
        //Filter the entire list from the fullFileList
        FileRootList allFiles = parent.getFullFileList();
        List<FileRoot> filteredFiles = allFiles.getFilteredRoots(filters);
        //Collect the names of the filtered files
        List<String> fileNames = new ArrayList<>();
        for(FileRoot fr : filteredFiles) {
            fileNames.add(fr.file);
        }
        parent.setFilteredFileList(new FileRootList(filteredFiles));
        //Get to display in a JList
        DefaultListModel<String> model = new DefaultListModel<>();
        for(FileRoot fr : filteredFiles){
            // Shows only the part after the last slash or backslash: "C:\data/run1.txt" has "\" at
            // 2 and "/" at 7, so it shows "run1.txt"; with neither separator, max(-1,-1)+1 is 0
            // and the whole name shows.
            model.addElement(fr.file.substring(Math.max(fr.file.lastIndexOf("/"), fr.file.lastIndexOf("\\")) + 1));
        }
        JList fileList = new JList(model);
        JScrollPane jsp = new JScrollPane(fileList);
        // Ensure scroll bars are added whenever the list is too long
        jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Assign a reasonable size for the scroll pane
        Dimension fileListDim = new Dimension(200, 200);
        // All four sizes are fixed at 200 by 200 so the box layout neither stretches nor shrinks
        // the list.
        jsp.setSize(fileListDim);
        jsp.setMinimumSize(fileListDim);
        jsp.setMaximumSize(fileListDim);
        jsp.setPreferredSize(fileListDim);

        return jsp;
    }

    public JPanel getPanel(){
        return fullPanel;
    }

    /**
     * Linear search by id; returns the removed filter's former index, or -1 if no filter has that
     * id. With removeGUI false the row panel stays in place for a replacement.
     */
    private int removeFilterById(UUID id, boolean removeGUI){
        for(int i=0;i<filters.size();i++){
            ResultFilter filter = filters.get(i);
            if(filter.getId().equals(id)){
                //Remove the old filter
                filters.remove(i);
                //The default call should always be to remove the GUI unless we are replacing a filter
                if(removeGUI){
                    filterPanel.remove(filtermap.get(id));
                }
                // Runs even when the panel is kept, after any removal.
                SwingUtilities.updateComponentTreeUI(filterPanel);
                return i;
            }
        }
        return -1;
    }

    /**
     * Reinserts at the removed filter's index to keep row order; when no filter has the id,
     * nothing is inserted.
     */
    private void replaceFilter(UUID id, ResultFilter newFilter){
        int ind = removeFilterById(id, false);
        if(ind >= 0){
            filters.add(ind, newFilter);
        }
    }

}
