package br.gov.dalmezo.data;

public class DataInvalidaException extends Exception
{

	/**
	 * serialVersion if class changes
	 */
	private static final long serialVersionUID = -7771472079411847292L;
	/* Nesta variavel eu guardo o valor da data invalida */
	private Object sourceError;

	/**
	 * Construtor recebendo a data inválida em texto.
	 */
	public DataInvalidaException(final String data)
	{
		super("O campo 'Data' foi preenchido incorretamente");
		this.sourceError=data;
	}
	/**
	 * Construtor recebendo dia, mês e ano da data inválida.
	 */
	public DataInvalidaException(final int dia,final int mes,final int ano)
	{
		super("O campo 'Data' foi preenchido incorretamente");
		// Stored as dia/mes/ano with no zero padding.
		sourceError=dia+"/"+mes+"/"+ano;
	}
	public DataInvalidaException(final Object objetoGeradorDoErro)
	{
		// A String argument binds to the String constructor at compile time, so only non-String
		// values reach this one. The message then reads "null".
		this(null,objetoGeradorDoErro);
	}
	/**
	 * Construtor recebendo a exceção causadora e o objeto gerador do erro.
	 */
	public DataInvalidaException(final Exception excecao,final Object objetoGeradorDoErro)
	{
		// Only the exception's text is kept as the message. It is not set as the cause.
		super(excecao+"");
		sourceError=objetoGeradorDoErro;
	}

	public Object getObjetoGeradorDoErro()
	{
		return sourceError;
	}

}
