/*
 * Saves a string table through the inherited writeRows, passing a tab and "#", unlike CSVFormat.
 */
package FileFormats;

import GUI.FileFormatKeeper;

import java.io.File;

public class DATFormat extends BaseFormat implements FileFormatKeeper.FileFormat {
	public DATFormat(String ext) {
		super(ext);
	}

	@Override
	public void saveToFile(File file, String[][] toSave) {
		writeRows(file, toSave, "\t", "#");
	}
}
