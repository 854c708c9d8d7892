package br.gov.dalmezo.exception.retorno.retenum;

/**
 * Contrato dos enums de erro: código numérico, localização fixa e mensagem.
 */
public interface IReturnError {

	int obterCodigo();

	String obterLocalizacao();

	String obterMensagemErro();

}
