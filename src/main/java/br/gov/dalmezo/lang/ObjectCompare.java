/*
 * Equality test: exact runtime class (subclasses rejected) and matching hashCode; null is never
 * equal.
 */
package br.gov.dalmezo.lang;

public final class ObjectCompare {

	public static boolean equals(final Object o, final Class<?> classe, int hashCode) {
		if (null == o) return false;
		if (o.getClass() != classe) return false;
		if (o.hashCode() == hashCode) return true;
		return false;
	}

}
