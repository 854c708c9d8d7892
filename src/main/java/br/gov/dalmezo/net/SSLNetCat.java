/*
 * Command-line HTTPS client: main takes a URL, optional name/value pairs and a final attempt
 * count, and calls doNetCat until a call succeeds, a non-retryable error occurs or the attempts
 * run out. doNetCat first installs, as process-wide defaults for later HttpsURLConnection objects,
 * an SSL socket factory built from the JVM truststore and the hostname verifier hv. It then opens
 * the connection, posts the URL-encoded pairs when there are any, and prints the response headers,
 * the negotiated cipher suite and the body line by line.
 */
package br.gov.dalmezo.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLNetCat {

	// confia nas autoridades do truststore da JVM (o cacerts, ou o de javax.net.ssl.trustStore)
	private static TrustManager[] defineCert() throws NoSuchAlgorithmException, KeyManagementException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		try {
			tmf.init((KeyStore) null);
		} catch (KeyStoreException e) {
			// The KeyStoreException is rewrapped so that the throws clause covers it and main
			// handles it with the KeyManagementException catch, which stops retrying.
			throw new KeyManagementException(e);
		}
		return tmf.getTrustManagers();
	}
	
	// chamado só quando o host da URL não é o do certificado: avisa e recusa
	private static HostnameVerifier hv = new HostnameVerifier() {
		@Override
		public boolean verify(String urlHostName, SSLSession session) {
			System.out.println("Warning: URL Host: " + urlHostName + " vs. " + session.getPeerHost());
			return false;
		}
	};

	/**
	 * params is the argument list without the attempt count. Index 0 holds the URL, so pairs start
	 * at index 1 and the length must be odd; for {url, "a", "b c"} the result is a=b+c, since
	 * URLEncoder turns a space into +.
	 */
	private static String getParamsEncoded(String[] params) throws UnsupportedEncodingException {
		if (params.length % 2 == 0) {
			throw new RuntimeException("Parâmetros de cabeçalho inválidos: você deve informar o cabeçalho e seu valor");
		}
		
		String retorno = "";
		
		for (int i = 1; i < params.length; i++) {
			retorno += URLEncoder.encode(params[i], "ISO-8859-1");
			retorno += "=";
			// This second increment moves from the name to its value, so together with the loop's
			// own increment i advances by two per pair.
			i++;
			retorno += URLEncoder.encode(params[i], "ISO-8859-1");
			// Another pair follows only while i is below length-1, so no trailing & is added: for
			// length 5, & follows the value at i=2 but not the one at i=4.
			if (i < params.length-1)
				retorno += "&";
		}
		
		System.out.println("Encode a ser postado: " + retorno);
		
		return retorno;
	}

    /**
     * Synchronized on the class, so two calls never interleave while the process-wide HTTPS
     * defaults below are being replaced.
     */
    private synchronized static void doNetCat (String[] args) throws NoSuchAlgorithmException, KeyManagementException, URISyntaxException, MalformedURLException, IOException {
    	// CERTIFICADO E HOST VERIFICADOS //////////////////////////////////////////////////////////////////////////////
    	SSLContext sc = SSLContext.getInstance("SSL");
    	// Install the trust manager of the JVM's truststore
            sc.init(null, defineCert(), new SecureRandom());
            // These defaults only affect connections opened afterwards, so they must be set before
            // openConnection below.
            HttpsURLConnection.setDefaultHostnameVerifier(hv);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    	//////////////////////////////////////////////////////////////////////////////////////////////////////////////

        BufferedReader reader;
        String buffer;
        
		Map headers;
        
		HttpsURLConnection sslConnection;
        
    	{
            
    		// args[0] is the URL; any further elements are the name/value pairs written as the
    		// request body.
    		URI uri = new URI(args[0]);
            URLConnection connection = uri.toURL().openConnection();
            
            connection.setUseCaches(false);
            // doOutput has to be set before connect; when getOutputStream is then called,
            // HttpURLConnection sends the request as a POST.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // conecta já aqui, para que a falha de conexão chegue ao tratamento que tenta de novo
            connection.connect();
            
            // Se forem mais de 1 argumento: LOGO argument[0] é o endereço e todo o resto são parâmetros
            if (args.length>1) {
            	DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            	out.writeBytes(getParamsEncoded(args));
            	out.flush();
            	out.close();
            }

            // getHeaderFields waits for the response, so it comes after the body is written and
            // closed; the status line appears under a null key.
            headers = connection.getHeaderFields();
            for (Object key : headers.keySet()) {
                System.out.println(key + ": " + headers.get(key));
            }

            sslConnection = (HttpsURLConnection) connection;
            System.out.println();
            System.out.println("Tipo de encriptação: " + sslConnection.getCipherSuite());

            // The body is decoded with the JISAutoDetect charset, which guesses among Japanese
            // encodings, and not with any charset named in the response headers.
            reader= new BufferedReader(new InputStreamReader(connection.getInputStream(), "JISAutoDetect"));

            buffer = reader.readLine();
            System.out.println();
            for (; buffer!=null; buffer = reader.readLine()) {
                System.out.println(buffer);
            }
        }
    }

    /**
     * The last argument is the attempt count, or * for Integer.MAX_VALUE attempts; all arguments
     * before it go to doNetCat, so at least the URL and the count are needed.
     */
    public static void main(String[] args) {
    	// tratando os argumentos para não deixar o último como parte dos argumentos.
    	String[] post = new String[args.length-1];
    	System.arraycopy(args, 0, post, 0, (args.length-1));
    	
    	String tamanho = args[args.length-1];
    	int tentativas = 0;
    	// A count that is neither * nor an integer makes Integer.valueOf throw
    	// NumberFormatException; a count of zero or less runs no attempt.
    	if (tamanho.equals("*"))
    		tentativas = Integer.MAX_VALUE;
    	else
    		tentativas = Integer.valueOf(tamanho);
    	
        // Only a plain IOException leads to another attempt; a successful call and every other
        // caught exception end the loop with break.
        for (int i=1; i<=tentativas; i++) {
            try {
                SSLNetCat.doNetCat(post);
                break;
            }
            catch (KeyManagementException e) {
            	System.out.println("Chave não foi corretamente validada no protocolo seguro");
                e.printStackTrace();
                break;
            }
            catch (NoSuchAlgorithmException e) {
            	System.out.println("Algoritmo de criptografia do servidor é desconhecido");
                e.printStackTrace();
                break;
            }
            catch (MalformedURLException e) {
            	// MalformedURLException and UnknownHostException extend IOException, so their
            	// catches must come before the IOException catch, or they would be retried as
            	// connection errors.
            	System.out.println("URL inválida");
            	e.printStackTrace();
                break;
            }
            catch (URISyntaxException e) {
            	System.out.println("URL inválida");
                e.printStackTrace();
                break;
            }
            catch (UnknownHostException e) {
            	System.out.println("Host desconhecido (" + args[0] + ")");
                break;
            }
            catch (IOException e) {
                // The printed number is the attempt that just failed, not the one about to start.
                System.out.println("Erro na conexão.");
                e.printStackTrace();
                System.out.println("Tentativa " + i + "...");
            }
        }
    }


}
