/*
 * Checks that clicking a column header sorts the STWR table or the frame table by that column, and
 * that a second click reverses the order. Three annotations are given values whose order differs
 * from column to column, so a sort by the wrong column would give a visibly different order.
 * assertSortedBy clicks one header twice. It compares the shown cells with a sorted copy and
 * checks the table's sort-direction indicator. Column 0 comes last in each loop because the table
 * starts sorted by it, and the first click should meet it as another column.
 */
package de.renronor.tt.athen.rwview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/** Job 10: a header click sorts its table by that column; a second click reverses it. */
class SortingTest extends RwViewTestBase {

	static final String TEXT = "Aa bb cc dd ee ff gg hh.";

	@Test
	void stwrHeadersSortByTheirOwnColumn() throws Exception {
		document(TEXT);
		// each column orders the rows differently
		annotate("Stwr", "Aa", "Medium", "thought", "RType", "reported", "StwrID", "2", "Level", "3",
				"NonFact", "nonFact", "Prag", " ", "Border", "state", "Metaph", " ");
		annotate("Stwr", "bb", "Medium", "writing", "RType", "direct", "StwrID", "10", "Level", "1",
				"NonFact", " ", "Prag", "prag", "Border", "percept", "Metaph", "metaph");
		annotate("Stwr", "ee", "Medium", "speech", "RType", "indirect", "StwrID", "9", "Level", "2",
				"NonFact", " ", "Prag", " ", "Border", "unspec", "Metaph", " ");
		open();

		for (int column : new int[] { 1, 2, 3, 4, 6, 7, 8, 9, 10, 0 }) {
			// Only columns 0 and 4 are compared as integers; column 5 is never clicked.
			assertSortedBy(stwrTable(), column, column == 0 || column == 4);
		}
	}

	@Test
	void frameHeadersSortByTheirOwnColumn() throws Exception {
		document(TEXT);
		annotate("Frame", "Aa", "Frame", "zz", "Pos", "mid", "FrameID", "2");
		annotate("Frame", "cc", "Frame", "kk", "Pos", "start", "FrameID", "10");
		annotate("Frame", "ff", "Frame", "mm", "Pos", "end", "FrameID", "9");
		open();

		for (int column : new int[] { 1, 2, 3, 0 }) {
			assertSortedBy(frameTable(), column, column == 0 || column == 3);
		}
	}

	/** The table starts sorted by Start. A first click on another column sorts descending, a second ascending; numeric columns compare as numbers. */
	private void assertSortedBy(Table table, int column, boolean numeric) {
		// Integer::valueOf throws if a numeric column holds text that is not a number.
		Comparator<String> order = numeric ? Comparator.comparing(Integer::valueOf) : Comparator.naturalOrder();
		headerClick(table, column);
		List<String> shown = column(table, column);
		// The expected list is a copy of the shown cells, so only their order is checked, not
		// their content.
		List<String> expected = new ArrayList<>(shown);
		expected.sort(order.reversed());
		assertEquals(expected, shown, table.getColumn(column).getText());
		assertEquals(SWT.DOWN, table.getSortDirection());
		headerClick(table, column);
		expected.sort(order);
		assertEquals(expected, column(table, column), table.getColumn(column).getText());
		assertEquals(SWT.UP, table.getSortDirection());
	}
}
