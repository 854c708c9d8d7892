package org.jboss.seam.core;

import java.io.Serializable;

import javax.el.BeanNameResolver;
import javax.el.ELContext;
import javax.el.ELManager;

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

	public ValueExpression<Object> createValueExpression(final String expression) {
		return new ValueExpression<Object>() {
			public Object getValue() {
				ELManager manager = new ELManager();
				// As in Seam, a top-level name that nothing binds evaluates to null.
				manager.addBeanNameResolver(new BeanNameResolver() {
					@Override
					public boolean isNameResolved(String name) {
						return true;
					}

					@Override
					public Object getBean(String name) {
						return Contexts.getEventContext().get(name);
					}
				});
				ELContext el = manager.getELContext();
				return ELManager.getExpressionFactory().createValueExpression(el, expression, Object.class).getValue(el);
			}
		};
	}

	/**
	 * Expressão avaliada a cada chamada de getValue, com os objetos ligados ao contexto de evento.
	 */
	public static interface ValueExpression<T> extends Serializable {
		T getValue();
	}
}
