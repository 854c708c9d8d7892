package br.gov.dalmezo.tempo;

import br.gov.dalmezo.string.StringUtil;

import java.text.SimpleDateFormat;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Collection de funções de tempo para uso como para medição de tempo de
 * execução de métodos ou módulos
 * 
 *
 * 
 */
public class FuncoesTempo {

	private static PeriodFormatter formatAnoAteMinuto() {

		// Joda normally leaves out fields that are zero, and a separator is printed only between
		// printed fields. Each suffix takes the singular form only for a value of 1. Milliseconds
		// are never printed.
		return new PeriodFormatterBuilder()
				.appendYears().appendSuffix(" ano", " anos")
				.appendSeparator(", ")
				.appendMonths().appendSuffix(" mês", " meses")
				.appendSeparator(", ")
				.appendWeeks().appendSuffix(" semana", " semanas")
				.appendSeparator(", ")
				.appendDays().appendSuffix(" dia", " dias")
				.appendSeparator(", ")
				.appendHours().appendSuffix(" hora", " horas")
				.appendSeparator(", ")
			    .appendMinutes().appendSuffix(" minuto", " minutos")
			    .appendSeparator(" e ")
			    .appendSeconds().appendSuffix(" segundo", " segundos")
			    .toFormatter();

	}

	/**
	 * Retorna a diferença de tempo fornecida em inicial ve final textual
	 * e legível] 
	 * 
	 * @param initialDate
	 *            tempo inicial
	 * @param finalDate
	 *            tempo final
	 * 
	 * @return a diferença entre os tempos em forma textual
	 */

	public static String getDifferenceHuman(long initialDate, long finalDate) {
		DateTime inicio = new DateTime(initialDate);
		DateTime fim = new DateTime(finalDate);
		// The period is split into years, months, weeks, days, hours, minutes and seconds in the
		// default time zone. A finalDate before initialDate gives negative fields.
		Period per = new Period(inicio, fim);
		return formatAnoAteMinuto().print(per);
	}

	/**
	 * Retorna um valor formatado de milisegundos, convertido.
	 * Co resultado final sendo dado na unidade de tempo humana: horas, minutos e segundos
     *
     * A precisão maxima dada é 1/1000 de um segundo
	 * 
	 * @param totalTime
	 *            quantidade de milisegundos a ser convertida
	 * @return uma String formatada no formato legivel por um humano: Hh Mm Ss MSms
	 */
	public static String getMilissecondHuman(long totalTime) {
		int hora = 0;
		int minuto = 0;
		int segundo = 0;
		int ms = 0;
		int totalSegundos = 0;

		ms = (int)(totalTime % 1000);
		// Example: 3723004 gives ms 4 and totalSegundos 3723, which is 3 s, 2 min and 1 h, printed as
		// "1h 2m 3s 4ms".
		totalSegundos = (int)((totalTime - ms) / 1000);

		if (totalSegundos > 0) {
			segundo = totalSegundos % 60;
			minuto = (totalSegundos / 60) % 60;
			// Hours are not cut to a day: 25 hours print as "25h".
			hora = totalSegundos / 3600;
		}

		// For example, 5007 builds " 0h 0m 5s 7ms", and the removals below cut it to "5s 7ms". The
		// longest zero prefix is tried first. The leading space anchors each removal at the start,
		// so a count such as "10h" is kept.
		String tempo = " " + hora + "h " + minuto + "m " + segundo + "s " + ms + "ms";
		// retira zeros amigavelmente, só do início
		tempo = StringUtil.replace(tempo, " 0h 0m 0s ", " ");
		tempo = StringUtil.replace(tempo, " 0h 0m ", " ");
		tempo = StringUtil.replace(tempo, " 0h ", " ");

		return tempo.trim();
	}

	/**
	 * Retorna um valor formatado de microsegundos, convertido
	 * Com resultado final sendo dado na unidade de tempo humana: horas, minutos, segundos e milisegundos
     *
     * A precisão máxima é 1/1.000.000 de um segundo (um microssegundo)
	 * 
	 * @param totalTime  quantidade de microssegundos a ser convertida
	 * @return uma string formatada no formato: Hh Mm Ss MSms MCSmcs
	 */
	public static String getMicrosecondHuman(long totalTime) {
		int hora = 0;
		int minuto = 0;
		int segundo = 0;
		int ms = 0;
		int mcs = 0;
		int totalSegundos = 0;

		mcs = (int)(totalTime % 1000);
		ms = (int)(totalTime / 1000 % 1000);
		// For non-negative totals ms is below 1000 and cannot move the value across a million
		// boundary, so totalSegundos is the whole number of seconds. Example: 3723004005 gives 5 mcs, 4
		// ms and 3723 s, printed as "1h 2m 3s 4ms 5mcs".
		totalSegundos = (int)((totalTime - ms) / 1000000);

		if (totalSegundos > 0) {
			segundo = totalSegundos % 60;
			minuto = (totalSegundos / 60) % 60;
			hora = totalSegundos / 3600;
		}

		String tempo = " " + hora + "h " + minuto + "m " + segundo + "s " + ms + "ms " + mcs + "mcs";
		// retira zeros amigavelmente, só do início
		tempo = StringUtil.replace(tempo, " 0h 0m 0s 0ms ", " ");
		tempo = StringUtil.replace(tempo, " 0h 0m 0s ", " ");
		tempo = StringUtil.replace(tempo, " 0h 0m ", " ");
		tempo = StringUtil.replace(tempo, " 0h ", " ");

		return tempo.trim();
	}

	/**
	 * Coverter um tempo em milisegundo para hora, minuto e segundo
	 * @param tempo
	 *            inteiro milissegundo para converter
	 * @return uma string formatada no formato: HH:mm:ss.SSS
	 */
	public static String miliToTime(long tempo) {
		// tempo is read as epoch milliseconds and printed as a time of day in the default time
		// zone. A new SimpleDateFormat per call avoids sharing one instance, which that class does
		// not support across threads.
		return new SimpleDateFormat("HH:mm:ss.SSS").format(tempo);
	}

}
