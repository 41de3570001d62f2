/*
 * Stand-in of the host editor: the drawing layer and mode of a type field.
 */
package de.uniwue.mk.kall.athen.part.editor.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ATHENEditorDrawingInfo {

	int layer();

	boolean mode() default false;
}
