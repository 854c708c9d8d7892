/*
 * Builds JasperReports output from a compiled .jasper file inside the running web application, and
 * either streams it to the current JSF response as a download or returns the bytes. The public
 * print overloads check their data source and pass to one private print. That method resolves the
 * file through the servlet context, fills it in the chosen Conexao mode, exports it by
 * TipoRelatorio and writes it with download headers. Every method reads the current FacesContext,
 * so each must run on a JSF request thread. Two more print overloads send an existing file or byte
 * array the same way.
 */
package br.gov.dalmezo.report;

import br.gov.dalmezo.file.FileUtil;
import br.gov.dalmezo.report.jasper.Conexao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.persistence.EntityManager;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporter;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public final class ReportGenerator {

	private static Logger log = LogManager.getLogger(ReportGenerator.class);
	
	private static OutputStream getOutputStream() throws IOException {
		return getHttpServletResponse().getOutputStream();
	}

	/**
	 * Maps a context-relative path such as "/reports/vendas.jasper" to its location on the
	 * server's file system, because fillReport here is given a file name.
	 */
	private static String getReportPathFull(String reportPath) {
		ServletContext servletContext = (ServletContext) FacesContext
				.getCurrentInstance().getExternalContext().getContext();

		return servletContext.getRealPath(reportPath);
	}
	
	/**
	 * Joins the pieces with no separator, so reportPath must end with "/": "/reports/" and
	 * "vendas" give "/reports/vendas.jasper". A null reportPath becomes the text "null".
	 */
	private static String getReportPath(String reportPath, String reportName) {
		return new StringBuilder(String.valueOf(reportPath)).append(reportName)
				.append(".jasper").toString();
	}
	
	private static HttpServletResponse getHttpServletResponse() {
		return (HttpServletResponse) FacesContext.getCurrentInstance()
				.getExternalContext().getResponse();
	}

	/**
	 * Picks the fillReport overload for the mode. EJBQL passes only the parameters, and the query
	 * gets its entity manager from them. JDBC adds the connection and JRDataSource adds the data
	 * source. Only the argument for the chosen mode is read.
	 */
	private static JasperPrint getJasperPrint(Conexao tipoConexao, String reportPathFull, 
			Map<String, Object> parametros, Connection conn, JRDataSource dataSource) throws JRException {
		if(tipoConexao == Conexao.EJBQL){
			return JasperFillManager.fillReport(reportPathFull, parametros);
		}else if(tipoConexao == Conexao.JDBC){
			return JasperFillManager.fillReport(reportPathFull, parametros, conn);
		}else if(tipoConexao == Conexao.JRDataSource){
			return JasperFillManager.fillReport(reportPathFull, parametros, dataSource);
		}else{
			throw new RuntimeException("Tipo de conexão não foi definida");
		}
	}
	
	/**
	 * Chooses one exporter for each TipoRelatorio constant and applies its format options. It then
	 * exports the whole print into memory, so the caller knows the size before anything is sent.
	 */
	private static byte[] buildReport(JasperPrint jasperPrint, TipoRelatorio tipoRelatorio) throws JRException{
		JRExporter exporter = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		if (tipoRelatorio == TipoRelatorio.PDF) {
			exporter = new JRPdfExporter();
		} else if (tipoRelatorio == TipoRelatorio.XLS) {
			exporter = new JRXlsExporter();
	
			// Keeps all pages on one sheet and does not force a white page background.
			exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET,
					Boolean.FALSE);
			exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND,
					Boolean.FALSE);
		} else if (tipoRelatorio == TipoRelatorio.RTF) {
			exporter = new JRRtfExporter();
		} else if (tipoRelatorio == TipoRelatorio.HTML) {
			exporter = new JRHtmlExporter();
			
			// Turns off spacer images used for alignment and keeps the blank space between rows.
			// Images the page still refers to are looked up in the application's /images/ folder.
			exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,
					Boolean.FALSE);
			exporter.setParameter(
					JRHtmlExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
					Boolean.FALSE);
			exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR_NAME,
					ReportUtil.getPathImages());
		}  else if (tipoRelatorio == TipoRelatorio.XML) {
			exporter = new JRXmlExporter();
		} else if (tipoRelatorio == TipoRelatorio.TXT) {
			// The text grid uses 5x15 cells and takes its page width and height straight from the
			// filled print's page size.
			Integer pageHeight = new Integer(jasperPrint.getPageHeight());
			Integer pageWidth = new Integer(jasperPrint.getPageWidth());

			exporter = new JRTextExporter();
			exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, Integer.valueOf("5"));
			exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, Integer.valueOf("15"));
			exporter.setParameter(JRTextExporterParameter.PAGE_WIDTH, pageWidth);
			exporter.setParameter(JRTextExporterParameter.PAGE_HEIGHT, pageHeight);
		}
		// Whatever format was chosen, the same filled print is written into the in-memory buffer.
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, baos);
		exporter.exportReport();
		
		return baos.toByteArray();
	}

	/**
	 * Used for EJBQL reports. The entity manager is stored in the caller's own map under the name
	 * that the JasperReports JPA query executer reads, so the map must be non-null and mutable.
	 */
	public static void print(EntityManager em, String reportPath, String reportName, 
			Map<String, Object> parametros, TipoRelatorio tipoRelatorio) throws IOException, JRException{
		if(em == null){
			throw new RuntimeException("Falta passar o EntityManager.");
		}
		parametros.put("JPA_ENTITY_MANAGER", em);
		
		print(null, null, reportPath, reportName, parametros, tipoRelatorio, Conexao.EJBQL);
	}
	
	public static void print(Connection conn, String reportPath, String reportName, 
			Map<String, Object> parametros, TipoRelatorio tipoRelatorio) throws IOException, JRException{
		if(conn == null){
			throw new RuntimeException("Conexão nula.");
		}
		print(conn, null, reportPath, reportName, parametros, tipoRelatorio, Conexao.JDBC);
	}
	
	/**
	 * Fills from the given JRDataSource and rejects null before the response is touched.
	 */
	public static void print(JRDataSource dataSource, String reportPath, String reportName, 
			Map<String, Object> parametros, TipoRelatorio tipoRelatorio) throws IOException, JRException{
		if(dataSource == null){
			throw new RuntimeException("Data Source nulo.");
		}
		print(null, dataSource, reportPath, reportName, parametros, tipoRelatorio, Conexao.JRDataSource);
	}
	
	/**
	 * A null format falls back to PDF and a null mode to EJBQL. The response stream is taken
	 * before filling, but nothing is written until the full byte array exists. A fill or export
	 * failure therefore leaves the response body unwritten.
	 */
	private static void print(Connection conn, JRDataSource dataSource, String reportPath, String reportName, 
			Map<String, Object> parametros, TipoRelatorio tipoRelatorio, Conexao tipoConexao) throws IOException, JRException {

		if (tipoRelatorio == null)
			tipoRelatorio = TipoRelatorio.PDF;
		if (tipoConexao == null)
			tipoConexao = Conexao.EJBQL;
		
		byte[] bytes = null;

		JasperPrint jasperPrint = null;

		OutputStream responseOutputStream = null;
		String reportPathFull = null;
		HttpServletResponse response = null;

		long start = System.currentTimeMillis();

		responseOutputStream = getOutputStream();

		reportPathFull = getReportPathFull(getReportPath(reportPath, reportName));
		
		response = getHttpServletResponse();

		jasperPrint = getJasperPrint(tipoConexao, reportPathFull, parametros, conn, dataSource);

		bytes = buildReport(jasperPrint, tipoRelatorio);
		
		// Send the generated report to the client as a download
		response.setContentType(tipoRelatorio.getResponseType());
		// The file name is reportName plus the format's extension, so "vendas" exported as XLS
		// downloads as "vendas.xls".
		response.setHeader("Content-disposition", new StringBuilder(
				"attachment; filename=").append(reportName).append(".")
				.append(tipoRelatorio.getExtensao()).toString());
		// Headers and length are set before the body is written, because the response is committed
		// once bytes go out.
		response.setContentLength(bytes.length);
		responseOutputStream.write(bytes, 0, bytes.length);
		responseOutputStream.flush();
		responseOutputStream.close();
		// Tells JSF to skip rendering the view, so no page markup is appended after the file.
		FacesContext.getCurrentInstance().responseComplete();
		
		// Elapsed milliseconds are divided by 1000 in long arithmetic before rounding, so 2,999 ms
		// is logged as 2 seconds.
		log.info(new StringBuilder("Relatorio ").append(reportName).append(" do tipo ").append(tipoRelatorio.getDescricao())
				.append(" gerado em: ").append(Math.round((System.currentTimeMillis() - start) / 1000)).append(" segundos").toString());
	}

	/**
	 * Runs the same fill and export as the private print but returns the bytes and leaves the
	 * response alone. It still needs a FacesContext to resolve the file path, and the caller must
	 * supply the argument that tipoConexao uses.
	 */
	public static byte[] getBytes(Connection conn, JRDataSource dataSource, String reportPath, String reportName, 
			Map<String, Object> parametros, TipoRelatorio tipoRelatorio, Conexao tipoConexao) throws IOException, JRException {

		if (tipoRelatorio == null)
			tipoRelatorio = TipoRelatorio.PDF;
		if (tipoConexao == null)
			tipoConexao = Conexao.EJBQL;
		
		byte[] bytes = null;

		JasperPrint jasperPrint = null;

		String reportPathFull = null;

		long start = System.currentTimeMillis();

		reportPathFull = getReportPathFull(getReportPath(reportPath, reportName));

		jasperPrint = getJasperPrint(tipoConexao, reportPathFull, parametros, conn, dataSource);

		bytes = buildReport(jasperPrint, tipoRelatorio);
		
		log.info(new StringBuilder("Relatorio ").append(reportName).append(" do tipo ").append(tipoRelatorio.getDescricao())
				.append(" gerado em: ").append(Math.round((System.currentTimeMillis() - start) / 1000))
				.append(" segundos").toString());
		
		return bytes;
	}
	
	/**
	 * Sends a file unchanged as an attachment named after the file. When FileUtil returns null or
	 * no bytes, nothing is written and the response is left as it was.
	 */
	public static void print(File file) throws IOException, JRException {

		byte[] bytes = FileUtil.getBytesFromFile(file);

		if (bytes != null && bytes.length > 0) {

			OutputStream responseOutputStream = null;
			HttpServletResponse response = null;

			long start = System.currentTimeMillis();

			responseOutputStream = getOutputStream();

			response = getHttpServletResponse();

			response.setHeader("Content-disposition",
					new StringBuilder("attachment; filename=").append(
							file.getName()).toString());
			response.setContentLength(bytes.length);
			responseOutputStream.write(bytes, 0, bytes.length);
			responseOutputStream.flush();
			responseOutputStream.close();
			FacesContext.getCurrentInstance().responseComplete();
			log.info(new StringBuilder("Arquivo ").append(file.getName())
					.append(" foi aberto em: ").append(
							Math.round((System.currentTimeMillis() - start) / 1000))
					.append(" segundos").toString());
		}
	}

	/**
	 * Byte-array version of the file download: null or empty input sends nothing, and fileName is
	 * used as the attachment name exactly as given.
	 */
	public static void print(byte[] bytes, String fileName) throws IOException, JRException {

		if (bytes != null && bytes.length > 0) {

			OutputStream responseOutputStream = null;
			HttpServletResponse response = null;

			long start = System.currentTimeMillis();

			responseOutputStream = getOutputStream();

			response = getHttpServletResponse();

			response.setHeader("Content-disposition",
					new StringBuilder("attachment; filename=").append(
							fileName).toString());
			response.setContentLength(bytes.length);
			responseOutputStream.write(bytes, 0, bytes.length);
			responseOutputStream.flush();
			responseOutputStream.close();
			FacesContext.getCurrentInstance().responseComplete();
			log.info(new StringBuilder("Arquivo foi aberto em: ").append(Math.round((System.currentTimeMillis() - start) / 1000))
					.append(" segundos").toString());
		}
	}
}
