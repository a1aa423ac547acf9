/*
 * Opens two XML files and one non-XML file, and checks the error, the file list, the sample and
 * the first row's menu.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.ListModel;

import org.junit.Test;

public class GUIFrameTest extends FrameTestBase {
	@Test
	public void openListsTheFilesAndFillsTheSample() throws Exception {
		// The dialog for notxml.txt is not modal, so run2.xml still loads after it.
		start(null, "run1.xml", "notxml.txt", "run2.xml");
		assertTrue(frame.isShowing());
		assertTrue(errorMessage().contains("notxml.txt"));
		onEdt(() -> {
			ListModel<?> shown = find(frame.getContentPane(), JList.class).getModel();
			assertEquals(2, shown.getSize());
			assertEquals("run1.xml", shown.getElementAt(0));
			assertEquals("run2.xml", shown.getElementAt(1));
			// The unreadable file is not added to the full list.
			assertEquals(2, frame.getFullFileList().getList().size());
			assertNotNull(frame.getSample().getFirstChildByName("density").getAttributeByName("Error"));
			assertEquals(3, frame.getSample().getFirstChildByName("SpinCorr").getChildren().size());
			// With no variable list, the first row's menu holds exactly Extended and Custom.
			assertEquals(Arrays.asList("Extended", "Custom"), Arrays.asList(((JMenu) row(0).getMainMenu().getMenuComponent(0)).getText(),
					((JMenu) row(0).getMainMenu().getMenuComponent(1)).getText()));
			assertEquals(2, row(0).getMainMenu().getMenuComponentCount());
		});
		assertEquals(Arrays.asList("File names", "run1.xml", "run2.xml"), column(0));
	}
}
