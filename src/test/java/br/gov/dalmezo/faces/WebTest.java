/*
 * Checks the web helpers. Resource loads properties from the class path or from a ServletContext.
 * FacesUtils turns an exception's attachments into Faces messages and finds the current
 * ServletContext. ElUtil resolves EL names in Seam contexts. The @After method clears the
 * FacesContext that a test set through ContainerJsf, so the next test does not inherit it.
 */
package br.gov.dalmezo.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.when;

import br.gov.dalmezo.ContainerJsf;
import br.gov.dalmezo.Pessoa;
import br.gov.dalmezo.exception.SistemaException;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.UtilError;
import br.gov.dalmezo.file.Resource;
import br.gov.dalmezo.seam.ElUtil;

import java.io.ByteArrayInputStream;
import java.util.Properties;

import javax.faces.application.FacesMessage;
import javax.servlet.ServletContext;

import org.jboss.seam.contexts.Contexts;
import org.jboss.seam.faces.FacesMessages;
import org.junit.After;
import org.junit.Test;

public class WebTest {

	@After
	public void encerrar() {
		ContainerJsf.encerrar();
	}

	@Test
	public void carregaPropriedades() {
		Resource resource = new Resource();
		// On the class path, a missing file gives empty Properties instead of an error.
		assertEquals("WARN, console", resource.loadFromResource("log4j.properties").getProperty("log4j.rootLogger"));
		assertTrue(resource.loadFromResource("/inexistente.properties").isEmpty());

		ContainerJsf.iniciar();
		ServletContext sc = ContainerJsf.servletContext();
		// The mocked context returns a stream only for this path. Any other path gets Mockito's
		// default null, so log4j.properties read through the context comes back empty even though
		// it is on the class path.
		when(sc.getResourceAsStream("/WEB-INF/app.properties")).thenReturn(new ByteArrayInputStream("chave=valor".getBytes()));
		Properties props = resource.loadFromResource("/WEB-INF/app.properties", sc);
		assertEquals("valor", props.getProperty("chave"));
		assertTrue(resource.loadFromResource("/log4j.properties", sc).isEmpty());
	}

	@Test
	public void mensagensEContextoDoJsf() throws SistemaException {
		FacesMessages mensagens = new FacesMessages();
		// Each attachment becomes one message. Its summary is the attachment's message without the
		// code, and the {0} placeholder stays as written.
		FacesUtils.addMessagesFromException(mensagens, ThrowMachine.levantarErrosNegocio(UtilError.PROPRIEDADE_ARGUMENTO_ERRONEO, "O campo 'x' {0}"));
		assertEquals(2, mensagens.getCurrentMessages().size());
		FacesMessage segunda = mensagens.getCurrentMessages().get(1);
		assertEquals(UtilError.PROPRIEDADE_ARGUMENTO_ERRONEO.obterMensagemErro(), mensagens.getCurrentMessages().get(0).getSummary());
		assertEquals("O campo 'x' {0}", segunda.getSummary());

		try {
			// With no current FacesContext, the lookup raises a SistemaException with code 6.
			// After iniciar, it returns the mocked ServletContext itself.
			FacesUtils.getServletContextFromFaces();
			fail();
		} catch (SistemaException e) {
			assertTrue(e.getMessage().startsWith("00000000006"));
		}
		ContainerJsf.iniciar();
		assertSame(ContainerJsf.servletContext(), FacesUtils.getServletContextFromFaces());
	}

	@Test
	public void buscaObjetoDoSeam() {
		// An object placed in the Seam event context is found by its EL name, while an unknown
		// name resolves to null.
		Contexts.getEventContext().set("usuario", new Pessoa(1, "Ana"));
		assertEquals("Ana", ElUtil.findSeamObject("#{usuario.nome}"));
		assertNull(ElUtil.findSeamObject("#{fantasma}"));
	}
}
