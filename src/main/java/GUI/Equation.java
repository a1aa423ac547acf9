/*
 * Splits an arithmetic expression into word tokens and evaluates it against a data element; on
 * failure it returns null after showing an error dialog or printing a stack trace. A name resolves
 * to a value at a tag path in the element, to another Equation from the shared alias map solved
 * against the same element, or to a numeric literal. execute reduces a mutable token list in
 * stages: bracketed groups and function arguments recursively, then the listed functions, then *
 * and /, then + and -, with each stage working left to right. solve sets the element and dialog
 * parent that getValue, hasError and the functions read.
 */
package GUI;

import DataExtraction.Element;

import Functions.AbsoluteValue;
import Functions.AverageCorrelation;
import Functions.Function;
import Functions.Power;
import Functions.SquareRoot;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class Equation {
	/**
	 * Each equation gets its own function objects, and the function stage handles titles in the
	 * order getFunctions adds them.
	 */
	private List<Function> functions;
	/**
	 * Maps a variable name to its path of tags in the element tree; only the path constructor
	 * fills it.
	 */
	private Map<String, List<String>> tagPathMap = new HashMap<String, List<String>>();
	private Element element;
	private List<String> fullWords;
	private Map<String, Equation> aliasMap;
	private Component component;

	public Equation(final String line, final Map<String, Equation> aliases) {
		aliasMap = aliases;
		fullWords = createEquationList(line);
		functions = getFunctions();
	}

	public Equation(final List<String> path, final String name, final Map<String, Equation> aliases) {
		// The path is registered before tokenizing, so createEquationList keeps the name as one
		// word even if it contains operator characters, and isSingleVariable becomes true.
		tagPathMap.put(name, path);
		aliasMap = aliases;
		fullWords = createEquationList(name);
		functions = getFunctions();
	}

	public Double solve(final Element ele, final Component comp) {

		try {
			element = ele;
			component = comp;

			// execute consumes its list, so each solve works on a copy of the parsed words and the
			// equation can be solved again.
			final List<String> newWords = new ArrayList<String>();

			for (final String s : fullWords) {
				newWords.add(s);
			}

			return getValue(execute(newWords, ele));
		} catch (final Exception e) {
			// Any runtime failure, including a function or lookup returning null, lands here and
			// makes solve return null.
			e.printStackTrace();
		}

		return null;
	}

	// execute reduces the word list by resolving parentheses, functions and
	// operators, and returns the remaining first word
	public String execute(final List<String> words, final Element ele) {
		if (words.size() == 0)
			return null;

		// A leading minus becomes 0 - x, so "-3" evaluates as 0 - 3.
		if (words.get(0).equals("-"))
			words.add(0, "0");

		Boolean hasParens = false;

		// Each pass replaces an outermost bracket group with its evaluated result, splitting at
		// commas that are not nested, and passes repeat until no bracket is left; for "pow(2,3)"
		// the words pow ( 2 , 3 ) become pow 2 3.
		do {
			hasParens = false;

			int parens = 0, start = 0;
			for (int i = 0; i < words.size(); i++) {
				final String word = words.get(i);
				if (word.equals("(")) {
					hasParens = true;
					if (parens == 0)
						start = i;

					parens++;
				}
				if (word.equals(")")) {
					hasParens = true;
					parens--;

					if (parens == 0) {
						// Clearing this subList view removes the whole group, brackets included,
						// from words, and the argument results are then inserted at start in
						// order.
						final List<String> toRemove = words.subList(start, i + 1);
						final List<String> toExecute = new ArrayList<String>();
						for (int j = 1; j < toRemove.size() - 1; j++) {
							toExecute.add(toRemove.get(j));
						}
						toRemove.clear();
						List<String> param = new ArrayList<String>();
						for (int j = 0; j < toExecute.size(); j++) {
							final String s = toExecute.get(j);
							switch (s) {
							case "(":
								parens++;
								param.add(s);
								break;
							case ")":
								parens--;
								param.add(s);
								break;
							case ",":
								if (parens == 0) {
									words.add(start, execute(param, ele));
									start++;
									param = new ArrayList<String>();
								} else {
									param.add(s);
								}
								break;
							default:
								param.add(s);
							}
						}
						words.add(start, execute(param, ele).toString());
					}
				}
			}
		} while (hasParens);

		for (final Function func : functions) {
			for (int i = 0; i < words.size(); i++) {
				if (func.getTitle().equals(words.get(i))) {
					// try catch because if the equation is incorrect it will
					// crash otherwise
					try {
						// The next getParameterCount words are the arguments; too few words throws
						// IndexOutOfBoundsException, which only shows a dialog and leaves the
						// function title in place.
						final List<String> params = words.subList(i + 1, i + 1 + func.getParameterCount());
						final Double value = func.solve(params, this, component);
						// Clearing the view removes the arguments before the title is swapped for
						// the result, so sqrt 4 becomes 2.0.
						params.clear();
						words.remove(i);
						words.add(i, value.toString());
					} catch (final IndexOutOfBoundsException e) {
						JOptionPane.showMessageDialog(component,
								func.getTitle() + " requires " + func.getParameterCount() + " parameters.", "Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}

		// Each operator and its two neighbours collapse into one result, and i steps back to
		// recheck that spot; "2 + 3 * 4" becomes 2 + 12.0 here and 14.0 in the next loop, and "8 -
		// 2 - 1" gives 5.0.
		for (int i = 0; i < words.size(); i++) {
			final String word = words.get(i);

			if (word.equals("*")) {
				final Double value = getValue(words.get(i - 1)) * getValue(words.get(i + 1));
				words.subList(i - 1, i + 2).clear();
				words.add(i - 1, value.toString());
				i--;
			} else if (word.equals("/")) {
				final Double value = getValue(words.get(i - 1)) / getValue(words.get(i + 1));
				words.subList(i - 1, i + 2).clear();
				words.add(i - 1, value.toString());
				i--;
			}
		}

		for (int i = 0; i < words.size(); i++) {

			final String word = words.get(i);
			if (word.equals("+")) {
				final Double value = getValue(words.get(i - 1)) + getValue(words.get(i + 1));
				words.subList(i - 1, i + 2).clear();
				words.add(i - 1, value.toString());
				i--;
			} else if (word.equals("-")) {
				final Double value = getValue(words.get(i - 1)) - getValue(words.get(i + 1));
				words.subList(i - 1, i + 2).clear();
				words.add(i - 1, value.toString());
				i--;
			}
		}
		return words.get(0);
	}

	public Double getValue(final String word) {
		// Lookup order is tag path, then alias, then numeric literal, and a path that leads to no
		// single value is reported as a correlation.
		if (tagPathMap.containsKey(word)) {
			final String value = element.followPathToValue(tagPathMap.get(word));
			if (value != null) {
				return Double.parseDouble(value);
			} else {
				JOptionPane.showMessageDialog(component,
						word + " is a correlation and has no single value associated with it", "Error",
						JOptionPane.ERROR_MESSAGE);
				return null;
			}
		}
		final Equation eq = aliasMap.get(word);
		if (eq != null) {
			// The alias is solved against this equation's current element and dialog parent.
			return eq.solve(element, component);
		}
		try {
			return Double.parseDouble(word);
		} catch (final NumberFormatException e) {
			JOptionPane.showMessageDialog(component, word + " is not a valid variable, number, or function", "Error",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	private List<String> createEquationList(final String line) {
		final List<String> words = new ArrayList<String>();

		// A whole line that is already a known name stays a single word.
		if (tagPathMap.containsKey(line) || aliasMap.containsKey(line)) {
			words.add(line);
			return words;
		}

		int start = 0;

		for (int i = 0; i < line.length(); i++) {
			final Character c = line.charAt(i);
			switch (c) {
			case '+':
			case '*':
			case '/':
			case ',':
			case '(':
			case ')':
				if (i > 0) {
					final String toAdd = line.substring(start, i).trim();
					if (!isOperator(line.charAt(i - 1)) && toAdd.length() > 0) {
						words.add(toAdd);
					}
				}
				words.add(c.toString());
				start = i + 1;
				break;
			case '-':
				if (i == 0) {
					words.add(c.toString());
					start = i + 1;
				} else if (line.charAt(i - 1) != 'E' || !line.substring(start, i - 1).trim().matches("[0-9.]+")) {
					final String toAdd = line.substring(start, i).trim();
					if (!isOperator(line.charAt(i - 1)) && toAdd.length() > 0) {
						words.add(toAdd);
					}
					words.add(c.toString());
					start = i + 1;
				}
				break;
			default:
				// The trailing word is added when the last character is not an operator, bracket
				// or comma.
				if (i == line.length() - 1) {
					words.add(line.substring(start).trim());
				}
				break;
			}
		}
		return words;
	}

	private boolean isOperator(final Character c) {
		if (c.equals('(') || c.equals(')') || c.equals('*') || c.equals('/') || c.equals('+') || c.equals('-'))
			return true;
		else
			return false;
	}

	private List<Function> getFunctions() {
		final List<Function> funcs = new ArrayList<Function>();
		funcs.add(new SquareRoot());
		funcs.add(new AbsoluteValue());
		funcs.add(new Power());
		funcs.add(new AverageCorrelation());
		return funcs;
	}

	public Element getElement() {
		return element;
	}

	public String getError(final Element root) {
		if (isSingleVariable()) {
			// Reads the Error attribute of the variable's element under the given root;
			// expressions, missing paths and elements without that attribute give null.
			final Element ele = root.followPathToElement(tagPathMap.get(fullWords.get(0)));
			if (ele != null)
				return ele.getAttributeByName("Error");
		}
		return null;
	}

	public boolean isSingleVariable() {
		if (tagPathMap.containsKey(fullWords.get(0)))
			return true;
		else
			return false;
	}

	public boolean hasError() {
		if (isSingleVariable()) {
			// Uses the element from the last solve, so solve must have run before hasError is
			// called.
			final Element ele = element.followPathToElement(tagPathMap.get(fullWords.get(0)));
			if (ele != null) {
				if (ele.getAttributeByName("Error") != null)
					return true;
				else
					return false;
			}
		}
		return false;
	}
}
