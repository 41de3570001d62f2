/*
 * Builds an SWT panel of push buttons for tagging text and tracks which single type button is
 * currently chosen. The four boolean type flags, metadataFlag and the disabled state of the type
 * Ambig button together form that selection. A type click clears the others, sets its own mark,
 * disables its button and asks the view part to create the matching element. Medium buttons
 * (Speech, Thought, Writing and the second Ambig) pass on to the part only when some type mark is
 * present; otherwise a Swing warning appears. setInput must run before any click, since it builds
 * the widgets and wires the listeners that call the part.
 */
package de.renronor.tt.athen.rwview.ui;

import de.renronor.tt.athen.rwview.part.RedeWiedergabeView;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RwViewButtonComposite extends Composite {

	/**
	 * Never assigned here, so every Color below is constructed with a null device.
	 */
	private Device device;

	private Button buttonFrame;
	private Button buttonSpeaker;
	private Button buttonExp;
	private Button buttonDir;
	private Button buttonInd;
	private Button buttonFreeInd;
	private Button buttonRep;
	private Button buttonRwTypeAmbig;
	private Button buttonSpeech;
	private Button buttonThought;
	private Button buttonWriting;
	private Button buttonMediumAmbig;
	/**
	 * Public together with metadataFlag so the enclosing RwViewComposite can re-enable it and end
	 * metadata mode from outside.
	 */
	public Button buttonEditMetadata;

	/**
	 * At most one of these four flags and metadataFlag is true at a time, because each handler
	 * that sets one first clears the rest.
	 */
	private boolean dirFlag = false;
	private boolean indirFlag = false;
	private boolean freeIndirFlag = false;
	private boolean repFlag = false;
	public boolean metadataFlag = false;

	private RedeWiedergabeView part;

	/**
	 * Top-level shells created with the composite and disposed by the listener in the constructor;
	 * the dialog's own flags are cleared only by checkCreateDir and checkCreateRep.
	 */
	Shell ambigDialogRTypeShell = new Shell();

	AmbigDialogRType ambigRTypeDialog = new AmbigDialogRType(ambigDialogRTypeShell);

	Shell ambigDialogMediumShell = new Shell();

	AmbigDialogMedium ambigMediumDialog = new AmbigDialogMedium(ambigDialogMediumShell);

	/**
	 * The two dialog shells have no parent, so they are not disposed with this composite's
	 * children and need the explicit dispose here.
	 */
	public RwViewButtonComposite(Composite parent, int style) {
		super(parent, style);
		addDisposeListener(e -> {
			ambigDialogRTypeShell.dispose();
			ambigDialogMediumShell.dispose();
		});
	}

	/**
	 * Builds the widgets first, then attaches listeners that dereference part; calling it a second
	 * time adds another full set of buttons to this composite.
	 */
	public void setInput(RedeWiedergabeView part) {
		this.part = part;
		initLayout();
		initEventHandler();
	}

	/**
	 * Cells fill the five-column grid row by row in creation order, so each hidden Label takes one
	 * cell and shifts the next widget. Row 1 is Frame, gap, Speaker, gap, IntExpr. Row 2 holds the
	 * five type buttons. Row 3 is Speech, Thought, Writing, gap, Ambig. Row 4 is five blank
	 * labels. Row 5 is label, gap, Metadata, gap, gap, which puts Metadata in column three.
	 */
	private void initLayout() {
		setLayout(new GridLayout(5, false));

		// empty labels act as placeholders in the five-column grid

		buttonFrame = new Button(this, SWT.PUSH);
		buttonFrame.setText("Frame");
		buttonFrame.setBackground(new Color(device, 220, 220, 220));

		new Label(this, SWT.NONE).setVisible(false);

		buttonSpeaker = new Button(this, SWT.PUSH);
		buttonSpeaker.setText("Speaker");

		new Label(this, SWT.NONE).setVisible(false);

		buttonExp = new Button(this, SWT.PUSH);
		buttonExp.setText("IntExpr");

		buttonDir = new Button(this, SWT.PUSH);
		buttonDir.setText("Direct");
		buttonDir.setBackground(new Color(device, 255, 182, 193));

		buttonInd = new Button(this, SWT.PUSH);
		buttonInd.setText("Indirect");
		buttonInd.setBackground(new Color(device, 176, 224, 230));

		buttonFreeInd = new Button(this, SWT.PUSH);
		buttonFreeInd.setText("FreeIndirect");
		buttonFreeInd.setBackground(new Color(device, 152, 251, 152));

		buttonRep = new Button(this, SWT.PUSH);
		buttonRep.setText("Reported");
		buttonRep.setBackground(new Color(device, 255, 255, 0));

		buttonRwTypeAmbig = new Button(this, SWT.PUSH);
		buttonRwTypeAmbig.setText("Ambig");
		buttonRwTypeAmbig.setBackground(new Color(device, 255, 218, 185));

		buttonSpeech = new Button(this, SWT.PUSH);
		buttonSpeech.setText("Speech");

		buttonThought = new Button(this, SWT.PUSH);
		buttonThought.setText("Thought");

		buttonWriting = new Button(this, SWT.PUSH);
		buttonWriting.setText("Writing");

		new Label(this, SWT.NONE).setVisible(false);

		buttonMediumAmbig = new Button(this, SWT.PUSH);
		buttonMediumAmbig.setText("Ambig");

		new Label(this, SWT.NONE).setVisible(true);

		new Label(this, SWT.NONE).setVisible(true);

		new Label(this, SWT.NONE).setVisible(true);

		new Label(this, SWT.NONE).setVisible(true);

		new Label(this, SWT.NONE).setVisible(true);

		new Label(this, SWT.NONE).setVisible(true);

		new Label(this, SWT.NONE).setVisible(false);

		buttonEditMetadata = new Button(this, SWT.PUSH);
		buttonEditMetadata.setText("Metadata");
		buttonEditMetadata.setBackground(new Color(device, 216, 191, 216));

		new Label(this, SWT.NONE).setVisible(false);

		new Label(this, SWT.NONE).setVisible(false);

	}

	/**
	 * Returns to the idle state before a Frame, Speaker or IntExpr element is created. If any type
	 * mark, metadata mode or a disabled Ambig is present, all type buttons and Metadata are
	 * enabled and every flag is cleared. The ambig dialog's flags are left untouched.
	 */
	public void checkCreateFrameSpeakerExpr() {
		if (dirFlag || indirFlag || freeIndirFlag || repFlag || metadataFlag || !buttonRwTypeAmbig.getEnabled()) {
			buttonDir.setEnabled(true);
			buttonInd.setEnabled(true);
			buttonFreeInd.setEnabled(true);
			buttonRep.setEnabled(true);
			buttonRwTypeAmbig.setEnabled(true);
			buttonEditMetadata.setEnabled(true);
			dirFlag = false;
			indirFlag = false;
			freeIndirFlag = false;
			repFlag = false;
			metadataFlag = false;
		}
	}

	/**
	 * Example: with Reported chosen (repFlag true, Reported disabled), the branch re-enables the
	 * others and clears repFlag and the ambig dialog's four flags. Then dirFlag is set, Direct is
	 * disabled and part.createDir runs. Direct is left out of the reset because it is disabled
	 * right after.
	 */
	public void checkCreateDir() {
		if (indirFlag || freeIndirFlag || repFlag || !buttonRwTypeAmbig.getEnabled() || metadataFlag) {
			buttonInd.setEnabled(true);
			buttonFreeInd.setEnabled(true);
			buttonRep.setEnabled(true);
			buttonRwTypeAmbig.setEnabled(true);
			buttonEditMetadata.setEnabled(true);
			indirFlag = false;
			freeIndirFlag = false;
			repFlag = false;
			ambigRTypeDialog.dirFlag = false;
			ambigRTypeDialog.indirFlag = false;
			ambigRTypeDialog.freeIndFlag = false;
			ambigRTypeDialog.repFlag = false;
			metadataFlag = false;
		}
		dirFlag = true;
		buttonDir.setEnabled(false);

		part.createDir();
	}

	/**
	 * Same pattern as checkCreateDir for Indirect, but the ambig dialog's flags are left
	 * unchanged.
	 */
	public void checkCreateInd() {
		if ((dirFlag || freeIndirFlag || repFlag || !buttonRwTypeAmbig.getEnabled() || metadataFlag)) {
			buttonDir.setEnabled(true);
			buttonFreeInd.setEnabled(true);
			buttonRep.setEnabled(true);
			buttonRwTypeAmbig.setEnabled(true);
			buttonEditMetadata.setEnabled(true);
			dirFlag = false;
			freeIndirFlag = false;
			repFlag = false;
			metadataFlag = false;
		}
		indirFlag = true;
		buttonInd.setEnabled(false);

		part.createInd();
	}

	/**
	 * FreeIndirect variant; like checkCreateInd, it leaves the ambig dialog's flags unchanged.
	 */
	public void checkCreateFreeInd() {
		if (dirFlag || indirFlag || repFlag || !buttonRwTypeAmbig.getEnabled() || metadataFlag) {
			buttonDir.setEnabled(true);
			buttonInd.setEnabled(true);
			buttonRep.setEnabled(true);
			buttonRwTypeAmbig.setEnabled(true);
			buttonEditMetadata.setEnabled(true);
			dirFlag = false;
			indirFlag = false;
			repFlag = false;
			metadataFlag = false;
		}
		freeIndirFlag = true;
		buttonFreeInd.setEnabled(false);

		part.createFreeInd();
	}

	/**
	 * Reported variant; like checkCreateDir, it also clears the ambig dialog's four flags.
	 */
	public void checkCreateRep() {
		if (dirFlag || indirFlag || freeIndirFlag || !buttonRwTypeAmbig.getEnabled() || metadataFlag) {
			buttonDir.setEnabled(true);
			buttonInd.setEnabled(true);
			buttonFreeInd.setEnabled(true);
			buttonRwTypeAmbig.setEnabled(true);
			buttonEditMetadata.setEnabled(true);
			dirFlag = false;
			indirFlag = false;
			freeIndirFlag = false;
			ambigRTypeDialog.dirFlag = false;
			ambigRTypeDialog.indirFlag = false;
			ambigRTypeDialog.freeIndFlag = false;
			ambigRTypeDialog.repFlag = false;
			metadataFlag = false;
		}
		repFlag = true;
		buttonRep.setEnabled(false);

		part.createRep();
	}

	/**
	 * Ambig has no flag of its own: the disabled button is the mark, which the other handlers read
	 * through getEnabled. It is disabled before the test, and the reset branch does not touch it,
	 * so it stays disabled.
	 */
	public void checkCreateRwTypeAmbig() {
		buttonRwTypeAmbig.setEnabled(false);

		if (dirFlag || indirFlag || freeIndirFlag || repFlag || metadataFlag) {
			buttonDir.setEnabled(true);
			buttonInd.setEnabled(true);
			buttonFreeInd.setEnabled(true);
			buttonRep.setEnabled(true);
			buttonEditMetadata.setEnabled(true);
			dirFlag = false;
			indirFlag = false;
			freeIndirFlag = false;
			repFlag = false;
			metadataFlag = false;

		}
		part.createTypeAmbig();
	}

	/**
	 * The test ignores the Ambig button, so if Ambig was chosen it stays disabled while
	 * metadataFlag becomes true. Metadata is not re-enabled in the branch because it is disabled
	 * right after.
	 */
	public void checkCreateEditMetadata() {
		if (dirFlag || indirFlag || freeIndirFlag || repFlag) {
			buttonDir.setEnabled(true);
			buttonInd.setEnabled(true);
			buttonFreeInd.setEnabled(true);
			buttonRep.setEnabled(true);
			buttonRwTypeAmbig.setEnabled(true);
			dirFlag = false;
			indirFlag = false;
			freeIndirFlag = false;
			repFlag = false;
		}
		metadataFlag = true;
		buttonEditMetadata.setEnabled(false);

		part.createEditMetadata();
	}

	/**
	 * A medium needs a chosen type, meaning any type flag is true or Ambig is disabled. On success
	 * every type button is enabled again but the type flags are kept, so a second medium click
	 * still passes this test. Metadata mode ends in both branches.
	 */
	public void checkCreateSpeech() {
		if (dirFlag || indirFlag || freeIndirFlag || repFlag || !buttonRwTypeAmbig.getEnabled()) {
			buttonDir.setEnabled(true);
			buttonInd.setEnabled(true);
			buttonFreeInd.setEnabled(true);
			buttonRep.setEnabled(true);
			buttonRwTypeAmbig.setEnabled(true);
			buttonEditMetadata.setEnabled(true);
			metadataFlag = false;
			part.createSpeech();
		}
		else {
			buttonEditMetadata.setEnabled(true);
			metadataFlag = false;
			// showMessageDialog blocks until the user closes it; the throwaway JFrame serves only
			// as its parent and is disposed afterwards.
			JFrame frame = new JFrame("Information"); 
			JOptionPane.showMessageDialog(frame, "Please choose a type first.", "Attention", JOptionPane.WARNING_MESSAGE);
			frame.dispose();
		}
	}

	/**
	 * Same test and state changes as checkCreateSpeech, ending in part.createThought.
	 */
	public void checkCreateThought() {
		if (dirFlag || indirFlag || freeIndirFlag || repFlag || !buttonRwTypeAmbig.getEnabled()) {
			buttonDir.setEnabled(true);
			buttonInd.setEnabled(true);
			buttonFreeInd.setEnabled(true);
			buttonRep.setEnabled(true);
			buttonRwTypeAmbig.setEnabled(true);
			buttonEditMetadata.setEnabled(true);
			metadataFlag = false;
			part.createThought();
		}
		else {
			buttonEditMetadata.setEnabled(true);
			metadataFlag = false;
			JFrame frame = new JFrame("Information"); 
			JOptionPane.showMessageDialog(frame, "Please choose a type first.", "Attention", JOptionPane.WARNING_MESSAGE);
			frame.dispose();
		}
	}

	/**
	 * As checkCreateSpeech, ending in part.createWriting.
	 */
	public void checkCreateWriting() {
		if (dirFlag || indirFlag || freeIndirFlag || repFlag || !buttonRwTypeAmbig.getEnabled()) {
			buttonDir.setEnabled(true);
			buttonInd.setEnabled(true);
			buttonFreeInd.setEnabled(true);
			buttonRep.setEnabled(true);
			buttonRwTypeAmbig.setEnabled(true);
			buttonEditMetadata.setEnabled(true);
			metadataFlag = false;
			part.createWriting();
		}
		else {
			buttonEditMetadata.setEnabled(true);
			metadataFlag = false;
			JFrame frame = new JFrame("Information"); 
			JOptionPane.showMessageDialog(frame, "Please choose a type first.", "Attention", JOptionPane.WARNING_MESSAGE);
			frame.dispose();
		}
	}

	/**
	 * As checkCreateSpeech, ending in part.createMediumAmbig.
	 */
	public void checkCreateMediumAmbig() {
		if (dirFlag || indirFlag || freeIndirFlag || repFlag || !buttonRwTypeAmbig.getEnabled()) {
			buttonDir.setEnabled(true);
			buttonInd.setEnabled(true);
			buttonFreeInd.setEnabled(true);
			buttonRep.setEnabled(true);
			buttonRwTypeAmbig.setEnabled(true);
			buttonEditMetadata.setEnabled(true);
			metadataFlag = false;
			part.createMediumAmbig();
		}
		else {
			buttonEditMetadata.setEnabled(true);
			metadataFlag = false;
			JFrame frame = new JFrame("Information"); 
			JOptionPane.showMessageDialog(frame, "Please choose a type first.", "Attention", JOptionPane.WARNING_MESSAGE);
			frame.dispose();
		}
	}

	/**
	 * Frame, Speaker and IntExpr each get two listeners. SWT notifies them in the order they were
	 * added, so the state reset runs before the part creates the element.
	 */
	private void initEventHandler() {
		buttonFrame.addListener(SWT.Selection, e -> checkCreateFrameSpeakerExpr());
		buttonFrame.addListener(SWT.Selection, e -> part.createFrame());

		buttonSpeaker.addListener(SWT.Selection, e -> checkCreateFrameSpeakerExpr());
		buttonSpeaker.addListener(SWT.Selection, e -> part.createSpeaker());

		buttonExp.addListener(SWT.Selection, e -> checkCreateFrameSpeakerExpr());
		buttonExp.addListener(SWT.Selection, e -> part.createExpression());

		buttonEditMetadata.addListener(SWT.Selection, e -> checkCreateEditMetadata());

		buttonDir.addListener(SWT.Selection, e -> checkCreateDir());

		buttonInd.addListener(SWT.Selection, e -> checkCreateInd());

		buttonFreeInd.addListener(SWT.Selection, e -> checkCreateFreeInd());

		buttonRep.addListener(SWT.Selection, e -> checkCreateRep());

		buttonRwTypeAmbig.addListener(SWT.Selection, e -> checkCreateRwTypeAmbig());

		buttonSpeech.addListener(SWT.Selection, e -> checkCreateSpeech());

		buttonThought.addListener(SWT.Selection, e -> checkCreateThought());

		buttonWriting.addListener(SWT.Selection, e -> checkCreateWriting());

		buttonMediumAmbig.addListener(SWT.Selection, e -> checkCreateMediumAmbig());

	}

}
