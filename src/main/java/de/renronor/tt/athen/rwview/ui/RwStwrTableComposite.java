/*
 * Shows a list of annotations in a sortable, multi-select table whose 12 columns get their text
 * from functions of the view part. setInput must be called once, before any other use, because it
 * builds the table, menu and listeners. A context menu, key presses and double clicks each pass
 * the current selection to methods of the part that change or delete annotations, while drag and
 * drop within the table goes through helper listeners. The part supplies new rows through refresh
 * and can set the selection through refreshSelection.
 */
package de.renronor.tt.athen.rwview.ui;

import de.renronor.tt.athen.rwview.part.RedeWiedergabeView;
import de.renronor.tt.athen.rwview.ui.helper.RwStwrViewerComparator;
import de.renronor.tt.athen.rwview.ui.helper.StwrTableViewerDropListener;
import de.renronor.tt.athen.rwview.ui.helper.TableViewerDragListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.apache.uima.cas.text.AnnotationFS;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class RwStwrTableComposite extends Composite {
	/**
	 * Created in setInput, so every method here except the constructor needs setInput to have run
	 * first.
	 */
	private TableViewer stwrViewer;

	// Main Part with all data from View
	private RedeWiedergabeView part;

	private MenuItem goToStwr;
	private MenuItem delStwr;
	private MenuItem mediumMenu;
	private MenuItem rTypeMenu;
	private MenuItem levelMenu;
	private MenuItem nonFactMenu;
	private MenuItem pragMenu;
	private MenuItem borderMenu;
	private MenuItem metaphMenu;

	/**
	 * Shared between the viewer and every column header listener, which set its sort column and
	 * read its direction.
	 */
	private RwStwrViewerComparator rwStwrViewerComp;

	public RwStwrTableComposite(final Composite parent, final int style) {
		super(parent, style);

	}

	/**
	 * The part is stored before the table is built, because the drop listener, the comparator and
	 * the column method references all take it during construction; a reference like
	 * part::determineStart on a null part throws at once.
	 */
	public void setInput(final RedeWiedergabeView part) {
		this.part = part;
		// The table and menu items must exist before initHandler adds listeners to them.
		initLayout();
		initHandler();
	}

	private void initLayout() {
		setLayout(new GridLayout(2, false));

		createTable();
	}

	private void createTable() {
		// create the horizontal table and TableViewer
		stwrViewer = new TableViewer(this, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
		// Create layout for table
		final GridData layoutDataStwrTable = new GridData(GridData.FILL_BOTH);
		// The table spans both grid columns and asks for 500 pixels of height while filling all
		// free space.
		layoutDataStwrTable.heightHint = 500;
		layoutDataStwrTable.horizontalSpan = 2;
		stwrViewer.getTable().setLayoutData(layoutDataStwrTable);

		final Table stwrTable = stwrViewer.getTable();
		stwrTable.setHeaderVisible(true);
		stwrTable.setLinesVisible(true);

		// allow dragging and dropping in the table
		int operations = DND.DROP_COPY | DND.DROP_MOVE;
		// Only selections within this application are moved, carried as the local selection
		// transfer.
		Transfer[] transferTypes = new Transfer[] { LocalSelectionTransfer
				.getTransfer() };
		stwrViewer.addDragSupport(operations, transferTypes,
				new TableViewerDragListener(stwrViewer));
		// The drop listener gets the part so a drop can act on the view's data.
		stwrViewer.addDropSupport(operations, transferTypes,
				new StwrTableViewerDropListener(stwrViewer, part));

		// Create needed Columns
		createColumns(stwrViewer);
		initTableMenu();

		// The input is expected to be a list or array of annotations, each one row.
		stwrViewer.setContentProvider(ArrayContentProvider.getInstance());
		rwStwrViewerComp = new RwStwrViewerComparator(part);
		stwrViewer.setComparator(rwStwrViewerComp);
	}

	/**
	 * Column order fixes the index given to the comparator: clicking "Speaker" sets sort column 5.
	 */
	private void createColumns(final TableViewer viewer) {

		//@formatter:off
		createTableViewerColumn("Start", 45, 0, part::determineStart);
		createTableViewerColumn("Stwr", 45, 1, part::determineStwr);
		createTableViewerColumn("Medium", 45, 2, part::determineMedium);
		createTableViewerColumn("Type", 45, 3, part::determineRType);
		createTableViewerColumn("ID", 45, 4, part::determineStwrID);
		createTableViewerColumn("Speaker", 45, 5, part::determineStwrSpeaker);
		createTableViewerColumn("Level", 45, 6, part::determineLevel);
		createTableViewerColumn("NonFact", 45, 7, part::determineNonFact);
		createTableViewerColumn("Prag", 45, 8, part::determinePrag);
		createTableViewerColumn("Border", 45, 9, part::determineBorder);
		createTableViewerColumn("Metaph", 45, 10, part::determineMetaph);
		createTableViewerColumn("Note", 45, 11, part::determineStwrNote);
		//@formatter:on
	}

	/**
	 * The function turns one row's annotation into that column's text; every column starts 45
	 * pixels wide and can be resized and moved.
	 */
	private TableViewerColumn createTableViewerColumn(final String title,
			final int bound, final int colNumber,
			final Function<AnnotationFS, String> function) {
		final TableViewerColumn stwrViewerColumn = new TableViewerColumn(stwrViewer,
				SWT.NONE);
		final TableColumn column = stwrViewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		column.setMoveable(true);
		column.addSelectionListener(getSelectionAdapter(column,
				colNumber));
		// Each row element is cast to AnnotationFS, so the input must hold only annotations.
		stwrViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				AnnotationFS p = (AnnotationFS) element;
				return function.apply(p);
			}
		});
		return stwrViewerColumn;
	}

	private SelectionAdapter getSelectionAdapter(final TableColumn column,
			final int index) {
		final SelectionAdapter selectionAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The direction is read only after setColumn, so the header arrow shows the state
				// the comparator is left in, and refresh re-sorts the rows with it.
				rwStwrViewerComp.setColumn(index);
				int dir = rwStwrViewerComp.getDirection();
				stwrViewer.getTable().setSortDirection(dir);
				stwrViewer.getTable().setSortColumn(column);
				stwrViewer.refresh();
			}
		};
		return selectionAdapter;
	}

	/**
	 * Creates the menu for entries in the table
	 * 
	 */
	private void initTableMenu() {
		// create a menu for table
		final Menu stwrMenu = new Menu(stwrViewer.getControl());
		// The letters in the item captions name the keys handled in handleTableKeyDown.
		stwrViewer.getControl().setMenu(stwrMenu);

		goToStwr = new MenuItem(stwrMenu, SWT.NONE);
		goToStwr.setText("Go to selected Annotation");

		delStwr = new MenuItem(stwrMenu, SWT.NONE);
		delStwr.setText("Delete Selected Annotation (Entf)");

		mediumMenu = new MenuItem(stwrMenu, SWT.NONE);
		mediumMenu.setText("Change medium (a)");

		rTypeMenu = new MenuItem(stwrMenu, SWT.NONE);
		rTypeMenu.setText("Change type (t)");

		levelMenu = new MenuItem(stwrMenu, SWT.NONE);
		levelMenu.setText("Change level (l), (v)");

		nonFactMenu = new MenuItem(stwrMenu, SWT.NONE);
		nonFactMenu.setText("Change nonFact (n)");

		pragMenu = new MenuItem(stwrMenu, SWT.NONE);
		pragMenu.setText("Change prag (p)");

		borderMenu = new MenuItem(stwrMenu, SWT.NONE);
		borderMenu.setText("Change border (b)");

		metaphMenu = new MenuItem(stwrMenu, SWT.NONE);
		metaphMenu.setText("Change metaph (m)");

	}

	/**
	 * Is called by setInput after initLayout
	 * 
	 */
	private void initHandler() {
		// Refreshes the table once before any listeners are attached.
		refreshTable();

		// @formatter:off
		goToStwr.addListener(SWT.Selection,
				e -> part.goToAnnotation(getSelectedAnnotationsFromTable()));
		// Each menu listener reads the selection when the item is chosen, not when the menu is
		// built, so it acts on whatever rows are selected at that time.
		delStwr.addListener(SWT.Selection,
				e -> part.deleteAnnotations(getSelectedAnnotationsFromTable()));

		mediumMenu.addListener(SWT.Selection,
				e -> part.toggleMedium(getSelectedAnnotationsFromTable()));
		rTypeMenu.addListener(SWT.Selection,
				e -> part.toggleRType(getSelectedAnnotationsFromTable()));
		levelMenu.addListener(SWT.Selection,
				e -> part.toggleLevel(getSelectedAnnotationsFromTable()));
		nonFactMenu.addListener(SWT.Selection,
				e -> part.toggleNonFact(getSelectedAnnotationsFromTable()));
		pragMenu.addListener(SWT.Selection,
				e -> part.togglePrag(getSelectedAnnotationsFromTable()));
		borderMenu.addListener(SWT.Selection,
				e -> part.toggleBorder(getSelectedAnnotationsFromTable()));
		metaphMenu.addListener(SWT.Selection,
				e -> part.toggleMetaph(getSelectedAnnotationsFromTable()));
		// @formatter:on

		stwrViewer.getTable().addListener(SWT.KeyDown, e -> handleTableKeyDown(e));
		stwrViewer.getTable().addListener(SWT.MouseDoubleClick,
				e -> handleTableDoubleClick(e));
	}
	
	private void handleTableKeyDown(Event e) {
		IStructuredSelection sel = (IStructuredSelection) stwrViewer
				.getSelection();
		// With no selected row, every key is ignored, including Enter and Delete.
		if (sel.getFirstElement() == null) {
			return;
		}
		List<AnnotationFS> selectedAnnos = getSelectedAnnotationsFromTable();
		// Enter and '+' are checked on their own, outside the chain below, which matches at most
		// one key.
		if (e.keyCode == SWT.CR) {
			part.goToAnnotation(getSelectedAnnotationsFromTable());			
		}
		// '+' adds a note
		if (e.keyCode == '+') {
			part.addStwrNote(selectedAnnos);
		}
		// Each letter matches one shown in the menu texts.
		if (e.keyCode == 'a') {
			// SWT reports a letter key by its lower-case character, so 'a' matches with or without
			// Shift.
			part.toggleMedium(selectedAnnos);
		} else if (e.keyCode == 't') {
			part.toggleRType(selectedAnnos);
		} else if (e.keyCode == 'l') {
			part.toggleLevel(selectedAnnos);
		} else if (e.keyCode == 'v') {
			part.toggleLevelBack(selectedAnnos);
		} else if (e.keyCode == 'n') {
			part.toggleNonFact(selectedAnnos);
		} else if (e.keyCode == 'p') {
			part.togglePrag(selectedAnnos);
		} else if (e.keyCode == 'b') {
			part.toggleBorder(selectedAnnos);
		} else if (e.keyCode == 'm') {
			part.toggleMetaph(selectedAnnos);
		} else if (e.keyCode == ' ') {
			// Space has no menu item and is only reachable from the keyboard.
			part.changeToFreeIndirect(selectedAnnos);
		} else if (e.keyCode == SWT.DEL) {
			// Delete acts on every selected row, like the menu item.
			part.deleteAnnotations(getSelectedAnnotationsFromTable());
		}
	}

	private void handleTableDoubleClick(Event e) {
		IStructuredSelection sel = (IStructuredSelection) stwrViewer
				.getSelection();
		// Only the first selected row is used, even when several are selected, and the table is
		// refreshed afterwards.
		AnnotationFS selected = (AnnotationFS) sel.getFirstElement();
		part.createSpeakerOutsideStwr(selected);
		refreshTable();
	}

	/**
	 * @return a List of all selected AnnotationFS from the table
	 */
	private List<AnnotationFS> getSelectedAnnotationsFromTable() {
		// Returns a new list in selection order, empty when nothing is selected.
		final List<AnnotationFS> selectedAnnos = new ArrayList<>();
		final Iterator<?> iterator = stwrViewer.getStructuredSelection()
				.iterator();
		while (iterator.hasNext()) {
			Object next = iterator.next();
			// Elements that are not annotations are skipped, so callers only ever get AnnotationFS
			// values.
			if (next instanceof AnnotationFS) {
				selectedAnnos.add((AnnotationFS) next);
			}
		}
		return selectedAnnos;
	}

	private void refreshTable() {
		// Re-reads every row's labels from the current input without replacing it.
		stwrViewer.refresh();
	}

	public void refresh(List<AnnotationFS> stwrList) {
		// Replaces the whole input, so the rows become exactly this list, sorted by the
		// comparator.
		stwrViewer.setInput(stwrList);
	}

	public void refreshSelection(IStructuredSelection sel) {
		// The true flag scrolls the table so the selected rows are shown.
		stwrViewer.setSelection(sel, true);
	}

}
