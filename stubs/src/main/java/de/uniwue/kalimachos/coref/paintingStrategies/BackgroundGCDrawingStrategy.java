/*
 * Stand-in of the host editor: fills an annotation's background with its style range's
 * background.
 */
package de.uniwue.kalimachos.coref.paintingStrategies;

import de.uniwue.mk.athen.textwidget.drawingstrategies.IAnnotationDrawingStrategy;
import de.uniwue.mk.athen.textwidget.widget.ATHENEditorWidget;
import de.uniwue.mk.kall.editorPainting.util.EditorDrawingUtil;

import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.GC;

public class BackgroundGCDrawingStrategy implements IAnnotationDrawingStrategy {

	private final StyleRange styleRange;

	public BackgroundGCDrawingStrategy(StyleRange styleRange) {
		this.styleRange = styleRange;
	}

	@Override
	public void drawAnnotation(AnnotationFS anno, ATHENEditorWidget widget, GC gc) {
		gc.setBackground(styleRange.background);
		EditorDrawingUtil.fillBackgroundOfAnnotation(anno, widget, gc);
	}

	@Override
	public int getPreferredLineHeight(AnnotationFS anno) {
		return 0;
	}
}
