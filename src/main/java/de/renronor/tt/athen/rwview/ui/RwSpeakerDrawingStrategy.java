/*
 * Draws an annotation in the editor widget as a box, with an optional small italic label above the
 * right end of its last line fragment. The label is the value of a feature, looked up by the base
 * name given at construction, with a fixed suffix appended. Text colour comes from the style
 * range's background, on a white fill. A temporary font is made for each draw call and disposed at
 * its end.
 */
package de.renronor.tt.athen.rwview.ui;

import de.uniwue.mk.athen.textwidget.drawingstrategies.IAnnotationDrawingStrategy;
import de.uniwue.mk.athen.textwidget.widget.ATHENEditorWidget;
import de.uniwue.mk.kall.editorPainting.util.EditorDrawingUtil;

import java.util.List;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class RwSpeakerDrawingStrategy implements IAnnotationDrawingStrategy {

	private StyleRange styleRange;
    /**
     * Point height of the label font; it also sets how far above the last contour the label is
     * drawn.
     */
    private static final int FONTSIZE = 8;
	String feature, suffix;
	private Device device = Display.getCurrent();
	/**
	 * Allocated once for each strategy from the display current at construction time and used as
	 * the label's background fill.
	 */
	private Color white = new Color(device, 255, 255, 255);

	public RwSpeakerDrawingStrategy(final StyleRange styleRange, final String id,
			final String suffix) {
		this.styleRange = styleRange;
		this.feature = id;
		this.suffix = suffix;
	}

	public StyleRange getStyleRange() {
		return styleRange;
	}

	public void setStyleRange(StyleRange styleRange) {
		this.styleRange = styleRange;
	}

	@Override
	public void drawAnnotation(final AnnotationFS anno,
			final ATHENEditorWidget widget, final GC gc) {

		// One rectangle for each visual line the annotation covers; with none there is no place to
		// draw, so neither label nor box is drawn.
		List<Rectangle> contours = widget.getContours(anno, gc);
		if (contours.isEmpty()) {
			System.out.println("Empty contours found => return");
			return;
		}
		// draw speaker label
		gc.setForeground(styleRange.background);
		// Copies the widget font's data with height and style replaced, so the widget's own font
		// object is not altered.
		Font initialFont = widget.getFont();
		FontData[] fontData = initialFont.getFontData();
		for (int i = 0; i < fontData.length; i++) {
			fontData[i].setHeight(FONTSIZE);
			fontData[i].setStyle(SWT.ITALIC);
		}
		// Created on every call and disposed at the end of this method.
		Font font = new Font(gc.getDevice(), fontData);

		gc.setFont(font);
		gc.setBackground(white);

		// The label is anchored to the last rectangle, the end of the annotation.
		Rectangle lastRect = contours.get(contours.size() - 1);
		if (feature != null) {
			Feature f = anno.getType().getFeatureByBaseName(feature);
			if (f != null) {
				String feat = anno.getFeatureValueAsString(f);
				// A missing feature on the annotation's type, a null value or a value of only
				// whitespace all draw no label, but the box below is still drawn.
				if (feat != null && feat.trim().length() > 0) {
					// For a last rectangle with x=100, width=50 and y=200, the text starts at
					// x=100-10+50-1=139 and y=200-8-7=185, just above the end of the annotation.
					gc.drawString(
							anno.getFeatureValueAsString(f) + suffix,
							lastRect.x - 10 + lastRect.width - 1,
							lastRect.y - FONTSIZE - 7);
				}
			}
		}
		
		// Drawn after the label on every call that found contours.
		EditorDrawingUtil.drawBoxAroundAnnotation(anno, widget, gc);
		font.dispose();
	}

	@Override
	public int getPreferredLineHeight(final AnnotationFS anno) {
		// Returns 0, asking for no extra line height for this annotation.
		return 0;
	}

}
