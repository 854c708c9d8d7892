/*
 * Creates three tables whose rows hold repeated groups of columns with two-digit suffixes (nome01,
 * numero01, nome02, ...). It then checks how Multiplo subclasses turn those groups into lists of
 * beans: building SELECT and UPDATE statements, reading filled groups, writing a list over the
 * groups, and rejecting bad configuration or values. Each subclass passes the EntityManager, the
 * table name and the number of groups, and column base names follow the bean's properties. All
 * tests share one EntityManager and the telefones instance, so the writing test works on its own
 * row, id 3.
 */
package br.gov.dalmezo.sql.adabas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.dalmezo.Banco;
import br.gov.dalmezo.exception.InternalException;
import br.gov.dalmezo.exception.InternalUncheckedException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.BeforeClass;
import org.junit.Test;

public class MultiploTest {

	/**
	 * One group of the telefones table: nome and numero map to the nomeNN and numeroNN columns,
	 * and toString gives the nome:numero form the assertions compare.
	 */
	public static class Telefone {
		private String nome;
		private Integer numero;

		public Telefone() {
		}

		public Telefone(String nome, Integer numero) {
			this.nome = nome;
			this.numero = numero;
		}

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}

		public Integer getNumero() {
			return numero;
		}

		public void setNumero(Integer numero) {
			this.numero = numero;
		}

		public String toString() {
			return nome + ":" + numero;
		}
	}

	/**
	 * The no-argument constructor leaves no table or EntityManager and serves the
	 * configuration-error cases; the other declares 3 groups.
	 */
	public static class Telefones extends Multiplo<Telefone> {
		public Telefones() {
		}

		public Telefones(EntityManager em) {
			super(em, "telefones", 3);
		}
	}

	/** Um múltiplo de um só campo: cada linha da consulta por coluna vem como o próprio valor. */
	public static class Email {
		private String endereco;

		public String getEndereco() {
			return endereco;
		}

		public void setEndereco(String endereco) {
			this.endereco = endereco;
		}

		public String toString() {
			return endereco;
		}
	}

	public static class Emails extends Multiplo<Email> {
		public Emails(EntityManager em) {
			super(em, "emails", 3);
		}
	}

	/** Data e caractere, que vão entre aspas no UPDATE. */
	public static class Evento {
		private Date dia;
		private Character letra;

		public Date getDia() {
			return dia;
		}

		public void setDia(Date dia) {
			this.dia = dia;
		}

		public Character getLetra() {
			return letra;
		}

		public void setLetra(Character letra) {
			this.letra = letra;
		}
	}

	public static class Eventos extends Multiplo<Evento> {
		public Eventos(EntityManager em) {
			super(em, "eventos", 2);
		}
	}

	/**
	 * Extends Multiplo without a type argument; the last test expects constructing it to throw
	 * InternalUncheckedException.
	 */
	@SuppressWarnings("rawtypes")
	public static class SemTipo extends Multiplo {
	}

	private static EntityManager em;
	private static Telefones telefones;

	@BeforeClass
	public static void criarTabela() {
		// Banco.abrir() is given no entities here; the tables are created with native SQL inside
		// one committed transaction.
		em = Banco.abrir();
		em.getTransaction().begin();
		em.createNativeQuery("CREATE TABLE telefones (id INT PRIMARY KEY, nome01 VARCHAR(40), numero01 INT, "
				+ "nome02 VARCHAR(40), numero02 INT, nome03 VARCHAR(40), numero03 INT)").executeUpdate();
		Query insere = em.createNativeQuery("INSERT INTO telefones (id, nome01, numero01, nome02, numero02) VALUES (?, ?, ?, ?, ?)");
		// Row 1 fills two groups and row 2 only the first; group 3 stays null in both.
		for (Object[] linha : new Object[][] { { 1, "casa", 111, "trabalho", 222 }, { 2, "celular", 333, null, null } }) {
			for (int i = 0; i < linha.length; i++) {
				insere.setParameter(i + 1, linha[i]);
			}
			insere.executeUpdate();
		}
		em.createNativeQuery("CREATE TABLE emails (id INT, endereco01 VARCHAR(40), endereco02 VARCHAR(40), endereco03 VARCHAR(40))").executeUpdate();
		em.createNativeQuery("INSERT INTO emails VALUES (1, 'a@x.br', 'b@x.br', null)").executeUpdate();
		em.createNativeQuery("CREATE TABLE eventos (id INT, dia01 TIMESTAMP, letra01 CHAR(1), dia02 TIMESTAMP, letra02 CHAR(1))").executeUpdate();
		// Row 1 of eventos starts with every group column null and is filled later through
		// persiste.
		em.createNativeQuery("INSERT INTO eventos (id) VALUES (1)").executeUpdate();
		em.getTransaction().commit();
		telefones = new Telefones(em);
	}

	@Test
	public void montaAsConsultas() throws InternalException {
		// montaSelect lists every group's columns in order and puts the condition after WHERE.
		// montaSelectPorColuna takes one group by 1-based index and leaves out WHERE when the
		// condition is null or empty.
		assertEquals("SELECT nome01, numero01, nome02, numero02, nome03, numero03 FROM telefones WHERE id = 1", telefones.montaSelect("id = 1"));
		assertEquals("SELECT nome02, numero02 FROM telefones", telefones.montaSelectPorColuna(null, 2));
		assertEquals("SELECT nome01, numero01 FROM telefones", telefones.montaSelectPorColuna("", 1));
		// Deleting means setting every group column to null with an UPDATE, so the row itself
		// remains.
		assertEquals("UPDATE telefones SET nome01=null, numero01=null, nome02=null, numero02=null, nome03=null, numero03=null WHERE id = 9",
				telefones.montaDelete("id = 9"));
	}

	@Test
	public void leOsGruposPreenchidos() throws InternalException {
		// Only groups holding some value are returned: 2 for row 1, 1 for row 2. A condition that
		// matches no row gives null, not an empty list.
		assertEquals("[casa:111, trabalho:222]", telefones.obtemListagem("id = 1").toString());
		assertEquals("[celular:333]", telefones.obtemListagem("id = 2").toString());
		assertNull(telefones.obtemListagem("id = 99"));
		// Group index 2 reads nome02 and numero02.
		assertEquals("trabalho:222", telefones.obtemObjetoMultiplo("id = 1", 2).toString());
		assertNull(telefones.obtemObjetoMultiplo("id = 99", 1));
		// Values are assigned by position to the bean's properties, and a null value stays null.
		assertEquals("fixo:5", telefones.constroiObjeto(new Object[] { "fixo", 5 }).toString());
		assertEquals("null:5", telefones.constroiObjeto(new Object[] { null, 5 }).toString());

		Emails emails = new Emails(em);
		// Email has one property, so each group is a single endereco column.
		assertEquals("b@x.br", emails.obtemObjetoMultiplo("id = 1", 2).toString());
		assertEquals("[a@x.br, b@x.br]", emails.obtemListagem("id = 1").toString());
		// Narrowing to one group drops the second address from the listing.
		emails.setNoColunas(1);
		assertEquals("[a@x.br]", emails.obtemListagem("id = 1").toString());
	}

	@Test
	public void gravaEApagaOsGrupos() throws InternalException {
		em.getTransaction().begin();
		em.createNativeQuery("INSERT INTO telefones (id, nome01, numero01) VALUES (?, ?, ?)").setParameter(1, 3).setParameter(2, "x").setParameter(3, 1).executeUpdate();
		List<Telefone> lista = Arrays.asList(new Telefone("O'Brien", 444), new Telefone("recado", null));
		// persiste reports one updated row. The apostrophe tests quoting in the generated UPDATE,
		// and a group with a null numero is still kept because nome is set.
		assertEquals(1, telefones.persiste(lista, "id = 3"));
		em.getTransaction().commit();
		assertEquals("[O'Brien:444, recado:null]", telefones.obtemListagem("id = 3").toString());

		em.getTransaction().begin();
		// Once every group is null the row still exists, so the listing is an empty list, unlike
		// the null given for a missing row.
		assertEquals(1, em.createNativeQuery(telefones.montaDelete("id = 3")).executeUpdate());
		em.getTransaction().commit();
		assertEquals(Collections.emptyList(), telefones.obtemListagem("id = 3"));

		Evento evento = new Evento();
		// 86400000 ms is one day after the epoch; the Date and Character values must round-trip
		// through the TIMESTAMP and CHAR(1) columns.
		evento.setDia(new Date(86400000));
		evento.setLetra('x');
		Eventos eventos = new Eventos(em);
		em.getTransaction().begin();
		assertEquals(1, eventos.persiste(Arrays.asList(evento), "id = 1"));
		em.getTransaction().commit();
		Evento lido = eventos.obtemObjetoMultiplo("id = 1", 1);
		assertEquals(86400000, lido.getDia().getTime());
		assertEquals((Character) 'x', lido.getLetra());
	}

	@Test
	public void recusaConfiguracaoEValoresInvalidos() {
		Telefones semTabela = new Telefones();
		Telefone um = new Telefone("a", 1);
		// Cases 0 and 1 use the unconfigured Telefones, which fails with the first prefix both
		// before and after setTabela. Case 2 passes four items for three groups, and cases 3 and 4
		// use a condition matching several rows; these share the second prefix. Case 5 passes
		// three values for a two-property bean and gets the third.
		for (int caso = 0; caso < 6; caso++) {
			try {
				switch (caso) {
				case 0: semTabela.montaSelect("id = 1"); break;
				case 1: semTabela.setTabela("telefones"); semTabela.montaUpdate(Collections.<Telefone>emptyList(), "id = 1"); break;
				case 2: telefones.montaUpdate(Arrays.asList(um, um, um, um), "id = 1"); break;
				case 3: telefones.obtemListagem("id > 0"); break;
				case 4: telefones.obtemObjetoMultiplo("id > 0", 1); break;
				default: telefones.constroiObjeto(new Object[] { "a", 1, 2 });
				}
				fail("caso " + caso);
			} catch (InternalException e) {
				assertEquals("caso " + caso, caso < 2 ? "00000001004" : caso < 5 ? "00000001006" : "00000001005", e.getMessage().substring(0, 11));
			}
		}
		try {
			new SemTipo();
			fail();
		} catch (InternalUncheckedException e) {
			assertTrue(e.getMessage().startsWith("00000000007"));
		}
	}
}
