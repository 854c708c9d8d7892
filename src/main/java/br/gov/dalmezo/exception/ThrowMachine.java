/*
 * Builds the project's exceptions from an IReturnError and returns them without throwing, so
 * callers write throw around the result. Each builder creates a new ErrorReturn and attaches an
 * Erro with the formatted code and the error's message. It then usually attaches an Erro with the
 * caller's detail and wraps everything in the exception class its name points to. The type tag
 * follows the family: SISTEMA for system, INTERNO for internal and VALIDACAO for business errors.
 * Checked and unchecked variants build the same entries and differ only in the class returned.
 */
package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.Erro;
import br.gov.dalmezo.exception.retorno.Erro.TipoErro;
import br.gov.dalmezo.exception.retorno.ErrorReturn;
import br.gov.dalmezo.exception.retorno.retenum.IReturnError;

import java.text.DecimalFormat;

public final class ThrowMachine {

	/**
	 * Joins the location to the code padded to at least three digits: location X with code 7 gives
	 * X007, 1234 stays 1234, and a null location becomes the text null.
	 */
	private static String codigoFinal(final IReturnError erro) {
		int numero = erro.obterCodigo();
		String localizacao = erro.obterLocalizacao();
		return new StringBuilder(String.valueOf(localizacao)).append(new DecimalFormat("000").format(numero)).toString();
	}
	
	// Erros de sistema
	public static SistemaException levantarErrosSistema(IReturnError erro, String detalhe) {
		ErrorReturn ret = new ErrorReturn();
		ret.adicionarAnexo(new Erro(codigoFinal(erro), erro.obterMensagemErro(), TipoErro.SISTEMA));
		ret.adicionarAnexo(new Erro(detalhe, TipoErro.SISTEMA));
		return new SistemaException(ret);
	}
	
	/**
	 * A null causa is not a NullPointerException, so the detail is still added and the cause loop
	 * adds nothing.
	 */
	public static SistemaException levantarErrosSistema(IReturnError erro, String detalhe, Throwable causa) {
		ErrorReturn ret = new ErrorReturn();
		ret.adicionarAnexo(new Erro(codigoFinal(erro), erro.obterMensagemErro(), TipoErro.SISTEMA));
		// For a NullPointerException the detail and the cause messages are skipped, and a fixed
		// note tagged INTERNO is attached instead.
		if (!(causa instanceof NullPointerException)) {
			ret.adicionarAnexo(new Erro(detalhe, TipoErro.SISTEMA));
			Throwable pai = causa;
			// Adds one Erro per throwable in the cause chain, starting with causa itself, using
			// each message even when it is null.
			while (pai != null) {
				ret.adicionarAnexo(new Erro(pai.getMessage(), TipoErro.SISTEMA));
				pai = pai.getCause();
			}
		} else {
			ret.adicionarAnexo(new Erro("Exceção de ponteiro nulo (NullPointerException)", TipoErro.INTERNO));
		}
		return new SistemaException(ret, causa);
	}
	
	// Erros internos
	public static InternalException levantarErrosInterno(IReturnError erro, String detalhe, Throwable causa) {
		ErrorReturn ret = new ErrorReturn();
		ret.adicionarAnexo(new Erro(codigoFinal(erro), erro.obterMensagemErro(), TipoErro.INTERNO));
		ret.adicionarAnexo(new Erro(detalhe, TipoErro.INTERNO));
		return new InternalException(ret, causa);
	}
	
	public static InternalUncheckedException levantarErrosInternoNaoChecado(IReturnError erro, String detalhe, Throwable causa) {
		ErrorReturn ret = new ErrorReturn();
		ret.adicionarAnexo(new Erro(codigoFinal(erro), erro.obterMensagemErro(), TipoErro.INTERNO));
		ret.adicionarAnexo(new Erro(detalhe, TipoErro.INTERNO));
		return new InternalUncheckedException(ret, causa);
	}
	
	// Erros negócio
	public static NegocioException levantarErrosNegocio(IReturnError erro, String detalhe) {
		ErrorReturn ret = new ErrorReturn();
		ret.adicionarAnexo(new Erro(codigoFinal(erro), erro.obterMensagemErro(), TipoErro.VALIDACAO));
		ret.adicionarAnexo(new Erro(detalhe, TipoErro.VALIDACAO));
		return new NegocioException(ret);
	}
	
	/**
	 * Without a detail argument only the coded entry is attached.
	 */
	public static NegocioException levantarErrosNegocio(IReturnError erro) {
		ErrorReturn ret = new ErrorReturn();
		ret.adicionarAnexo(new Erro(codigoFinal(erro), erro.obterMensagemErro(), TipoErro.VALIDACAO));
		return new NegocioException(ret);
	}
	
	public static NegocioUncheckedException levantarErrosNegocioNaoChecado(IReturnError erro, String detalhe) {
		ErrorReturn ret = new ErrorReturn();
		ret.adicionarAnexo(new Erro(codigoFinal(erro), erro.obterMensagemErro(), TipoErro.VALIDACAO));
		ret.adicionarAnexo(new Erro(detalhe, TipoErro.VALIDACAO));
		return new NegocioUncheckedException(ret);
	}
	
	public static NegocioUncheckedException levantarErrosNegocioNaoChecado(IReturnError erro) {
		ErrorReturn ret = new ErrorReturn();
		ret.adicionarAnexo(new Erro(codigoFinal(erro), erro.obterMensagemErro(), TipoErro.VALIDACAO));
		return new NegocioUncheckedException(ret);
	}
	
}
