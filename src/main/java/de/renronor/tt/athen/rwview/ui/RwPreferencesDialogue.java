/*
 * Shows a two-column form of label and text-field pairs for the names of annotation types and
 * features used by the view, then collects the entered values into a map. When the dialog area is
 * built, each field is filled from the application preferences, looked up with its label's text as
 * the key, or with a fixed fallback string. A button overwrites all fields with a built-in set of
 * values. On OK the field contents are stored in the map under the label texts, which the caller
 * reads through getPreferences after the dialog closes.
 */
package de.renronor.tt.athen.rwview.ui;

import de.uniwue.mk.kall.athen.appDelegation.hierarchie.IAnnotationEditorDialog;
import de.uniwue.mk.kall.athen.appDelegation.util.ApplicationUtil;

import java.util.HashMap;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RwPreferencesDialogue extends Dialog implements IAnnotationEditorDialog {

	/**
	 * Filled only in okPressed, so it stays empty if the dialog is cancelled or closed any other
	 * way; keys are the label texts, such as "Enter Frame-Type".
	 */
	HashMap<String, String> preferences = new HashMap<>();
	Label frameTypeLabel;
	Text frameTypeText;
	Label frameFeatLabel;
	Text frameFeatText;
	Label posFeatLabel;
	Text posFeatText;
	Label stwrTypeLabel;
	Text stwrTypeText;
	Label stwrFeatLabel;
	Text stwrFeatText;
	Label rTypeFeatLabel;
	Text rTypeFeatText;
	Label mediumFeatLabel;
	Text mediumFeatText;
	Label levelFeatLabel;
	Text levelFeatText;
	Label nonFactFeatLabel;
	Text nonFactFeatText;
	Label pragFeatLabel;
	Text pragFeatText;
	Label narrFeatLabel;
	Text narrFeatText;
	Label borderFeatLabel;
	Text borderFeatText;
	Label metaphFeatLabel;
	Text metaphFeatText;
	Button buttonSetBuiltIn;
	
	public RwPreferencesDialogue(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The grid has two columns, so the widgets fill it row by row: each label takes the left
		// cell and the next created text field the right cell.
		parent.getShell().setText("Specify View Settings");
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		parent.setLayout(layout);
		
		// Creation order sets the layout: every label must be created directly before its own text
		// field, or labels and fields end up in the wrong rows.
		frameTypeLabel = new Label(parent, SWT.NONE);
		frameTypeText = new Text(parent, SWT.NONE);
		frameFeatLabel = new Label(parent, SWT.NONE);
		frameFeatText = new Text(parent, SWT.NONE);
		posFeatLabel = new Label(parent, SWT.NONE);
		posFeatText = new Text(parent, SWT.NONE);
		stwrTypeLabel = new Label(parent, SWT.NONE);
		stwrTypeText = new Text(parent, SWT.NONE);
		stwrFeatLabel = new Label(parent, SWT.NONE);
		stwrFeatText = new Text(parent, SWT.NONE);
		rTypeFeatLabel = new Label(parent, SWT.NONE);
		rTypeFeatText = new Text(parent, SWT.NONE);
		mediumFeatLabel = new Label(parent, SWT.NONE);
		mediumFeatText = new Text(parent, SWT.NONE);
		levelFeatLabel = new Label(parent, SWT.NONE);
		levelFeatText = new Text(parent, SWT.NONE);
		nonFactFeatLabel = new Label(parent, SWT.NONE);
		nonFactFeatText = new Text(parent, SWT.NONE);
		pragFeatLabel = new Label(parent, SWT.NONE);
		pragFeatText = new Text(parent, SWT.NONE);
		narrFeatLabel = new Label(parent, SWT.NONE);
		narrFeatText = new Text(parent, SWT.NONE);
		borderFeatLabel = new Label(parent, SWT.NONE);
		borderFeatText = new Text(parent, SWT.NONE);
		metaphFeatLabel = new Label(parent, SWT.NONE);
		metaphFeatText = new Text(parent, SWT.NONE);

		// These label texts are also the preference keys used below and in okPressed, so changing
		// a caption changes which stored preference is read and written.
		frameTypeLabel.setText("Enter Frame-Type");
		frameFeatLabel.setText("Enter Frame-Feature");
		posFeatLabel.setText("Enter Position-Feature");
		stwrTypeLabel.setText("Enter Stwr-Type");
		stwrFeatLabel.setText("Enter Stwr-Feature");
		rTypeFeatLabel.setText("Enter RType-Feature");
		mediumFeatLabel.setText("Enter Medium-Feature");
		levelFeatLabel.setText("Enter Level-Feature");
		nonFactFeatLabel.setText("Enter Nonfact-Feature");
		pragFeatLabel.setText("Enter Prag-Feature");
		narrFeatLabel.setText("Enter Narr-Feature");
		borderFeatLabel.setText("Enter Border-Feature");
		metaphFeatLabel.setText("Enter Metaph-Feature");
		
		// As the 27th child of a two-column grid, the button sits alone in the left cell of a
		// final row.
		buttonSetBuiltIn = new Button(parent, SWT.NONE);
		buttonSetBuiltIn.setText("Use Built-In Configuration");
		// Only the text fields change here; nothing is written to the map until OK is pressed.
		buttonSetBuiltIn.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				frameTypeText.setText("de.idsma.rw.Frame");
				frameFeatText.setText("Frame");
				posFeatText.setText("Pos");
				stwrTypeText.setText("de.idsma.rw.Stwr");
				stwrFeatText.setText("Stwr");
				rTypeFeatText.setText("RType");
				mediumFeatText.setText("Medium");
				levelFeatText.setText("Level");
				nonFactFeatText.setText("Nonfact");
				pragFeatText.setText("Prag");
				narrFeatText.setText("Narr");
				borderFeatText.setText("Border");
				metaphFeatText.setText("Metaph");
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection, such as pressing Enter on the focused button, fills in the
				// same values as a click.
				widgetSelected(e);
			}
		});
		
		// This must run after the label texts are set, because each lookup key is read from its
		// label; a missing key leaves the fallback string in the field, and that string is stored
		// as the value if OK is pressed unchanged.
		frameTypeText.setText(ApplicationUtil.getFromPreferences(frameTypeLabel.getText(), "preference not found"));
		frameFeatText.setText(ApplicationUtil.getFromPreferences(frameFeatLabel.getText(), "preference not found"));
		posFeatText.setText(ApplicationUtil.getFromPreferences(posFeatLabel.getText(), "preference not found"));
		stwrTypeText.setText(ApplicationUtil.getFromPreferences(stwrTypeLabel.getText(), "preference not found"));
		stwrFeatText.setText(ApplicationUtil.getFromPreferences(stwrFeatLabel.getText(), "preference not found"));
		rTypeFeatText.setText(ApplicationUtil.getFromPreferences(rTypeFeatLabel.getText(), "preference not found"));
		mediumFeatText.setText(ApplicationUtil.getFromPreferences(mediumFeatLabel.getText(), "preference not found"));
		levelFeatText.setText(ApplicationUtil.getFromPreferences(levelFeatLabel.getText(), "preference not found"));
		nonFactFeatText.setText(ApplicationUtil.getFromPreferences(nonFactFeatLabel.getText(), "preference not found"));
		pragFeatText.setText(ApplicationUtil.getFromPreferences(pragFeatLabel.getText(), "preference not found"));
		narrFeatText.setText(ApplicationUtil.getFromPreferences(narrFeatLabel.getText(), "preference not found"));
		borderFeatText.setText(ApplicationUtil.getFromPreferences(borderFeatLabel.getText(), "preference not found"));
		metaphFeatText.setText(ApplicationUtil.getFromPreferences(metaphFeatLabel.getText(), "preference not found"));
		
		return parent;
	}
	
	@Override
	protected void okPressed() {
		// The first and fourth keys are written as literals equal to their label texts, so all 13
		// entries use the same keys the fields were loaded with.
		preferences.put("Enter Frame-Type", frameTypeText.getText());
		preferences.put(frameFeatLabel.getText(), frameFeatText.getText());
		preferences.put(posFeatLabel.getText(), posFeatText.getText());
		preferences.put("Enter Stwr-Type", stwrTypeText.getText());
		preferences.put(stwrFeatLabel.getText(), stwrFeatText.getText());
		preferences.put(rTypeFeatLabel.getText(), rTypeFeatText.getText());
		preferences.put(mediumFeatLabel.getText(), mediumFeatText.getText());
		preferences.put(levelFeatLabel.getText(), levelFeatText.getText());
		preferences.put(nonFactFeatLabel.getText(), nonFactFeatText.getText());
		preferences.put(pragFeatLabel.getText(), pragFeatText.getText());
		preferences.put(narrFeatLabel.getText(), narrFeatText.getText());
		preferences.put(borderFeatLabel.getText(), borderFeatText.getText());
		preferences.put(metaphFeatLabel.getText(), metaphFeatText.getText());
		
		// The map is filled before the dialog closes, because the text widgets are disposed once
		// it closes.
		setReturnCode(Dialog.OK);
		close();
	}
	
	@Override
	public HashMap<String, String> getPreferences() {
		return preferences;
	}
}
