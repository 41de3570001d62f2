/*
 * A JFace dialog with three check boxes: Speech, Thought and Writing. Each box's checked state is
 * copied into a public boolean field whenever the user clicks it. The dialog area is built by
 * createDialogArea when the dialog opens. After the dialog closes, a caller reads speechFlag,
 * thoughtFlag and writingFlag to learn which media were ticked. All three start false, and any
 * combination, including none, can be returned.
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

public class AmbigDialogMedium extends Dialog {
	/**
	 * Written only by the Speech box's listener, so a dialog closed without touching that box
	 * reports false here.
	 */
	public boolean speechFlag = false;
	public boolean thoughtFlag = false;
	public boolean writingFlag = false;

	public AmbigDialogMedium(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The JFace base class returns a composite laid out by a one-column GridLayout, so the
		// boxes added below stack vertically in creation order and take GridData as layout data.
		Composite container = (Composite) super.createDialogArea(parent);

		Button SPEECH = new Button(container, SWT.CHECK);
		// BEGINNING/CENTER with no grabbing keeps the box at its natural size and left-aligned in
		// its cell.
		GridData dataSPEECH = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		SPEECH.setLayoutData(dataSPEECH);
		SPEECH.setText("Speech");
		SPEECH.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The flag is taken from the button's current selection rather than toggled, so it
				// always equals what the box shows after each click.
				if (SPEECH.getSelection()) {
					speechFlag = true;
				} else {
					speechFlag = false;
				}
			}
		});

		Button THOUGHT = new Button(container, SWT.CHECK);
		GridData dataTHOUGHT = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		THOUGHT.setLayoutData(dataTHOUGHT);
		THOUGHT.setText("Thought");
		THOUGHT.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (THOUGHT.getSelection()) {
					thoughtFlag = true;
				} else {
					thoughtFlag = false;
				}
			}
		});

		Button WRITING = new Button(container, SWT.CHECK);
		GridData dataWRITING = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		WRITING.setLayoutData(dataWRITING);
		WRITING.setText("Writing");
		WRITING.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (WRITING.getSelection()) {
					writingFlag = true;
				} else {
					writingFlag = false;
				}
			}
		});

		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// This text appears in the dialog's title bar.
		newShell.setText("Choose the media:");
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
