package br.gov.dalmezo.exception.retorno;

import java.util.ArrayList;
import java.util.List;

/**
 * Retorno de erro de uma exceção: os erros anexados, na ordem em que foram anexados.
 */
public class ErrorReturn {

	private final List<Erro> anexos = new ArrayList<Erro>();

	public void adicionarAnexo(Erro erro) {
		anexos.add(erro);
	}

	public List<Erro> obterAnexos() {
		return anexos;
	}

	/**
	 * Os textos dos anexos separados por "; ", usados como mensagem das exceções. Um anexo sem
	 * texto não entra na mensagem.
	 */
	@Override
	public String toString() {
		StringBuilder texto = new StringBuilder();
		for (Erro erro : anexos) {
			if (erro.getMensagem() != null) {
				texto.append(texto.length() == 0 ? "" : "; ").append(erro);
			}
		}
		return texto.toString();
	}
}
