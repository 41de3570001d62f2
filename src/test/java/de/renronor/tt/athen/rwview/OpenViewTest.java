/*
 * Checks what opening the view does to annotations already in the CAS. Both tables list them,
 * unset features get default values, and values already set are kept. STWRs without an ID get new
 * IDs, counting up from the highest ID already present.
 */
package de.renronor.tt.athen.rwview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.apache.uima.cas.text.AnnotationFS;
import org.junit.jupiter.api.Test;

/** Job 1: opening the view lists the document's annotations and fills in missing values. */
class OpenViewTest extends RwViewTestBase {

	static final String TEXT = "Er sagte: Komm her. Sie dachte nach. Er schrieb einen Brief.";

	@Test
	void openingListsAnnotationsAndFillsDefaults() throws Exception {
		document(TEXT);
		AnnotationFS frame = annotate("Frame", "Er sagte");
		AnnotationFS stwr = annotate("Stwr", "Komm her", "RType", "direct", "Medium", "speech");
		open();

		assertEquals(List.of("Er sagte"), column(frameTable(), 1));
		assertEquals(List.of("Komm her"), column(stwrTable(), 1));
		assertEquals("Er sagte", value(frame, "Frame"));
		assertEquals("start", value(frame, "Pos"));
		assertEquals("", value(frame, "FrameID"));
		// The defaults differ: FrameNote is one space, FrameID is empty, each flag is one space,
		// and StwrNote is empty.
		assertEquals(" ", value(frame, "FrameNote"));
		assertEquals("1", value(stwr, "Level"));
		for (String flag : new String[] { "NonFact", "Prag", "Border", "Metaph" }) {
			assertEquals(" ", value(stwr, flag), flag);
		}
		assertEquals("", value(stwr, "StwrNote"));
		assertEquals("1", value(stwr, "StwrID"));
	}

	@Test
	void newStwrIdsCountOnFromTheHighest() throws Exception {
		document(TEXT);
		AnnotationFS first = annotate("Stwr", "Er sagte", "StwrID", "3");
		AnnotationFS second = annotate("Stwr", "Komm her");
		AnnotationFS third = annotate("Stwr", "Sie dachte", "StwrID", "7");
		AnnotationFS fourth = annotate("Stwr", "Er schrieb");
		open();

		// The highest ID present is 7, so the two STWRs without one get 8 and 9 in text order
		// ("Komm her" before "Er schrieb"). Gaps below 7 are not filled.
		assertEquals("3", value(first, "StwrID"));
		assertEquals("8", value(second, "StwrID"));
		assertEquals("7", value(third, "StwrID"));
		assertEquals("9", value(fourth, "StwrID"));
	}

	@Test
	void existingValuesAreKept() throws Exception {
		document(TEXT);
		AnnotationFS frame = annotate("Frame", "Er sagte", "Frame", "sagte", "Pos", "end", "FrameID", "4",
				"FrameNote", "n");
		AnnotationFS stwr = annotate("Stwr", "Komm her", "Level", "2", "Prag", "prag", "StwrNote", "x");
		open();

		// Even a Frame value that differs from the covered text ("sagte") is kept.
		assertEquals("sagte|end|4|n", String.join("|", value(frame, "Frame"), value(frame, "Pos"),
				value(frame, "FrameID"), value(frame, "FrameNote")));
		assertEquals("2|prag|x", String.join("|", value(stwr, "Level"), value(stwr, "Prag"), value(stwr, "StwrNote")));
	}
}
