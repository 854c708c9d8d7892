/*
 * Tests FuncoesTempo's text for millisecond, microsecond and date-difference values, then the lap
 * timers TomadaTempo and TomadaTempoConcorrente. The lap tests parse each timer's own flat text
 * back into numbers and check its total, peak, low and mean against them. Checks that depend on a
 * default time zone set it to UTC and restore it in finally, so later tests keep the JVM default.
 */
package br.gov.dalmezo.tempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.Test;

public class TempoTest {

	@Test
	public void textosDeTempo() {
		// 3723004 ms is 3600000 + 120000 + 3000 + 4, so 1h 2m 3s 4ms; the next cases show that
		// leading zero units are dropped but zeros after the first unit are kept.
		assertEquals("1h 2m 3s 4ms", FuncoesTempo.getMilissecondHuman(3723004));
		assertEquals("5s 7ms", FuncoesTempo.getMilissecondHuman(5007));
		assertEquals("0ms", FuncoesTempo.getMilissecondHuman(0));
		assertEquals("10h 0m 0s 0ms", FuncoesTempo.getMilissecondHuman(36000000));
		assertEquals("10h 20m 30s 40ms", FuncoesTempo.getMilissecondHuman(37230040));
		// Hours never roll into days: 90000000 ms reads as 25h.
		assertEquals("25h 0m 0s 0ms", FuncoesTempo.getMilissecondHuman(90000000));
		assertEquals("1h 2m 3s 4ms 5mcs", FuncoesTempo.getMicrosecondHuman(3723004005L));
		assertEquals("1ms 500mcs", FuncoesTempo.getMicrosecondHuman(1500));
		assertEquals("10h 0m 0s 0ms 0mcs", FuncoesTempo.getMicrosecondHuman(36000000000L));
		assertEquals("600h 0m 0s 123ms 456mcs", FuncoesTempo.getMicrosecondHuman(2160000123456L));

		DateTimeZone zona = DateTimeZone.getDefault();
		// Joda's default zone fixes where month and day boundaries fall after epoch 0.
		DateTimeZone.setDefault(DateTimeZone.UTC);
		try {
			assertEquals("1 dia, 1 hora, 1 minuto e 1 segundo", FuncoesTempo.getDifferenceHuman(0, 90061000));
			assertEquals("1 minuto e 1 segundo", FuncoesTempo.getDifferenceHuman(0, 61000));
			// From epoch 0 in UTC, 40 days is January's 31 days (1 month) plus 9 days, written as
			// 1 week and 2 days.
			assertEquals("1 mês, 1 semana, 2 dias", FuncoesTempo.getDifferenceHuman(0, 40L * 86400000));
		} finally {
			DateTimeZone.setDefault(zona);
		}

		TimeZone fuso = TimeZone.getDefault();
		// miliToTime follows java.util's default zone, which is separate from Joda's, so it is
		// switched too.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			assertEquals("01:02:03.004", FuncoesTempo.miliToTime(3723004));
		} finally {
			TimeZone.setDefault(fuso);
		}
	}

	@Test
	public void tomadaDeTempo() throws InterruptedException {
		TomadaTempo tomada = new TomadaTempo();
		for (int i = 1; i <= 3; i++) {
			// Sleeps of 5, 10 and 15 ms give three distinct laps.
			Thread.sleep(5 * i);
			tomada.marco();
		}
		assertEquals(3, tomada.getQtdeTomadas());
		// The flat text opens with a newline and joins laps such as "5.0ms" with " / "; trim drops
		// that newline before the split.
		String[] voltas = tomada.getTempoFlat().trim().split(" / ");
		assertEquals(3, voltas.length);
		long soma = 0;
		long maior = 0;
		long menor = Long.MAX_VALUE;
		for (String volta : voltas) {
			// Truncating to long lets the sum match getTempoTotal exactly.
			long valor = (long) Double.parseDouble(volta.replace("ms", ""));
			soma += valor;
			maior = Math.max(maior, valor);
			menor = Math.min(menor, valor);
		}
		assertTrue(tomada.getTempoFlat().startsWith("\n") && voltas[0].endsWith(".0ms"));
		assertEquals(soma, tomada.getTempoTotal());
		assertEquals(maior, tomada.getPreamar());
		assertEquals(menor, tomada.getBaixamar());
		assertEquals(soma / 3, (long) tomada.getMedia());
		assertEquals(FuncoesTempo.getMilissecondHuman(soma), tomada.getTempoTotalHuman());

		long primeira = (long) Double.parseDouble(voltas[0].replace("ms", ""));
		tomada.retirar(0);
		assertEquals(2, tomada.getQtdeTomadas());
		assertEquals(soma - primeira, tomada.getTempoTotal());

		tomada.resetar();
		assertEquals(0, tomada.getQtdeTomadas());
		assertEquals(0, tomada.getTempoTotal());
		assertEquals(0, tomada.getPreamar());
		assertEquals("", tomada.getTempoFlat());
	}

	@Test
	public void tomadaDeTempoConcorrente() throws InterruptedException {
		TomadaTempoConcorrente tomada = new TomadaTempoConcorrente(2);
		tomada.inicioMarco(0);
		tomada.inicioMarco(1);
		Thread.sleep(5);
		tomada.terminaMarco(0);
		Thread.sleep(5);
		tomada.terminaMarco(1);
		assertEquals(2, tomada.getQtdeTomadas());
		String[] voltas = tomada.getTempoFlatInMicros().trim().split(" / ");
		long primeira = Long.parseLong(voltas[0].replace("mcs", ""));
		long segunda = Long.parseLong(voltas[1].replace("mcs", ""));
		// Slot 1 stays open about 10 ms against about 5 ms for slot 0, so its microsecond value is
		// larger.
		assertTrue(primeira >= 5000 && segunda > primeira);
		assertEquals(segunda, tomada.getPreamarMicro());
		assertEquals(primeira, tomada.getBaixamarMicro());
		// A delta of 1 absorbs rounding in the mean.
		assertEquals((primeira + segunda) / 2, (long) tomada.getMedia(), 1);
		assertEquals(FuncoesTempo.getMicrosecondHuman(segunda), tomada.getPreamarMicroHuman());
		assertEquals(FuncoesTempo.getMicrosecondHuman(primeira), tomada.getBaixamarMicroHuman());
		assertEquals(FuncoesTempo.getMicrosecondHuman(tomada.desvioPadraoMicro()), tomada.desvioPadraoMicroHuman());
		assertEquals(FuncoesTempo.getMicrosecondHuman(tomada.varianciaMicro()), tomada.varianciaMicroHuman());
		String horarios = tomada.getTempoHorarioFlatInMicros();
		// Each entry is [start|end|duration], with two 12-character clock times.
		assertTrue(horarios, horarios.matches("\n\\[[0-9:.]{12}\\|[0-9:.]{12}\\|[^]]+\\] / \\[[0-9:.]{12}\\|[0-9:.]{12}\\|[^]]+\\]"));
		assertTrue(horarios.endsWith("|" + FuncoesTempo.getMicrosecondHuman(segunda) + "]"));

		tomada.resetar(1);
		assertEquals(1, tomada.getQtdeTomadas());
		assertEquals("", tomada.getTempoFlatInMicros());
		assertEquals(0, tomada.getPreamarMicro());
	}
}
