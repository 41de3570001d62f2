/*
 * Checks that the view's settings dialog, opened from the host's File menu, starts empty, fills
 * its thirteen text fields from the built-in configuration, and hands those values back on OK. The
 * values are kept in the host's preference node and shown again at the next opening. Each dialog
 * is answered from a polling timer that is registered before the menu item opens it.
 */
package de.renronor.tt.athen.rwview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.uniwue.mk.kall.athen.appDelegation.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** Job 18: the view's settings dialog, opened by the host. */
class PreferencesDialogTest extends RwViewTestBase {

	/**
	 * The field values in the order that fields() reads them. That order is a depth-first walk of
	 * the dialog's widget tree.
	 */
	static final List<String> BUILT_IN = List.of("de.idsma.rw.Frame", "Frame", "Pos", "de.idsma.rw.Stwr", "Stwr",
			"RType", "Medium", "Level", "Nonfact", "Prag", "Narr", "Border", "Metaph");

	@Test
	void builtInValuesAreHandedBackAndShownAtTheNextOpening() throws Exception {
		// This node is the one the host's ApplicationUtil reads and writes. Clearing it first
		// means values stored by an earlier run cannot show at the first opening.
		Preferences.userNodeForPackage(ApplicationUtil.class).clear();
		document("Er sagte nichts.");
		open();
		List<String> first = new ArrayList<>();
		List<String> builtIn = new ArrayList<>();
		// The answer must be registered before fileMenu opens the dialog. The dialog's own event
		// loop blocks, and the registered timer runs inside that loop.
		answer("Specify View Settings", dialog -> {
			first.addAll(fields(dialog));
			press(button(dialog, "Use Built-In Configuration"));
			builtIn.addAll(fields(dialog));
			ok(dialog);
		});
		fileMenu("View S&ettings...");
		assertEquals(Collections.nCopies(13, "preference not found"), first);
		assertEquals(BUILT_IN, builtIn);
		assertEquals("de.idsma.rw.Frame", ApplicationUtil.getFromPreferences("Enter Frame-Type", null));
		assertEquals("Narr", ApplicationUtil.getFromPreferences("Enter Narr-Feature", null));

		List<String> second = new ArrayList<>();
		answer("Specify View Settings", dialog -> {
			second.addAll(fields(dialog));
			// Closing without OK stores nothing new, so the fields can only show what the first OK
			// stored.
			dialog.close();
		});
		fileMenu("View S&ettings...");
		assertEquals(BUILT_IN, second);
	}

	private List<String> fields(Shell dialog) {
		List<Text> texts = new ArrayList<>();
		collect(dialog, Text.class, t -> true, texts);
		List<String> values = new ArrayList<>();
		texts.forEach(t -> values.add(t.getText()));
		return values;
	}
}
