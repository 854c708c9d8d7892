/*
 * Resolves remote JNDI objects through ServiceLocator and caches them by lookup name, choosing a
 * remote lookup when the name contains "jnp" and the local server otherwise. getProxy keeps the
 * shared static cache and turns naming failures into SistemaException with FALHA_LOOKUP, while
 * getProxyInternal does the same lookup without caching. Both methods synchronize on the class, so
 * one slow lookup holds up every other caller.
 */
package br.gov.dalmezo.locator;

import br.gov.dalmezo.exception.SistemaException;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.SistemaError;
import br.gov.dalmezo.string.StringUtil;

import java.util.HashMap;

import javax.naming.CommunicationException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Factory de acesso aos beans remotos via JNDI, com cache de proxies
 * @modulo jndi
 *
 */
public final class BusinessFactory {
	private static final Logger log = Logger.getLogger(BusinessFactory.class);
	/**
	 * Keyed by the exact string passed to getProxy(String) and guarded only by the class-level
	 * synchronization of the methods that touch it.
	 */
	private static final HashMap<String, Object> proxies = new HashMap<String, Object>();

	public static Object getProxy(Class<?> proxy) throws SistemaException {
		// The class's fully qualified name is used as the lookup name, so it resolves on the local
		// server unless that name contains "jnp".
		return getProxy(proxy.getName());
	}

	public static synchronized Object getProxy(String proxy) throws SistemaException {
		Object prox = proxies.get(proxy);
		if (prox == null) {
			log.info("Proxy nao localizado no cache. Obtendo proxy via localizador de recursos para " + proxy);
			
			// Matches "jnp" anywhere in the name, not only as a URL prefix.
			if (proxy.contains("jnp")) {
				// The service name is everything after the index StringUtil.posCharOccurrence
				// returns for the third '/'; the URL is the text before the first occurrence of
				// that service name, minus the one character just before it.
				String servico = proxy.substring(StringUtil.posCharOccurrence(proxy, '/', 3)+1);
				String urlExterna = proxy.substring(0,proxy.indexOf(servico)-1);
				log.debug("Url externa passada: " + urlExterna + " | Serviço a ser achado: " + servico); 
				try {
					prox = ServiceLocator.lookup(servico, urlExterna);
					log.debug("Serviço externo localizado.");
				} catch (CommunicationException e) {
					// A class mismatch between client and server shows up as a
					// CommunicationException whose cause message contains "local class
					// incompatible"; a cause without message is a plain communication failure.
					if ((e.getCause() != null && e.getCause().getMessage() != null) ? (e.getCause().getMessage().contains("local class incompatible")) : false) {
						log.error("Ao efetuar o bind, existe uma classe local diferente da classe do servidor.");
						throw ThrowMachine.levantarErrosSistema(SistemaError.FALHA_LOOKUP, "Falha de ClassCast", e);
					} else {
						log.error("Erro de comunicação com o servidor.");
						throw ThrowMachine.levantarErrosSistema(SistemaError.FALHA_LOOKUP, "Falha de comunicação. Url completa: " + proxy, e);
					}
				} catch (NameNotFoundException e) {
					log.error("O serviço " + servico + " não foi encontrado na url especificada.");
					throw ThrowMachine.levantarErrosSistema(SistemaError.FALHA_LOOKUP, "Serviço desconhecido: " + servico, e);
				} catch (NamingException e) {
					log.error("Erro genérico ao tentar encontrar o serviço.");
					throw ThrowMachine.levantarErrosSistema(SistemaError.FALHA_LOOKUP, "Url completa: " + proxy, e);
				}
			} else {
				try {
					log.debug("Serviço a ser achado: " + proxy);
					prox = ServiceLocator.lookup(proxy);
					log.debug("Serviço localizado.");
				} catch (NamingException e) {
					log.error("Serviço não localizado.");
					throw ThrowMachine.levantarErrosSistema(SistemaError.FALHA_LOOKUP, "Url parametrizada: " + proxy, e);
				}
			}
			// A null result is not cached, so the next call for the same name tries the lookup
			// again; callers must handle null.
			if (prox != null) {
				log.debug("Armazenando proxy " + proxy + " em cache.");
				proxies.put(proxy, prox);
				return prox;
			} else {
				log.error("Nao foi possivel localizar o proxy para " + proxy);
				return null;
			}
		} else {
			log.debug("Retornando proxy " + proxy + " do cache.");
			return prox;
		}
	}

	/**
	 * Bypasses the cache: every call performs a fresh lookup and returns the result, possibly
	 * null, without storing it.
	 */
	@SuppressWarnings("deprecation")
	public static synchronized 
	Object getProxyInternal(String proxy) throws SistemaException {		
		Object prox = null;
		log.info("*** NÃO SERÁ USADO EM PRODUÇÃO. Localizando: " + proxy);
		
		if (proxy.contains("jnp")) {
			String servico = proxy.substring(StringUtil.posCharOccurrence(proxy, '/', 3)+1);
			String urlExterna = proxy.substring(0,proxy.indexOf(servico)-1);
			try {
				prox = ServiceLocator.lookup(servico, urlExterna);
				log.debug("Serviço externo localizado.");
			} catch (CommunicationException e) {
				log.error("Não foi possível conectar no servidor especificado.");
				e.printStackTrace();
				throw ThrowMachine.levantarErrosSistema(SistemaError.FALHA_HOST_DESCONHECIDO, "Url completa: " + proxy);
			} catch (NamingException e) {
				log.error("O serviço não foi encontrado na url especificada.");
				e.printStackTrace();
				throw ThrowMachine.levantarErrosSistema(SistemaError.FALHA_LOOKUP, "Url completa: " + proxy);
			}
		} else {
			try {
				log.info("Serviço a ser achado: " + proxy);
				prox = ServiceLocator.lookup(proxy);
				log.info("Serviço localizado.");
			} catch (NamingException e) {
				log.error("Serviço não localizado.");
				throw ThrowMachine.levantarErrosSistema(SistemaError.FALHA_LOOKUP, "Url parametrizada: " + e.getMessage());
			}
		}
		
		return prox;
	}

}
