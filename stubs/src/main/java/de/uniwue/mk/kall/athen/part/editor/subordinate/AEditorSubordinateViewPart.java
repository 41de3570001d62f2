/*
 * Stand-in of the host editor: the base class of a view that works beside an annotation editor.
 * The host hands the view its editor through setEditor, which sets the view going.
 */
package de.uniwue.mk.kall.athen.part.editor.subordinate;

import de.uniwue.mk.kall.athen.widget.editor.AnnotationEditorWidget;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.widgets.Composite;
import org.osgi.service.event.Event;

public abstract class AEditorSubordinateViewPart {

	protected Composite overlay;
	protected MPart part;
	protected AnnotationEditorWidget editor;
	protected IEventBroker broker;

	public void setBroker(IEventBroker broker) {
		this.broker = broker;
	}

	public void onFocus() {
		overlay.setFocus();
	}

	/**
	 * Registers the view with the editor and builds it on the editor's document.
	 */
	public void setEditor(AnnotationEditorWidget editor) {
		this.editor = editor;
		editor.addSubordinateView(this);
		initTypes();
		initModel();
		initLayout(overlay);
		renewPage();
		overlay.layout(true, true);
	}

	public abstract boolean initTypes();

	public abstract void initModel();

	protected abstract void initLayout(Composite parent);

	public abstract void renewPage();

	public abstract void onAnnotationAdded(Event e);

	public abstract void onAnnotationRemoved(Event e);

	public abstract void onEditorCaretChanged(Event e);

	public abstract void onEditorSaved(Event e);
}
