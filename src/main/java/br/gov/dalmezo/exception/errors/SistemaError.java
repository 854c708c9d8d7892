/*
 * Codes for system failures, such as a failed remote lookup or an unknown host, each with a number
 * and a message and sharing one location.
 */
package br.gov.dalmezo.exception.errors;

import br.gov.dalmezo.exception.retorno.retenum.IReturnError;

public enum SistemaError implements IReturnError {
	FALHA_LOOKUP(1, "Falha ao localizar o serviço remoto"),
	FALHA_HOST_DESCONHECIDO(2, "Host desconhecido ou inacessível");

	private String mensagemErro;
	private int codigo;

	SistemaError(int codigo, String mensagemErro) {
		this.mensagemErro = mensagemErro;
		this.codigo = codigo;
	}

	public String obterMensagemErro() {
		return mensagemErro;
	}

	/**
	 * Both constants share this location, which differs from the one InternalErrorDalmezo returns,
	 * so code 1 of each enum yields a different code text.
	 */
	public String obterLocalizacao() {
		return "00000002";
	}

	public int obterCodigo() {
		return codigo;
	}
}
