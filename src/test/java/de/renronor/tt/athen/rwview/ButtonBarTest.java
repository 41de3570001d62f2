/*
 * Runs the view's button bar end to end. Each test builds a document from TEXT, may add
 * annotations, opens the view, selects text in the editor and clicks buttons by their labels. It
 * then checks the annotations in the CAS and the rows of the frame and STWR tables. A warning is
 * caught by calling warning() before the click that should raise it, and the returned list is
 * checked afterwards. STWRs are made in two steps: a type button first, then a medium button,
 * which creates the STWR and uses the type up.
 */
package de.renronor.tt.athen.rwview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.apache.uima.cas.text.AnnotationFS;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 7: the button bar creates frames, speakers, expressions and STWRs. */
class ButtonBarTest extends RwViewTestBase {

	/**
	 * The sentences give fragments inside frames, one that ends right before a full stop ("Sie
	 * dachte nach"), and one that ends with the text ("Ja!"), so the punctuation rule can be
	 * tested.
	 */
	static final String TEXT = "Er sagte laut, Anna komme. Sie dachte nach. Er schrieb: Ja!";

	@Test
	void frameButtonCreatesAFrameFromTheSelection() throws Exception {
		document(TEXT);
		open();
		select("Er sagte");
		click("Frame");

		AnnotationFS frame = only("Frame");
		assertEquals("Er sagte", frame.getCoveredText());
		// Column 1 of the frame table holds the covered text.
		assertEquals(List.of("Er sagte"), column(frameTable(), 1));
	}

	@Test
	void frameButtonWarnsWhileAFrameHasNoId() throws Exception {
		document(TEXT);
		annotate("Frame", "Er sagte");
		open();
		List<String> shown = warning();
		select("Sie dachte");
		click("Frame");

		// The warning names the frame by its begin offset, and the double space before the 0
		// belongs to the expected text. While a frame has no ID, the click adds nothing, so only
		// one frame remains.
		assertEquals(List.of("ID is missing for frame with start =  0."), shown);
		assertEquals(1, all("Frame").size());
	}

	@Test
	void selectionRightBeforePunctuationIsRefused() throws Exception {
		document(TEXT);
		open();
		List<String> shown = warning();
		select("Sie dachte nach");
		click("Frame");

		// "Sie dachte nach" stops one character before the ".", so the selection is refused and no
		// frame is made.
		assertEquals(List.of("Please do not forget to mark the punctuation character."), shown);
		assertEquals(0, all("Frame").size());

		// ending after the punctuation, or at the end of the text, is accepted
		select("Sie dachte nach.");
		click("Frame");
		// The new frame is given an ID so that the next click is not blocked by the missing-ID
		// warning.
		only("Frame").setFeatureValueFromString(feature("Frame", "FrameID"), "1");
		select("Ja!");
		click("Frame");
		assertEquals(2, all("Frame").size());
	}

	@Test
	void emptySelectionCreatesNothing() throws Exception {
		document(TEXT);
		open();
		// setSelection(3) only moves the caret to offset 3, so the selection is empty.
		text.setSelection(3);
		click("Frame");
		click("Speaker");
		click("IntExpr");
		click("Direct");
		click("Speech");

		// The index also holds the document annotation, which is why one is subtracted: a result
		// of 0 means that none of the five buttons added anything.
		assertEquals(0, cas.getAnnotationIndex().size() - 1);
	}

	@Test
	void speakerTakesZeroOrTheIdAroundIt() throws Exception {
		document(TEXT);
		annotate("Frame", "Er sagte laut", "FrameID", "5");
		annotate("Stwr", "Er schrieb", "RType", "reported", "StwrID", "6");
		annotate("Stwr", "Sie dachte", "RType", "direct", "StwrID", "7");
		open();
		for (String speaker : new String[] { "sagte", "schrieb", "dachte", "Anna" }) {
			select(speaker);
			click("Speaker");
		}

		// The list follows text order. "sagte" lies in frame 5 and takes 5. "Anna" lies in nothing
		// and takes 0. "dachte" lies in STWR 7, but that STWR is direct, so it also takes 0.
		// "schrieb" lies in reported STWR 6 and takes 6.
		assertEquals(List.of("5", "0", "0", "6"), ids("Speaker", "SpeakerID"));
	}

	@Test
	void speakerInAReportedStwrTakesItsIdWithoutFrames() throws Exception {
		document(TEXT);
		annotate("Stwr", "Er schrieb", "RType", "reported", "StwrID", "6");
		open();
		select("schrieb");
		click("Speaker");

		// There are no frames at all, so the reported STWR alone gives the speaker its ID.
		assertEquals("6", value(only("Speaker"), "SpeakerID"));
	}

	@Test
	void expressionTakesTheIdOfItsFrameOrReportedStwr() throws Exception {
		document(TEXT);
		annotate("Frame", "Er sagte laut", "FrameID", "5");
		annotate("Stwr", "Er schrieb", "RType", "reported", "StwrID", "6");
		open();
		select("laut");
		click("IntExpr");
		select("schrieb");
		click("IntExpr");

		// "laut" lies in frame 5 and "schrieb" in reported STWR 6; the IDs follow text order.
		assertEquals(List.of("5", "6"), ids("IntExpression", "IntExpressionID"));
	}

	@Test
	void aSpeakerWithoutIdAndAnStwrWithoutTypeLeaveTheViewWorking() throws Exception {
		document(TEXT);
		annotate("Frame", "Er sagte laut", "FrameID", "5");
		annotate("Stwr", "Er schrieb", "StwrID", "6");
		annotate("Speaker", "Anna");
		// neither does a frame or an STWR without an ID beside a linked speaker
		annotate("Frame", "Sie dachte nach");
		annotate("Stwr", "Ja!");
		annotate("Speaker", "Er", "Speaker", "Er", "SpeakerID", "5");
		open();
		// the columns after Speaker are filled too
		assertEquals(List.of("", "Er"), column(frameTable(), 4));
		assertEquals(List.of("1", "1"), column(stwrTable(), 6));
		select("laut");
		click("IntExpr");

		// The expression inside frame 5 still gets 5, even though the document holds a speaker
		// without an ID and frames and STWRs without an ID or type.
		assertEquals("5", value(only("IntExpression"), "IntExpressionID"));
	}

	@Test
	void expressionOutsideFramesAndReportedStwrsIsRefused() throws Exception {
		document(TEXT);
		annotate("Frame", "Er sagte laut", "FrameID", "5");
		open();
		List<String> shown = warning();
		select("dachte");
		click("IntExpr");

		// "dachte" lies outside frame 5 and there is no STWR, so the click is refused and nothing
		// is created.
		assertEquals(List.of("Please mark a string in a frame or in a reported STWR."), shown);
		assertEquals(0, all("IntExpression").size());
	}

	@Test
	void typeThenMediumCreatesAnStwr() throws Exception {
		document(TEXT);
		open();
		// Each row holds the type button, the medium button and the RType and Medium values
		// expected. The values are lower camel case ("freeIndirect"), while the button labels
		// start with a capital.
		String[][] cases = { { "Direct", "Speech", "direct", "speech" }, { "Indirect", "Thought", "indirect", "thought" },
				{ "FreeIndirect", "Writing", "freeIndirect", "writing" }, { "Reported", "Speech", "reported", "speech" } };
		String[] fragments = { "Er sagte", "Anna", "Sie dachte", "Er schrieb" };
		for (int i = 0; i < cases.length; i++) {
			select(fragments[i]);
			click(cases[i][0]);
			click(cases[i][1]);
		}

		for (int i = 0; i < cases.length; i++) {
			// The fragments rise through the text (offsets 0, 15, 27 and 44), so the STWRs, listed
			// in text order, line up with the cases by index.
			AnnotationFS stwr = all("Stwr").get(i);
			assertEquals(fragments[i], stwr.getCoveredText());
			assertEquals(cases[i][2] + " " + cases[i][3], value(stwr, "RType") + " " + value(stwr, "Medium"));
		}
		// the table starts sorted by start, descending
		assertEquals(List.of("reported", "freeIndirect", "indirect", "direct"), column(stwrTable(), 3));
	}

	@Test
	void mediumWithoutTypeIsRefused() throws Exception {
		document(TEXT);
		open();
		select("Er sagte");
		// The first refusal, with no type chosen since the view opened, is expected through
		// swingMessage(); the later one is expected through warning().
		List<String> swing = swingMessage();
		click("Speech");
		assertEquals(List.of("Please choose a type first."), swing);
		assertEquals(0, all("Stwr").size());

		click("Direct");
		click("Speech");
		// the type was used up by the first STWR
		List<String> shown = warning();
		select("Sie dachte");
		click("Speech");

		assertEquals(List.of("Please choose a type first."), shown);
		assertEquals(1, all("Stwr").size());
	}

	@Test
	void stwrRightBeforePunctuationIsRefused() throws Exception {
		document(TEXT);
		open();
		List<String> shown = warning();
		// The punctuation rule holds for STWRs too: the selection stops just before ".", so the
		// medium click is refused.
		select("Sie dachte nach");
		click("Indirect");
		click("Thought");

		assertEquals(List.of("Please do not forget to mark the punctuation character."), shown);
		assertEquals(0, all("Stwr").size());
	}

	@Test
	void typeAmbigGivesACombinedType() throws Exception {
		document(TEXT);
		open();
		// The reply to the "Choose the types:" dialog is set before the click that opens it.
		// "Ambig" with index 0 is the type button; index 1 is the medium button.
		answer("Choose the types:", tick("Direct", "Reported"));
		click("Ambig", 0);
		select("Er sagte");
		click("Writing");

		AnnotationFS stwr = only("Stwr");
		// The ticked types are joined with single spaces into one RType value.
		assertEquals("direct reported", value(stwr, "RType"));
		assertEquals("writing", value(stwr, "Medium"));
	}

	@Test
	void ambiguousTypesComeBeforeASingleType() throws Exception {
		document(TEXT);
		open();
		click("Direct");
		answer("Choose the types:", tick("Indirect", "FreeIndirect", "Reported"));
		click("Ambig", 0);
		select("Er sagte");
		click("Speech");

		// Direct was clicked first, but it is not part of the result: the ambiguous choice made
		// afterwards sets the whole RType.
		assertEquals("indirect freeIndirect reported", value(only("Stwr"), "RType"));
	}

	@Test
	void typeAmbigWithNothingTickedWarns() throws Exception {
		document(TEXT);
		open();
		answer("Choose the types:", tick());
		List<String> shown = warning();
		click("Ambig", 0);

		assertEquals(List.of("Please choose a type."), shown);
	}

	@Test
	void mediumAmbigGivesACombinedMedium() throws Exception {
		document(TEXT);
		open();
		select("Er sagte");
		click("Indirect");
		answer("Choose the media:", tick("Speech", "Thought", "Writing"));
		// A selection and a type already exist, so this medium click creates the STWR itself.
		click("Ambig", 1);

		AnnotationFS stwr = only("Stwr");
		assertEquals("indirect", value(stwr, "RType"));
		assertEquals("speech thought writing", value(stwr, "Medium"));
	}

	@Test
	void mediumAmbigWithNothingTickedWarns() throws Exception {
		document(TEXT);
		open();
		select("Er sagte");
		click("Direct");
		answer("Choose the media:", tick());
		List<String> shown = warning();
		click("Ambig", 1);

		assertEquals(List.of("Please choose a medium."), shown);
		// A type was chosen, but with no medium ticked no STWR is created.
		assertTrue(all("Stwr").isEmpty());
	}

	/**
	 * Collects the value of one feature from every annotation of a type, in the order that all()
	 * returns them.
	 */
	private List<String> ids(String type, String feature) {
		return all(type).stream().map(a -> value(a, feature)).toList();
	}
}
