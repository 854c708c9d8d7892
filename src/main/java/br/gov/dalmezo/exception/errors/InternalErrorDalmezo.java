/*
 * Codes for internal failures, each pairing a number with a message, and all sharing the one
 * location that obterLocalizacao returns.
 */
package br.gov.dalmezo.exception.errors;

import br.gov.dalmezo.exception.retorno.retenum.IReturnError;

public enum InternalErrorDalmezo implements IReturnError {
	NAO_PODE_SER_NULO(1, "O objeto não pode ser nulo"),
	CLASSE_INEXISTENTE(2, "A classe não existe"),
	PROPRIEDADE_INEXISTENTE(3, "A propriedade ou método não existe"),
	CAMPO_OBRIGATORIO(4, "Campo obrigatório não informado"),
	VALOR_DIFERE_DO_ESTIPULADO(5, "O valor difere do estipulado"),
	VALOR_MAIOR_QUE_PERMITIDO(6, "O valor é maior que o permitido");

	private String mensagemErro;
	private int codigo;

	InternalErrorDalmezo(int codigo, String mensagemErro) {
		this.mensagemErro = mensagemErro;
		this.codigo = codigo;
	}

	public String obterMensagemErro() {
		return mensagemErro;
	}

	/**
	 * The value is the same for every constant. The tests expect the code text to be this location
	 * followed by the code in three digits, for example 00000001002 for CLASSE_INEXISTENTE.
	 */
	public String obterLocalizacao() {
		return "00000001";
	}

	public int obterCodigo() {
		return codigo;
	}
}
