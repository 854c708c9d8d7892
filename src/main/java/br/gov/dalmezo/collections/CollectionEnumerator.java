package br.gov.dalmezo.collections;

import br.gov.dalmezo.exception.InternalException;
import br.gov.dalmezo.exception.InternalUncheckedException;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.UtilError;
import br.gov.dalmezo.reflection.Property;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Enumerador de coleções.
 * 
 * Classe contendo utilitários para enumerar (ordenar) coleções
 * baseadas em um atributo específico dos objetos.
 * 
 */
public final class CollectionEnumerator {

	/**
	 * Retorna o valor para a incrementação da lista de referência utilizando
	 * valores de um campo específico dos objetos da lista. Funciona como um
	 * filtro para objetos vazios, que não possuam o valor desejado.
	 * 
	 * @param lista
	 *            lista de referência para a incrementação.
	 * @param nomeCampo
	 *            nome do campo utilizado para medir o incremento.
	 * @return Retorna o valor para a incrementação determinado pelo valor no
	 *         campo especificado. Retorna -1 caso a lista seja nula.
	 */
	public static int incrementNumber(final LinkedList<?> lista, 
			final String nomeCampo) {
		// -1 marks a null list; an empty list starts numbering at 1.
		if (lista == null) {
			return -1;
		} else {
			if (lista.size() == 0) {
				return 1;
			} else {
				// Retorna valor específico do ultimo objeto
				try {
					// Only the last element is read, not the largest value, so the list must
					// already be in numbering order.
					Object retorno = Property.getPropertyValue(lista
							.getLast(), nomeCampo);
					if (retorno instanceof String) {
						// A String such as "7" gives 8. A non-numeric String throws
						// NumberFormatException, which is not caught here.
						return Integer.valueOf((String) retorno) + 1;
					} else if (retorno instanceof Integer) {
						// Integer.MAX_VALUE + 1 wraps to a negative number.
						return (Integer) retorno + 1;
					} else {
						// Any other type, such as Long, or a null field value, yields -1.
						return -1;
					}
				} catch (final InternalUncheckedException ex) {
					return -1;
				}
			}
		}
	}

	/**
	 * Calcula e aplica automaticamente a numeração de um campo de referência a
	 * um valor, adicionando o objeto a lista ao final (similarmente ao
	 * <b>incrementNumber</b>). O método adiciona à lista uma nova instância
	 * (clone) do objeto fornecido, e não a mesma referência.
	 * 
	 * @param lista
	 *            lista a ser incrementada em 1
	 * @param nomeCampo
	 *            nome do campo referenciado
	 * @param valor
	 *            objeto a ser clonado e adicionado
	 * @see #incrementNumber(LinkedList, String)
	 */
	public static void incrementNumberAddObjectClone(
			final @SuppressWarnings("rawtypes") LinkedList lista, 
			final String nomeCampo, final Object valor) 
			throws InternalException {
		// The number is taken before the copy is added, so it follows the current last element. A
		// -1 result is stored as is.
		int numeracao = CollectionEnumerator.incrementNumber(lista, nomeCampo);
		Object objetoInterno = null;
		try {
			// cloneBean copies the bean's properties into a new instance, so the original object
			// passed in is not changed.
			objetoInterno = BeanUtils.cloneBean(valor);
		} catch (final IllegalAccessException e) {
			// Each reflection failure maps to its own UtilError, keeping the message and the
			// cause.
			throw ThrowMachine.levantarErrosInterno(
					UtilError.PROPRIEDADE_ACESSO_ILEGAL,
					e.getMessage(), e);
		} catch (final InstantiationException e) {
			throw ThrowMachine.levantarErrosInterno(
					UtilError.PROPRIEDADE_ERRO_INSTANCIACAO, 
					e.getMessage(), e);
		} catch (final InvocationTargetException e) {
			throw ThrowMachine.levantarErrosInterno(
					UtilError.PROPRIEDADE_ERRO_INVOCACAO_ALVO,
					e.getMessage(), e);
		} catch (final NoSuchMethodException e) {
			throw ThrowMachine.levantarErrosInterno(
					UtilError.PROPRIEDADE_METODO_INEXISTENTE,
					e.getMessage(), e);
		} 
		// The number is set on the copy only. The field must accept an int value.
		Property.setPropertyValue(objetoInterno, nomeCampo, numeracao);
		lista.add(objetoInterno);
	}

}
