package br.gov.dalmezo.math;

public final class Percentage {

	/**
	 * Devolve percentual de um valor em relação ao total
	 */
	public static double returnPercentage(double total, double value) {
		return ((value * 100) / total);
	}

	/**
	 * Devolve o valor em relação ao percentual e o total
	 */
	public static double returnValue(double total, double percentage) {
		return (total * (percentage / 100));
	}

}
