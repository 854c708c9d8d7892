package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.ErrorReturn;

/**
 * Erro interno não checado; a mensagem traz o texto dos erros anexados ao retorno.
 */
public class InternalUncheckedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final ErrorReturn retorno;

	public InternalUncheckedException(ErrorReturn retorno, Throwable causa) {
		super(String.valueOf(retorno), causa);
		this.retorno = retorno;
	}

	public ErrorReturn getRetorno() {
		return retorno;
	}
}
