/*
 * Checked exception for a badly filled time field that keeps the offending input so callers can
 * read it back through getObjetoGeradorDoErro.
 */
package br.gov.dalmezo.data;

public class HorarioInvalidoException extends Exception
{

	/**
	 * serialversion if the class change
	 */
	private static final long serialVersionUID = -886152698621822578L;
	private Object objetoGeradorDoErro;

	public HorarioInvalidoException(final String horario)
	{
		super("O campo 'Horario' foi preenchido incorretamente!");
		this.objetoGeradorDoErro=horario;
	}

	/**
	 * The parts are kept in argument order, seconds first, so (5, 30, 14) is stored as 5:30:14 and
	 * listed the same way in the message.
	 */
	public HorarioInvalidoException(final int segundo,final int minuto,final int hora)
	{
		super("O campo 'horário' foi preenchido incorretamente("+segundo+","+minuto+","+hora+")!");
		this.objetoGeradorDoErro=segundo+":"+minuto+":"+hora;
	}
	/**
	 * A String argument binds to the String constructor, so only other objects end up here, with a
	 * null cause.
	 */
	public HorarioInvalidoException(final Object horario)
	{
		this(null,horario);
	}

	public HorarioInvalidoException(final Exception excecao,final Object objetoGeradorDoErro)
	{
		// Concatenating with an empty string turns a null excecao into the text null instead of
		// throwing.
		super(excecao+"");
		this.objetoGeradorDoErro=objetoGeradorDoErro;
	}

	public Object getObjetoGeradorDoErro()
	{
		return objetoGeradorDoErro;
	}


}
