/*
 * Two-valued enum pairing a numeric code with two display labels; toString returns the tipo label,
 * for example "Sim" for VERDADEIRO.
 */
package br.gov.dalmezo.string;

public enum TipoBoleano {
	FALSO(0, "Não", "Inativo"), VERDADEIRO(1, "Sim", "Ativo");

	private int codigo;
	private String tipo;
	private String situacao;

	private TipoBoleano(int codigo, String tipo, String situacao) {
		this.codigo = codigo;
		this.tipo = tipo;
		this.situacao = situacao;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getTipo() {
		return tipo;
	}

	public String getSituacao() {
		return situacao;
	}

	/**
	 * Code 0 gives false and any other code gives true, so FALSO is false and VERDADEIRO is true.
	 */
	public Boolean asBoolean() {
		if (this.codigo == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public String toString() {
		return tipo;
	}
}
