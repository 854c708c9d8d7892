/*
 * Compiles relatorio.jrxml into a temporary folder twice: once with its own query as
 * pessoas.jasper, and once with an SQL query as pessoasSql.jasper. It also opens a database
 * holding two Pessoa rows. The tests check that ReportGenerator renders reports from a bean data
 * source, a JDBC connection or an EntityManager parameter, for every TipoRelatorio, and that print
 * streams files and bytes as attachment downloads. ContainerJsf supplies the mocked FacesContext,
 * servlet context and response; iniciar sets them up per test and encerrar ends them after each
 * test.
 */
package br.gov.dalmezo.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import br.gov.dalmezo.Banco;
import br.gov.dalmezo.ContainerJsf;
import br.gov.dalmezo.Pessoa;
import br.gov.dalmezo.report.jasper.Conexao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.persistence.EntityManager;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReportGeneratorTest {

	private static File pasta;
	private static EntityManager em;
	/**
	 * Collects every byte written to the mocked response during one test; JUnit builds a new
	 * instance per test, so it starts empty each time.
	 */
	private final ByteArrayOutputStream saida = new ByteArrayOutputStream();
	private FacesContext fc;

	@BeforeClass
	public static void compilarRelatorios() throws Exception {
		pasta = Files.createTempDirectory("relatorios").toFile();
		System.setProperty("jasper.reports.compile.temp", pasta.getPath());
		JasperDesign desenho = JRXmlLoader.load(ReportGeneratorTest.class.getResourceAsStream("/relatorio.jrxml"));
		JasperCompileManager.compileReportToFile(desenho, new File(pasta, "pessoas.jasper").getPath());
		// The same design object is changed after the first compile, so only pessoasSql.jasper
		// gets the SQL query ordered by name.
		JRDesignQuery consulta = (JRDesignQuery) desenho.getQuery();
		consulta.setLanguage("sql");
		consulta.setText("SELECT nome FROM Pessoa ORDER BY nome");
		JasperCompileManager.compileReportToFile(desenho, new File(pasta, "pessoasSql.jasper").getPath());
		// The row with id 1 holds the name that sorts second, so the .*Ana.*Bia checks on
		// database-backed reports depend on the reports' ordering, not on insertion order.
		em = Banco.abrir(new Pessoa(1, "Bia"), new Pessoa(2, "Ana"));
	}

	private FacesContext iniciar() throws IOException {
		fc = ContainerJsf.iniciar();
		// getRealPath answers with the temporary folder plus its argument, so the report directory
		// "/" resolves to the folder holding the compiled .jasper files.
		when(ContainerJsf.servletContext().getRealPath(anyString())).thenAnswer(i -> pasta.getPath() + i.getArgument(0));
		// Only write(int) is overridden, so each byte of a download is copied one at a time into
		// saida.
		when(ContainerJsf.response().getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				saida.write(b);
			}
		});
		return fc;
	}

	@After
	public void encerrar() {
		ContainerJsf.encerrar();
	}

	private static JRDataSource dados() {
		// An in-memory bean source already in alphabetical order, independent of the database.
		return new JRBeanCollectionDataSource(Arrays.asList(new Pessoa(1, "Ana"), new Pessoa(2, "Bia")));
	}

	private static Connection conexao() {
		// doReturningWork hands back the Hibernate session's JDBC connection, so JDBC reports read
		// the same rows as em.
		return em.unwrap(org.hibernate.Session.class).doReturningWork(c -> c);
	}

	private static Map<String, Object> parametros() {
		return new HashMap<String, Object>();
	}

	@Test
	public void geraCadaTipoPorCadaConexao() throws Exception {
		iniciar();
		// This stub is more specific than the anyString answer and wins for "/images/";
		// getPathImages must add the trailing slash, so /app/images becomes /app/images/.
		when(ContainerJsf.servletContext().getRealPath("/images/")).thenReturn("/app/images");
		assertEquals("/app/images/", ReportUtil.getPathImages());
		for (TipoRelatorio tipo : TipoRelatorio.values()) {
			// ISO-8859-1 maps each byte to one char, so even binary output decodes without loss
			// and one regex can check every text type. PDF is checked only by its %PDF header.
			String texto = new String(ReportGenerator.getBytes(null, dados(), "/", "pessoas", parametros(), tipo, Conexao.JRDataSource), "ISO-8859-1");
			assertTrue(tipo + ": " + texto, tipo == TipoRelatorio.PDF ? texto.startsWith("%PDF") : texto.matches("(?s).*Ana.*Bia.*"));
		}
		// With no data source, the JDBC connection feeds the report compiled with the SQL query.
		String jdbc = new String(ReportGenerator.getBytes(conexao(), null, "/", "pessoasSql", parametros(), TipoRelatorio.HTML, Conexao.JDBC));
		assertTrue(jdbc, jdbc.matches("(?s).*Ana.*Bia.*"));
		Map<String, Object> comEm = parametros();
		// No connection, no data source and a null Conexao: the report gets its data from the
		// EntityManager passed in the JPA_ENTITY_MANAGER parameter.
		comEm.put("JPA_ENTITY_MANAGER", em);
		String ejbql = new String(ReportGenerator.getBytes(null, null, "/", "pessoas", comEm, TipoRelatorio.XML, null));
		assertTrue(ejbql, ejbql.matches("(?s).*Ana.*Bia.*"));
	}

	/**
	 * The download is expected to carry the given content type and the file name from report name
	 * plus type extension. Its length must equal the bytes written, and responseComplete must be
	 * called so JSF renders nothing after it.
	 */
	private void verificaDownload(String tipo, String arquivo) {
		HttpServletResponse response = ContainerJsf.response();
		verify(response).setContentType(tipo);
		verify(response).setHeader("Content-disposition", "attachment; filename=" + arquivo);
		verify(response).setContentLength(saida.size());
		verify(fc).responseComplete();
		assertTrue(new String(saida.toByteArray()).matches("(?s).*Ana.*Bia.*"));
	}

	@Test
	public void enviaRelatorioPorEntityManager() throws Exception {
		iniciar();
		ReportGenerator.print(em, "/", "pessoas", parametros(), TipoRelatorio.HTML);
		verificaDownload("text/html", "pessoas.html");
	}

	@Test
	public void enviaRelatorioPorConexao() throws Exception {
		iniciar();
		ReportGenerator.print(conexao(), "/", "pessoasSql", parametros(), TipoRelatorio.XML);
		verificaDownload("text/xml", "pessoasSql.xml");
	}

	@Test
	public void enviaRelatorioPorDataSource() throws Exception {
		iniciar();
		ReportGenerator.print(dados(), "/", "pessoas", parametros(), TipoRelatorio.TXT);
		verificaDownload("text/plain", "pessoas.txt");
	}

	@Test
	public void recusaFontesNulas() throws Exception {
		// Each cast selects a different print overload, and index i picks the message that
		// overload must throw.
		String[] mensagens = { "Falta passar o EntityManager.", "Conexão nula.", "Data Source nulo." };
		for (int i = 0; i < 3; i++) {
			try {
				if (i == 0) {
					ReportGenerator.print((EntityManager) null, "/", "pessoas", parametros(), TipoRelatorio.PDF);
				} else if (i == 1) {
					ReportGenerator.print((Connection) null, "/", "pessoas", parametros(), TipoRelatorio.PDF);
				} else {
					ReportGenerator.print((JRDataSource) null, "/", "pessoas", parametros(), TipoRelatorio.PDF);
				}
				fail();
			} catch (RuntimeException e) {
				assertEquals(mensagens[i], e.getMessage());
			}
		}
	}

	@Test
	public void enviaArquivoEBytes() throws Exception {
		File arquivo = new File(pasta, "dados.bin");
		Files.write(arquivo.toPath(), new byte[] { 1, 2, 3 });
		iniciar();
		ReportGenerator.print(arquivo);
		verify(ContainerJsf.response()).setHeader("Content-disposition", "attachment; filename=dados.bin");
		verify(ContainerJsf.response()).setContentLength(3);
		// This second print in the same setup keeps appending to saida, so the stream must hold
		// 1,2,3 followed by 4,5.
		ReportGenerator.print(new byte[] { 4, 5 }, "outro.bin");
		verify(ContainerJsf.response()).setHeader("Content-disposition", "attachment; filename=outro.bin");
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, saida.toByteArray());

		// Calling iniciar again gives fresh mocks, so the never() checks cover only the two empty
		// sends. An empty file or byte array must neither open the output stream nor complete the
		// response.
		iniciar();
		File vazio = new File(pasta, "vazio.bin");
		Files.write(vazio.toPath(), new byte[0]);
		ReportGenerator.print(vazio);
		ReportGenerator.print(new byte[0], "vazio.bin");
		verify(ContainerJsf.response(), never()).getOutputStream();
		verify(fc, never()).responseComplete();
	}
}
