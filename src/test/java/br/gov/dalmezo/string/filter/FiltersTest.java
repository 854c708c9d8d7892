/*
 * Exercises the string filters. TextFilter replaces each match of a search string and has exclude
 * and include variants. FullFilter reruns its filters until none matches, SequentialMatchFilter
 * makes one pass with all of them, SequentialFilter chains outputs, and IncludeOrFilter keeps what
 * any member keeps. The tests also cover the list operations of the combinators and their null
 * checks.
 */
package br.gov.dalmezo.string.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FiltersTest {

	@Test
	public void textFilterSubstituiExcluiEIncluiTexto() {
		TextFilter filtro = new TextFilter("ab", "x");
		// Replacement indices refer to the partly replaced text: after the first "ab" becomes "x"
		// the text is "xcab", so the second match spans 2 to 4.
		assertEquals("xcx", filtro.filter("abcab"));
		List<DefaultFilterReplacement> substituicoes = filtro.getAllReplacements("abcab");
		assertEquals(2, substituicoes.get(1).getStartIndex());
		assertEquals(4, substituicoes.get(1).getEndIndex());
		FilterReplacement primeira = filtro.getFirstReplacement("ccab");
		assertEquals(2, primeira.getStartIndex());
		assertEquals("x", primeira.getReplacement());
		assertNull(filtro.getFirstReplacement("ccc"));
		// The exclude filter replaces each match with nothing, turning "ab-bc" into "a-c".
		assertEquals("a-c", TextFilter.createExcludeFilter("b").filter("ab-bc"));
		MatchFilter inclui = TextFilter.createIncludeFilter("foo");
		// The include filter keeps only matches, and its replacements are the gaps between them.
		// "afoo" has the gap [0,1), "foo" has none, and text with no match becomes "".
		assertEquals("foofoo", inclui.filter("afoob-foo"));
		assertEquals(0, inclui.getFirstReplacement("afoo").getStartIndex());
		assertEquals(1, inclui.getFirstReplacement("afoo").getEndIndex());
		assertNull(inclui.getFirstReplacement("foo"));
		assertEquals("", inclui.filter("nada"));

		// A null argument must throw NullPointerException, and an empty search string must throw
		// IllegalArgumentException with the message checked.
		for (String[] args : new String[][] { { null, "" }, { "a", null }, { "", "" } }) {
			try {
				new TextFilter(args[0], args[1]);
				fail();
			} catch (NullPointerException e) {
				assertTrue(args[0] == null || args[1] == null);
			} catch (IllegalArgumentException e) {
				assertEquals("searchString should not be empty.", e.getMessage());
			}
		}
		try {
			filtro.filter(null);
			fail();
		} catch (NullPointerException e) {
			assertEquals("a entrada não deve ser nula.", e.getMessage());
		}
	}

	@Test
	public void fullFilterRepeteAteNadaCasar() {
		FullFilter filtro = new FullFilter(Arrays.<Filter>asList(new TextFilter("b", "c"), new TextFilter("a", "b")));
		// Rounds repeat until nothing matches, so each a becomes b and later c. For "ab", the
		// first replacement comes from the first filter in the list (the b at index 1), not from
		// the earliest position.
		assertEquals("ccc", filtro.filter("aab"));
		assertEquals(1, filtro.getFirstReplacement("ab").getStartIndex());
		assertEquals("b", filtro.getFirstReplacement("xa").getReplacement());
		assertNull(filtro.getFirstReplacement("xyz"));
	}

	@Test
	public void sequentialMatchFilterFazUmaPassada() {
		SequentialMatchFilter filtro = new SequentialMatchFilter();
		filtro.addFilter(new TextFilter("b", "c"));
		filtro.addFilter(new TextFilter("a", "b"));
		// In a single pass the b's produced from a's are not rewritten again, so "aab" gives
		// "bbc".
		assertEquals("bbc", filtro.filter("aab"));
		assertEquals("b", filtro.getFirstReplacement("xa").getReplacement());
		assertNull(filtro.getFirstReplacement("xyz"));
	}

	@Test
	public void sequentialFilterEncadeiaFiltros() {
		// With no filters the input comes back unchanged. In the chain, a→b yields "bbc" and the
		// inner FullFilter then turns every b into c.
		assertEquals("abc", new SequentialFilter().filter("abc"));
		SequentialFilter filtro = new SequentialFilter(Arrays.<Filter>asList(new TextFilter("a", "b"), new FullFilter(
				Arrays.<Filter>asList(new TextFilter("b", "c")))));
		assertEquals("ccc", filtro.filter("abc"));
	}

	@Test
	public void includeOrFilterMantemOQueAlgumMantem() {
		IncludeOrFilter filtro = new IncludeOrFilter(Arrays.<Filter>asList(TextFilter.createIncludeFilter("foo"),
				TextFilter.createIncludeFilter("bar")));
		// Substrings kept by either member are joined in text order; with no members nothing is
		// kept.
		assertEquals("foobar", filtro.filter("xfooybarz"));
		assertEquals(0, filtro.getFirstReplacement("xfoo").getStartIndex());
		assertNull(filtro.getFirstReplacement("foobar"));
		assertEquals("", new IncludeOrFilter().filter("xfooybarz"));
	}

	@Test
	public void listasDasCombinacoes() {
		TextFilter a = new TextFilter("a", "1");
		TextFilter b = new TextFilter("b", "2");
		SequentialFilter lista = new SequentialFilter();
		lista.addFilter(a);
		// addFilterAt(0, ...) inserts ahead of the filter already present, so a moves to index 1.
		lista.addFilterAt(0, b);
		assertSame(b, lista.getFilter(0));
		assertEquals(1, lista.indexOf(a));
		assertTrue(lista.contains(a));
		assertTrue(lista.removeFilter(a));
		assertFalse(lista.removeFilter(a));
		assertEquals(-1, lista.indexOf(a));
		// removeFilter(int) returns the removed filter, while removeFilter(Filter) returns whether
		// it was present.
		assertSame(b, lista.removeFilter(0));
		assertEquals(0, lista.size());

		FullFilter combinacao = new FullFilter();
		combinacao.addFilter(a);
		combinacao.addFilterAt(0, b);
		assertSame(b, combinacao.getFilter(0));
		assertEquals(1, combinacao.indexOf(a));
		assertTrue(combinacao.contains(a));
		assertTrue(combinacao.removeFilter(a));
		assertFalse(combinacao.contains(a));
		assertSame(b, combinacao.removeFilter(0));
		combinacao.addFilter(a);
		combinacao.clearFilters();
		assertFalse(combinacao.iterator().hasNext());

		List<Filter> comNulo = new ArrayList<Filter>(Arrays.<Filter>asList(a, null));
		// The first six calls pass null directly and must throw NullPointerException ending
		// "should not be null."; the last two pass a list holding null and must throw
		// IllegalArgumentException.
		Runnable[] chamadas = { () -> lista.addFilter(null), () -> lista.contains(null), () -> combinacao.addFilter(null),
				() -> combinacao.indexOf(null), () -> new SequentialFilter(null), () -> new FullFilter(null),
				() -> new SequentialFilter(comNulo), () -> new IncludeOrFilter(comNulo) };
		for (int i = 0; i < chamadas.length; i++) {
			try {
				chamadas[i].run();
				fail();
			} catch (NullPointerException | IllegalArgumentException e) {
				assertTrue(e.getMessage(), e.getMessage().endsWith(i < 6 ? "should not be null." : "filters contains null element."));
				assertEquals(i < 6, e instanceof NullPointerException);
			}
		}
	}
}
