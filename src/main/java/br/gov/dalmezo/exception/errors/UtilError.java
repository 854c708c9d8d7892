/*
 * Enumerates utility error conditions, each pairing a numeric code with a Portuguese message and
 * exposing them through the IReturnError accessors used when errors are raised, as FacesUtils does
 * with FALHA_OBTER_CONTEXTO_WEB.
 */
package br.gov.dalmezo.exception.errors;

import br.gov.dalmezo.exception.retorno.retenum.IReturnError;

public enum UtilError implements IReturnError {
	PROPRIEDADE_ACESSO_ILEGAL(1, "A propriedade especificada não existe no objeto alvo"),
	PROPRIEDADE_ERRO_INSTANCIACAO(2, "É impossível ler a propriedade do objeto fonte"),
	PROPRIEDADE_ERRO_INVOCACAO_ALVO(3, "É impossível escrever a propriedade no objeto destino"),
	PROPRIEDADE_METODO_INEXISTENTE(4, "Método não existe para ser chamado"),
	PROPRIEDADE_ARGUMENTO_ERRONEO(5, "Argumento incorreto (tipos diferentes)"),
	FALHA_OBTER_CONTEXTO_WEB(6, "Falha ao tentar obter contexto web"),
	PROPRIEDADE_TIPO_NAO_RECONHECIDO(7, "Este tipo não é reconhecido para esta operação");

	private String mensagemErro;
	private int codigo;

	UtilError(int codigo, String mensagemErro) {
		this.mensagemErro = mensagemErro;
		this.codigo = codigo;
	}

	public String obterMensagemErro() {
		return mensagemErro;
	}

	/**
	 * Enum constants are single shared instances, so this replaces the message of that constant
	 * for every later caller in the JVM.
	 */
	public void setMensagemErro(String mensagemErro) {
		this.mensagemErro = mensagemErro;
	}

	public String obterLocalizacao() {
		return "00000000";
	}

	public int obterCodigo() {
		return codigo;
	}
}
