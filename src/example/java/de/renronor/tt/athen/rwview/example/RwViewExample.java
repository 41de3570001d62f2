package de.renronor.tt.athen.rwview.example;

import de.renronor.tt.athen.rwview.part.RedeWiedergabeView;
import de.renronor.tt.athen.rwview.ui.RwPreferencesDialogue;
import de.uniwue.mk.kall.athen.appDelegation.util.ApplicationUtil;
import de.uniwue.mk.kall.athen.widget.editor.AnnotationEditorWidget;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.impl.XmiCasDeserializer;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.XMLInputSource;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * Does the host editor's part: opens a document in the stand-in editor and sets the view going
 * beside it. Usage: RwViewExample DOCUMENT, an .xmi file or a plain text file.
 */
public class RwViewExample {

	public static void main(String[] args) throws Exception {
		Display display = new Display();
		reportAndGoOn(display);
		File document = new File(args[0]);
		CAS cas = createCas();
		File saveFile = load(cas, document);

		Shell shell = new Shell(display);
		shell.setText("RedeWiedergabe view - " + document.getName());
		shell.setLayout(new FillLayout());
		RedeWiedergabeView view = open(shell, cas, saveFile);
		addMenu(shell, view);

		shell.setSize(1400, 900);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
		System.exit(0);
	}

	/** Like the host: an exception that a listener throws is reported, and the event loop goes on. */
	public static void reportAndGoOn(Display display) {
		display.setRuntimeExceptionHandler(Throwable::printStackTrace);
	}

	/** The host's commands: Save, and the view's settings dialog. */
	public static void addMenu(Shell shell, RedeWiedergabeView view) {
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		MenuItem fileItem = new MenuItem(bar, SWT.CASCADE);
		fileItem.setText("&File");
		Menu fileMenu = new Menu(shell, SWT.DROP_DOWN);
		fileItem.setMenu(fileMenu);
		MenuItem save = new MenuItem(fileMenu, SWT.PUSH);
		save.setText("&Save\tCtrl+S");
		save.setAccelerator(SWT.MOD1 + 'S');
		save.addListener(SWT.Selection, e -> view.getEditor().save());
		MenuItem settings = new MenuItem(fileMenu, SWT.PUSH);
		settings.setText("View S&ettings...");
		settings.addListener(SWT.Selection, e -> {
			RwPreferencesDialogue dialog = new RwPreferencesDialogue(shell);
			if (dialog.open() == Window.OK) {
				ApplicationUtil.storePreferences(dialog.getPreferences());
			}
		});
	}

	/** A CAS of the type system that ships with the view. */
	public static CAS createCas() throws Exception {
		TypeSystemDescription types = UIMAFramework.getXMLParser().parseTypeSystemDescription(
				new XMLInputSource(RwViewExample.class.getResource("/RwTypeSystem.xml")));
		return CasCreationUtils.createCas(types, null, null);
	}

	/**
	 * Reads an .xmi document into the CAS, or any other file's text. Returns the file that saving
	 * writes: the .xmi document itself, else one of the same name beside it.
	 */
	public static File load(CAS cas, File document) throws Exception {
		if (document.getName().endsWith(".xmi")) {
			try (InputStream in = new FileInputStream(document)) {
				XmiCasDeserializer.deserialize(in, cas);
			}
			return document;
		}
		cas.setDocumentText(Files.readString(document.toPath()));
		String name = document.getName().replaceFirst("\\.[^.]*$", "") + ".xmi";
		return new File(document.getAbsoluteFile().getParentFile(), name);
	}

	/** The editor on the document and, beside it, the view on that editor. */
	public static RedeWiedergabeView open(Composite parent, CAS cas, File saveFile) {
		SashForm sash = new SashForm(parent, SWT.HORIZONTAL);
		AnnotationEditorWidget editor = new AnnotationEditorWidget(sash, cas, saveFile);
		Composite viewArea = new Composite(sash, SWT.NONE);
		RedeWiedergabeView view = new RedeWiedergabeView();
		view.postConstruct(viewArea, null);
		view.setEditor(editor);
		return view;
	}
}
