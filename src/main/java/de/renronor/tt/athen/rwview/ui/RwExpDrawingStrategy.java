/*
 * Draws every annotation it receives, without checking any type or medium value. drawAnnotation
 * fetches the contour rectangles, builds a temporary 8 pt italic font and sets a white gc
 * background. It then prints the feature value with the suffix and hands the box outline to
 * EditorDrawingUtil.drawBoxAroundAnnotation before disposing the font. The background of the
 * StyleRange given at construction serves as the label's text colour.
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

/**
 * Draws a box around each annotation and writes a feature value, with a suffix appended, in small
 * italic text above the annotation's end.
 */
public class RwExpDrawingStrategy implements IAnnotationDrawingStrategy {

	private StyleRange styleRange;
	/** Font size of text overlay */
	private static final int FONTSIZE = 8;

	String feature;
	String suffix;

	/**
	 * One white colour is created per instance on the constructing thread's display and serves as
	 * the label's background.
	 */
	private Device device = Display.getCurrent();
	private Color white = new Color(device, 255, 255, 255);
	
	/**
	 * _suffix is appended verbatim, and a null suffix prints as "null" through string concatenation.
	 */
	public RwExpDrawingStrategy(StyleRange styleRange, String _feature, String _suffix) {
		this.styleRange = styleRange;
		this.feature = _feature;
		this.suffix = _suffix;

	}

	@Override
	public void drawAnnotation(AnnotationFS anno, ATHENEditorWidget widget, GC gc) {
		
			List<Rectangle> contours = widget.getContours(anno, gc);

			// Returning before the font is built leaves no resource to dispose when the annotation
			// has no visible rectangles.
			if (contours.isEmpty()) {
				System.out.println("Empty contours found => return");
				return;
			}

			gc.setForeground(styleRange.background);
			// set font small and italic
			Font initialFont = widget.getFont();
			// getFontData returns copies, so the widget's font keeps its size and style.
			FontData[] fontData = initialFont.getFontData();
			for (int i = 0; i < fontData.length; i++) {
				fontData[i].setHeight(FONTSIZE);
				fontData[i].setStyle(SWT.ITALIC);
			}
			Font font = new Font(gc.getDevice(), fontData);
			gc.setFont(font);
			
			// drawString without the transparency flag fills the text box with this background, so
			// the label sits on white.
			gc.setBackground(white);		

			Rectangle lastRect = contours.get(contours.size() - 1);	

			if (feature != null) {
				Feature f = anno.getType().getFeatureByBaseName(feature);
				if (f != null) {
					String feat = anno.getFeatureValueAsString(f);
					if (feat != null && feat.trim().length() > 0) {
						// The label is placed 15 px above the top of the last rectangle and one
						// pixel inside its right edge. For example, value "3" with suffix "%" on a
						// rectangle at (100, 40) with width 50 draws "3%" at (149, 25).
						gc.drawString(anno.getFeatureValueAsString(f)+suffix, lastRect.x + lastRect.width - 1, (lastRect.y - FONTSIZE) - FONTSIZE + 1);
					}
				}
			}
			// The box is drawn after the label. The font is disposed only after both drawing calls
			// have finished with it.
			EditorDrawingUtil.drawBoxAroundAnnotation(anno, widget, gc);
			font.dispose();
	}

	public StyleRange getStyleRange() {
		return styleRange;
	}

	public void setStyleRange(StyleRange styleRange) {
		this.styleRange = styleRange;
	}

	public int getPreferredLineHeight(AnnotationFS anno) {
		return 0;
	}


}
