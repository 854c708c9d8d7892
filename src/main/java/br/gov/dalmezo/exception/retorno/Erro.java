package br.gov.dalmezo.exception.retorno;

/**
 * Um erro anexado ao retorno de uma exceção: código (opcional), mensagem e tipo.
 */
public class Erro {

	public enum TipoErro {
		SISTEMA, INTERNO, VALIDACAO
	}

	private final String codigo;
	private final String mensagem;
	private final TipoErro tipo;

	public Erro(String codigo, String mensagem, TipoErro tipo) {
		this.codigo = codigo;
		this.mensagem = mensagem;
		this.tipo = tipo;
	}

	public Erro(String mensagem, TipoErro tipo) {
		this(null, mensagem, tipo);
	}

	public String getMensagem() {
		return mensagem;
	}

	/**
	 * Texto do erro: "codigo - mensagem", ou só a mensagem quando não há código.
	 */
	@Override
	public String toString() {
		return codigo != null ? codigo + " - " + mensagem : String.valueOf(mensagem);
	}
}
