package br.gov.dalmezo.bean;

import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;

/**
 * Classe para validação de código. Possui diversos métodos para validação de
 * objetos,expressões e outros.
 */
public final class Assert {

	/**
	 * Este método verifica se um objeto é nulo. Se o objeto é nulo, é montada
	 * e lançada uma exceção indicando o problema. Se o objeto passado
	 * como argumento estiver instanciado (não-nulo), o método retornará
	 * normalmente.
	 * 
	 * @param object
	 *            o objeto que será avaliado.
	 */
	public static void notNull(final Object object) {
		if (object == null) {
			// The error thrown carries only the NAO_PODE_SER_NULO code and message, with no detail
			// text and no cause.
			throw ThrowMachine
					.levantarErrosInternoNaoChecado(
							InternalErrorDalmezo.NAO_PODE_SER_NULO, null, null);
		}
	}

	/**
	 * Este método verifica se um objeto é nulo. Se o objeto é nulo, é montada
	 * e lançada uma exceção indicando o problema. Se o objeto passado
	 * como argumento estiver instanciado (não-nulo), o método retornará
	 * normalmente.
	 * 
	 * @param object
	 *            o objeto que será avaliado.
	 * @param msg
	 *            detalhe a ser anexado ao erro.
	 */
	public static void notNull(final Object object, final String msg) {
		if (object == null) {
			// msg becomes the detail attachment after the code line and is passed through as
			// given, even when null.
			throw ThrowMachine
					.levantarErrosInternoNaoChecado(
							InternalErrorDalmezo.NAO_PODE_SER_NULO, msg, null);
		}
	}

}
