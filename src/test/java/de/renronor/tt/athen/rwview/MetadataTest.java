/*
 * Tests the metadata annotation. Saving through the File menu asks for the annotator's name,
 * stamps Name, Version and Timestamp on a metadata annotation that spans the text, and writes
 * doc.xmi. The Metadata button opens a Swing dialog for all sixteen fields; its button writes the
 * values back and saves. The dialog is found through AWT's list of frames, and its components are
 * changed only on the Swing event thread.
 */
package de.renronor.tt.athen.rwview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.renronor.tt.athen.rwview.example.RwViewExample;
import de.renronor.tt.athen.rwview.ui.EditMetadataDialog;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.text.AnnotationFS;
import org.junit.jupiter.api.Test;

/** Jobs 15 and 16: saving stamps the metadata; the Metadata button edits it. */
class MetadataTest extends RwViewTestBase {

	static final String TEXT = "Er sagte: Komm her.";
	/**
	 * These are the sixteen metadata features. The dialog test fills each with "", so that the
	 * metadata counts as complete.
	 */
	static final String[] FEATURES = { "Id", "OrigFile", "Year", "Decade", "Corpuspart", "Title", "Author",
			"Fictional", "Textlength", "SampleID", "Narrative", "TextType", "Periodical", "Name", "Timestamp",
			"Version" };

	private File saved() {
		return new File(dir, "doc.xmi");
	}

	/** The metadata annotation of the written document. */
	private AnnotationFS writtenMetadata() throws Exception {
		// The saved file is read back into a fresh CAS, so the asserts check what was written, not
		// the open CAS.
		CAS written = RwViewExample.createCas();
		RwViewExample.load(written, saved());
		// The first Metadata annotation is taken; each test makes only one.
		return written.getAnnotationIndex(written.getTypeSystem().getType(RW + "Metadata")).iterator().next();
	}

	@Test
	void savingAsksTheAnnotatorAndStampsTheMetadata() throws Exception {
		document(TEXT);
		open();
		answer("Choose your name:", dialog -> press(button(dialog, "annotator3")));
		fileMenu("&Save\tCtrl+S");
		spinUntil(() -> saved().exists());

		AnnotationFS metadata = only("Metadata");
		// The metadata spans the whole text, here 0 to 19.
		assertEquals(List.of(0, TEXT.length()), List.of(metadata.getBegin(), metadata.getEnd()));
		assertEquals("annotator3", value(metadata, "Name"));
		assertEquals("0.0.12a 0.0.1s", value(metadata, "Version"));
		assertNotNull(value(metadata, "Timestamp"));
		assertEquals("annotator3", value(writtenMetadata(), "Name"));
	}

	@Test
	void metadataDialogShowsTheFieldsAndOkayWritesAndSaves() throws Exception {
		document(TEXT);
		String[] pairs = new String[FEATURES.length * 2];
		for (int i = 0; i < FEATURES.length; i++) {
			pairs[2 * i] = FEATURES[i];
			pairs[2 * i + 1] = "";
		}
		AnnotationFS metadata = annotate("Metadata", TEXT, pairs);
		open();
		answer("Choose your name:", dialog -> press(button(dialog, "annotator1")));
		click("Metadata");
		Frame[] shown = new Frame[1];
		// The dialog opens later, so the test polls until one is showing; the array holds it for
		// use in the lambda.
		spinUntil(() -> (shown[0] = editDialog()) != null);

		JPanel panel = (JPanel) ((EditMetadataDialog) shown[0]).getContentPane().getComponent(0);
		// The Swing components are changed inside invokeAndWait, on the event dispatch thread.
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) next(panel, "Title")).setText("Der Wirt");
			((JTextField) next(panel, "Author")).setText("Anonym");
			((JComboBox<?>) next(panel, "Corpuspart")).setSelectedItem("erz");
			((JComboBox<?>) next(panel, "TextType")).setSelectedItem("Anzeige");
			((JComboBox<?>) next(panel, "Fictional")).setSelectedItem("yes");
			((JComboBox<?>) next(panel, "Narrative")).setSelectedItem("no");
		});
		// One label for each of the sixteen features.
		assertEquals(16, labels(panel));
		// Every JButton in the panel is clicked, and the test then waits for the save.
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : panel.getComponents()) {
				if (c instanceof JButton) {
					((JButton) c).doClick();
				}
			}
		});
		spinUntil(() -> saved().exists());

		assertEquals(List.of("Der Wirt", "Anonym", "erz", "Anzeige", "yes", "no", "annotator1"),
				List.of(value(metadata, "Title"), value(metadata, "Author"), value(metadata, "Corpuspart"),
						value(metadata, "TextType"), value(metadata, "Fictional"), value(metadata, "Narrative"),
						value(metadata, "Name")));
		// Reading the title back from the written file shows that the edit was saved.
		assertEquals("Der Wirt", value(writtenMetadata(), "Title"));
	}

	@Test
	void metadataButtonWarnsWithoutCompleteMetadata() throws Exception {
		document(TEXT);
		open();
		List<String> none = warning();
		click("Metadata");
		assertEquals(List.of("Metadata is not defined."), none);

		// Metadata with only Title set counts as incomplete.
		annotate("Metadata", TEXT, "Title", "Der Wirt");
		List<String> partial = warning();
		click("Metadata");
		assertEquals(List.of("Metadata is incomplete."), partial);
		// After either warning no edit dialog is showing.
		assertEquals(null, editDialog());
	}

	/**
	 * Returns the first EditMetadataDialog that is showing, or null.
	 */
	private static Frame editDialog() {
		for (Frame f : Frame.getFrames()) {
			if (f instanceof EditMetadataDialog && f.isShowing()) {
				return f;
			}
		}
		return null;
	}

	/** The component beside the label with this text. */
	private static Component next(JPanel panel, String label) {
		Component[] components = panel.getComponents();
		// The loop stops before the last component, since a matching label needs a component after
		// it.
		for (int i = 0; i < components.length - 1; i++) {
			if (components[i] instanceof JLabel && ((JLabel) components[i]).getText().equals(label)) {
				return components[i + 1];
			}
		}
		// The error names the label that was not found.
		throw new AssertionError("no field " + label);
	}

	private static int labels(JPanel panel) {
		int n = 0;
		for (Component c : panel.getComponents()) {
			n += c instanceof JLabel ? 1 : 0;
		}
		return n;
	}
}
