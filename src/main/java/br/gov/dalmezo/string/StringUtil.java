package br.gov.dalmezo.string;

public final class StringUtil {

	/**
	 * Quantas vezes o caractere ocorre no texto.
	 */
	public static int count(final String text, final char c) {
		int total = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == c) {
				total++;
			}
		}
		return total;
	}

	/**
	 * O índice da n-ésima ocorrência do caractere (contando de 1), ou -1 se há menos ocorrências.
	 */
	public static int posCharOccurrence(final String text, final char c, final int n) {
		int pos = -1;
		for (int i = 0; i < n; i++) {
			pos = text.indexOf(c, pos + 1);
			if (pos == -1) {
				break;
			}
		}
		return pos;
	}

	/**
	 * Substitui todas as ocorrências de {@code search} por {@code replacement}.
	 */
	public static String replace(final String text, final String search, final String replacement) {
		return text.replace(search, replacement);
	}

}
