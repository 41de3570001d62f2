/*
 * Checks that the view follows the editor. Moving the caret selects the matching table rows, and
 * annotations added or removed through the editor refresh both tables. It also checks that
 * annotations are painted into the styled text. For painting, the text widget is copied into an
 * image and single pixels are sampled at places found from each annotation's contour: the line
 * spacing below the glyphs for the fill colour, and a small box above the annotation's end for its
 * label.
 */
package de.renronor.tt.athen.rwview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.jupiter.api.Test;

/** Jobs 13, 14 and 17: the view follows the editor's caret and annotations, and draws in it. */
class EditorEventsTest extends RwViewTestBase {

	static final String TEXT = "Er sagte: Komm her. Sie dachte nach. Der Wirt lachte.";

	@Test
	void caretSelectsTheStwrAndFrameRowsUnderIt() throws Exception {
		document(TEXT);
		AnnotationFS frame = annotate("Frame", "Sie dachte", "FrameID", "1");
		annotate("Stwr", "Komm her", "StwrID", "1", "RType", "direct", "Medium", "speech");
		AnnotationFS stwr = annotate("Stwr", "Sie dachte nach", "StwrID", "2", "RType", "direct", "Medium", "speech");
		open();
		// The caret at "dachte" lies inside the frame "Sie dachte" and the STWR "Sie dachte nach",
		// but not inside "Komm her", so those two rows must be selected.
		caret("dachte");

		assertEquals(stwr, stwrTable().getSelection()[0].getData());
		assertEquals(frame, frameTable().getSelection()[0].getData());
	}

	@Test
	void annotationsAddedOrRemovedInTheEditorRefreshTheTables() throws Exception {
		document(TEXT);
		open();
		// In TEXT, offsets 10 to 18 cover "Komm her" and offsets 0 to 8 cover "Er sagte".
		AnnotationFS stwr = cas.createAnnotation(type("Stwr"), 10, 18);
		AnnotationFS frame = cas.createAnnotation(type("Frame"), 0, 8);
		view.getEditor().addAnnotation(stwr);
		view.getEditor().addAnnotation(frame);
		// spin() runs before the asserts so that the updates set off by the editor change are
		// processed first.
		spin();
		assertEquals(List.of("Komm her"), column(stwrTable(), 1));
		assertEquals(List.of("Er sagte"), column(frameTable(), 1));

		view.getEditor().removeAnnotations(List.of(stwr, frame));
		spin();
		assertEquals(0, stwrTable().getItemCount());
		assertEquals(0, frameTable().getItemCount());
	}

	@Test
	void annotationsAreDrawnInTheEditor() throws Exception {
		document(TEXT);
		AnnotationFS stwr = annotate("Stwr", "Komm her", "StwrID", "7", "RType", "direct", "Medium", "speech");
		AnnotationFS frame = annotate("Frame", "Er sagte", "FrameID", "7");
		AnnotationFS speaker = annotate("Speaker", "Der Wirt", "SpeakerID", "7");
		AnnotationFS expression = annotate("IntExpression", "lachte", "IntExpressionID", "7");
		open();
		ImageData shot = snapshot();

		// direct speech: light pink, half covering the white page
		RGB fill = below(shot, stwr);
		// The fill is only checked against ranges: red is near full, and green is below blue and
		// below 235, which tells light pink apart from white and from grey.
		assertTrue(fill.red > 245 && fill.green < 235 && fill.blue < 240 && fill.green < fill.blue, fill.toString());
		RGB grey = below(shot, frame);
		// A frame's fill is grey: all three channels are equal, and it is darker than a white
		// page.
		assertTrue(grey.red == grey.green && grey.green == grey.blue && grey.red < 250, grey.toString());
		// Any near-black pixel in the label area counts as the ID text being drawn.
		assertTrue(dark(shot, labelArea(stwr)), "no ID above the STWR");
		assertTrue(dark(shot, labelArea(frame)), "no ID above the frame");
		for (AnnotationFS boxed : List.of(speaker, expression)) {
			Rectangle box = contour(boxed);
			// The box is checked at the bottom pixel row of the contour, where its lower edge must
			// leave a dark pixel.
			assertTrue(dark(shot, new Rectangle(box.x, box.y + box.height - 1, box.width, 1)), "no box");
			assertTrue(dark(shot, labelArea(boxed)), "no label above " + boxed.getCoveredText());
		}
	}

	@Test
	void threeAmbiguousTypesAreDrawnInPeachpuff() throws Exception {
		document(TEXT);
		annotate("Stwr", "Komm her", "StwrID", "1", "RType", "direct", "Medium", "speech");
		AnnotationFS ambiguous = annotate("Stwr", "Sie dachte nach", "StwrID", "2", "RType",
				"indirect freeIndirect reported", "Medium", "speech");
		open();

		// peachpuff, not the light pink of the STWR drawn before it
		RGB fill = below(snapshot(), ambiguous);
		// Peachpuff has green above blue, while the light pink of direct speech has green below
		// blue.
		assertTrue(fill.red > 245 && fill.green > fill.blue && fill.blue < 235, fill.toString());
	}

	private Rectangle contour(AnnotationFS anno) {
		List<Rectangle> contours = view.getEditor().getWidget().getContours(anno, null);
		// The last of the contour rectangles is used, because labels are placed relative to it.
		return contours.get(contours.size() - 1);
	}

	/** The colour in the annotation's line spacing, below its glyphs. */
	private RGB below(ImageData shot, AnnotationFS anno) {
		Rectangle r = contour(anno);
		// For example, a contour at x 40, width 60, y 20 and height 18 is sampled at pixel (70,
		// 35), three pixels above its bottom edge.
		return shot.palette.getRGB(shot.getPixel(r.x + r.width / 2, r.y + r.height - 3));
	}

	/** Where the ID label stands: above the end of the annotation. */
	private Rectangle labelArea(AnnotationFS anno) {
		Rectangle r = contour(anno);
		// The box is 10 by 12 pixels. It starts at the contour's right edge and 15 pixels above
		// its top, so it ends 3 pixels above the contour.
		return new Rectangle(r.x + r.width, r.y - 15, 10, 12);
	}

	private boolean dark(ImageData shot, Rectangle area) {
		for (int x = area.x; x < area.x + area.width; x++) {
			for (int y = area.y; y < area.y + area.height; y++) {
				RGB rgb = shot.palette.getRGB(shot.getPixel(x, y));
				// A pixel is dark when its channels add up to less than 200, an average under
				// about 67 each. White (765) and the pale fills are far above that.
				if (rgb.red + rgb.green + rgb.blue < 200) {
					return true;
				}
			}
		}
		return false;
	}

	private ImageData snapshot() {
		// redraw and update make the widget paint before its pixels are copied.
		text.redraw();
		text.update();
		spin();
		Point size = text.getSize();
		Image image = new Image(display, size.x, size.y);
		GC gc = new GC(text);
		// copyArea copies the widget's pixels into the image, starting at its top-left corner. The
		// image is disposed once its ImageData has been taken.
		gc.copyArea(image, 0, 0);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		return data;
	}
}
