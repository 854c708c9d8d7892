/*
 * Tests dotted-path bean access through BeanWrapper, list numbering and cloning with
 * CollectionEnumerator, sorting by a getter with OrderedComparator, and class lookup with
 * JavassistReflection. Item is the shared fixture. Its numero is an Object so that a test can
 * store an Integer, a String or a Long in it. Failures are identified by the first eleven
 * characters of the exception message, which hold the code text.
 */
package br.gov.dalmezo.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.gov.dalmezo.collections.CollectionEnumerator;
import br.gov.dalmezo.collections.OrderedComparator;
import br.gov.dalmezo.exception.InternalException;
import br.gov.dalmezo.exception.InternalUncheckedException;
import br.gov.dalmezo.reflection.JavassistReflection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javassist.ClassPool;

import org.junit.Test;

public class BeansTest {

	public static class Item {
		private Object numero;
		private Item pai;
		private String nome;

		public Item() {
		}

		public Item(Object numero) {
			this.numero = numero;
		}

		public Object getNumero() {
			return numero;
		}

		public void setNumero(Object numero) {
			this.numero = numero;
		}

		public Item getPai() {
			return pai;
		}

		public void setPai(Item pai) {
			this.pai = pai;
		}

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}
	}

	@Test
	public void beanWrapperLeEEscreveComPontos() {
		Item item = new Item();
		BeanWrapper wrapper = new BeanWrapper(item);
		wrapper.setPropertyValue("pai", new Item());
		wrapper.setPropertyValue("pai.nome", "avô");
		assertEquals("avô", wrapper.getPropertyValue("pai.nome"));
		assertEquals("avô", item.getPai().getNome());
		// Writing through a null link does not fail and leaves the link null, and reading through
		// it returns null instead of throwing.
		wrapper.setPropertyValue("pai.pai.nome", "ninguém");
		assertNull(item.getPai().getPai());
		assertNull(wrapper.getPropertyValue("pai.pai.nome"));

		Map<String, Object> mapa = new HashMap<String, Object>();
		mapa.put("item", item);
		BeanWrapper mapaWrapper = new BeanWrapper(mapa);
		// On a map, the first segment is a key and the rest are bean properties. An absent key
		// such as chave is simply put into the map.
		mapaWrapper.setPropertyValue("item.pai.numero", 3);
		assertEquals(3, mapaWrapper.getPropertyValue("item.pai.numero"));
		mapaWrapper.setPropertyValue("chave", "valor");
		assertEquals("valor", mapa.get("chave"));
		try {
			// Putting an Integer into the String property nome must fail with code 5, and reading
			// a property that doesn't exist must fail with code 4.
			wrapper.setPropertyValue("pai.nome", 5);
			fail();
		} catch (InternalUncheckedException e) {
			assertEquals("00000000005", e.getMessage().substring(0, 11));
		}
		try {
			wrapper.getPropertyValue("inexistente");
			fail();
		} catch (InternalUncheckedException e) {
			assertEquals("00000000004", e.getMessage().substring(0, 11));
		}
	}

	@Test
	public void enumeraItensDaLista() throws InternalException {
		// A null list gives -1 and an empty list gives 1. After 7 the result is 8. After the
		// String "9" is added, the result is 10, so the String is read as a number. A Long 9 or an
		// unknown property gives -1.
		assertEquals(-1, CollectionEnumerator.incrementNumber(null, "numero"));
		LinkedList<Item> lista = new LinkedList<Item>();
		assertEquals(1, CollectionEnumerator.incrementNumber(lista, "numero"));
		lista.add(new Item(7));
		assertEquals(8, CollectionEnumerator.incrementNumber(lista, "numero"));
		lista.add(new Item("9"));
		assertEquals(10, CollectionEnumerator.incrementNumber(lista, "numero"));
		lista.add(new Item(9L));
		assertEquals(-1, CollectionEnumerator.incrementNumber(lista, "numero"));
		assertEquals(-1, CollectionEnumerator.incrementNumber(lista, "inexistente"));

		// Removing the Long leaves the numbers 7 and "9". The added copy therefore gets 10, is a
		// different object that keeps nome copia, and the model keeps numero 0.
		lista.removeLast();
		Item modelo = new Item(0);
		modelo.setNome("copia");
		CollectionEnumerator.incrementNumberAddObjectClone(lista, "numero", modelo);
		assertEquals(3, lista.size());
		assertNotSame(modelo, lista.getLast());
		assertEquals(10, lista.getLast().getNumero());
		assertEquals("copia", lista.getLast().getNome());
		assertEquals(0, modelo.getNumero());
	}

	@Test
	public void ordenaPeloGetter() {
		List<Item> itens = new ArrayList<Item>(Arrays.asList(new Item("9"), new Item("10"), new Item("2")));
		// The numeric-looking Strings sort by value as 2 9 10, and in reverse as 10 9 2 with
		// false. With false as the third argument they compare as text, giving 10 2 9.
		Collections.sort(itens, new OrderedComparator("numero"));
		assertEquals("2 9 10", numeros(itens));
		Collections.sort(itens, new OrderedComparator("numero", false));
		assertEquals("10 9 2", numeros(itens));
		Collections.sort(itens, new OrderedComparator("numero", true, false));
		assertEquals("10 2 9", numeros(itens));
		itens = new ArrayList<Item>(Arrays.asList(new Item("b"), new Item("a"), new Item("c")));
		Collections.sort(itens, new OrderedComparator("numero"));
		assertEquals("a b c", numeros(itens));
		try {
			// An unknown getter fails only when compare runs, not at construction, and the
			// RuntimeException message is checked word for word.
			new OrderedComparator("inexistente").compare(new Item(), new Item());
			fail();
		} catch (RuntimeException e) {
			assertEquals("Getter inexistente cannot be invoked.", e.getMessage());
		}
	}

	/**
	 * Joins each item's numero with single spaces, so an order can be asserted as one string such
	 * as "2 9 10".
	 */
	private static String numeros(List<Item> itens) {
		StringBuilder texto = new StringBuilder();
		for (Item item : itens) {
			texto.append(texto.length() == 0 ? "" : " ").append(item.getNumero());
		}
		return texto.toString();
	}

	@Test
	public void introspeccionaClasses() throws InternalException {
		assertEquals(Item.class.getName(), JavassistReflection.getClass(Item.class.getName()).getName());
		// Compares the default ClassPool's text before and after getDeclaredMethod to show that
		// the lookup leaves the pool's class path as it found it.
		String classPath = ClassPool.getDefault().toString();
		assertEquals("getNome", JavassistReflection.getDeclaredMethod(Item.class.getName(), "getNome").getName());
		assertEquals(classPath, ClassPool.getDefault().toString());
		try {
			JavassistReflection.getClass("br.gov.dalmezo.Inexistente");
			fail();
		} catch (InternalException e) {
			// A missing class gives code 2 and a missing method gives code 3 of
			// InternalErrorDalmezo, each after that enum's location.
			assertEquals("00000001002", e.getMessage().substring(0, 11));
		}
		try {
			JavassistReflection.getDeclaredMethod(Item.class.getName(), "inexistente");
			fail();
		} catch (InternalException e) {
			assertEquals("00000001003", e.getMessage().substring(0, 11));
		}
	}
}
