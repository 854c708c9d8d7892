package br.gov.dalmezo.bean;

import br.gov.dalmezo.reflection.Property;
import br.gov.dalmezo.string.StringUtil;

/**
 * Classe a ser utilizada para manipulação de Beans Java através de
 * reflexão. Fornece facilidades para manipulação de propriedades
 * através de nomes, nos moldes do EL do JSF.
 * 
 */
public class BeanWrapper {

	/**
	 * Caractere separador de propriedade.
	 */
	private static final char PROPERTY_SEPARATOR = '.';

	/**
	 * Objeto Bean sendo manipulado também pode receber um mapa.
	 */
	private Object bean;

	/**
	 * Construtor definindo o objeto a ser "wrappeado".
	 * 
	 * @param obj
	 *            bean a ser manipulado.
	 */
	public BeanWrapper(final Object obj) {
		this.bean = obj;
	}

	/**
	 * Obtém as propriedades de um nome de propriedade.
	 * 
	 * @param property
	 *            nome a ser "explodido".
	 * @return array de nomes de propriedades.
	 */
	private String[] getProperties(final String property) {
		// split takes a regex, so the dot must be escaped; an unescaped "." would match every
		// character. Trailing empty names are dropped by split.
		return property.split("\\.");
	}

	/**
	 * Define o valor de uma propriedade do Bean utilizando notação ponto (".")
	 * para relacionamentos. Caso alguma das propriedades intermediárias cujo
	 * valor seja null, o objeto não irá sofrer alteração. Exemplo:
	 * 
	 * <p>
	 * Uma requisição para <i>cidade.federacao.sigla.valor</i> não terá valor
	 * definido, caso alguma das propriedades intermediárias possua valor nulo
	 * 
	 * @param property
	 *            propriedade a ser alterada
	 * @param value
	 *            valor para alteração
	 */
	public void setPropertyValue(final String property, final Object value) {
		// Only the part before the last separator is checked for null, so a null link anywhere in
		// the chain leaves the bean untouched.
		int numSeparators = StringUtil.count(property, PROPERTY_SEPARATOR);
		if (numSeparators == 0) {
			// With no separator there is no link to check, so the property is always set.
			Property.setPropertyValue(this.bean, property, value);
			return;
		}
		int numPosLastSeparator = StringUtil.posCharOccurrence(property,
				PROPERTY_SEPARATOR, numSeparators);
		String targetProperty = property.substring(0, numPosLastSeparator);
		if (Property.getPropertyValue(this.bean, targetProperty) != null) {
			Property.setPropertyValue(this.bean, property, value);
		}
	}

	/**
	 * Permite a obtenção de uma propriedade utilizando a notação ponto (".")
	 * para passagem de valores "filhos" (relacionamentos).
	 * 
	 * @param property
	 *            uma propriedade do Bean
	 * @return valor da propriedade fornecida
	 */
	public Object getPropertyValue(final String property) {
		Object val = this.bean;
		// Each name is resolved on the previous result, e.g. "a.b.c" reads a, then b on it, then
		// c.
		for (String prop : this.getProperties(property)) {
			val = Property.getPropertyValue(val, prop);
			// The first null link ends the walk, so a partly empty chain yields null instead of
			// failing.
			if (val == null) {
				return null;
			}
		}
		return val;
	}

}
