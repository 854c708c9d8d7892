package org.jboss.seam.contexts;

/**
 * Stand-in for JBoss Seam 2's Contexts (no registry here serves Seam): one event context per
 * thread, as a request has in Seam.
 */
public class Contexts {

	private static final ThreadLocal<Context> EVENTO = new ThreadLocal<Context>() {
		@Override
		protected Context initialValue() {
			return new Context();
		}
	};

	public static Context getEventContext() {
		return EVENTO.get();
	}
}
