/*
 * Resolves the web application's /images/ folder on disk and adds a trailing slash, for use as the
 * HTML export's image directory. A null path yields "null/".
 */
package br.gov.dalmezo.report;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

public final class ReportUtil {


	public static String getPathImages() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ServletContext servletContext = (ServletContext) facesContext
				.getExternalContext().getContext();

		String pathImages = servletContext.getRealPath("/images/");

		return new StringBuilder(String.valueOf(pathImages)).append("/").toString();
	}
	
}
