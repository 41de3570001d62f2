/*
 * Stacks the tagging buttons, the STWR table and the frame table in one column and forwards
 * refresh calls from the view part to the matching table. setInput must run before any refresh or
 * selection call, since it creates all three children.
 */
package de.renronor.tt.athen.rwview.ui;

import de.renronor.tt.athen.rwview.part.RedeWiedergabeView;

import java.util.List;

import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class RwViewComposite extends Composite {

	private RedeWiedergabeView part;

	private RwViewButtonComposite rwViewButtonComposite;
	private RwFrameTableComposite rwFrameTableComposite;
	private RwStwrTableComposite rwStwrTableComposite;

	public RwViewComposite(Composite parent, int style) {
		super(parent, style);
	}

	public void setInput(RedeWiedergabeView part) {
		this.part = part;
		initLayout();

	}

	private void initLayout() {
		setLayout(new GridLayout(1, true));


		rwViewButtonComposite = new RwViewButtonComposite(this, SWT.BORDER);
		rwViewButtonComposite.setInput(part);

		rwStwrTableComposite = new RwStwrTableComposite(this, SWT.BORDER);
		rwStwrTableComposite.setInput(part);
		// FILL_BOTH on both tables makes them share any extra height, while the button panel has
		// no layout data and keeps its preferred size.
		GridData gridDat = new GridData(GridData.FILL_BOTH);
		rwStwrTableComposite.setLayoutData(gridDat);


		rwFrameTableComposite = new RwFrameTableComposite(this, SWT.BORDER);
		rwFrameTableComposite.setInput(part);
		GridData gd = new GridData(GridData.FILL_BOTH);
		rwFrameTableComposite.setLayoutData(gd);

	}

	/**
	 * Each list goes to its own table: frameList to the frame table, stwrList to the STWR table.
	 */
	public void refresh(List<AnnotationFS> frameList, List<AnnotationFS> stwrList) {
		rwFrameTableComposite.refresh(frameList);
		rwStwrTableComposite.refresh(stwrList);
	}

	public void refreshSelection(IStructuredSelection sel) {
		rwStwrTableComposite.refreshSelection(sel);
	}

	public void refreshSelectionFrame(IStructuredSelection sel) {
		rwFrameTableComposite.refreshSelection(sel);
	}

	/**
	 * Ends metadata mode from outside the button panel: if the mode is on, Metadata becomes
	 * clickable again and the flag is cleared; otherwise nothing changes.
	 */
	public void refreshMetadataButton() {
		if (rwViewButtonComposite.metadataFlag) {
			rwViewButtonComposite.buttonEditMetadata.setEnabled(true);
			rwViewButtonComposite.metadataFlag = false;
		}
	}

}
