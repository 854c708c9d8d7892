/*
 * Evaluates a Seam EL expression string and returns its current value.
 */
package br.gov.dalmezo.seam;

import org.jboss.seam.core.Expressions;

public class ElUtil {
	
	public static Object findSeamObject(String seamObject){
		return Expressions.instance().createValueExpression(seamObject).getValue();
	}
}
