package br.gov.dalmezo.sql.adabas;

import br.gov.dalmezo.exception.InternalException;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;
import br.gov.dalmezo.reflection.Clazz;
import br.gov.dalmezo.reflection.Property;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public abstract class Multiplo<T> implements ICampoMultiplo<T> {

	Logger log = LogManager.getLogger(getClass());

	private Class<T> fieldClass;
	private List<String> fields;
	private String tabela;

	private int noColunas;
	private NumberFormat nf = new DecimalFormat(FIELD_MASK_FORMAT);
	private EntityManager em;
	
	private static final String FIELD_MASK_FORMAT = "00";

	/**
	 * Com o construtor vazio o programador deve setar depois a tabela e o
	 * número de colunas virtuais que o campo múltiplo possui
	 */
	public Multiplo() {
		this.setupFields();
		this.log.warn("Você deve definir qual a tabela e o número de colunas para esse múltiplo");
	}

	public Multiplo(String tabela, int noColunas) {
		this.tabela = tabela;
		this.noColunas = noColunas;
		this.setupFields();
	}

	public Multiplo(EntityManager em, String tabela, int noColunas) {
		this.tabela = tabela;
		this.noColunas = noColunas;
		this.em = em;
		this.setupFields();
	}

	/**
	 * Escapsula a inicialização de field da classe
	 */
	@SuppressWarnings("unchecked")
	private void setupFields() {
		this.fieldClass = (Class<T>) Clazz.typeForGenericSuperclass(this.getClass(), 0);
		this.fields = Property.getProperties(this.fieldClass);
	}

	/**
	 * verifica as pre-condições necessarias para que o pojo seja gerado com
	 * sucesso
	 * 
	 * @throws InternalException
	 */
	private void checkConstraints() throws InternalException {
		if (this.tabela == null || this.tabela.equals("")) {
			throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.CAMPO_OBRIGATORIO,
					"A tabela deve ser especificada", null);
		} else if (this.noColunas <= 0) {
			throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.CAMPO_OBRIGATORIO,
					"O númerpo de colunas deve ser definido", null);
		}
	}

	/**
	 * Verifica se o comprimento do vetor de valores é equivalente ao númerode
	 * sonstantes
	 * 
	 * @param totalDeColunas : O total de colunas do conjunto que será montado
	 * @param colunasPorObjeto : O total de colunas por objeto
	 * @throws InternalException
	 */
	private void checkLengthConstraint(int totalDeColunas, int colunasPorObjeto) throws InternalException {
		if ((totalDeColunas % colunasPorObjeto) != 0) {
			throw ThrowMachine
					.levantarErrosInterno(
							InternalErrorDalmezo.VALOR_DIFERE_DO_ESTIPULADO,
							"O número de colunas retornadas da consulta não se adequam às propriedades do objeto",
							null);
		}
	}

	/**
	 * Monta a restrição com o WHERE
	 * 
	 * @param restricao : A restrição que será montada na SQL
	 * @return
	 */
	private String adicionaRestricao(String restricao) {
		String retorno = "";
		if (restricao == null || restricao.equals("")) {
			this.log.warn("Nenhuma restrição foi informada para montar o múltiplo " + this.fieldClass.getSimpleName() + ", provavelmente isso está errado");
		} else {
			retorno = " WHERE " + restricao;
		}
		return retorno;
	}

	public String montaSelect(String restricao) throws InternalException {
		String query = "SELECT ";
		String virgula = "";

		checkConstraints();

		for (int i = 1; this.noColunas >= i; i++) {
			String n = this.nf.format(i);
			for (int j = 0; j < this.fields.size(); j++) {
				query += virgula + this.fields.get(j) + n;
				virgula = ", ";
			}
		}

		query += " FROM " + this.tabela;
		query += this.adicionaRestricao(restricao);
		return query;
	}

	/**
	 * Monta uma select com a lista de campos baseando-se no rotetor de array
	 * como parametro para transformá-los coluna por coluna
	 * 
	 * @param restricao : A restrição SQL
	 * @param noColuna : O número da coluna de vetores que será consultada
	 * @return
	 */
	public String montaSelectPorColuna(String restricao, int noColuna) {
		String query = "SELECT ";
		String virgula = "";

		String n = this.nf.format(noColuna);
		for (int j = 0; j < this.fields.size(); j++) {
			query += virgula + this.fields.get(j) + n;
			virgula = ", ";
		}

		query += " FROM " + this.tabela;
		query += this.adicionaRestricao(restricao);
		return query;
	}

	/**
	 * Encapsula a invocação do objeto, retornando um array já pronto para ser
	 * passado para o método constroi objeto.<br/>
	 * 
	 * @param restricao : A restrição SQL
	 * @param noColuna : O número da coluna de vetores que será consultada
	 * 
	 * @see constroiObjeto
	 * @return
	 * @throws InternalException
	 */
	public T obtemObjetoMultiplo(String restricao, int noColuna) throws InternalException {
		List<?> listaValores = this.em.createNativeQuery(this.montaSelectPorColuna(restricao, noColuna)).getResultList();
		if (listaValores == null || listaValores.size() == 0) {
			return null;
		} else if (listaValores.size() > 1) {
			throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.VALOR_MAIOR_QUE_PERMITIDO,
					"A consulta do múltiplo retornou mais que uma linha", null);
		}

		Object[] valores = this.valoresDaLinha(listaValores.get(0));

		return this.constroiObjeto(valores);
	}

	/**
	 * Os valores das colunas de uma linha da consulta nativa: numa consulta de uma só coluna
	 * (múltiplo de um campo) a linha é o próprio valor, e não um array
	 * 
	 * @param linha : A linha retornada pela consulta
	 * @return O array com os valores das colunas
	 */
	private Object[] valoresDaLinha(Object linha) {
		return linha instanceof Object[] ? (Object[]) linha : new Object[] { linha };
	}

	/**
	 * Constroi um objeto tendo como base uma lista de valores passada como
	 * parametro
	 * 
	 * @param valoresColunas : O array contendo os valores das colunas
	 * @return O objeto construído
	 * @throws InternalException
	 */
	public T constroiObjeto(Object[] valoresColunas) throws InternalException {
		int i = 0;
		T objeto = null;
		this.checkLengthConstraint(valoresColunas.length, this.fields.size());
		objeto = Clazz.newInstance(this.fieldClass);
		for (String field : this.fields) {
			this.log.info("Iterando campo " + field + " e colocando o valor " + valoresColunas[i]);
			if (valoresColunas[i] != null) {
				Property.setPropertyValue(objeto, field, valoresColunas[i]);
			}
			i++;
		}
		return objeto;
	}

	/**
	 * Checa se todos os valores de um array são nulos
	 * 
	 * @param valoresColunas : O array a ser verificado
	 * @return
	 */
	private boolean checkNullValues(Object[] valoresColunas) {
		boolean saoTodosNulos = true;
		for (Object o : valoresColunas) {
			saoTodosNulos = saoTodosNulos && o == null;
		}
		return saoTodosNulos;
	}

	/**
	 * Retorna a listagem de objetos que compões um grupo de multiplos,
	 * retornando todos os valores que estejam por acaso preenchidos, e não
	 * necessariamemte todos.
	 * 
	 * @param restricao : A restrição SQL
	 * @return A lista de objetos construídos com cada conjunto de campos
	 *         repetidos que o múltiplo possa ter
	 * @throws InternalException
	 */
	public List<T> obtemListagem(String restricao) throws InternalException {
		List<T> listagemMultiplo = new ArrayList<T>();
		String nativeQuery = this.montaSelect(restricao);
		List<?> resultadoDaLista = this.em.createNativeQuery(nativeQuery).getResultList();

		/* Verifica se está vindo algum resultado */
		if (resultadoDaLista.size() > 1) {
			throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.VALOR_MAIOR_QUE_PERMITIDO,
					"A consulta do múltiplo retornou mais que uma linha", null);
		} else if (resultadoDaLista.size() == 0) {
			return null;
		}

		Object[] listaDeValores = this.valoresDaLinha(resultadoDaLista.get(0));
		this.log.info("A select montada \"" + nativeQuery + "\" retornou " + listaDeValores.length + " valores (das colunas)");
		if (this.log.isInfoEnabled()) {
			this.log.info("---- Achados:");
			for (Object atual : listaDeValores) {
				if (atual == null) {
					this.log.info("Valor nulo");
				} else {
					this.log.info("Classe " + atual.getClass() + ", valor: " + atual.toString());
				}
			}
			this.log.info("---- Final.");
		}

		/* prossegue da maneira normal */
		int tamanhoFieldsObjeto = this.fields.size();
		this.log.info("A consulta do múltiplo " + this.fieldClass.getSimpleName() + " retornou " + (listaDeValores.length / tamanhoFieldsObjeto) + " objeto(s) com "
				+ tamanhoFieldsObjeto + " propriedade(s) cada");
		this.checkLengthConstraint(listaDeValores.length, tamanhoFieldsObjeto);
		Object[] valores = new Object[tamanhoFieldsObjeto];
		for (int i = 0; i < listaDeValores.length; i += tamanhoFieldsObjeto) {
			/* objeto = copy em lista_De_valores */
			System.arraycopy(listaDeValores, i, valores, 0, tamanhoFieldsObjeto);
			T objetoConstruido = this.constroiObjeto(valores);
			/* Aqui verificamos se o objeto está devidamente preenchido ou não */
			if (this.checkNullValues(valores)) {
				break;
			} else {
				listagemMultiplo.add(objetoConstruido);
				this.log.info("Objeto " + (i / tamanhoFieldsObjeto) + ": " + objetoConstruido + " adicionado na lista");
			}
		}

		return listagemMultiplo;
	}

	/**
	 * persiste uma lista de passada como paremtro.
	 * 
	 * @param valores : A lista de valores a ser persistidos
	 * @param restricao : A restrição SQL
	 * @return
	 * @throws InternalException
	 */
	public int persiste(List<T> valores, String restricao) throws InternalException {
		int objetosPersistidos = this.em.createNativeQuery(this.montaUpdate(valores, restricao)).executeUpdate();
		this.log.info("Múltiplo " + this.fieldClass.getSimpleName() + ": " + objetosPersistidos + " objetos persistidos");
		return objetosPersistidos;
	}

	/**
	 * Monta o command SQL de UPDATE que fara a atualização (ou a exclusão) de
	 * linhas no banco
	 * 
	 * @param valores A lista de valores a ser persistidos
	 * @param restricao : A restrição SQL
	 * @return
	 * @throws InternalException
	 */
	public String montaUpdate(List<T> valores, String restricao) throws InternalException {
		String query = "UPDATE " + this.tabela + " " + "SET";
		String virgula = " ";
		Object valorAtual;
		int i;

		if (valores.size() > this.noColunas) {
			throw ThrowMachine
					.levantarErrosInterno(
							InternalErrorDalmezo.VALOR_MAIOR_QUE_PERMITIDO,
							"Este múltiplo/periódico foi configurado para trabalhar com " + this.noColunas
									+ ", no entando você especificou " + valores.size() + " valores", null);
		} else {
			this.checkConstraints();
		}

		for (i = 0; valores.size() > i; i++) {
			String n = this.nf.format(i + 1);
			for (int j = 0; j < this.fields.size(); j++) {
				valorAtual = Property.getPropertyValue(valores.get(i), this.fields.get(j));
				query += virgula + this.fields.get(j) + n + "=" + this.constroiApendice(valorAtual);
				virgula = ", ";
			}
		}

		/* Aqui chegamos a parte onde setaremos os valores como nulos */
		for (; i < this.noColunas; i++) {
			String n = this.nf.format(i + 1);
			for (int j = 0; j < this.fields.size(); j++) {
				query += virgula + this.fields.get(j) + n + "=" + "null";
				virgula = ", ";
			}
		}

		query += this.adicionaRestricao(restricao);
		return query;
	}

	/**
	 * Faz a inclusão das aspas necessárias para a montagem correta em cada tipo
	 * em especifico
	 * 
	 * @param propertyValue
	 * @return
	 */
	private Object constroiApendice(Object propertyValue) {
		if (propertyValue == null) {
			return "null";
		}
		if (propertyValue.getClass() == Date.class) {
			/* data e hora no formato do JDBC (aaaa-mm-dd hh:mm:ss.f), que o banco lê */
			propertyValue = new Timestamp(((Date) propertyValue).getTime());
		}
		if (propertyValue instanceof String || propertyValue instanceof Character || propertyValue instanceof Date) {
			/* aspas simples internas são duplicadas para não quebrar o literal SQL */
			return "'" + propertyValue.toString().replace("'", "''") + "'";
		}
		return propertyValue;
	}

	/**
	 * Monta uma linha de UPDATE que setará todos os campos como nulos
	 * 
	 * @param restricao A restrição SQL
	 * @return
	 * @throws InternalException
	 */
	public String montaDelete(String restricao) throws InternalException {
		return this.montaUpdate(new ArrayList<T>(), restricao);
	}
	
	/** GETTERS & SETTERS **/

	public String getTabela() {
		return this.tabela;
	}

	public void setTabela(String tabela) {
		this.tabela = tabela;
	}

	public int getNoColunas() {
		return this.noColunas;
	}

	public void setNoColunas(int noColunas) {
		this.noColunas = noColunas;
	}
}
