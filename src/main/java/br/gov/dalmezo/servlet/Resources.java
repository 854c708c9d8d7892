package br.gov.dalmezo.servlet;

import java.io.InputStream;

import javax.servlet.ServletContext;

public final class Resources {

	/**
	 * O recurso do contexto web, quando informado, ou do class path; null quando não existe.
	 */
	public static InputStream getResourceAsStream(final String resource, final ServletContext servletContext) {
		if (servletContext != null) {
			return servletContext.getResourceAsStream(resource);
		}
		return Resources.class.getResourceAsStream(resource.startsWith("/") ? resource : "/" + resource);
	}

}
