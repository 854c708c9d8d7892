package org.jboss.seam.contexts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for JBoss Seam 2's context (no registry here serves Seam): the named objects of one
 * scope, as the host application binds them.
 */
public class Context {

	private final Map<String, Object> objetos = new LinkedHashMap<String, Object>();

	public Object get(String name) {
		return objetos.get(name);
	}

	public void set(String name, Object value) {
		objetos.put(name, value);
	}
}
