package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.Erro;

import org.apache.log4j.Logger;

/**
 * Localiza e imprime erros nos arquivos de log.
 *
 */
public final class ErrorTrace {
	
	/**
	 * Logger utilizado pela classe.
	 */
	private static Logger log = Logger.getLogger(ErrorTrace.class);

	/**
	 * Imprime no log cada erro anexado ao retorno da exceção.
	 * 
	 * @param e Exceção a ser impressa.
	 */
	public static void print(AbstractException e) {
	    // Each attachment is logged as its own error line.
	    for (Erro erro : e.getRetorno().obterAnexos()) {
	        log.error(erro.toString());
	    }
	}

	/**
	 * Metodo para obter o trace de erros gerados por exceções customizadas.
	 * @param t Throwable do erro avaliado.
	 * @return Relatório de erros.
	 */
	public static String getStringTraceError(final Throwable t) {
		String returnable = "";
		 Throwable ae = t;
		 // Walks the cause chain from t outward. A null t returns an empty string.
		 while(ae != null)
		 {
		   StackTraceElement[] stes = ae.getStackTrace();
		   returnable += "Error: "+ae.getMessage(); 
		   for(StackTraceElement ste: stes)
		   {
		    // Frames are joined with only spaces between them, so the whole report is a single
		    // line.
		    returnable += "  "+ste.getClassName()+"."+ste.getMethodName()+
		    "("+ste.getFileName() +":"+ ste.getLineNumber()+")"; 
		   }
		   ae  = ae.getCause();
		 }
		return returnable;
	}

}
