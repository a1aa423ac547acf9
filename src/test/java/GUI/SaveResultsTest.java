/*
 * Saves the table for one variable to .csv, .dat and .txt names, and checks the format chosen by
 * extension.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveResultsTest extends FrameTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void resultsAreSavedByExtension() throws Exception {
		start(null, "run1.xml", "run2.xml");
		click(row(0).getMainMenu(), "Extended", "Values", "density");
		// Save is enabled once files are loaded.
		assertTrue(find(frame.getJMenuBar(), "File", "Save results...").isEnabled());
		File csv = new File(folder.getRoot(), "out.csv");
		File dat = new File(folder.getRoot(), "out.dat");
		File txt = new File(folder.getRoot(), "out.txt");
		onEdt(() -> {
			frame.saveResults(csv);
			frame.saveResults(dat);
			frame.saveResults(txt);
		});
		// CSV writes the header and the rows separated by commas.
		assertEquals(Arrays.asList("File names,density", "run1.xml,0.981", "run2.xml,0.5"), Files.readAllLines(csv.toPath()));
		// DAT separates with tabs and starts the header with '#'.
		assertEquals(Arrays.asList("#File names\tdensity", "run1.xml\t0.981", "run2.xml\t0.5"), Files.readAllLines(dat.toPath()));
		// An unknown extension writes nothing and shows an error naming the file.
		assertFalse(txt.exists());
		assertTrue(errorMessage().contains("out.txt"));
	}
}
