/*
 * Checked exception carrying an ErrorReturn and a cause, whose message joins the attached error
 * texts.
 */
package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.ErrorReturn;

public class InternalException extends AbstractException {

	private static final long serialVersionUID = 1L;

	public InternalException(ErrorReturn retorno, Throwable causa) {
		super(retorno, causa);
	}
}
