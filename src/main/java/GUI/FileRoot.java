/*
 * Pairs a file path with its root element and can give the path without its directories.
 */
package GUI;

import DataExtraction.Element;

public class FileRoot {
	public String file;
	public Element root;

	public FileRoot(final String f, final Element r) {
		file = f;
		root = r;
	}

	public FileRoot() {
		file = "";
		root = null;
	}

	@Override
	public String toString() {
		return file + "\n" + root.toString();
	}

	public String getShortenedFile() {
		// With no / or \ in the path, both lastIndexOf calls give -1, so the whole path is kept.
		return file.substring(Math.max(file.lastIndexOf("/"), file.lastIndexOf("\\")) + 1);
	}
}
