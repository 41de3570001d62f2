/*
 * Checks that once RwViewExample.reportAndGoOn is in place, exceptions thrown by view listeners
 * are printed to System.err and the view keeps working. Two actions are expected to throw; after
 * them a save must still finish and stamp the annotator's name.
 */
package de.renronor.tt.athen.rwview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.renronor.tt.athen.rwview.example.RwViewExample;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.function.Consumer;

import org.apache.uima.cas.text.AnnotationFS;
import org.junit.jupiter.api.Test;

/** The example, like the host, reports an exception that a view listener throws and goes on. */
class ListenerExceptionTest extends RwViewTestBase {

	@Test
	void anExceptionInAListenerIsReportedAndSavingStillWorks() throws Exception {
		document("Er sagte: Komm her.");
		annotate("Frame", "Er sagte", "FrameID", "");
		annotate("Frame", "Komm", "FrameID", "1");
		AnnotationFS stwr = annotate("Stwr", "Komm her", "StwrID", "2", "RType", "direct", "Medium", "speech");
		open();
		// The display's handler and System.err are restored in finally, so the tests that follow
		// are not affected.
		Consumer<RuntimeException> before = display.getRuntimeExceptionHandler();
		PrintStream err = System.err;
		ByteArrayOutputStream reported = new ByteArrayOutputStream();
		System.setErr(new PrintStream(reported, true));
		try {
			RwViewExample.reportAndGoOn(display);
			// Sorting by ID while one frame's FrameID is empty is expected to raise a
			// NumberFormatException.
			headerClick(frameTable(), 3); // by ID, while a frame has none
			// A drop with no target row is expected to raise a NullPointerException.
			dragAndDrop(stwrTable(), stwr, frameTable(), null); // on empty space
			answer("Choose your name:", dialog -> press(button(dialog, "annotator3")));
			fileMenu("&Save\tCtrl+S");
			// The test waits for the file to appear instead of checking right after the menu
			// click.
			spinUntil(() -> new File(dir, "doc.xmi").exists());
		} finally {
			System.setErr(err);
			display.setRuntimeExceptionHandler(before);
		}
		assertTrue(reported.toString().contains("NumberFormatException"), reported.toString());
		assertTrue(reported.toString().contains("NullPointerException"), reported.toString());
		assertEquals("annotator3", value(only("Metadata"), "Name"));
	}
}
