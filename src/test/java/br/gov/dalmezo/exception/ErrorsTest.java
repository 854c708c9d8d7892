/*
 * Checks how ThrowMachine builds exceptions from an error enum. The first attachment is the code
 * text, made of the location, the three-digit code and the enum message. The detail text comes
 * next, and for system errors the messages of the cause chain follow it. The exception message is
 * the attachment texts joined by "; ". The tests also cover ErrorTrace's text and logging and
 * Assert.notNull.
 */
package br.gov.dalmezo.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.dalmezo.bean.Assert;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;
import br.gov.dalmezo.exception.errors.UtilError;
import br.gov.dalmezo.exception.retorno.Erro;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class ErrorsTest {

	/**
	 * Turns attachments into their toString text, either "code - message" or the message alone, so
	 * a whole list can be compared as one string.
	 */
	private static List<String> textos(List<Erro> anexos) {
		List<String> textos = new ArrayList<String>();
		for (Erro erro : anexos) {
			textos.add(erro.toString());
		}
		return textos;
	}

	@Test
	public void codigoEAnexosDeCadaLevantamento() {
		// The detail becomes a second attachment without a code. Without a detail, only the code
		// attachment exists, as the size-1 case shows.
		InternalException interno = ThrowMachine.levantarErrosInterno(UtilError.PROPRIEDADE_ARGUMENTO_ERRONEO, "detalhe", null);
		assertEquals("[00000000005 - " + UtilError.PROPRIEDADE_ARGUMENTO_ERRONEO.obterMensagemErro() + ", detalhe]",
				textos(interno.getRetorno().obterAnexos()).toString());
		assertTrue(interno.getMessage().contains("00000000005") && interno.getMessage().contains("detalhe"));
		assertEquals(2, ThrowMachine.levantarErrosInternoNaoChecado(UtilError.PROPRIEDADE_ARGUMENTO_ERRONEO, "d", null).getRetorno().obterAnexos().size());
		assertEquals(2, ThrowMachine.levantarErrosNegocio(UtilError.PROPRIEDADE_ARGUMENTO_ERRONEO, "d").getRetorno().obterAnexos().size());
		assertEquals(1, ThrowMachine.levantarErrosNegocio(UtilError.PROPRIEDADE_ARGUMENTO_ERRONEO).getRetorno().obterAnexos().size());
		assertEquals(2, ThrowMachine.levantarErrosNegocioNaoChecado(UtilError.PROPRIEDADE_ARGUMENTO_ERRONEO, "d").getRetorno().obterAnexos().size());
		assertEquals("00000000007 - " + UtilError.PROPRIEDADE_TIPO_NAO_RECONHECIDO.obterMensagemErro(),
				ThrowMachine.levantarErrosNegocioNaoChecado(UtilError.PROPRIEDADE_TIPO_NAO_RECONHECIDO).getRetorno().obterAnexos().get(0).toString());
		// levantarErrosSistema called without a cause leaves getCause null.
		SistemaException sistema = ThrowMachine.levantarErrosSistema(UtilError.FALHA_OBTER_CONTEXTO_WEB, "sem contexto");
		assertEquals("sem contexto", sistema.getRetorno().obterAnexos().get(1).getMensagem());
		assertNull(sistema.getCause());
	}

	@Test
	public void sistemaComCausaAnexaACadeiaOuONullPointer() {
		Exception raiz = new IllegalStateException("raiz");
		Exception causa = new RuntimeException("meio", raiz);
		// The detail is followed by the message of each exception in the chain, outer first, so
		// meio comes before raiz. The exception passed in stays the cause.
		SistemaException e = ThrowMachine.levantarErrosSistema(UtilError.FALHA_OBTER_CONTEXTO_WEB, "detalhe", causa);
		List<String> anexos = textos(e.getRetorno().obterAnexos());
		assertEquals(anexos.subList(1, 4).toString(), "[detalhe, meio, raiz]");
		assertSame(causa, e.getCause());

		NullPointerException npe = new NullPointerException();
		// With a message-less NullPointerException as the cause, the second attachment is a fixed
		// description of that exception in place of the detail, which leaves two attachments.
		e = ThrowMachine.levantarErrosSistema(UtilError.FALHA_OBTER_CONTEXTO_WEB, "detalhe", npe);
		assertEquals(2, e.getRetorno().obterAnexos().size());
		assertEquals("Exceção de ponteiro nulo (NullPointerException)", e.getRetorno().obterAnexos().get(1).getMensagem());
		assertSame(npe, e.getCause());

		// The trace begins with "Error: " and the code text, names each chain message the same
		// way, and includes a stack frame of this test method. A null exception yields an empty
		// string.
		String trace = ErrorTrace.getStringTraceError(ThrowMachine.levantarErrosSistema(UtilError.FALHA_OBTER_CONTEXTO_WEB, "detalhe", causa));
		assertTrue(trace, trace.startsWith("Error: 00000000006") && trace.contains("Error: meio") && trace.contains("Error: raiz"));
		assertTrue(trace.contains("ErrorsTest.sistemaComCausaAnexaACadeiaOuONullPointer(ErrorsTest.java:"));
		assertEquals("", ErrorTrace.getStringTraceError(null));
	}

	@Test
	public void printRegistraUmaLinhaPorAnexo() {
		final List<String> linhas = new ArrayList<String>();
		// Log4j appender that records each rendered message. It is attached to ErrorTrace's logger
		// only for the call and removed in finally, so later tests don't feed it.
		AppenderSkeleton captura = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				linhas.add(event.getRenderedMessage());
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getLogger(ErrorTrace.class).addAppender(captura);
		try {
			ErrorTrace.print(ThrowMachine.levantarErrosNegocio(UtilError.PROPRIEDADE_ARGUMENTO_ERRONEO, "campo x"));
		} finally {
			Logger.getLogger(ErrorTrace.class).removeAppender(captura);
		}
		// print logs one message per attachment, in attachment order.
		assertEquals("[00000000005 - " + UtilError.PROPRIEDADE_ARGUMENTO_ERRONEO.obterMensagemErro() + ", campo x]", linhas.toString());
	}

	@Test
	public void notNullLancaParaNulo() {
		// notNull returns quietly for a non-null value, with or without a text.
		Assert.notNull("valor");
		Assert.notNull("valor", "msg");
		try {
			Assert.notNull(null, "o nome");
			fail();
		} catch (InternalUncheckedException e) {
			List<Erro> anexos = e.getRetorno().obterAnexos();
			assertEquals("00000001001 - " + InternalErrorDalmezo.NAO_PODE_SER_NULO.obterMensagemErro(), anexos.get(0).toString());
			assertEquals("o nome", anexos.get(1).getMensagem());
			// The message joins the code attachment and the given text with "; ". Without a text,
			// the message is only the code attachment.
			assertEquals(anexos.get(0) + "; o nome", e.getMessage());
		}
		try {
			Assert.notNull(null);
			fail();
		} catch (InternalUncheckedException e) {
			assertEquals("00000001001 - " + InternalErrorDalmezo.NAO_PODE_SER_NULO.obterMensagemErro(), e.getMessage());
		}
	}
}
