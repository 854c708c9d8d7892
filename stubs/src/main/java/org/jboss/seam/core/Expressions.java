package org.jboss.seam.core;

import javax.el.ELContext;
import javax.el.ELManager;

import org.jboss.seam.contexts.Context;
import org.jboss.seam.contexts.Contexts;

/**
 * Stand-in for JBoss Seam 2's Expressions (no registry here serves Seam): evaluates "#{...}"
 * expressions with the unified EL, resolving names against the event context.
 */
public class Expressions {

	private static final Expressions INSTANCE = new Expressions();

	public static Expressions instance() {
		return INSTANCE;
	}

	public ValueExpression<Object> createValueExpression(String expression) {
		return new ValueExpression<Object>(expression);
	}

	/**
	 * Expressão avaliada a cada chamada de getValue, com os objetos ligados ao contexto de evento.
	 */
	public static class ValueExpression<T> {

		private final String expression;

		ValueExpression(String expression) {
			this.expression = expression;
		}

		@SuppressWarnings("unchecked")
		public T getValue() {
			ELManager manager = new ELManager();
			Context evento = Contexts.getEventContext();
			for (String nome : evento.getNames()) {
				manager.defineBean(nome, evento.get(nome));
			}
			ELContext el = manager.getELContext();
			return (T) ELManager.getExpressionFactory().createValueExpression(el, expression, Object.class).getValue(el);
		}
	}
}
