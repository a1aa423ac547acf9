/*
 * Keeps the list of save formats, CSV and DAT, finds one by its extension, and adds a matching
 * filter for each format to a file chooser.
 */
package GUI;

import FileFormats.CSVFormat;
import FileFormats.DATFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileFormatKeeper {
	public interface FileFormat {
		public void saveToFile(File file, String[][] toSave);

		public String getExtension();
	}

	private List<FileFormat> formats = new ArrayList<FileFormat>();

	public FileFormatKeeper() {
		formats.add(new CSVFormat(".csv"));
		formats.add(new DATFormat(".dat"));
	}

	/**
	 * Extensions are compared exactly with the leading dot included, as in ".csv", and an unknown
	 * extension gives null.
	 */
	public FileFormat getFormat(final String ext) {
		for (final FileFormat ff : formats) {
			if (ff.getExtension().equals(ext))
				return ff;
		}
		return null;
	}

	public void setFileChooserFilters(final JFileChooser fc) {
		for (final FileFormat ff : formats) {
			FileFilter filter = new FileFilter() {
				@Override
				public boolean accept(final File file) {
					final String fileName = file.getName();
					// directories stay visible so the user can navigate
					if (fileName.endsWith(ff.getExtension()) || file.isDirectory()) {
						return true;
					}
					return false;
				}

				@Override
				public String getDescription() {
					// The filter is listed under a pattern such as "*.csv".
					return "*" + ff.getExtension();
				}
			};

			fc.addChoosableFileFilter(filter);
		}
	}
}
