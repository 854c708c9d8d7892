/*
 * Lists the six export formats, each holding a display name for logs, the download file extension
 * and the response content type. toString returns the display name, so XLS prints as EXCEL.
 */
package br.gov.dalmezo.report;

public enum TipoRelatorio {
	PDF("PDF", "pdf", "application/pdf"), 
	XLS("EXCEL", "xls", "application/vnd.ms-excel"),
	RTF("WORD", "rtf", "application/rtf"), 
	HTML("HTML", "html", "text/html"),
	TXT("TXT", "txt", "text/plain"),
	XML("XML", "xml", "text/xml");
	
	private String descricao;
	private String extensao;
	private String responseType;

	TipoRelatorio(String descricao, String extensao, String responseType) {
		this.descricao = descricao;
		this.extensao = extensao;
		this.responseType = responseType;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getExtensao() {
		return extensao;
	}

	public String getResponseType() {
		return responseType;
	}

	@Override
	public String toString() {
		return this.descricao;
	}
}
