package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.ErrorReturn;

/**
 * Base das exceções checadas: a mensagem traz o texto dos erros anexados ao retorno.
 */
public abstract class AbstractException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ErrorReturn retorno;

	protected AbstractException(ErrorReturn retorno, Throwable causa) {
		super(String.valueOf(retorno), causa);
		this.retorno = retorno;
	}

	public ErrorReturn getRetorno() {
		return retorno;
	}
}
