/*
 * A JFace dialog with four check boxes for rendering types: Direct, Indirect, FreeIndirect and
 * Reported. Each box's listener copies its checked state into the matching public flag (dirFlag,
 * indirFlag, freeIndFlag, repFlag) on every click. A caller opens the dialog and reads those flags
 * afterwards. All flags start false, and any mix of ticked types can be reported.
 */
package de.renronor.tt.athen.rwview.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class AmbigDialogRType extends Dialog {
	/**
	 * The four flags dirFlag, indirFlag, freeIndFlag and repFlag correspond one to one to the four
	 * check boxes created in createDialogArea, in the same order.
	 */
	public boolean dirFlag = false;
	public boolean indirFlag = false;
	public boolean freeIndFlag = false;
	public boolean repFlag = false;
	public boolean resizeFlag = false;

	public int height = 0;
	public int width = 0;

	public AmbigDialogRType(Shell parentShell) {
		super(parentShell);

	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The base dialog area uses a one-column GridLayout, which is why each box gets GridData
		// and the boxes appear in a single vertical list.
		Composite container = (Composite) super.createDialogArea(parent);

		Button DIR = new Button(container, SWT.CHECK);
		// BEGINNING/CENTER without grabbing leaves each box at its preferred size, aligned to the
		// left edge.
		GridData dataDIR = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		DIR.setLayoutData(dataDIR);
		DIR.setText("Direct");
		DIR.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reading getSelection keeps the flag equal to the box's visible state instead of
				// depending on how many clicks occurred.
				if (DIR.getSelection()) {
					dirFlag = true;
				} else {
					dirFlag = false;
				}
			}
		});

		Button INDIR = new Button(container, SWT.CHECK);
		GridData dataINDIR = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		INDIR.setLayoutData(dataINDIR);
		INDIR.setText("Indirect");
		INDIR.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (INDIR.getSelection()) {
					indirFlag = true;
				} else {
					indirFlag = false;
				}
			}
		});

		Button FREEIND = new Button(container, SWT.CHECK);
		GridData dataFREEIND = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		FREEIND.setLayoutData(dataFREEIND);
		// The label is the single word FreeIndirect, without a space.
		FREEIND.setText("FreeIndirect");
		FREEIND.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (FREEIND.getSelection()) {
					freeIndFlag = true;
				} else {
					freeIndFlag = false;
				}
			}
		});

		Button REP = new Button(container, SWT.CHECK);
		GridData dataREP = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		REP.setLayoutData(dataREP);
		REP.setText("Reported");
		REP.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (REP.getSelection()) {
					repFlag = true;
				} else {
					repFlag = false;
				}
			}
		});

		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Sets the title-bar text of the dialog's shell after the base class has configured it.
		newShell.setText("Choose the types:");

	}

	/** get width and height in pixels of the primary monitor */
	private static int[] getResolution() {
		final Rectangle monitor_bounds = Display.getDefault().getPrimaryMonitor().getBounds();

		final int[] result_ = new int[2];
		result_[0] = monitor_bounds.width;
		result_[1] = monitor_bounds.height;

		return result_;
	}
}
