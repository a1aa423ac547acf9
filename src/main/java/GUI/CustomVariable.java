/*
 * Runs a small window in which the user names a new custom variable and types its equation, with
 * inline completion of existing variable names. showWindow loads the sorted names, binds Enter and
 * installs a document listener that proposes completions. CompletionTask inserts the suggested
 * suffix as a selection and switches the mode to COMPLETION, and CommitAction then either accepts
 * that suggestion or submits. Submitting goes through checkAndSetEquation, which validates with
 * equationReady, stores the equation in the shared alias map, points the menu listener at it, adds
 * a menu item and closes the window.
 */
package GUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

public class CustomVariable {
	/**
	 * INSERT means ordinary typing, while COMPLETION means a suggested suffix is currently
	 * selected in the equation field, so Enter accepts it instead of submitting.
	 */
	private enum Mode {
		INSERT, COMPLETION
	};

	private final String COMMIT_ACTION = "commit";
	private Mode mode = Mode.INSERT;
	private final List<String> words;
	private final Map<String, Equation> aliasMap;
	private final JTextField titleField, equationField;
	private final JMenu customMenu;
	private final JFrame customWindow;
	private final JMenu mainMenu;
	private final VariableMenuGenerator.VariableMenuListener ml;
	private GUIFrame base;

	CustomVariable(Map<String, Equation> aliasMap, final JMenu customMenu, final JMenu mainMenu,
			final VariableMenuGenerator.VariableMenuListener ml, final GUIFrame base) {
		this.aliasMap = aliasMap;
		this.words = new ArrayList<String>();
		this.titleField = new JTextField("Enter variable name");
		this.equationField = new JTextField("Enter equation");
		final Dimension oldDim = equationField.getPreferredSize();
		this.equationField.setPreferredSize(new Dimension(oldDim.width * 3, oldDim.height));
		this.customMenu = customMenu;
		this.customWindow = new JFrame("New Custom Variable");
		this.customWindow.setLocationRelativeTo(mainMenu);
		this.mainMenu = mainMenu;
		this.ml = ml;
		this.base = base;
	}

	private class CompletionTask implements Runnable {
		String completion;
		int position;
		JTextField textField;

		CompletionTask(final String completion, final int position, final JTextField textField) {
			this.completion = completion;
			this.position = position;
			this.textField = textField;
		}

		@Override
		public void run() {
			final StringBuffer text = new StringBuffer(textField.getText());
			text.insert(position, completion);
			textField.setText(text.toString());
			// Placing the caret at the end and then moving it back to position selects the
			// inserted suffix, so the next typed character replaces it.
			textField.setCaretPosition(position + completion.length());
			textField.moveCaretPosition(position);
			mode = Mode.COMPLETION;
		}
	}

	private class CommitAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(final ActionEvent ev) {
			if (mode == Mode.COMPLETION) {
				final int pos = equationField.getSelectionEnd();
				// Setting the same text again drops the selection, and the caret goes to the
				// former selection end, so the suggested suffix is kept.
				final StringBuffer text = new StringBuffer(equationField.getText());
				equationField.setText(text.toString());
				equationField.setCaretPosition(pos);
				mode = Mode.INSERT;
			} else {
				checkAndSetEquation();
			}
		}
	}

	public void showWindow() {
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		// fill all the words with the current variables
		for (final String s : aliasMap.keySet()) {
			words.add(s);
		}

		// The list must be sorted because the completion lookup uses Collections.binarySearch.
		Collections.sort(words);
		final InputMap im = equationField.getInputMap();
		final ActionMap am = equationField.getActionMap();
		// Enter in the equation field runs CommitAction, whereas Enter in the title field submits
		// directly.
		im.put(KeyStroke.getKeyStroke("ENTER"), COMMIT_ACTION);
		am.put(COMMIT_ACTION, new CommitAction());
		titleField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				checkAndSetEquation();
			}
		});

		mainPanel.add(titleField);
		equationField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(final DocumentEvent arg0) {
			}

			@Override
			public void removeUpdate(final DocumentEvent arg0) {
			}

			@Override
			public void insertUpdate(final DocumentEvent arg0) {
				// Only single-character inserts are considered, so pasted text and any
				// multi-character suffix added by CompletionTask do not start another lookup.
				if (arg0.getLength() != 1)
					return;

				final int pos = arg0.getOffset();
				String content = null;
				try {
					content = equationField.getText(0, pos + 1);
				} catch (final BadLocationException e) {
					e.printStackTrace();
				}

				// Find where the word starts
				int w;
				// w stops on the first non-letter before the new character, or at -1, so pos - w
				// is the length of the letter run ending at pos; typing q in "a+sq" gives pos 3, w
				// 1 and the prefix "sq".
				for (w = pos; w >= 0; w--) {
					if (!Character.isLetter(content.charAt(w))) {
						break;
					}
				}

				if ((pos - w) < 2) {
					// Too few chars
					return;
				}

				final String prefix = content.substring(w + 1);
				final int n = Collections.binarySearch(words, prefix);
				// A miss returns -(insertion point) - 1, so -n - 1 is the first name sorting at or
				// after the prefix, and -n <= size keeps that index in range; an exact match (n >=
				// 0) offers no completion.
				if (n < 0 && -n <= words.size()) {
					final String match = words.get(-n - 1);
					// Only the part of the name after the typed letters is inserted, so prefix
					// "sq" with the name "sqa" inserts "a".
					if (match.startsWith(prefix)) {
						// A completion is found
						final String completion = match.substring(pos - w);
						// We cannot modify Document from within notification,
						// so we submit a task that does the change later
						SwingUtilities.invokeLater(new CompletionTask(completion, pos + 1, equationField));
					}
				} else {
					// Nothing found
					mode = Mode.INSERT;
				}

			}
		});

		mainPanel.add(Box.createVerticalStrut(15));
		mainPanel.add(equationField);

		customWindow.add(mainPanel);
		customWindow.pack();
		customWindow.setVisible(true);
		SwingUtilities.updateComponentTreeUI(mainMenu);
	}

	private void checkAndSetEquation() {
		final String eqText = equationField.getText();
		final String titleText = titleField.getText();
		if (equationReady()) {
			ml.setTitle(titleText);
			// a variable redefined from its own name keeps reading its old equation
			final Equation eq = new Equation(eqText, aliasMap.containsKey(titleText) ? new HashMap<String, Equation>(aliasMap) : aliasMap);
			// Storing under the title makes the variable visible to every equation reading this
			// shared map and replaces any earlier definition of that name.
			aliasMap.put(titleText, eq);
			ml.setEquation(eq);
			mainMenu.setText(titleText);
			final JMenuItem newCustomItem = new JMenuItem(titleText);
			newCustomItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent arg0) {
					ml.setTitle(titleText);
					ml.setEquation(eq);
					newCustomItem.setToolTipText(eqText);
				}
			});
			// The item is inserted before the custom menu's last entry so that entry stays at the
			// bottom, and the item's tool tip is set only once the item has been clicked.
			customMenu.add(newCustomItem, customMenu.getMenuComponentCount() - 1);
			customWindow.setVisible(false);
			customWindow.dispose();

			base.updateResultPanel();
		}
	}

	private boolean equationReady() {
		final String eqText = equationField.getText();
		final String titleText = titleField.getText();
		// The placeholder texts from the constructor count as empty.
		if (titleText.length() == 0 || titleText.equals("Enter variable name")) {
			JOptionPane.showMessageDialog(customWindow, "Must enter a variable name", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (eqText.length() == 0 || eqText.equals("Enter equation")) {
			JOptionPane.showMessageDialog(customWindow, "Must enter an equation", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Only the counts of ( and ) are compared, so "(a+b" fails while ")(" passes; the trial
		// solve against the sample element then catches other errors, which Equation reports in
		// its own dialogs.
		final int lparens = eqText.replaceAll("[^(]", "").length();
		final int rparens = eqText.replaceAll("[^)]", "").length();
		if ((lparens - rparens) != 0) {
			JOptionPane.showMessageDialog(customWindow, "Parentheses are not balanced", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		final Equation eq = new Equation(eqText, aliasMap);
		if (eq.solve(base.getSample(), this.customWindow) == null) {
			return false;
		}
		return true;
	}
}
