package br.gov.dalmezo.report.jasper;

/**
 * Como o relatório obtém seus dados: consulta EJBQL (EntityManager nos parâmetros), conexão JDBC
 * ou um JRDataSource.
 */
public enum Conexao {
	EJBQL, JDBC, JRDataSource
}
