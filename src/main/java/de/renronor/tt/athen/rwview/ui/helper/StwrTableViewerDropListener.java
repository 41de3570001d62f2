/*
 * Moves STWR table rows by drag and drop. drop stores the row under the cursor as target and the
 * first dragged element of the local selection as source, then hands the event to the JFace
 * adapter, which calls performDrop. performDrop passes both annotations to the view. Both fields
 * must be set before super.drop runs.
 */
package de.renronor.tt.athen.rwview.ui.helper;

import de.renronor.tt.athen.rwview.part.RedeWiedergabeView;

import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

public class StwrTableViewerDropListener extends ViewerDropAdapter {
	
	private final Viewer viewer;
	private RedeWiedergabeView view;
	private AnnotationFS toStwr;
	private AnnotationFS fromStwr;

	public StwrTableViewerDropListener(Viewer viewer, RedeWiedergabeView view) {
		super(viewer);
		this.viewer = viewer;
		this.view = view;
	}
	
	@Override
	public void drop(DropTargetEvent event) {
		// set "to" to anno on which item was dropped
		AnnotationFS anno = (AnnotationFS) determineTarget(event);
		// Whatever determineTarget returns is stored unchecked, including null.
		toStwr = anno;
		
		// set "from" to first selected element
		if (LocalSelectionTransfer.getTransfer().isSupportedType(event.currentDataType)) {
			ISelection sel = LocalSelectionTransfer.getTransfer().getSelection();
			IStructuredSelection struct = (IStructuredSelection) sel;
			// Only the first selected element is kept. If the data type is not a local selection,
			// fromStwr keeps its value from an earlier drop.
			fromStwr = (AnnotationFS) struct.getFirstElement();
		}
		
		// The adapter calls performDrop from here, so both fields must already be set.
		super.drop(event);
	}
	
	@Override
	// the change itself takes place here
	public boolean performDrop(Object data) {		
		view.performDragnDropChangeStwrTable(fromStwr, toStwr);
		return true;
	}

	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		// Every drop is accepted, whatever the target, operation or transfer type.
		return true;
	}

}
