/*
 * Loads a Properties object from a resource located through Resources, optionally with a servlet
 * context.
 */
package br.gov.dalmezo.file;

import br.gov.dalmezo.servlet.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

public final class Resource {
	private Logger log = Logger.getLogger(this.getClass());
	
	public Properties loadFromResource(final String resource) {
		return loadFromResource(resource, null);
	}
	
	/**
	 * Never returns null: a missing resource or a read failure is only logged, which leaves the
	 * returned Properties empty or partly filled.
	 */
	public Properties loadFromResource(final String resource, final ServletContext servletContext) {
		Properties props = new Properties();
		InputStream stream = Resources.getResourceAsStream(resource, servletContext);
		if (stream != null) {
			try {
				log.info("Lendo propriedades de: " + resource);
				try {
					props.load(stream);
				} catch (IOException ioe) {
					log.error("Impossível ler " + resource, ioe);
				}
			} finally {
				// Closing runs whether or not load succeeded, and any failure to close is ignored.
				try { stream.close(); } catch (IOException e){}
			}
		} else {
			log.error("Não encontrado: " + resource);
		}
		return props;
	}

}
