/*
 * Starts an in-memory JNP naming server once for the class, binds three entries, and checks that
 * BusinessFactory and ServiceLocator resolve plain names, full jnp URLs and classes against it.
 * Failed lookups are checked by the 11-character prefix of the SistemaException message. One entry
 * is unbound midway, after which getProxy is expected to keep returning the earlier value while
 * getProxyInternal is expected to fail.
 */
package br.gov.dalmezo.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.dalmezo.exception.SistemaException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;

import org.jnp.server.Main;
import org.jnp.server.NamingBeanImpl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LocatorTest {

	private static Main servidor;
	private static InitialContext contexto;

	@BeforeClass
	public static void iniciarServidorJnp() throws Exception {
		// Set before any InitialContext is created below, because the environment passed on the
		// next lines carries only the provider URL and leaves the factory to this property.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
		NamingBeanImpl nomes = new NamingBeanImpl();
		nomes.start();
		servidor = new Main();
		servidor.setNamingInfo(nomes);
		servidor.setPort(1099);
		servidor.setBindAddress("localhost");
		servidor.setRmiPort(1098);
		servidor.setRmiBindAddress("localhost");
		servidor.start();
		Hashtable<String, String> env = new Hashtable<String, String>();
		// Connecting through ServiceLocator.SERVIDOR_LOCAL means the assertions below only pass if
		// that constant points at this server.
		env.put(Context.PROVIDER_URL, ServiceLocator.SERVIDOR_LOCAL);
		contexto = new InitialContext(env);
		contexto.bind("Servico", "servico local");
		contexto.bind("Temporario", "cacheado");
		// Bound under the fully qualified class name, so lookups that take Integer.class find the
		// value 42; Long.class has no binding.
		contexto.bind(Integer.class.getName(), 42);
	}

	@AfterClass
	public static void pararServidorJnp() {
		servidor.stop();
	}

	@Test
	public void localizaPorNomeEPorUrl() throws Exception {
		assertEquals("servico local", BusinessFactory.getProxy("Servico"));
		assertEquals("servico local", BusinessFactory.getProxy("jnp://localhost:1099/Servico"));
		assertEquals(42, BusinessFactory.getProxy(Integer.class));
		assertEquals("servico local", BusinessFactory.getProxyInternal("Servico"));
		assertEquals("servico local", BusinessFactory.getProxyInternal("jnp://localhost:1099/Servico"));
		assertEquals(42, ServiceLocator.lookup(Integer.class, ServiceLocator.SERVIDOR_LOCAL));
		assertEquals(42, ServiceLocator.lookup(Integer.class));

		// The first getProxy runs while Temporario is still bound; after the unbind getProxy still
		// answers "cacheado", but getProxyInternal fails with the lookup-failure prefix.
		assertEquals("cacheado", BusinessFactory.getProxy("jnp://localhost:1099/Temporario"));
		contexto.unbind("Temporario");
		assertEquals("cacheado", BusinessFactory.getProxy("jnp://localhost:1099/Temporario"));
		try {
			BusinessFactory.getProxyInternal("jnp://localhost:1099/Temporario");
			fail();
		} catch (SistemaException e) {
			assertEquals("00000002001", e.getMessage().substring(0, 11));
		}

		List<String> nomes = new ArrayList<String>();
		// Only two names are required in the listing, since Temporario has been unbound by now.
		NamingEnumeration<NameClassPair> lista = ServiceLocator.listaNomesJndi(ServiceLocator.SERVIDOR_LOCAL);
		while (lista.hasMore()) {
			nomes.add(lista.next().getName());
		}
		assertTrue(nomes.toString(), nomes.contains("Servico") && nomes.contains(Integer.class.getName()));
		// A class with no binding makes lookup return null instead of throwing, unlike getProxy
		// with a missing name.
		assertNull(ServiceLocator.lookup(Long.class, ServiceLocator.SERVIDOR_LOCAL));
	}

	@Test
	public void falhasDeLookup() {
		// Each case pairs an input with its expected message prefix. Port 1 has no server, and
		// only the getProxyInternal path reports the second prefix for it; getProxy reports the
		// first prefix.
		String[][] casos = { { "Inexistente", "00000002001" }, { "jnp://localhost:1099/Inexistente", "00000002001" },
				{ "jnp://localhost:1/Servico", "00000002001" }, { "interno:Inexistente", "00000002001" },
				{ "interno:jnp://localhost:1/Servico", "00000002002" } };
		for (String[] caso : casos) {
			try {
				// substring(8) strips the 8-character "interno:" marker and routes the rest to
				// getProxyInternal.
				if (caso[0].startsWith("interno:")) {
					BusinessFactory.getProxyInternal(caso[0].substring(8));
				} else {
					BusinessFactory.getProxy(caso[0]);
				}
				fail(caso[0]);
			} catch (SistemaException e) {
				assertEquals(caso[0], caso[1], e.getMessage().substring(0, 11));
			}
		}
	}
}
