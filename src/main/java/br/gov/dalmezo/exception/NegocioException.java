/*
 * Checked exception carrying an ErrorReturn and no cause, whose message joins the attached error
 * texts.
 */
package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.ErrorReturn;

public class NegocioException extends AbstractException {

	private static final long serialVersionUID = 1L;

	public NegocioException(ErrorReturn retorno) {
		super(retorno, null);
	}
}
