/*
 * Stand-in of the host editor: painting helpers for the drawing strategies.
 */
package de.uniwue.mk.kall.editorPainting.util;

import de.uniwue.mk.athen.textwidget.widget.ATHENEditorWidget;

import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

public class EditorDrawingUtil {

	/** Translucent, so that the text stays readable over the filled background. */
	private static final int FILL_ALPHA = 110;

	public static void fillBackgroundOfAnnotation(AnnotationFS anno, ATHENEditorWidget widget, GC gc) {
		int alpha = gc.getAlpha();
		gc.setAlpha(FILL_ALPHA);
		for (Rectangle r : widget.getContours(anno, gc)) {
			gc.fillRectangle(r);
		}
		gc.setAlpha(alpha);
	}

	public static void drawBoxAroundAnnotation(AnnotationFS anno, ATHENEditorWidget widget, GC gc) {
		for (Rectangle r : widget.getContours(anno, gc)) {
			gc.drawRectangle(r.x, r.y, r.width - 1, r.height - 1);
		}
	}
}
