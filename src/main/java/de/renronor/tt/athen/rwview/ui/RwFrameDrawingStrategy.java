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
 * Strategy to draw Frame Annotations in an Editor widget
 *
 */
//RwFrameDrawingStrategy implements IAnnotationDrawingStrategy and overrides the drawAnnotation(...) Method.
public class RwFrameDrawingStrategy implements IAnnotationDrawingStrategy {

	private StyleRange styleRange;
	/**
	 * Text height in points for the feature label; also used to lift the label above the
	 * annotation in drawAnnotation.
	 */
	private static final int FONTSIZE = 8;
	String feature;

	//Local Device and gainsboro field used as background color in "drawAnnotation".
	private Device device = Display.getCurrent();
	/**
	 * Display.getCurrent() belongs to the calling thread, so this colour is made on the display of
	 * the thread that constructs the strategy.
	 */
	private Color gainsboro = new Color(device, 220, 220, 220);

	/**
	 * Creates a new strategy with the given {@link StyleRange}
	 * 
	 * @param styleRange
	 * @param id
	 *            base name of the feature whose value is drawn
	 */
	public RwFrameDrawingStrategy(StyleRange styleRange, String id) {
		this.styleRange = styleRange;
		this.feature = id;
	}

	public StyleRange getStyleRange() {
		return styleRange;
	}

	public void setStyleRange(StyleRange styleRange) {
		this.styleRange = styleRange;
	}

//Draws the feature value above the annotation and fills the annotation's background.
	@Override
	public void drawAnnotation(AnnotationFS anno, ATHENEditorWidget widget,
			GC gc) {

		// Outline of the annotation as rectangles; only the last one places the label.
		List<Rectangle> contours = widget.getContours(anno, gc);
		//if whatever reason there are no contours, skip rendering
		if (contours.isEmpty()) {
			System.out.println("Empty contours found => return");
			return;
		}
		// The label text is drawn in the style range's background colour.
		gc.setForeground(styleRange.background);
		//set font size and set it's style to BOLD
			Font initialFont = widget.getFont(); 		
			FontData[] fontData = initialFont.getFontData(); 		
			for (int i = 0; i < fontData.length; ++i) {
				fontData[i].setHeight(FONTSIZE);
				fontData[i].setStyle(SWT.BOLD);
			}
			// Created on every call and disposed at the end of this method. The early return above
			// comes before it, so no return path skips the dispose.
			final Font font = new Font(gc.getDevice(), fontData);		
			gc.setFont(font);		
//set Background Color
			gc.setBackground(gainsboro);		
		//the list of contours describe the annotation's outline with rectangles.
		Rectangle lastRect = contours.get(contours.size() - 1);

		if (feature != null) {
			
			
			// Looked up on the annotation's own type. Types without this feature get null and draw
			// no label, but their background is still filled.
			Feature f = anno.getType().getFeatureByBaseName(feature);

			if (f != null) {

				String feat = anno.getFeatureValueAsString(f);

				// Null, empty or whitespace-only values draw no label.
				if (feat != null && (feat.trim().length() > 0)) {

					// With x=100, width=40, y=60 the label starts at (139, 45): 60 minus 8 minus
					// 7. It is drawn with a gainsboro background.
					gc.drawString(anno.getFeatureValueAsString(f),
							//Start at the right edge of the last rectangle.
							lastRect.x + lastRect.width - 1,
							//Render the text above the (last) rectangle.
							//Therefore, we subtract the FONTSIZE and an additional offset.
							lastRect.y - FONTSIZE - 7);

				}

			}

		}
		// Runs whether or not a label was drawn, after the label.
		EditorDrawingUtil.fillBackgroundOfAnnotation(anno, widget, gc);
		//Dispose the new Font.
		font.dispose();
	}

	@Override
	public int getPreferredLineHeight(AnnotationFS anno) {
		// Asks for no extra line height for this annotation.
		return 0;
	}
}
