/*
 * Starts a GreenMail SMTP server before each test and checks what MailUtil.enviarEmail delivers to
 * it. The checked parts are sender, recipient, subject, and a multipart body holding text or HTML
 * plus an optional attachment given by path or by File. Invalid arguments must fail with a fixed
 * message and send nothing. Each test stops its server, so every test sees only its own messages.
 */
package br.gov.dalmezo.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * O host smtp.example é apontado para esta máquina pelo arquivo hosts dos testes, e a porta pela
 * propriedade mail.smtp.port (veja o pom.xml).
 */
public class MailUtilTest {

	private GreenMail smtp;

	@Before
	public void iniciarSmtp() {
		// Each test sets this property; it is the From value expected whenever no sender argument
		// is given.
		System.setProperty("mail.from", "sistema@smtp.example");
		smtp = new GreenMail(new ServerSetup(Integer.parseInt(System.getProperty("mail.smtp.port")), "127.0.0.1", "smtp"));
		smtp.start();
	}

	@After
	public void pararSmtp() {
		// Stopping after each test drops the received messages, so recebida can always take index
		// 0 of a fresh inbox.
		smtp.stop();
	}

	private MimeMessage recebida() throws Exception {
		// Waits up to 5000 ms for at least one message and fails the test instead of reading from
		// an empty array.
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		return smtp.getReceivedMessages()[0];
	}

	/**
	 * Only the first From and the first recipient are compared. The content is cast to Multipart,
	 * so even a plain-text mail without an attachment must arrive as multipart.
	 */
	private static Multipart partes(MimeMessage msg, String remetente, String assunto) throws Exception {
		assertEquals(remetente, msg.getFrom()[0].toString());
		assertEquals("ana@exemplo.org", msg.getAllRecipients()[0].toString());
		assertEquals(assunto, msg.getSubject());
		return (Multipart) msg.getContent();
	}

	@Test
	public void enviaTextoSimples() throws Exception {
		MailUtil.enviarEmail("ana@exemplo.org", "Aviso", "Olá, Ana", false, false);
		Multipart partes = partes(recebida(), "sistema@smtp.example", "Aviso");
		// With no attachment the multipart holds exactly one part.
		assertEquals(1, partes.getCount());
		assertEquals("Olá, Ana", partes.getBodyPart(0).getContent());
		assertTrue(partes.getBodyPart(0).getContentType().startsWith("text/plain"));
	}

	@Test
	public void enviaHtmlComAnexoPorCaminho() throws Exception {
		File anexo = File.createTempFile("anexo", ".txt");
		Files.write(anexo.toPath(), "conteudo do anexo".getBytes());
		// Passing true as the first flag must yield a text/html body part, and the accented
		// characters must come back unchanged.
		MailUtil.enviarEmail("ana@exemplo.org", "Relatório", "<p>Reunião às 10h, sala São João</p>", anexo.getPath(), true, false);
		Multipart partes = partes(recebida(), "sistema@smtp.example", "Relatório");
		assertTrue(partes.getBodyPart(0).getContentType().startsWith("text/html"));
		assertEquals("<p>Reunião às 10h, sala São João</p>", partes.getBodyPart(0).getContent());
		BodyPart parte = partes.getBodyPart(1);
		// The attachment part is named with the file's own name, without its directory.
		assertEquals(anexo.getName(), parte.getFileName());
		assertEquals("conteudo do anexo", parte.getContent());
	}

	@Test
	public void enviaAnexoPorArquivoComRemetente() throws Exception {
		File anexo = File.createTempFile("dados", ".txt");
		Files.write(anexo.toPath(), "linha".getBytes());
		// In the seven-argument form the sender comes first and the recipient second, and the From
		// header shows that sender instead of mail.from.
		MailUtil.enviarEmail("bia@exemplo.org", "ana@exemplo.org", "Dados", "corpo", anexo, false, false);
		Multipart partes = partes(recebida(), "bia@exemplo.org", "Dados");
		assertEquals("corpo", partes.getBodyPart(0).getContent());
		assertEquals(anexo.getName(), partes.getBodyPart(1).getFileName());
	}

	@Test
	public void recusaArgumentosInvalidos() {
		// Each call matches by index the expected message below. The last call uses a malformed
		// address that gets past argument checks but fails when sending, so it is reported as a
		// send failure.
		Runnable[] chamadas = { () -> MailUtil.enviarEmail("", "a", "c", false, false),
				() -> MailUtil.enviarEmail("ana@exemplo.org", null, "c", false, false),
				() -> MailUtil.enviarEmail("ana@exemplo.org", "a", "c", "", false, false),
				() -> MailUtil.enviarEmail("b@exemplo.org", "ana@exemplo.org", "a", "c", new File("/inexistente"), false, false),
				() -> MailUtil.enviarEmail("<ana@exemplo.org", "a", "c", false, false) };
		String[] mensagens = { "Destinatário inválido.", "Assunto inválido.", "Caminho do arquivo inválido.", "Arquivo inválido.",
				"Falha no envio do e-mail." };
		for (int i = 0; i < chamadas.length; i++) {
			try {
				chamadas[i].run();
				fail(mensagens[i]);
			} catch (RuntimeException e) {
				assertEquals(mensagens[i], e.getMessage());
			}
		}
		// Confirms that none of the rejected calls reached the server.
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
