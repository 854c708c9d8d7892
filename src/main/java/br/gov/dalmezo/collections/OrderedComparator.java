package br.gov.dalmezo.collections;

import java.math.BigDecimal;
import java.util.Comparator;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Comparador para ordenação de objetos em coleções utilizando um método getter
 * específico.
 * 
 * 
 */
public class OrderedComparator implements Comparator {

	/**
	 * Getter do objeto que será comparado após a referência do objeto.
	 */
	private String getter;

	/**
	 * Sinalizador de ordenação.
	 */
	private boolean ascending;

	/**
	 * Sinalizador de tentativa de conversão para BigDecimal.
	 */
	private boolean checknumbers;

	/**
	 * Construtor setando o nome do método getter para a ordenação.
	 * @param getter Nome do método getter após a referência neste objeto.
	 * @param ascending true para ordem ascendente, false para ordem descendente
	 * @param checknumbers true para tentar comparar os valores como BigDecimal
	 * @see Comparator
	 */
	public OrderedComparator(final String getter,
			final boolean ascending, final boolean checknumbers) {
		this.getter = getter;
		this.ascending = ascending;
		this.checknumbers = checknumbers;
	}

	/**
	 * Construtor setando o nome do método getter para a ordenação, habilitando
	 * a tentativa de conversão para BigDecimal como padrão.
	 * @param getter Nome do método getter após a referência neste objeto.
	 * @param ascending true para ordem ascendente, false para ordem descendente
	 * @see Comparator
	 */
	public OrderedComparator(final String getter, final boolean ascending) {
		this(getter, ascending, true);
	}

	/**
	 * Construtor setando o nome do método getter para a ordenação, forçando a
	 * ordenação ascendente como padrão e habilitando a tentativa de conversão
	 * para BigDecimal como padrão.
	 * @param getter Nome do método getter após a referência neste objeto.
	 * @see Comparator
	 */
	public OrderedComparator(final String getter) {
		this(getter, true, true);
	}

	/**
	 * Compara dois objetos baseados no método getter previamente configurado
	 * na criação do comparador da Lista ou Coleção a ser ordenada.
	 * @param o1 Objeto a ser comparado.
	 * @param o2 Objeto a ser comparado.
	 * @see Comparator
	 */
	public int compare(final Object o1, final Object o2) {
		Comparable c1 = null;
		Comparable c2 = null;
		try {
			// Any failure while reading the getter becomes a RuntimeException with no cause
			// attached.
			c1 = (Comparable) PropertyUtils.getProperty(o1, this.getter);
			c2 = (Comparable) PropertyUtils.getProperty(o2, this.getter);
		} catch (Exception e) {
			throw new RuntimeException("Getter " + this.getter
				+ " cannot be invoked.");
		}

		// A null on either side compares as equal to anything.
		if ((c1 == null) || (c2 == null)) {
			return 0;
		} else {
			Comparable c1a = c1;
			Comparable c2a = c2;
			if (this.checknumbers) {
				try {
					// Comparing as numbers makes "10" sort after "9", where string order would put
					// it first. BigDecimal.compareTo ignores scale, so "2.0" equals "2".
					c1a = new BigDecimal(c1.toString());
					c2a = new BigDecimal(c2.toString());
				} catch (final NumberFormatException e) {
					// If either value is not numeric, both go back to their original values, so
					// the two operands always have the same type.
					c1a = c1;
					c2a = c2;
				}
			}
			if (this.ascending) {
				return c1a.compareTo(c2a);
			} else {
				// Descending order swaps the operands instead of negating the result.
				return c2a.compareTo(c1a);
			}
		}

	}

}
