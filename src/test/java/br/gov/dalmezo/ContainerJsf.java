/*
 * Stands in for a JSF container in tests. iniciar makes a Mockito-mocked FacesContext current, and
 * that context holds mocked ExternalContext, ServletContext and HttpServletResponse objects.
 * servletContext and response read these mocks back through the current instance, and encerrar
 * clears it. Call iniciar before either reader.
 */
package br.gov.dalmezo;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

/**
 * Faz o papel do container JSF: torna corrente um FacesContext com ExternalContext, ServletContext
 * e HttpServletResponse simulados.
 */
public abstract class ContainerJsf extends FacesContext {

	public static FacesContext iniciar() {
		FacesContext fc = mock(FacesContext.class);
		ExternalContext ec = mock(ExternalContext.class);
		when(fc.getExternalContext()).thenReturn(ec);
		when(ec.getContext()).thenReturn(mock(ServletContext.class));
		when(ec.getResponse()).thenReturn(mock(HttpServletResponse.class));
		// setCurrentInstance is protected in FacesContext, which is why this class extends
		// FacesContext. The instance stays set until encerrar clears it.
		setCurrentInstance(fc);
		return fc;
	}

	public static ServletContext servletContext() {
		return (ServletContext) getCurrentInstance().getExternalContext().getContext();
	}

	public static HttpServletResponse response() {
		return (HttpServletResponse) getCurrentInstance().getExternalContext().getResponse();
	}

	public static void encerrar() {
		setCurrentInstance(null);
	}
}
