/*
 * Paints annotations that carry both a rendering-type value and a medium value. The background
 * colour is chosen from that pair, and the value of one further feature is written in small bold
 * text just past the annotation's last line fragment. The editor widget calls drawAnnotation for
 * each annotation. The method fetches contour rectangles, builds a temporary font, and picks a
 * colour through an ordered if/else chain. It then draws the label and calls
 * EditorDrawingUtil.fillBackgroundOfAnnotation with the same gc before disposing the font. The
 * StyleRange given at construction supplies the label's text colour and can be replaced through
 * setStyleRange.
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

public class RwDrawingStrategy implements IAnnotationDrawingStrategy {

	/**
	 * Only the background field of this StyleRange is read, and it is used as the gc foreground,
	 * which is the colour of the label text.
	 */
	private StyleRange styleRange;
	/** Font size of text overlay */
	private static final int FONTSIZE = 8;

	/**
	 * Base name of the feature whose value is printed as the label; when null, no label is drawn.
	 */
	String feature;

	/**
	 * Every strategy instance creates its own set of colours when constructed, on the display
	 * current to the constructing thread, so construction belongs on the UI thread where
	 * Display.getCurrent() is set.
	 */
	private Device device = Display.getCurrent();
	// direct speech
	private Color lightpink = new Color(device, 255, 182, 193);
	// direct thought
	private Color hotpink = new Color(device, 255, 105, 180);
	// direct writing
	private Color mediumvioletred = new Color(device, 199, 21, 133);
	// indirect speech
	private Color powderblue = new Color(device, 176, 224, 230);
	// indirect thought
	private Color cadetblue = new Color(device, 95, 158, 160);
	// indirect writing
	private Color darkturqoise = new Color(device, 0, 206, 209);
	// freeIndirect speech
	private Color palegreen = new Color(device, 152, 251, 152);
	// freeIndirect thought
	private Color forestgreen = new Color(device, 34, 139, 34);
	// freeIndirect writing
	private Color darkseagreen = new Color(device, 143, 188, 143);
	// reported speech
	private Color yellow = new Color(device, 255, 255, 0);
	// reported thought
	private Color gold = new Color(device, 255, 215, 0);
	// reported writing
	private Color goldenrod = new Color(device, 218, 165, 32);

	// ruleFreeIndirect
	private Color orangered = new Color(device, 255, 69, 0);

	// ambiguous types or media
	private Color peachpuff = new Color(device, 255, 218, 185);

	/**
	 * Both features are fixed at construction, and every draw reads their values as strings to
	 * choose the colour.
	 */
	private Feature rTypeFeat;
	private Feature mediumFeat;

	/**
	 * The medium feature comes before the rendering-type feature in this parameter list, so
	 * callers must pass them in that order.
	 */
	public RwDrawingStrategy(StyleRange styleRange, Feature medium, Feature rType, String _feature) {
		this.rTypeFeat = rType;
		this.mediumFeat = medium;
		this.styleRange = styleRange;
		this.feature = _feature;
	}

	@Override
	/** fills the background of the annotation and draws the value of the given feature next to it */
	/** The annotations are colored by rendering-type and medium */
	public void drawAnnotation(AnnotationFS anno, ATHENEditorWidget widget, GC gc) {

		// An annotation missing either value is skipped completely: it gets no fill and no label.
		// This test also keeps the equals calls below from running on null.
		if (anno.getFeatureValueAsString(mediumFeat) != null && anno.getFeatureValueAsString(rTypeFeat) != null) {

			List<Rectangle> contours = widget.getContours(anno, gc);

			// With no visible rectangles there is nothing to paint. Returning before the font is
			// created means nothing needs disposing on this path.
			if (contours.isEmpty()) {
				System.out.println("Empty contours found => return");
				return;
			}

			gc.setForeground(styleRange.background);
			// set font small and bold
			Font initialFont = widget.getFont();
			// getFontData returns new FontData objects, so shrinking them to 8 pt bold does not
			// alter the widget's own font.
			FontData[] fontData = initialFont.getFontData();
			for (int i = 0; i < fontData.length; i++) {
				fontData[i].setHeight(FONTSIZE);
				fontData[i].setStyle(SWT.BOLD);
			}
			// This font is a native resource created on every draw; it is disposed at the end of
			// this branch after all drawing is done.
			Font font = new Font(gc.getDevice(), fontData);
			gc.setFont(font);

			// The first matching branch wins, and matching is exact and case-sensitive. For
			// example, rendering type "direct" with medium "speech" selects light pink. If no
			// branch matches, the gc keeps whatever background it had before this call.
			if (anno.getFeatureValueAsString(rTypeFeat).equals("direct") && anno.getFeatureValueAsString(mediumFeat).equals("speech")) {
				gc.setBackground(lightpink);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("ruleFreeIndirect")) {
				// "ruleFreeIndirect" gets orange-red whatever the medium is, because this branch
				// tests the rendering type alone.
				gc.setBackground(orangered);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("direct") && anno.getFeatureValueAsString(mediumFeat).equals("thought")) {
				gc.setBackground(hotpink);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("direct") && anno.getFeatureValueAsString(mediumFeat).equals("writing")) {
				gc.setBackground(mediumvioletred);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("indirect") && anno.getFeatureValueAsString(mediumFeat).equals("speech")) {
				gc.setBackground(powderblue);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("indirect") && anno.getFeatureValueAsString(mediumFeat).equals("thought")) {
				gc.setBackground(cadetblue);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("indirect") && anno.getFeatureValueAsString(mediumFeat).equals("writing")) {
				gc.setBackground(darkturqoise);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("freeIndirect") && anno.getFeatureValueAsString(mediumFeat).equals("speech")) {
				gc.setBackground(palegreen);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("freeIndirect") && anno.getFeatureValueAsString(mediumFeat).equals("thought")) {
				gc.setBackground(forestgreen);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("freeIndirect") && anno.getFeatureValueAsString(mediumFeat).equals("writing")) {
				gc.setBackground(darkseagreen);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("reported") && anno.getFeatureValueAsString(mediumFeat).equals("speech")) {
				gc.setBackground(yellow);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("reported") && anno.getFeatureValueAsString(mediumFeat).equals("thought")) {
				gc.setBackground(gold);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("reported") && anno.getFeatureValueAsString(mediumFeat).equals("writing")) {
				gc.setBackground(goldenrod);
			} else if (anno.getFeatureValueAsString(rTypeFeat).equals("direct indirect freeIndirect reported") || anno.getFeatureValueAsString(rTypeFeat).equals("direct indirect freeIndirect") || anno.getFeatureValueAsString(rTypeFeat).equals("direct indirect reported") || anno.getFeatureValueAsString(rTypeFeat).equals("direct freeIndirect reported")
					|| anno.getFeatureValueAsString(rTypeFeat).equals("indirect freeIndirect reported") || anno.getFeatureValueAsString(rTypeFeat).equals("direct indirect") || anno.getFeatureValueAsString(rTypeFeat).equals("direct freeIndirect") || anno.getFeatureValueAsString(rTypeFeat).equals("direct reported") || anno.getFeatureValueAsString(rTypeFeat).equals("indirect reported")
					|| anno.getFeatureValueAsString(rTypeFeat).equals("indirect freeIndirect") || anno.getFeatureValueAsString(rTypeFeat).equals("freeIndirect reported") || anno.getFeatureValueAsString(mediumFeat).equals("speech thought writing") || anno.getFeatureValueAsString(mediumFeat).equals("speech thought") || anno.getFeatureValueAsString(mediumFeat).equals("speech writing")
					|| anno.getFeatureValueAsString(mediumFeat).equals("thought writing")) {
				gc.setBackground(peachpuff);
			}

			// The last contour is the final line fragment of the annotation, so the label is
			// anchored at the annotation's end.
			Rectangle lastRect = contours.get(contours.size() - 1);	

			if (feature != null) {
				// The feature is looked up by base name on the annotation's own type on each call,
				// so types that lack it simply get no label.
				Feature f = anno.getType().getFeatureByBaseName(feature);
				if (f != null) {
					String feat = anno.getFeatureValueAsString(f);
					// Null, empty or whitespace-only values produce no label.
					if (feat != null && feat.trim().length() > 0) {
						// The label is drawn at x = right edge − 1 and y = top − 15. For example,
						// a last rectangle at (100, 40) with width 50 puts the text at (149, 25).
						// Without the transparency flag, drawString fills the text box with the
						// chosen background colour.
						gc.drawString(anno.getFeatureValueAsString(f), lastRect.x + lastRect.width - 1, (lastRect.y - FONTSIZE) - FONTSIZE + 1);
					}
				}
			}
			// The fill runs after the label is drawn, with the background colour chosen above
			// still set on the gc.
			EditorDrawingUtil.fillBackgroundOfAnnotation(anno, widget, gc);
			font.dispose();
		}

	}

	public StyleRange getStyleRange() {
		return styleRange;
	}

	public void setStyleRange(StyleRange styleRange) {
		this.styleRange = styleRange;
	}

	/**
	 * Returns 0 for every annotation, whatever its features.
	 */
	public int getPreferredLineHeight(AnnotationFS anno) {
		return 0;
	}
}
