package br.gov.dalmezo.mail;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailUtil {

	private static final String SERVIDOR_SMTP = "smtp.example";

	/**
	 * Obtém o valor das propriedades do programa já com o host do SMTP configurado
	 *
	 * @return Propriedades do programa
	 */
	private static Properties getProperties() {
		Properties properties = System.getProperties();
		properties.put("mail.smtp.host", SERVIDOR_SMTP);
		return properties;
	}

	/**
	 * Retorna a sessão do e-mail com base nas propriedades do programa
	 *
	 * @param properties Propriedades obtidas pelo método {@link #getProperties()}
	 * @param debug      Modo debug habilitado?
	 * @return Sessão do email
	 */
	private static Session getSession(Properties properties, boolean debug) {
		Session session = Session.getInstance(properties, null);
		session.setDebug(debug);
		return session;
	}

	/**
	 * Retorna o objeto da mensagem do e-mail
	 *
	 * @param session      Obtida pelo método {@link #getSession(Properties, boolean)}
	 * @param remetente    Quem está enviando o e-mail
	 * @param destinatario Para quem está sendo enviado o email
	 * @param assunto      Assunto do email
	 * @return Mensagem com os atributos cabeçalhos pronta para abrigar o conteúdo e anexos do email
	 */
	private static MimeMessage getMSG(Session session, String remetente, String destinatario, String assunto) {
		MimeMessage msg = null;
		try {
			msg = new MimeMessage(session);
			InternetAddress[] address = { new InternetAddress(destinatario) };
			// Sem remetente, vale o padrão da sessão (mail.from)
			if (remetente == null) {
				msg.setFrom();
			} else {
				msg.setFrom(new InternetAddress(remetente));
			}
			msg.setRecipients(Message.RecipientType.TO, address);
			msg.setSubject(assunto);
		}
		catch (MessagingException mex) {
			mex.printStackTrace();
			Exception ex = null;
			if ((ex = mex.getNextException()) != null) {
				ex.printStackTrace();
			}
		}

		return msg;
	}

	/**
	 * Retorna um mime message com apenas o corpo do email
	 *
	 * @param corpo   Corpo do email, pode ser HTML ou não
	 * @param useHTML Usar HTML? Altera o tipo da mensagem para apenas texto ou html
	 * @return Parte do mime message contendo o corpo do email
	 *
	 * TopMIME
	 * 		   Part 1
	 *
	 * 				Conteúdo (text/html ou plain)
	 *
	 */
	private static MimeBodyPart getMimeBodyPartBasic(String corpo, boolean useHTML) {
		MimeBodyPart mbp1 = null;
		try {
			mbp1 = new MimeBodyPart();
			// o HTML vai no charset que o seu cabeçalho declara
			mbp1.setText(corpo, useHTML ? "ISO-8859-1" : null);
			if (useHTML) {
				mbp1.addHeaderLine("Content-Type: text/html; charset=\"ISO-8859-1\"");
				mbp1.addHeaderLine("Content-Transfer-Encoding: quoted-printable");
			}
		}
		catch (MessagingException e) {
			e.printStackTrace();
		}

		return mbp1;
	}

	/**
	 * Envia email sem nenhum anexo
	 *
	 * @param destinatario Para quem está sendo enviado o email
	 * @param assunto Assunto do email
	 * @param corpo Corpo do email, pode ser HTML ou não
	 * @param useHTML Usar HTML? Altera o tipo da mensagem para apenas texto ou html
	 * @param debug Modo debug habilitado?
	 * @throws RuntimeException Será lançado se o destinatário ou assunto forem nulos ou vazios, ou se o envio falhar
	 */
	public static void enviarEmail(String destinatario, String assunto, String corpo, boolean useHTML, boolean debug) {
		enviarEmail(null, destinatario, assunto, corpo, null, null, useHTML, debug);
	}

	/**
	 * Envia email, podendo conter um anexo
	 *
	 * @param destinatario Para quem está sendo enviado o email
	 * @param assunto Assunto do email
	 * @param corpo Corpo do email, pode ser HTML ou não
	 * @param pathFile Caminho do arquivo (diretório + nome do arquivo) a ser anexado no email
	 * @param useHTML Usar HTML? Altera o tipo da mensagem para apenas texto ou html
	 * @param debug Modo debug habilitado?
	 * @throws RuntimeException Será lançado se o destinatário ou assunto forem nulos ou vazios, ou se o envio falhar
	 */
	public static void enviarEmail(String destinatario, String assunto, String corpo, String pathFile, boolean useHTML, boolean debug) {
		if (pathFile == null || pathFile.equals("")) {
			throw new RuntimeException("Caminho do arquivo inválido.");
		}
		enviarEmail(null, destinatario, assunto, corpo, pathFile, null, useHTML, debug);
	}

	/**
	 * Envia email, podendo conter um anexo
	 *
	 * @param remetente Quem está enviando o email
	 * @param destinatario Para quem está sendo enviado o email
	 * @param assunto Assunto do email
	 * @param corpo Corpo do email, pode ser HTML ou não
	 * @param file Arquivo a ser anexado no email
	 * @param useHTML Usar HTML? Altera o tipo da mensagem para apenas texto ou html
	 * @param debug Modo debug habilitado?
	 * @throws RuntimeException Será lançado se o destinatário, assunto ou arquivo forem nulos ou vazios, ou se o envio falhar
	 */
	public static void enviarEmail(String remetente, String destinatario, String assunto, String corpo, File file, boolean useHTML, boolean debug) {
		if (file == null || !file.exists()) {
			throw new RuntimeException("Arquivo inválido.");
		}
		enviarEmail(remetente, destinatario, assunto, corpo, null, file, useHTML, debug);
	}

	/**
	 * Envia email, podendo conter ou não um anexo
	 *
	 * @param remetente Quem está enviando o email
	 * @param destinatario Para quem está sendo enviado o email
	 * @param assunto Assunto do email
	 * @param corpo Corpo do email, pode ser HTML ou não
	 * @param pathFile Caminho do arquivo (diretório + nome do arquivo) a ser anexado no email
	 * @param file Arquivo a ser anexado no email
	 * @param useHTML Usar HTML? Altera o tipo da mensagem para apenas texto ou html
	 * @param debug Modo debug habilitado?
	 * @throws RuntimeException Será lançado se o destinatário ou assunto forem nulos ou vazios, ou se o envio falhar
	 */
	private static void enviarEmail(String remetente, String destinatario, String assunto, String corpo, String pathFile, File file, boolean useHTML, boolean debug) {
		if (destinatario == null || destinatario.equals("")) {
			throw new RuntimeException("Destinatário inválido.");
		}
		if (assunto == null || assunto.equals("")) {
			throw new RuntimeException("Assunto inválido.");
		}

		Properties properties = MailUtil.getProperties();
		Session session = MailUtil.getSession(properties, debug);
		MimeMessage msg = MailUtil.getMSG(session, remetente, destinatario, assunto);
		MimeBodyPart mbp1 = MailUtil.getMimeBodyPartBasic(corpo, useHTML);

		Multipart multipart = null;
		try {
			multipart = new MimeMultipart();
			multipart.addBodyPart(mbp1);

			if (pathFile != null) {
				MimeBodyPart mbp2 = new MimeBodyPart();
				mbp2.attachFile(pathFile);
				multipart.addBodyPart(mbp2);
			}
			else if (file != null) {
				MimeBodyPart mbp2 = new MimeBodyPart();
				mbp2.attachFile(file);
				multipart.addBodyPart(mbp2);
			}

			msg.setContent(multipart);
			msg.setSentDate(new Date());
			Transport.send(msg);
		}
		catch (MessagingException e) {
			e.printStackTrace();
			throw new RuntimeException("Falha no envio do e-mail.", e);
		}
		catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("Falha no envio do e-mail.", e);
		}
	}

}
