/*
 * Performs JNDI lookups against a JNP naming server, building a new InitialContext with
 * NamingContextFactory and the given provider URL for every call. Name-only lookups default to
 * SERVIDOR_LOCAL. The class-plus-server lookup swallows naming errors and returns null, while the
 * other methods propagate NamingException.
 */
package br.gov.dalmezo.locator;

import java.util.Hashtable;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * 
 * @modulo jndi
 *
 */
public final class ServiceLocator {
	private static final Logger log = Logger.getLogger(ServiceLocator.class);

	public static final String SERVIDOR_LOCAL = "jnp://localhost:1099";

	/**
	 * Each call builds a new context, so no connection state is shared between lookups.
	 */
	private static InitialContext setupContext(String servidor) throws NamingException {
		Hashtable<String, String> props = new Hashtable<String, String>();
		props.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
		props.put(Context.PROVIDER_URL, servidor);
		return new InitialContext(props);
	}

	/**
	 * Unlike the other overloads, any NamingException is logged and turned into a null return, so
	 * null means either that nothing is bound or that the lookup failed.
	 */
	public static final Object lookup(final Class<? extends Object> clazz, String servidor) {
		try {
			InitialContext context = setupContext(servidor);
			String id = clazz.getName();
			log.debug("Localizando " + id + " em " + servidor);
			Object o = context.lookup(id);
			log.debug((o != null) ? (id + " encontrado.") : (id + " nao encontrado."));
			return o;
		} catch (NamingException ex) {
			log.error(ex);
			return null;
		}
	}

	public static final Object lookup(String id) throws NamingException {
		return lookup(id, SERVIDOR_LOCAL);
	}

	public static final Object lookup(String servico, String servidor) 
		throws CommunicationException, NamingException {
		InitialContext context = setupContext(servidor);
		log.info("Localizando serviço " + servico + " em " + servidor);
		Object o = context.lookup(servico);
		log.info((o != null) ? (servico + " encontrado.") : (servico + " nao encontrado."));
		return o;
	}

	/**
	 * Looks up the class's fully qualified name on SERVIDOR_LOCAL.
	 */
	public static final Object lookup(final Class<? extends Object> clazz) throws NamingException {
		return lookup(clazz.getName());
	}
	
	/**
	 * Lists the bindings directly under the server's root context, named by the empty string.
	 */
	public static final NamingEnumeration<NameClassPair> listaNomesJndi(String servidor) 
	throws NamingException {
		Context contexto = setupContext(servidor);
		return contexto.list("");
	}

}
