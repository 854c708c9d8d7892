package org.jboss.seam.faces;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;

/**
 * Stand-in for JBoss Seam 2's FacesMessages (no registry here serves Seam): keeps the messages
 * added during a request as JSF FacesMessages.
 */
public class FacesMessages {

	private final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();

	/**
	 * Formata o modelo com os parâmetros (MessageFormat) quando há parâmetros.
	 */
	public void add(String template, Object... params) {
		String texto = params.length == 0 ? template : MessageFormat.format(template, params);
		mensagens.add(new FacesMessage(texto));
	}

	public List<FacesMessage> getCurrentMessages() {
		return mensagens;
	}
}
