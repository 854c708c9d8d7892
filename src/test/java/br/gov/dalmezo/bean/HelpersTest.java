/*
 * Checks small helpers by example. ObjectCompare matches on class and hash, Percentage computes a
 * share and a value, and Sqlike builds LIKE patterns. The TipoBoleano and TipoRelatorio enums
 * expose labels, extensions and content types, and the date and time exceptions format the input
 * they were given.
 */
package br.gov.dalmezo.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.dalmezo.data.DataInvalidaException;
import br.gov.dalmezo.data.HorarioInvalidoException;
import br.gov.dalmezo.lang.ObjectCompare;
import br.gov.dalmezo.math.Percentage;
import br.gov.dalmezo.report.TipoRelatorio;
import br.gov.dalmezo.sql.Sqlike;
import br.gov.dalmezo.string.TipoBoleano;

import org.junit.Test;

public class HelpersTest {

	@Test
	public void pequenosUtilitarios() {
		String texto = "abc";
		// equals holds only when the class and the hash both match. Object.class fails for a
		// String, so a supertype does not count, and null is always false.
		assertTrue(ObjectCompare.equals(texto, String.class, texto.hashCode()));
		assertFalse(ObjectCompare.equals(texto, Object.class, texto.hashCode()));
		assertFalse(ObjectCompare.equals(texto, String.class, texto.hashCode() + 1));
		assertFalse(ObjectCompare.equals(null, String.class, 0));

		// 50 out of 200 is 25 percent, and 25 percent of 200 is 50.
		assertEquals(25.0, Percentage.returnPercentage(200, 50), 0.0);
		assertEquals(50.0, Percentage.returnValue(200, 25), 0.0);

		assertEquals("%x%", Sqlike.contendo("x"));
		assertEquals("x%", Sqlike.iniciando("x"));
		assertEquals("%x", Sqlike.terminando("x"));

		assertFalse(TipoBoleano.FALSO.asBoolean());
		assertTrue(TipoBoleano.VERDADEIRO.asBoolean());
		assertEquals("Sim", TipoBoleano.VERDADEIRO.toString());
		assertEquals("Inativo", TipoBoleano.FALSO.getSituacao());

		assertEquals("EXCEL", TipoRelatorio.XLS.toString());
		assertEquals("rtf", TipoRelatorio.RTF.getExtensao());
		assertEquals("application/pdf", TipoRelatorio.PDF.getResponseType());

		// Date parts are joined with a slash and time parts with a colon. A String date gives a
		// message naming the field Data, and a non-String Object gives the message "null". With a
		// cause, the message is the cause's toString.
		assertEquals("1/2/2020", new DataInvalidaException(1, 2, 2020).getObjetoGeradorDoErro());
		assertEquals("O campo 'Data' foi preenchido incorretamente", new DataInvalidaException("32/01").getMessage());
		assertEquals("null", new DataInvalidaException((Object) 5).getMessage());
		assertEquals("5:30:12", new HorarioInvalidoException(5, 30, 12).getObjetoGeradorDoErro());
		assertEquals("java.lang.Exception: x", new HorarioInvalidoException(new Exception("x"), "25:00").getMessage());
	}
}
