/*
 * Bridges JSF and Seam to the project's exception model: it copies an exception's attached errors
 * into Seam faces messages and fetches the servlet context of the current JSF request.
 */
package br.gov.dalmezo.faces;

import br.gov.dalmezo.exception.AbstractException;
import br.gov.dalmezo.exception.SistemaException;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.UtilError;
import br.gov.dalmezo.exception.retorno.Erro;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

import org.jboss.seam.faces.FacesMessages;

/**
 * @modulo jsf
 */
public final class FacesUtils {
	
	public static void addMessagesFromException(FacesMessages messages, final AbstractException exception) {
		// Adds one message per attached Erro, in attachment order, each with an empty parameter
		// array.
		for (Erro erro: exception.getRetorno().obterAnexos()) {
			messages.add(erro.getMensagem(), new Object[0]);
		}
	}
	
	public static ServletContext getServletContextFromFaces() throws SistemaException {
		final FacesContext fc = FacesContext.getCurrentInstance();
		// A FacesContext exists only on a thread serving a JSF request; on any other thread a
		// SistemaException is raised.
		if (fc == null) {                
            throw ThrowMachine.levantarErrosSistema(UtilError.FALHA_OBTER_CONTEXTO_WEB, "A thread corrente não retém informações do container web");                
        } else {
            return (ServletContext)fc.getExternalContext().getContext();
        }
	}
	
}
