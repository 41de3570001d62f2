package de.renronor.tt.athen.rwview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.renronor.tt.athen.rwview.example.RwViewExample;
import de.renronor.tt.athen.rwview.part.RedeWiedergabeView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Opens a document with the view beside the stand-in editor, as the example does, and acts on the
 * view's widgets as a person would: SWT events sent to the real buttons, tables and dialogs.
 */
public abstract class RwViewTestBase {

	protected static final String RW = "de.idsma.rw.";

	protected final Display display = Display.getDefault();
	protected Shell shell;
	protected CAS cas;
	protected RedeWiedergabeView view;
	protected StyledText text;
	@TempDir
	protected File dir;
	private final List<Runnable> pendingAnswers = new ArrayList<>();
	private boolean stuck;

	/** A CAS of the shipped type system with the given text; annotations are added before opening. */
	protected CAS document(String documentText) throws Exception {
		cas = RwViewExample.createCas();
		cas.setDocumentText(documentText);
		return cas;
	}

	/** Opens the prepared document with the view beside the editor. */
	protected RedeWiedergabeView open() {
		shell = new Shell(display);
		shell.setText("Editor");
		shell.setLayout(new FillLayout());
		view = RwViewExample.open(shell, cas, new File(dir, "doc.xmi"));
		RwViewExample.addMenu(shell, view);
		text = view.getEditor().getWidget();
		shell.setSize(1400, 800);
		shell.open();
		spin();
		// a dialog that no test answers would block for good: close it and fail
		Runnable guard = () -> {
			stuck = true;
			for (Shell s : display.getShells()) {
				if (s != shell && s.isVisible()) {
					s.close();
				}
			}
		};
		pendingAnswers.add(guard);
		display.timerExec(20_000, guard);
		return view;
	}

	@AfterEach
	void closeWindows() {
		pendingAnswers.forEach(r -> display.timerExec(-1, r));
		for (Shell s : display.getShells()) {
			s.dispose();
		}
		spin();
		assertTrue(!stuck, "a dialog was left open");
	}

	protected Type type(String name) {
		return cas.getTypeSystem().getType(RW + name);
	}

	protected Feature feature(String type, String name) {
		return type(type).getFeatureByBaseName(name);
	}

	/** Adds an annotation of the type over the first occurrence of fragment, with feature pairs. */
	protected AnnotationFS annotate(String type, String fragment, String... features) {
		int begin = cas.getDocumentText().indexOf(fragment);
		AnnotationFS anno = cas.createAnnotation(type(type), begin, begin + fragment.length());
		for (int i = 0; i < features.length; i += 2) {
			anno.setFeatureValueFromString(feature(type, features[i]), features[i + 1]);
		}
		cas.addFsToIndexes(anno);
		return anno;
	}

	protected String value(AnnotationFS anno, String feature) {
		return anno.getFeatureValueAsString(anno.getType().getFeatureByBaseName(feature));
	}

	protected List<AnnotationFS> all(String type) {
		List<AnnotationFS> annos = new ArrayList<>();
		cas.getAnnotationIndex(type(type)).forEach(annos::add);
		return annos;
	}

	protected AnnotationFS only(String type) {
		List<AnnotationFS> annos = all(type);
		assertEquals(1, annos.size(), type);
		return annos.get(0);
	}

	/** Selects the first occurrence of fragment in the editor's text. */
	protected void select(String fragment) {
		int begin = text.getText().indexOf(fragment);
		text.setSelection(begin, begin + fragment.length());
	}

	protected void caret(String fragment) {
		text.setCaretOffset(text.getText().indexOf(fragment) + 1);
	}

	protected void click(String buttonText) {
		click(buttonText, 0);
	}

	/** Clicks the n-th button of the view with this text (the two Ambig buttons: 0 type, 1 medium). */
	protected void click(String buttonText, int n) {
		List<Button> buttons = new ArrayList<>();
		collect(shell, Button.class, b -> buttonText.equals(b.getText()), buttons);
		press(buttons.get(n));
	}

	protected void press(Button button) {
		button.notifyListeners(SWT.Selection, new Event());
		spin();
	}

	/** The STWR table (0) or the frame table (1). */
	protected Table table(int index) {
		List<Table> tables = new ArrayList<>();
		collect(shell, Table.class, t -> true, tables);
		return tables.get(index);
	}

	protected Table stwrTable() {
		return table(0);
	}

	protected Table frameTable() {
		return table(1);
	}

	/** The cell texts of each row, in display order. */
	protected List<String> column(Table table, int column) {
		List<String> cells = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			cells.add(item.getText(column));
		}
		return cells;
	}

	/** The cell texts of the annotation's row, joined by "|". */
	protected String row(Table table, AnnotationFS anno) {
		for (TableItem item : table.getItems()) {
			if (item.getData() == anno) {
				List<String> cells = new ArrayList<>();
				for (int c = 0; c < table.getColumnCount(); c++) {
					cells.add(item.getText(c));
				}
				return String.join("|", cells);
			}
		}
		throw new AssertionError("no row for " + anno.getCoveredText());
	}

	/** Selects the table row of the annotation. */
	protected void selectRow(Table table, AnnotationFS anno) {
		for (int i = 0; i < table.getItemCount(); i++) {
			if (table.getItem(i).getData() == anno) {
				table.setSelection(i);
				return;
			}
		}
		throw new AssertionError("no row for " + anno.getCoveredText());
	}

	protected void key(Table table, int keyCode) {
		Event e = new Event();
		e.keyCode = keyCode;
		e.character = (char) keyCode;
		table.notifyListeners(SWT.KeyDown, e);
		spin();
	}

	protected void menu(Table table, String itemText) {
		for (org.eclipse.swt.widgets.MenuItem item : table.getMenu().getItems()) {
			if (item.getText().equals(itemText)) {
				item.notifyListeners(SWT.Selection, new Event());
				spin();
				return;
			}
		}
		throw new AssertionError("no menu item " + itemText);
	}

	/** Chooses an item of the host's File menu. */
	protected void fileMenu(String itemText) {
		for (org.eclipse.swt.widgets.MenuItem item : shell.getMenuBar().getItem(0).getMenu().getItems()) {
			if (item.getText().equals(itemText)) {
				item.notifyListeners(SWT.Selection, new Event());
				spin();
			}
		}
	}

	protected void headerClick(Table table, int column) {
		table.getColumn(column).notifyListeners(SWT.Selection, new Event());
		spin();
	}

	protected void doubleClick(Table table) {
		table.notifyListeners(SWT.MouseDoubleClick, new Event());
		spin();
	}

	/** Drags the selected row of one table and drops it on a row of another, as SWT's DND does. */
	protected void dragAndDrop(Table from, AnnotationFS dragged, Table to, AnnotationFS target) {
		selectRow(from, dragged);
		DragSource source = (DragSource) from.getData(DND.DRAG_SOURCE_KEY);
		source.notifyListeners(DND.DragStart, dndEvent(null));
		Item targetItem = null;
		for (TableItem item : to.getItems()) {
			if (item.getData() == target) {
				targetItem = item;
			}
		}
		Event setData = dndEvent(null);
		source.notifyListeners(DND.DragSetData, setData);
		Event drop = dndEvent(targetItem);
		drop.data = setData.data;
		((DropTarget) to.getData(DND.DROP_TARGET_KEY)).notifyListeners(DND.Drop, drop);
		source.notifyListeners(DND.DragEnd, dndEvent(null));
		spin();
	}

	private Event dndEvent(Item item) {
		try {
			Class<?> c = Class.forName("org.eclipse.swt.dnd.DNDEvent");
			Constructor<?> constructor = c.getDeclaredConstructor();
			constructor.setAccessible(true);
			Event e = (Event) constructor.newInstance();
			java.lang.reflect.Field dataType = c.getField("dataType");
			dataType.setAccessible(true);
			dataType.set(e, LocalSelectionTransfer.getTransfer().getSupportedTypes()[0]);
			e.item = item;
			e.doit = true;
			e.detail = DND.DROP_MOVE;
			return e;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Answers the next dialog with this title once it opens, and returns the texts it showed. The
	 * answer runs inside the dialog's own event loop, as a person's click would.
	 */
	protected List<String> answer(String title, Consumer<Shell> action) {
		List<String> shown = new ArrayList<>();
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell s : display.getShells()) {
				if (!s.isDisposed() && s.isVisible() && title.equals(s.getText())) {
					shown.addAll(texts(s));
					action.accept(s);
					return;
				}
			}
			display.timerExec(20, poll[0]);
		};
		pendingAnswers.add(poll[0]);
		display.timerExec(20, poll[0]);
		return shown;
	}

	/** Answers the next warning with OK and returns its texts. */
	protected List<String> warning() {
		return answer("Warning", this::ok);
	}

	/** Dismisses the next Swing message once it shows, and returns its text. */
	protected List<String> swingMessage() {
		List<String> shown = new java.util.concurrent.CopyOnWriteArrayList<>();
		Thread watcher = new Thread(() -> {
			for (int i = 0; i < 1000 && shown.isEmpty(); i++) {
				for (java.awt.Window w : java.awt.Window.getWindows()) {
					if (w instanceof javax.swing.JDialog && w.isShowing()) {
						javax.swing.JDialog dialog = (javax.swing.JDialog) w;
						shown.add(((javax.swing.JOptionPane) dialog.getContentPane().getComponent(0)).getMessage().toString());
						javax.swing.SwingUtilities.invokeLater(dialog::dispose);
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		watcher.setDaemon(true);
		watcher.start();
		return shown;
	}

	/** Presses the dialog's default button, its OK. */
	protected void ok(Shell dialog) {
		dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
	}

	/** Ticks the check boxes with these texts, then presses OK. */
	protected Consumer<Shell> tick(String... boxes) {
		return dialog -> {
			for (String box : boxes) {
				Button b = button(dialog, box);
				b.setSelection(true);
				b.notifyListeners(SWT.Selection, new Event());
			}
			ok(dialog);
		};
	}

	/** Types the value into the dialog's text field, then presses OK. */
	protected Consumer<Shell> enter(String value) {
		return dialog -> {
			List<Text> fields = new ArrayList<>();
			collect(dialog, Text.class, t -> true, fields);
			fields.get(0).setText(value);
			ok(dialog);
		};
	}

	protected Button button(Composite parent, String buttonText) {
		List<Button> found = new ArrayList<>();
		collect(parent, Button.class, b -> buttonText.equals(b.getText()), found);
		assertTrue(!found.isEmpty(), "no " + buttonText);
		return found.get(0);
	}

	private static List<String> texts(Composite parent) {
		List<Label> labels = new ArrayList<>();
		collect(parent, Label.class, l -> !l.getText().isEmpty(), labels);
		List<String> texts = new ArrayList<>();
		labels.forEach(l -> texts.add(l.getText()));
		return texts;
	}

	protected static <T extends Control> void collect(Composite parent, Class<T> kind,
			java.util.function.Predicate<T> test, List<T> found) {
		for (Control child : parent.getChildren()) {
			if (kind.isInstance(child) && test.test(kind.cast(child))) {
				found.add(kind.cast(child));
			}
			if (child instanceof Composite) {
				collect((Composite) child, kind, test, found);
			}
		}
	}

	/** Runs the event loop until nothing is left to do. */
	protected void spin() {
		while (display.readAndDispatch()) {
			// dispatch
		}
	}

	/** Runs the event loop until the condition holds, for up to ten seconds. */
	protected void spinUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.timerExec(10, () -> { });
				display.sleep();
			}
		}
		assertTrue(condition.getAsBoolean(), "condition not met in time");
	}
}
