/*
 * Stand-in of the host editor: a settings dialog that hands its values back to the host.
 */
package de.uniwue.mk.kall.athen.appDelegation.hierarchie;

import java.util.HashMap;

public interface IAnnotationEditorDialog {

	HashMap<String, String> getPreferences();
}
