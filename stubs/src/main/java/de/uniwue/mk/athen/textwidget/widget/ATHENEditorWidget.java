/*
 * Stand-in of the host editor: the text widget that shows the document text and tells where an
 * annotation stands on screen.
 */
package de.uniwue.mk.athen.textwidget.widget;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class ATHENEditorWidget extends StyledText {

	public ATHENEditorWidget(Composite parent, String text) {
		super(parent, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		setText(text);
		setEditable(false);
		// room above each line for the ID labels that the strategies draw
		setTopMargin(16);
		setLineSpacing(16);
	}

	/**
	 * One rectangle per line that the annotation covers; empty for an empty range.
	 */
	public List<Rectangle> getContours(AnnotationFS anno, GC gc) {
		List<Rectangle> contours = new ArrayList<>();
		int end = Math.min(anno.getEnd(), getCharCount());
		int start = anno.getBegin();
		while (start < end) {
			int line = getLineAtOffset(start);
			int lineEnd = line + 1 < getLineCount() ? getOffsetAtLine(line + 1) : getCharCount();
			int partEnd = Math.min(end, lineEnd);
			Rectangle bounds = getTextBounds(start, partEnd - 1);
			bounds.height = getLineHeight(start);
			contours.add(bounds);
			start = partEnd;
		}
		return contours;
	}
}
