/*
 * Stand-in of the host editor: the style of an annotation type, its drawing strategy and style
 * range.
 */
package de.uniwue.mk.athen.textwidget.struct;

import de.uniwue.mk.athen.textwidget.drawingstrategies.IAnnotationDrawingStrategy;

import org.eclipse.swt.custom.StyleRange;

public class AnnoStyle {

	private final IAnnotationDrawingStrategy strategy;
	private final StyleRange styleRange;

	public AnnoStyle(IAnnotationDrawingStrategy strategy, StyleRange styleRange) {
		this.strategy = strategy;
		this.styleRange = styleRange;
	}

	public IAnnotationDrawingStrategy getStrategy() {
		return strategy;
	}
}
