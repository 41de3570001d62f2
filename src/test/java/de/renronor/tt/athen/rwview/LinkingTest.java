/*
 * Tests how speakers are linked to frames and STWRs, and how IDs are reassigned. Double-clicking a
 * row in either table adds that row's ID to the SpeakerID of the speaker under the editor caret,
 * so each test places the caret first. Dropping an STWR row on a frame row or on another STWR row
 * passes an ID to the target and to the annotations that belong with it.
 */
package de.renronor.tt.athen.rwview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.text.AnnotationFS;
import org.junit.jupiter.api.Test;

/** Jobs 11 and 12: linking speakers by double-click, and reassigning IDs by drag and drop. */
class LinkingTest extends RwViewTestBase {

	static final String TEXT = "Er sagte: Komm her. Sie dachte nach. Der Wirt lachte.";

	@Test
	void doubleClickLinksTheSpeakerAtTheCaret() throws Exception {
		document(TEXT);
		AnnotationFS frame = annotate("Frame", "Er sagte", "FrameID", "1");
		AnnotationFS stwr = annotate("Stwr", "Komm her", "StwrID", "2", "RType", "direct", "Medium", "speech");
		AnnotationFS speaker = annotate("Speaker", "Der Wirt", "Speaker", "Der Wirt", "SpeakerID", "0");
		open();
		// The caret at "Wirt" lies inside the speaker "Der Wirt".
		caret("Wirt");

		selectRow(frameTable(), frame);
		doubleClick(frameTable());
		assertEquals("1", value(speaker, "SpeakerID"));
		selectRow(stwrTable(), stwr);
		doubleClick(stwrTable());
		// IDs build up separated by spaces: the 0 was replaced by 1, and 2 was then appended.
		assertEquals("1 2", value(speaker, "SpeakerID"));
		assertEquals(List.of("Der Wirt"), column(frameTable(), 4));
		// The linked speaker's Speaker value is shown in column 4 of the frame table and column 5
		// of the STWR table.
		assertEquals(List.of("Der Wirt"), column(stwrTable(), 5));

		List<String> shown = warning();
		selectRow(frameTable(), frame);
		doubleClick(frameTable());
		assertEquals(List.of("The speaker already has the ID 1."), shown);
		assertEquals("1 2", value(speaker, "SpeakerID"));
	}

	@Test
	void linkingReplacesZeroAppendsAndRefusesAnIdItHas() throws Exception {
		document(TEXT);
		AnnotationFS stwr = annotate("Stwr", "Komm her", "StwrID", "1", "RType", "direct", "Medium", "speech");
		AnnotationFS speaker = annotate("Speaker", "Der Wirt", "Speaker", "Der Wirt");
		open();
		caret("Wirt");
		// Each case gives the SpeakerID before and after a double-click on STWR 1. Null and "0"
		// become "1". "11" becomes "11 1", so only whole IDs count as a match. Wherever 1 is
		// already one of the IDs, the value stays the same.
		String[][] cases = { { null, "1" }, { "0", "1" }, { "11", "11 1" }, { "3 4", "3 4 1" }, { "1", "1" },
				{ "1 4", "1 4" }, { "3 1", "3 1" }, { "3 1 4", "3 1 4" } };
		List<String> results = new ArrayList<>();
		List<String> expected = new ArrayList<>();
		for (String[] c : cases) {
			speaker.setFeatureValueFromString(feature("Speaker", "SpeakerID"), c[0]);
			// A case is refused when the value before equals the value after, and only then is a
			// warning expected.
			boolean refused = c[0] != null && c[0].equals(c[1]);
			List<String> shown = refused ? warning() : List.of();
			selectRow(stwrTable(), stwr);
			doubleClick(stwrTable());
			// The warning text is added in brackets, so a missing or extra warning makes the
			// single comparison at the end fail.
			results.add(value(speaker, "SpeakerID") + (refused ? " " + shown : ""));
			expected.add(c[1] + (refused ? " [The speaker already has the ID 1.]" : ""));
		}
		assertEquals(expected, results);
	}

	@Test
	void doubleClickWithoutASpeakerAtTheCaretChangesNothing() throws Exception {
		document(TEXT);
		AnnotationFS frame = annotate("Frame", "Er sagte", "FrameID", "1");
		AnnotationFS speaker = annotate("Speaker", "Der Wirt", "Speaker", "Der Wirt", "SpeakerID", "0");
		open();
		// "dachte" lies outside the only speaker, so no speaker is at the caret.
		caret("dachte");
		selectRow(frameTable(), frame);
		doubleClick(frameTable());

		assertEquals("0", value(speaker, "SpeakerID"));
	}

	@Test
	void stwrDroppedOnAFrameGivesItsIdToTheFrameAndItsSpeakersAndExpressions() throws Exception {
		document(TEXT);
		AnnotationFS frame = annotate("Frame", "Er sagte", "FrameID", "");
		AnnotationFS speaker = annotate("Speaker", "Er", "SpeakerID", "");
		AnnotationFS expression = annotate("IntExpression", "sagte", "IntExpressionID", "");
		AnnotationFS other = annotate("Speaker", "Der Wirt", "SpeakerID", "0");
		annotate("Speaker", "lachte");
		annotate("IntExpression", "nach");
		AnnotationFS stwr = annotate("Stwr", "Komm her", "StwrID", "3", "RType", "direct", "Medium", "speech");
		open();
		dragAndDrop(stwrTable(), stwr, frameTable(), frame);

		// The frame and the speaker "Er" and expression "sagte" inside it take 3. "Der Wirt",
		// outside the frame, keeps 0.
		assertEquals(List.of("3", "3", "3", "0"), List.of(value(frame, "FrameID"), value(speaker, "SpeakerID"),
				value(expression, "IntExpressionID"), value(other, "SpeakerID")));
		// Column 3 of the frame table shows the FrameID.
		assertEquals(List.of("3"), column(frameTable(), 3));
	}

	@Test
	void stwrDroppedOnAnotherStwrTakesItsId() throws Exception {
		document(TEXT);
		AnnotationFS dragged = annotate("Stwr", "Komm her", "StwrID", "3", "RType", "direct", "Medium", "speech");
		AnnotationFS target = annotate("Stwr", "Sie dachte", "StwrID", "5", "RType", "direct", "Medium", "thought");
		AnnotationFS speaker = annotate("Speaker", "Der Wirt", "SpeakerID", "3");
		annotate("Speaker", "lachte");
		open();
		dragAndDrop(stwrTable(), dragged, stwrTable(), target);

		// The target's ID 5 is kept. The dragged STWR changes to 5, and so does the speaker "Der
		// Wirt", which lies outside both STWRs and changes because it carried the dragged ID 3.
		assertEquals(List.of("5", "5", "5"), List.of(value(dragged, "StwrID"), value(target, "StwrID"),
				value(speaker, "SpeakerID")));
		// Column 4 of the STWR table shows the StwrID, now 5 in both rows.
		assertEquals(List.of("5", "5"), column(stwrTable(), 4));
	}
}
