/*
 * Checks how the STWR table's keys and context menu change a selected STWR's features, and how
 * those changes show in the table and the CAS. Each test builds two STWRs with openTwoStwrs,
 * selects a row, and then sends a key or a menu item. cycle() records a feature before and after
 * each of several presses, which pins down the exact order each key steps through. The row is
 * selected again before every key because the tests do not rely on the selection surviving a
 * change.
 */
package de.renronor.tt.athen.rwview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.junit.jupiter.api.Test;

/** Job 8: the STWR table's keys and context menu change the STWR's features. */
class StwrTableTest extends RwViewTestBase {

	static final String TEXT = "Er sagte: Komm her. Sie dachte nach. Er schrieb einen Brief.";

	private AnnotationFS first;
	private AnnotationFS second;

	private void openTwoStwrs() throws Exception {
		document(TEXT);
		first = annotate("Stwr", "Komm her", "RType", "direct", "Medium", "speech");
		second = annotate("Stwr", "Sie dachte", "RType", "indirect", "Medium", "thought");
		open();
	}

	@Test
	void keysChangeTheFeaturesAndTheColumnsShowThem() throws Exception {
		openTwoStwrs();
		// Traced through the cycles below: 'a' moves speech to thought, 't' moves direct to
		// indirect, two 'l' presses take Level from 1 to 3, and 'v' steps it back to 2. Each of n,
		// p, b and m moves its feature from " " to its first value.
		int[] keys = { 'a', 't', 'l', 'l', 'v', 'n', 'p', 'b', 'm' };
		for (int k : keys) {
			selectRow(stwrTable(), first);
			key(stwrTable(), k);
		}

		assertEquals("10|Komm her|thought|indirect|1||2|nonFact|prag|percept|metaph|", row(stwrTable(), first));

		selectRow(stwrTable(), first);
		// Space on indirect gives ruleFreeIndirect.
		key(stwrTable(), ' ');
		assertEquals("ruleFreeIndirect", value(first, "RType"));

		selectRow(stwrTable(), first);
		// The note dialog has an empty title. enter() types into its first text field and presses
		// OK, and the note then shows as the row's last cell.
		answer("", enter("unsure"));
		key(stwrTable(), '+');
		assertEquals("unsure", value(first, "StwrNote"));
		assertTrue(row(stwrTable(), first).endsWith("|unsure"));
	}

	@Test
	void enterGoesToTheStwrAndDeleteHighlightsTheNext() throws Exception {
		openTwoStwrs();
		selectRow(stwrTable(), second);
		key(stwrTable(), SWT.CR);
		// Enter selects the STWR's span in the editor text.
		assertEquals(new Point(second.getBegin(), second.getEnd()), text.getSelection());

		selectRow(stwrTable(), first);
		key(stwrTable(), SWT.DEL);
		assertEquals(List.of(second), all("Stwr"));
		assertEquals(List.of("Sie dachte"), column(stwrTable(), 1));
		// After the first STWR is deleted, the next one is selected both in the editor and in the
		// table.
		assertEquals(new Point(second.getBegin(), second.getEnd()), text.getSelection());
		assertEquals(second, stwrTable().getSelection()[0].getData());
	}

	@Test
	void contextMenuChangesTheFeatures() throws Exception {
		openTwoStwrs();
		String[] items = { "Change medium (a)", "Change type (t)", "Change level (l), (v)", "Change nonFact (n)",
				"Change prag (p)", "Change border (b)", "Change metaph (m)" };
		for (String item : items) {
			selectRow(stwrTable(), second);
			menu(stwrTable(), item);
		}
		// One click each on the second STWR: thought becomes writing, indirect becomes
		// freeIndirect, and Level 1 becomes 2.
		assertEquals(List.of("writing", "freeIndirect", "2", "nonFact", "prag", "percept", "metaph"),
				List.of(value(second, "Medium"), value(second, "RType"), value(second, "Level"),
						value(second, "NonFact"), value(second, "Prag"), value(second, "Border"), value(second, "Metaph")));

		selectRow(stwrTable(), first);
		menu(stwrTable(), "Go to selected Annotation");
		assertEquals(new Point(first.getBegin(), first.getEnd()), text.getSelection());
		selectRow(stwrTable(), second);
		menu(stwrTable(), "Delete Selected Annotation (Entf)");
		assertEquals(List.of(first), all("Stwr"));
	}

	@Test
	void keysWithoutASelectedRowDoNothing() throws Exception {
		openTwoStwrs();
		// With no row selected, neither the feature key nor Delete changes anything.
		stwrTable().deselectAll();
		key(stwrTable(), 'a');
		key(stwrTable(), SWT.DEL);

		assertEquals(2, all("Stwr").size());
		assertEquals("speech", value(first, "Medium"));
	}

	@Test
	void eachToggleRunsThroughItsCycle() throws Exception {
		openTwoStwrs();
		// Medium runs through the single values, then all three together, then the pairs, and back
		// to speech in 7 presses. RType does the same with four values in 15 presses.
		assertEquals(List.of("speech", "thought", "writing", "speech thought writing", "speech thought",
				"speech writing", "thought writing", "speech"), cycle('a', "Medium", 7));
		assertEquals(List.of("direct", "indirect", "freeIndirect", "reported", "direct indirect freeIndirect reported",
				"direct indirect freeIndirect", "direct indirect reported", "direct freeIndirect reported",
				"indirect freeIndirect reported", "direct indirect", "direct freeIndirect", "direct reported",
				"indirect reported", "freeIndirect reported", "indirect freeIndirect", "direct"), cycle('t', "RType", 15));
		// 'l' counts 1 to 10, then -1, then back to 1; 'v' runs the same ring backwards.
		assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "-1", "1"), cycle('l', "Level", 11));
		assertEquals(List.of("1", "-1", "10", "9"), cycle('v', "Level", 3));
		assertEquals(List.of(" ", "percept", "state", "unspec", " "), cycle('b', "Border", 4));
		assertEquals(List.of(" ", "nonFact", " "), cycle('n', "NonFact", 2));
		assertEquals(List.of(" ", "prag", " "), cycle('p', "Prag", 2));
		assertEquals(List.of(" ", "metaph", " "), cycle('m', "Metaph", 2));
		// After leaving direct, space switches between ruleFreeIndirect and freeIndirect.
		assertEquals(List.of("direct", "ruleFreeIndirect", "freeIndirect", "ruleFreeIndirect"), cycle(' ', "RType", 3));
	}

	@Test
	void unknownValuesRestartTheirCycle() throws Exception {
		document(TEXT);
		// Values outside a cycle restart it. RType and Medium jump to all values together, 'l'
		// gives 10, 'v' gives -1, and Border gives " ".
		first = annotate("Stwr", "Komm her", "RType", "odd", "Medium", "odd", "Level", "odd", "Border", "odd");
		open();
		assertEquals(List.of("odd", "direct indirect freeIndirect reported"), cycle('t', "RType", 1));
		assertEquals(List.of("odd", "speech thought writing"), cycle('a', "Medium", 1));
		assertEquals(List.of("odd", "10"), cycle('l', "Level", 1));
		// The 'l' press has moved Level to 10, so it is set back to odd before 'v' is tried.
		first.setFeatureValueFromString(feature("Stwr", "Level"), "odd");
		assertEquals(List.of("odd", "-1"), cycle('v', "Level", 1));
		assertEquals(List.of("odd", " "), cycle('b', "Border", 1));
	}

	/** The feature's value before and after each of n presses of the key on the first STWR. */
	private List<String> cycle(int keyCode, String feature, int n) {
		// The list starts with the value before any press, so it holds n + 1 entries.
		List<String> values = new ArrayList<>(List.of(value(first, feature)));
		for (int i = 0; i < n; i++) {
			selectRow(stwrTable(), first);
			key(stwrTable(), keyCode);
			values.add(value(first, feature));
		}
		return values;
	}
}
