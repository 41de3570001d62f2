/*
 * Stand-in of the host editor: marks a field that AnnotationProcessor sets to a type or feature of
 * the document's type system.
 */
package de.uniwue.mk.kall.athen.part.editor.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UIMAInfo {

	enum VariableType {
		TYPE, FEATURE
	}

	/** The full type name, or the feature's base name. */
	String nameOrKey();

	/** The type that holds the feature. */
	String correspondingType() default "";

	VariableType variableType();
}
