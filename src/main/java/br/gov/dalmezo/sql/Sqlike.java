package br.gov.dalmezo.sql;

/**
 * <blockquote>
 * <h1>Sqlike</h1> É uma classe de apoio contendo alguns métodos simples para
 * auxiliar o preenchimento de queries.
 * </blockquote>
 */
public final class Sqlike {
	
	/**
	 * Função que insere um SQL-LIKE como %valor%
	 * @param valor
	 * @return %valor%
	 */
	public static String contendo(String valor){
		return "%" + valor + "%";
	}
	
	/**
	 * Função que insere um SQL-LIKE no inicio da string como "valor%"
	 * 
	 * @param valor
	 * @return valor%
	 */
	public static String iniciando(String valor){
		return valor + "%";
	}
	
	/**
	 * Função que insere um SQL-LIKE no final da string como "%valor"
	 * 
	 * @param valor
	 * @return %valor
	 */
	public static String terminando(String valor){
		return "%" + valor;
	}
}
