package de.renronor.tt.athen.rwview.ui;

import de.renronor.tt.athen.rwview.part.RedeWiedergabeView;
import de.renronor.tt.athen.rwview.ui.helper.FrameTableViewerDropListener;
import de.renronor.tt.athen.rwview.ui.helper.RwFrameViewerComparator;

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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * This is the frame table view in RedeWiedergabeView
 * 
 */
public class RwFrameTableComposite extends Composite {

	private TableViewer frameViewer;
	private RedeWiedergabeView part;
	private MenuItem goToFrame;
	private MenuItem delFrame;
	private MenuItem posMenu;

	private Point lastClick = null;
	private RwFrameViewerComparator rwFrameViewerComp;
	
	/** Reference to top composite */
	private RwViewComposite rwViewComposite;


	/**
	 * Create the composite.
	 * 
	 * @param parent
	 * @param style
	 */
	 public RwFrameTableComposite(Composite parent, int style) {
	 // Builds nothing. setInput must run before refresh or refreshSelection, because the viewer is
	 // only created there.
	 super(parent, style);
	 
	 }

	/**
	 * Set the RedeWiedergabeView which contains this composite
	 * 
	 * @param part
	 */
		public void setInput(RedeWiedergabeView part) {
			// Must be set before initLayout, because the drop listener and comparator are given
			// the part when they are created. Each call builds a new table and new listeners.
			this.part = part;

			initLayout();
			initHandler();
		}

	/**
	 * Initialize the layout of subcomponents.
	 */

	private void initLayout() {
		setLayout(new GridLayout(1, false));
		createTable();
	}

	/**
	 * Initialize the table and table adapters.
	 */
	private void createTable() {

		frameViewer = new TableViewer(this, (SWT.MULTI | SWT.V_SCROLL
				| SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION));

		GridData layoutDataFrameTable = new GridData(GridData.FILL_BOTH);

		// A height of 150 pixels is preferred, and the table fills the rest.
		layoutDataFrameTable.heightHint = 150;
		layoutDataFrameTable.horizontalSpan = 2;

		frameViewer.getTable().setLayoutData(layoutDataFrameTable);

		Table frameTable = frameViewer.getTable();
		frameTable.setHeaderVisible(true);
		frameTable.setLinesVisible(true);

		//Drag and Drop
		int operations = DND.DROP_COPY | DND.DROP_MOVE;
		Transfer[] transferTypes = new Transfer[] { LocalSelectionTransfer
				.getTransfer() };

		// Only LocalSelectionTransfer is accepted, so drops must come from selections dragged
		// inside this application.
		frameViewer.addDropSupport(operations, transferTypes,
				new FrameTableViewerDropListener(frameViewer, part));

		createColumns(frameViewer);
		initTableMenu();
		
		
		// Input is given later through refresh(List); ArrayContentProvider accepts the list as is.
		frameViewer.setContentProvider(ArrayContentProvider.getInstance());

		rwFrameViewerComp = new RwFrameViewerComparator(part);
		frameViewer.setComparator(rwFrameViewerComp);

	}

	/**
	 * Create columns for table viewer.
	 * 
	 * @param viewer
	 */

	private void createColumns(TableViewer viewer) {

		int i = 0;

		// The index goes from 0 to 5 in call order and is what the comparator sorts by. Reordering
		// these calls changes which column each index sorts. Moving a column in the UI does not
		// change its index.
		createTableViewerColumn("Start", 45, i++,
				frameAnnotation -> part.determineStart(frameAnnotation));
		createTableViewerColumn("Frame", 45, i++,
				frameAnnotation -> part.determineFrame(frameAnnotation));
		createTableViewerColumn("Pos", 45, i++,
				frameAnnotation -> part.determinePos(frameAnnotation));
		createTableViewerColumn("ID", 45, i++,
				frameAnnotation -> part.determineFrameID(frameAnnotation));
		createTableViewerColumn("Speaker", 45, i++,
				frameAnnotation -> part.determineFrameSpeaker(frameAnnotation));
		createTableViewerColumn("Note", 45, i++,
				frameAnnotation -> part.determineFrameNote(frameAnnotation));

	}

	/**
	 * Create a single column for the table viewer.
	 * 
	 * @param title
	 *            Name of the colum
	 * @param bound
	 *            Initial width of the column
	 * @param colNumber
	 *            Column position relative to others
	 * @return
	 */
	private TableViewerColumn createTableViewerColumn(String title, int bound,
			final int colNumber, Function<AnnotationFS, String> function) {
		final TableViewerColumn frameViewerColumn = new TableViewerColumn(
				frameViewer, SWT.NONE);
		final TableColumn column = frameViewerColumn.getColumn();

		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		column.setMoveable(true);
		column.addSelectionListener(getSelectionAdapter(column, colNumber));

		frameViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				AnnotationFS p = (AnnotationFS) element;

				return function.apply(p);
			}
		});

		return frameViewerColumn;
	}

	/**
	 * Listener on columns. Sort elements in frame table viewer by column name.
	 * 
	 * @param column
	 * @param index
	 * @return
	 */
	private SelectionAdapter getSelectionAdapter(final TableColumn column,
			final int index) {
		SelectionAdapter selectionAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The direction is read after setColumn, so the header arrow shows the
				// comparator's state after this click.
				rwFrameViewerComp.setColumn(index);
				int dir = rwFrameViewerComp.getDirection();

				frameViewer.getTable().setSortDirection(dir);
				frameViewer.getTable().setSortColumn(column);

				// Refresh the list
				frameViewer.refresh();

			}
		};
		return selectionAdapter;
	}

	/**
	 * Initialize the context menu in frame table viewer
	 */
	private void initTableMenu() {
		Menu frameMenu = new Menu(frameViewer.getControl());
		frameViewer.getControl().setMenu(frameMenu);

		goToFrame = new MenuItem(frameMenu, SWT.NONE);
		goToFrame.setText("Go to selected annotation");

		delFrame = new MenuItem(frameMenu, SWT.NONE);
		delFrame.setText("Delete selected annotation");

		posMenu = new MenuItem(frameMenu, SWT.NONE);
		posMenu.setText("Change pos (p)");
	}

	/**
	 * Add table event listeners
	 */

	private void initHandler() {
		refreshTable();

		/**
		 * Offer menu item to jump directly to the selected annotation at the given location 
		 * in the text
		 */ 
		goToFrame.addListener(SWT.Selection,
				e -> part.goToAnnotation(getSelectedAnnotationsFromTable()));

		/**
		 * Offer menu item to delete an annotation at the given location in the text
		 */ 
		delFrame.addListener(SWT.Selection,
				e -> part.deleteAnnotations(getSelectedAnnotationsFromTable()));
		
		/**
		 * Offer menu item to toggle the pos of the selected annotations
		 */ 
		posMenu.addListener(SWT.Selection,
				e -> part.togglePos(getSelectedAnnotationsFromTable()));
		
		frameViewer.getTable().addListener(SWT.KeyDown, e -> handleTableKeyDown(e));
		frameViewer.getTable().addListener(SWT.MouseDoubleClick, e -> handleTableDoubleClick(e));
	}
	
	/**
	 *Set the KeyListeners.
	 * 
	 */
	private void handleTableKeyDown(Event e) {
	
		IStructuredSelection sel = ((IStructuredSelection) frameViewer
				.getSelection());
		// Keys are ignored while nothing is selected.
		if (sel.getFirstElement() == null)
			return;
		List<AnnotationFS> selectedAnnos = getSelectedAnnotationsFromTable();
		/**
		 * Key Listener to enable adding a note to a selected annotation
		 */
		if (e.keyCode == '+') {
			part.addFrameNote(selectedAnnos);
		}
		// Does the same as the "Change pos (p)" menu item.
		if (e.keyCode == 'p') {
			part.togglePos(selectedAnnos);
		}

		
	}
	
	/**
	 * Set the MouseListeners
	 */
	private void handleTableDoubleClick(Event e) {
		IStructuredSelection sel = (IStructuredSelection) frameViewer
				.getSelection();
		AnnotationFS selected = (AnnotationFS) sel.getFirstElement();
		// create a Speaker annotation outside the RWFrame
		part.createSpeakerOutsideFrame(selected);
		// Re-reads the labels so the new speaker shows without replacing the input.
		refreshTable();
		 
	}

	/**
	 * Returns the list of selected Frame annotation objects.
	 * 
	 * @return
	 */
	private List<AnnotationFS> getSelectedAnnotationsFromTable() {

		List<AnnotationFS> selectedAnnos = new ArrayList<>();
		// Elements that are not annotations are skipped. An empty selection gives an empty list,
		// never null.
		Iterator<?> iterator = frameViewer.getStructuredSelection().iterator();
		while (iterator.hasNext()) {
			Object next = iterator.next();
			if (next instanceof AnnotationFS)
				selectedAnnos.add((AnnotationFS) next);
		}
		return selectedAnnos;
	}

	/**
	 * Refresh the table
	 */
	private void refreshTable() {
		frameViewer.refresh();
	}

	/**
	 * Refresh the table and set an input to be displayed
	 * 
	 * @param frameList
	 */
	public void refresh(List<AnnotationFS> frameList) {
		// Replaces the whole input. The comparator then orders the new rows.
		frameViewer.setInput(frameList);
	}
	
	/**
	 * selects the current item
	 * @param sel
	 */
	public void refreshSelection(IStructuredSelection sel) {
		// true scrolls the table so the selection is visible.
		frameViewer.setSelection(sel, true);
	}
}
