/*
 * Checked exception carrying an ErrorReturn; one constructor leaves the cause null, and the other
 * passes the given cause through to the base class.
 */
package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.ErrorReturn;

public class SistemaException extends AbstractException {

	private static final long serialVersionUID = 1L;

	public SistemaException(ErrorReturn retorno) {
		super(retorno, null);
	}

	public SistemaException(ErrorReturn retorno, Throwable causa) {
		super(retorno, causa);
	}
}
