package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.ErrorReturn;

/**
 * Erro de negócio não checado; a mensagem traz o texto dos erros anexados ao retorno.
 */
public class NegocioUncheckedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final ErrorReturn retorno;

	public NegocioUncheckedException(ErrorReturn retorno) {
		super(String.valueOf(retorno));
		this.retorno = retorno;
	}

	public ErrorReturn getRetorno() {
		return retorno;
	}
}
