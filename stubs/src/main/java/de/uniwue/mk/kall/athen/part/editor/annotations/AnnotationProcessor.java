/*
 * Stand-in of the host editor: fills the @UIMAInfo fields of an object from a CAS's type system.
 */
package de.uniwue.mk.kall.athen.part.editor.annotations;

import java.lang.reflect.Field;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;

public class AnnotationProcessor {

	public static void processUIMAInfoAnnotations(Object target, CAS cas) {
		TypeSystem ts = cas.getTypeSystem();
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				UIMAInfo info = field.getAnnotation(UIMAInfo.class);
				if (info == null) {
					continue;
				}
				Object value;
				if (info.variableType() == UIMAInfo.VariableType.TYPE) {
					value = ts.getType(info.nameOrKey());
				} else {
					Type type = ts.getType(info.correspondingType());
					value = type == null ? null : type.getFeatureByBaseName(info.nameOrKey());
				}
				try {
					field.setAccessible(true);
					field.set(target, value);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
