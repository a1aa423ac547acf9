/*
 * Saves a string table by passing it to the inherited writeRows with "," and an empty string.
 */
package FileFormats;

import GUI.FileFormatKeeper;

import java.io.File;

public class CSVFormat extends BaseFormat implements FileFormatKeeper.FileFormat {
	public CSVFormat(String ext) {
		super(ext);
	}

	@Override
	public void saveToFile(File file, String[][] toSave) {
		writeRows(file, toSave, ",", "");
	}
}
