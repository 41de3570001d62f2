/*
 * Shows a dialog with seven push buttons, labelled annotator1 to annotator7, each with a fixed
 * background color and one public boolean flag of its own. Pressing an enabled button sets its
 * flag to true, clears the other six and closes the dialog. The caller opens the dialog and then
 * reads the public flags to learn which name was picked. If the dialog is closed without a button,
 * every flag keeps its initial false.
 */
package de.renronor.tt.athen.rwview.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Provides a small dialog to select annotator names to be used as metadata
 * 
 */
public class RwMetadataDialog extends Dialog {

	private Device device;
	/**
	 * The seven flags act as a one-of-seven choice. Only the button handlers below write them, and
	 * each enabled press leaves exactly one flag true.
	 */
	public boolean abrunnerFlag = false;
	public boolean lweimerFlag = false;
	public boolean ttuFlag = false;
	public boolean ahartmannFlag = false;
	public boolean lsergelFlag = false;
	public boolean sgorkeFlag = false;
	public boolean jlorenzenFlag = false;


	/**
	 * Create the dialog.
	 * 
	 * @param parentShell
	 */
	public RwMetadataDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// The composite comes from the JFace superclass, which gives it a grid layout. That is why
		// each button gets GridData, and the buttons are added straight into it.
		Composite container = (Composite) super.createDialogArea(parent);
		
		Button ABRUNNER = new Button(container, SWT.PUSH);
		// BEGINNING and CENTER without grabbing keep the button at its natural size and aligned to
		// the start of its cell rather than stretched across the dialog.
		ABRUNNER.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		ABRUNNER.setBackground(new Color(device,255, 140, 0));
		ABRUNNER.setText("annotator1");
		
		ABRUNNER.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// When the button is enabled, this flag is set and all others are cleared before
				// close(). The caller therefore sees a consistent single choice. The else branch
				// clears only this button's own flag and leaves the others untouched.
				if (ABRUNNER.getEnabled()) {
				abrunnerFlag = true ;
				lweimerFlag = false;
				ttuFlag = false;		
				ahartmannFlag = false;
				lsergelFlag = false;
				sgorkeFlag = false;
				jlorenzenFlag = false;
				

				// Closing here ends the dialog as soon as a name is picked; no OK button is
				// needed.
				close();
				}
				else abrunnerFlag = false;

			}
		});
		
		Button LWEIMER = new Button(container, SWT.PUSH);
		LWEIMER.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		LWEIMER.setBackground(new Color(device, 0, 0, 139));		
		LWEIMER.setText("annotator2");
		
		// Same pattern as the first button: set this flag, clear the other six, close.
		LWEIMER.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (LWEIMER.getEnabled()) {
				lweimerFlag = true ;
				abrunnerFlag = false;
				ttuFlag = false;
				ahartmannFlag = false;
				lsergelFlag = false;
				sgorkeFlag = false;
				jlorenzenFlag = false;
				
				close();
				}
				else lweimerFlag = false;

			}
		});
		
		Button TTU = new Button(container, SWT.PUSH);
		TTU.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		TTU.setBackground(new Color(device, 255, 20, 147));
		TTU.setText("annotator3");
		
		// Same select-clear-close pattern. Only the flag being set differs.
		TTU.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (TTU.getEnabled()) {
					ttuFlag = true ;
					abrunnerFlag = false;
					lweimerFlag = false;		
					ahartmannFlag = false;
					lsergelFlag = false;
					sgorkeFlag = false;
					jlorenzenFlag = false;
					

					close();
					}
					else ttuFlag = false;

			}
		});
		
		Button AHARTMANN = new Button(container, SWT.PUSH);
		AHARTMANN.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		AHARTMANN.setBackground(new Color(device, 100, 149, 237));
		AHARTMANN.setText("annotator4");
		
		// Same pattern, setting its own flag and clearing the remaining six.
		AHARTMANN.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (AHARTMANN.getEnabled()) {
					ahartmannFlag = true ;
					abrunnerFlag = false;
					lweimerFlag = false;						
					ttuFlag = false;					
					lsergelFlag = false;
					sgorkeFlag = false;
					jlorenzenFlag = false;


					close();
					}
					else ahartmannFlag = false;

			}
		});
		
		Button LSERGEL = new Button(container, SWT.PUSH);
		LSERGEL.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		LSERGEL.setBackground(new Color(device, 220, 20, 60));
		LSERGEL.setText("annotator5");
		
		// Same pattern. The order in which the other flags are cleared differs but does not change
		// the result.
		LSERGEL.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (LSERGEL.getEnabled()) {
					lsergelFlag = true ;
					abrunnerFlag = false;
					ahartmannFlag = false;					
					lweimerFlag = false;						
					ttuFlag = false;
					sgorkeFlag = false;
					jlorenzenFlag = false;


					close();
					}
					else lsergelFlag = false;

			}
		});
		
		Button SGORKE = new Button(container, SWT.PUSH);
		SGORKE.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		SGORKE.setBackground(new Color(device, 153, 50, 204));
		SGORKE.setText("annotator6");
		
		// Same pattern as the buttons above, for the sixth choice.
		SGORKE.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (SGORKE.getEnabled()) {
					sgorkeFlag = true ;
					abrunnerFlag = false;
					ahartmannFlag = false;					
					lweimerFlag = false;						
					lsergelFlag = false;
					ttuFlag = false;
					jlorenzenFlag = false;


					close();
					}
					else sgorkeFlag = false;

			}
		});
		
		Button JLORENZEN = new Button(container, SWT.PUSH);
		JLORENZEN.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		JLORENZEN.setBackground(new Color(device, 143, 188, 143));
		JLORENZEN.setText("annotator7");
		
		// Last button: same pattern, setting its own flag and clearing all six others.
		JLORENZEN.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				if (JLORENZEN.getEnabled()) {
					jlorenzenFlag = true ;
					abrunnerFlag = false;
					ahartmannFlag = false;					
					lweimerFlag = false;						
					lsergelFlag = false;
					ttuFlag = false;
					sgorkeFlag = false;


					close();
					}
					else jlorenzenFlag = false;

				

			}
		});


		return container;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The title asks the user to pick a name; the buttons themselves carry only generic
		// labels.
		newShell.setText("Choose your name:");
	}
	
	/**
	 * Returns width and height of the primary monitor
	 */
	private static int[] getResolution() {
		// Reads the bounds of the primary monitor from the default display. Index 0 holds the
		// width and index 1 the height, so a 1920 by 1080 monitor yields {1920, 1080}.
		Rectangle monitor = Display.getDefault().getPrimaryMonitor().getBounds();
		int[] result = new int[2];
		result[0] = monitor.width;
		result[1] = monitor.height;
		return result;
	}
}
