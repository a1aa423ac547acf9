/*
 * Holds a file extension and writes a column-major string table as text lines, one line per row
 * joined by a separator, with a prefix added only to the header row.
 */
package FileFormats;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

public class BaseFormat {
	private String extension;

	public BaseFormat(String ext) {
		this.extension = ext;
	}

	public String getExtension() {
		return this.extension;
	}

	// Writes toSave[column][row] a line per row, the header row first
	protected void writeRows(File file, String[][] toSave, String separator, String headerStart) {
		try (PrintWriter writer = new PrintWriter(file)) {
			// The length check keeps an empty table from indexing toSave[0], and every column is
			// read up to the first column's length; columns {"x","1"} and {"y","2"} with separator
			// "," give the lines "x,y" and "1,2".
			for (int row = 0; toSave.length > 0 && row < toSave[0].length; row++) {
				StringBuilder line = new StringBuilder(row == 0 ? headerStart : "");
				for (int column = 0; column < toSave.length; column++) {
					if (column > 0)
						line.append(separator);
					line.append(toSave[column][row]);
				}
				writer.println(line);
			}
		} catch (FileNotFoundException e) {
			// A file that cannot be opened or created is rethrown as an unchecked exception.
			throw new UncheckedIOException(e);
		}
	}
}
