/*
 * Stand-in of the host editor: the editor of one document (a UIMA CAS). It shows the text, paints
 * the annotations of the visible types through their styles, and tells its subordinate views when
 * annotations are added or removed, when the caret moves and when the document is saved.
 */
package de.uniwue.mk.kall.athen.widget.editor;

import de.uniwue.mk.athen.textwidget.struct.AnnoStyle;
import de.uniwue.mk.athen.textwidget.widget.ATHENEditorWidget;
import de.uniwue.mk.kall.athen.part.editor.subordinate.AEditorSubordinateViewPart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.XmiCasSerializer;
import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.osgi.service.event.Event;

public class AnnotationEditorWidget extends Composite {

	private final CAS cas;
	private final File file;
	private final ATHENEditorWidget widget;
	private final List<AEditorSubordinateViewPart> views = new ArrayList<>();

	private final Map<Type, Integer> layers = new HashMap<>();
	private final Map<Type, AnnoStyle> styles = new HashMap<>();
	private final Set<Type> visibleTypes = new HashSet<>();
	private final Set<Type> activeTypes = new HashSet<>();

	/**
	 * @param file
	 *            where save() writes the document as XMI
	 */
	public AnnotationEditorWidget(Composite parent, CAS cas, File file) {
		super(parent, 0);
		setLayout(new FillLayout());
		this.cas = cas;
		this.file = file;
		widget = new ATHENEditorWidget(this, cas.getDocumentText());
		widget.addPaintListener(e -> paintAnnotations(e.gc));
		widget.addCaretListener(e -> notifyViews(AEditorSubordinateViewPart::onEditorCaretChanged, e.caretOffset));
	}

	public void addSubordinateView(AEditorSubordinateViewPart view) {
		views.add(view);
	}

	public CAS getCas() {
		return cas;
	}

	public ATHENEditorWidget getWidget() {
		return widget;
	}

	public void allStylesInvisible() {
		visibleTypes.clear();
		widget.redraw();
	}

	public void changeLayer(Type type, Integer layer) {
		layers.put(type, layer);
		widget.redraw();
	}

	public void changeStyle(Type type, AnnoStyle style) {
		styles.put(type, style);
		widget.redraw();
	}

	public void changeVisibility(Type type, boolean visible) {
		if (visible) {
			visibleTypes.add(type);
		} else {
			visibleTypes.remove(type);
		}
		widget.redraw();
	}

	/** Annotations of active types can be selected in the text. */
	public void setActiveMode(Type type) {
		activeTypes.add(type);
		widget.redraw();
	}

	public void addAnnotation(AnnotationFS anno) {
		cas.addFsToIndexes(anno);
		widget.redraw();
		notifyViews(AEditorSubordinateViewPart::onAnnotationAdded, anno);
	}

	public void removeAnnotations(List<AnnotationFS> annos) {
		for (AnnotationFS anno : annos) {
			cas.removeFsFromIndexes(anno);
		}
		widget.redraw();
		for (AnnotationFS anno : annos) {
			notifyViews(AEditorSubordinateViewPart::onAnnotationRemoved, anno);
		}
	}

	/** The text selection: x is its start, y its end. */
	public Point getActualSelectedText() {
		return widget.getSelection();
	}

	/** The annotations of visible, active types that cover the selection, or the caret. */
	public List<AnnotationFS> getSelectionOfVisibleAnnotations() {
		List<AnnotationFS> selected = new ArrayList<>();
		for (Type type : visibleTypes) {
			if (activeTypes.contains(type)) {
				selected.addAll(getCurrentSelectionOfType(type));
			}
		}
		return selected;
	}

	public List<AnnotationFS> getCurrentSelectionOfType(Type type) {
		Point selection = widget.getSelection();
		List<AnnotationFS> selected = new ArrayList<>();
		for (AnnotationFS anno : cas.getAnnotationIndex(type)) {
			if (anno.getBegin() <= selection.x && anno.getEnd() >= selection.y) {
				selected.add(anno);
			}
		}
		return selected;
	}

	public void highlightRange(int start, int length, boolean reveal) {
		widget.setSelection(start, start + length);
		if (reveal) {
			widget.showSelection();
		}
	}

	/**
	 * Lets the views take part in the save, then writes the document as XMI. It may be called
	 * from another thread: the work is done on the display's thread.
	 */
	public void save() {
		getDisplay().asyncExec(() -> {
			notifyViews(AEditorSubordinateViewPart::onEditorSaved, file);
			try (OutputStream out = new FileOutputStream(file)) {
				XmiCasSerializer.serialize(cas, out);
			} catch (IOException | org.xml.sax.SAXException e) {
				throw new IllegalStateException("Cannot save " + file, e);
			}
		});
	}

	private void notifyViews(BiConsumer<AEditorSubordinateViewPart, Event> hook, Object data) {
		Map<String, Object> properties = new HashMap<>();
		properties.put(IEventBroker.DATA, data);
		Event event = new Event("athen/editor", properties);
		for (AEditorSubordinateViewPart view : new ArrayList<>(views)) {
			try {
				hook.accept(view, event);
			} catch (RuntimeException e) {
				// like the host's event delivery: the display's handler deals with a view's failure
				getDisplay().getRuntimeExceptionHandler().accept(e);
			}
		}
	}

	/** Paints the annotations of each visible type, lowest layer first, through its style. */
	private void paintAnnotations(GC gc) {
		List<Type> types = new ArrayList<>(visibleTypes);
		types.removeIf(t -> !styles.containsKey(t));
		types.sort((a, b) -> Integer.compare(layers.getOrDefault(a, 0), layers.getOrDefault(b, 0)));
		for (Type type : types) {
			for (AnnotationFS anno : cas.getAnnotationIndex(type)) {
				styles.get(type).getStrategy().drawAnnotation(anno, widget, gc);
			}
		}
	}
}
