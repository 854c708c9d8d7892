/*
 * Starts an HTTPS server on a free localhost port, using the key in servidor.p12. Its /eco handler
 * replies with the request method, a newline and the request body. Each test runs SSLNetCat.main
 * with System.out captured, then checks the printed headers, cipher line, echo and error messages.
 * The same p12 file is also set as the client truststore, so both sides of the handshake depend on
 * it.
 */
package br.gov.dalmezo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Um servidor HTTPS nesta máquina, com chave autoassinada, que responde com o método e o corpo
 * recebidos. O certificado dele (CN=localhost) é o truststore da JVM durante os testes.
 */
public class SSLNetCatTest {

	private static HttpsServer servidor;
	private static String url;

	@BeforeClass
	public static void iniciarServidor() throws Exception {
		char[] senha = "muiraquita".toCharArray();
		// Using the server's own PKCS12 file as truststore lets the client accept the self-signed
		// CN=localhost certificate.
		System.setProperty("javax.net.ssl.trustStore", SSLNetCatTest.class.getResource("/servidor.p12").getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "muiraquita");
		KeyStore chaves = KeyStore.getInstance("PKCS12");
		chaves.load(SSLNetCatTest.class.getResourceAsStream("/servidor.p12"), senha);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(chaves, senha);
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Only key managers are given; null trust managers and random source take the defaults,
		// and no client certificate is requested.
		ssl.init(kmf.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free port, which is read back below to build url.
		servidor = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		servidor.setHttpsConfigurator(new HttpsConfigurator(ssl));
		servidor.createContext("/eco", troca -> {
			ByteArrayOutputStream corpo = new ByteArrayOutputStream();
			corpo.write((troca.getRequestMethod() + "\n").getBytes());
			try (InputStream in = troca.getRequestBody()) {
				byte[] buffer = new byte[1024];
				// The loop stops at end of stream (-1); with a 1024-byte buffer read blocks for at
				// least one byte, so 0 does not occur here.
				for (int n; (n = in.read(buffer)) > 0;) {
					corpo.write(buffer, 0, n);
				}
			}
			troca.getResponseHeaders().add("X-Eco", "sim");
			// Passing the exact byte count makes the server send a Content-Length header instead
			// of chunked encoding.
			troca.sendResponseHeaders(200, corpo.size());
			troca.getResponseBody().write(corpo.toByteArray());
			troca.close();
		});
		servidor.start();
		url = "https://localhost:" + servidor.getAddress().getPort() + "/eco";
	}

	@AfterClass
	public static void pararServidor() {
		servidor.stop(0);
	}

	private static String executar(String... args) {
		PrintStream original = System.out;
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		// Output goes to the buffer only during main; the finally restores System.out even when
		// main throws, so later tests still print normally.
		System.setOut(new PrintStream(saida));
		try {
			SSLNetCat.main(args);
		} finally {
			System.setOut(original);
		}
		return saida.toString();
	}

	@Test
	public void fazGetEPost() {
		String get = executar(url, "1");
		// The JDK server's Headers stores names with only the first letter upper-case, hence
		// X-eco. The status line is listed under a null key, as in HttpURLConnection's header map.
		assertTrue(get, get.contains("X-eco: [sim]") && get.contains("null: [HTTP/1.1 200 OK]"));
		// The output must end with the cipher suite line, a blank line and the echoed GET with an
		// empty body.
		assertTrue(get, get.matches("(?s).*Tipo de encriptação: TLS_\\w+\n\nGET\n"));

		String post = executar(url, "nome", "Ana Maria", "cidade", "Belém", "*");
		// Pairs are form-encoded with é as %E9 (a single ISO-8859-1 byte, not UTF-8). The encoded
		// string is printed first and comes back as the POST body.
		assertTrue(post, post.startsWith("Encode a ser postado: nome=Ana+Maria&cidade=Bel%E9m\n"));
		assertTrue(post, post.endsWith("\nPOST\nnome=Ana+Maria&cidade=Bel%E9m\n"));
	}

	@Test
	public void trataFalhas() {
		String outroHost = executar(url.replace("localhost", "127.0.0.1"), "1");
		assertTrue(outroHost, outroHost.endsWith("Erro na conexão.\nTentativa 1...\n"));
		// clearProperty returns the old value, which the finally restores so that the later cases
		// still trust the server.
		String truststore = System.clearProperty("javax.net.ssl.trustStore");
		System.clearProperty("javax.net.ssl.trustStorePassword");
		try {
			assertEquals("Erro na conexão.\nTentativa 1...\n", executar(url, "1"));
		} finally {
			System.setProperty("javax.net.ssl.trustStore", truststore);
			System.setProperty("javax.net.ssl.trustStorePassword", "muiraquita");
		}
		// o servidor do teste atende uma conexão por vez, e a do caso abaixo fica aberta
		try {
			// A name with no value leaves the pairs incomplete; main throws this RuntimeException
			// instead of printing an error.
			executar(url, "nome", "1");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Parâmetros de cabeçalho inválidos"));
		}
		// Port 1 refuses connections; with 2 attempts both attempt lines appear, with and without
		// form pairs.
		String recusada = executar("https://localhost:1/eco", "nome", "Ana", "2");
		assertTrue(recusada, recusada.contains("Erro na conexão.\nTentativa 1...") && recusada.contains("Tentativa 2..."));
		recusada = executar("https://localhost:1/eco", "2");
		assertTrue(recusada, recusada.contains("Erro na conexão.\nTentativa 1...") && recusada.contains("Tentativa 2..."));
		// A space in the host makes the URL invalid, which is reported once with no attempt lines.
		assertEquals("URL inválida\n", executar("https://local host/", "1"));
	}
}
