/*
 * Works the frame table through its context menu and key bindings and checks the frame annotations
 * they change. Before each action the target row is selected again. Pos moves on one step per menu
 * entry or 'p' key, and a value outside the cycle starts the cycle over.
 */
package de.renronor.tt.athen.rwview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.swt.graphics.Point;
import org.junit.jupiter.api.Test;

/** Job 9: the frame table's context menu and keys. */
class FrameTableTest extends RwViewTestBase {

	static final String TEXT = "Er sagte: Komm her. Sie dachte nach.";

	@Test
	void menuAndKeysGoToDeleteChangePosAndNote() throws Exception {
		document(TEXT);
		AnnotationFS first = annotate("Frame", "Er sagte", "FrameID", "1");
		AnnotationFS second = annotate("Frame", "Sie dachte", "FrameID", "2");
		open();

		selectRow(frameTable(), second);
		menu(frameTable(), "Go to selected annotation");
		assertEquals(new Point(second.getBegin(), second.getEnd()), text.getSelection());

		selectRow(frameTable(), first);
		menu(frameTable(), "Change pos (p)");
		// From the default "start", the menu entry moves Pos to "mid" and the key then moves it to
		// "end".
		selectRow(frameTable(), first);
		key(frameTable(), 'p');
		assertEquals("end", value(first, "Pos"));

		selectRow(frameTable(), first);
		// The '+' key opens an input dialog with an empty title; the text entered becomes the
		// FrameNote.
		answer("", enter("nach Satz"));
		key(frameTable(), '+');
		assertEquals("nach Satz", value(first, "FrameNote"));

		selectRow(frameTable(), second);
		menu(frameTable(), "Delete selected annotation");
		assertEquals(List.of(first), all("Frame"));
		// The remaining row joins its columns with "|": text, Pos, ID, an empty column and the
		// note.
		assertEquals("0|Er sagte|end|1||nach Satz", row(frameTable(), first));
	}

	@Test
	void posCyclesAndUnknownValuesRestart() throws Exception {
		document(TEXT);
		AnnotationFS frame = annotate("Frame", "Er sagte", "Pos", "odd");
		open();
		List<String> values = new ArrayList<>(List.of(value(frame, "Pos")));
		for (int i = 0; i < 4; i++) {
			selectRow(frameTable(), frame);
			key(frameTable(), 'p');
			values.add(value(frame, "Pos"));
		}
		// The unknown "odd" starts over at "start", and then Pos cycles start, mid, end, start.
		assertEquals(List.of("odd", "start", "mid", "end", "start"), values);
	}
}
