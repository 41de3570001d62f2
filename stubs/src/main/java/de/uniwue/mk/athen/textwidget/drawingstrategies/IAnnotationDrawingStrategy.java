/*
 * Stand-in of the host editor: the drawing strategy through which the editor paints annotations.
 */
package de.uniwue.mk.athen.textwidget.drawingstrategies;

import de.uniwue.mk.athen.textwidget.widget.ATHENEditorWidget;

import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.swt.graphics.GC;

public interface IAnnotationDrawingStrategy {

	void drawAnnotation(AnnotationFS anno, ATHENEditorWidget widget, GC gc);

	int getPreferredLineHeight(AnnotationFS anno);
}
