package de.renronor.tt.athen.rwview.ui.helper;

import de.renronor.tt.athen.rwview.part.RedeWiedergabeView;

import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

/**
 * Helper class for sorting stwr-tables
 *
 *
 */
public class RwStwrViewerComparator extends ViewerComparator {
	/**
	 * The propertyIndex specifies by which column the table is to be sorted and
	 * direction determines whether we are sorting ascending or descending.
	 */
	private int propertyIndex;
	private static final int DESCENDING = 1;
	/**
	 * 1 means descending and 0 ascending; setColumn switches between them with 1 - direction.
	 */
	private int direction = DESCENDING;

	private RedeWiedergabeView page;

	public RwStwrViewerComparator(RedeWiedergabeView page) {
		// set the column to sort by - start with first column
		this.propertyIndex = 0;
		this.page = page;
		direction = DESCENDING;
	}

	/**
	 * Provides the direction - used by the viewer
	 */
	public int getDirection() {
		// DESCENDING = 1 -> SWT.DOWN, otherwise SWT.UP
		return direction == DESCENDING ? SWT.DOWN : SWT.UP;
	}

	/**
	 * Update the columnNumber that is to be sorted
	 */
	public void setColumn(int column) {
		// Clicking the sorted column again flips 1 -> 0 -> 1, while a different column always
		// restarts descending.
		if (column == this.propertyIndex) {
			// same column as last sort; toggle the direction
			direction = 1 - direction;
		} else {
			// new column; do a descending sort
			this.propertyIndex = column;
			direction = DESCENDING;
		}
	}

	/**
	 * Compare two elements by the value shown in the sort column
	 */
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		// Every table element must be an AnnotationFS or the cast throws ClassCastException.
		AnnotationFS p1 = (AnnotationFS) e1;
		AnnotationFS p2 = (AnnotationFS) e2;
		int rc = 0;
		switch (propertyIndex) {
		case 0:
			// sort by Begin-Word
			int i1 = p1.getBegin();
			int i2 = p2.getBegin();
			rc = i1 - i2;
			break;
		// Cases 1 to 3 and 6 to 10 call compareTo on the first determine result, so a null there
		// throws NullPointerException.
		case 1:
			// sort by Stwr
			rc = page.determineStwr(p1).compareTo(page.determineStwr(p2));
			break;
		case 2:
			// sort by Medium
			rc = page.determineMedium(p1).compareTo(page.determineMedium(p2));
			break;
		case 3:
			// sort by Typ
			rc = page.determineRType(p1).compareTo(page.determineRType(p2));
			break;
		case 6:
			// sort by Level
			rc = page.determineLevel(p1).compareTo(page.determineLevel(p2));
			break;
		case 7:
			// sort by Non-Fact-Indikator
			rc = page.determineNonFact(p1).compareTo(page.determineNonFact(p2));
			break;
		case 8:
			// sort by Prag-Indikator
			rc = page.determinePrag(p1).compareTo(page.determinePrag(p2));
			break;
		case 9:
			// sort by Border
			rc = page.determineBorder(p1).compareTo(page.determineBorder(p2));
			break;
		case 10:
			// sort by Metaphor
			rc = page.determineMetaph(p1).compareTo(page.determineMetaph(p2));
			break;
		case 4:
			// sort by STWR ID
			// directly compare Integer values
			int id1 = Integer.parseInt(page.determineStwrID(p1));
			int id2 = Integer.parseInt(page.determineStwrID(p2));
			rc = id1 - id2;
			break;
		// Unknown columns, and Speaker and Note, treat all rows as equal.
		default:
			rc = 0;
		}
		// If descending order, flip the direction
		if (direction == DESCENDING) {
			// Each case yields ascending order, so descending is just the negated result.
			rc = -rc;
		}
		return rc;
	}

}
