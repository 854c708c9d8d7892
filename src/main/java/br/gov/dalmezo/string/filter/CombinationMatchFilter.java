package br.gov.dalmezo.string.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Esta classe abstrata ajuda a construir {@link MatchFilter}s adicionando e removendo outros {@link MatchFilter}s.
 *
 */
public abstract class CombinationMatchFilter extends MatchFilter {
  
  /**
   * A lista de filtros.
   */
  private final List<Filter> filters = new ArrayList<Filter>();
  
  /**
   * Cria assinatura.
   */
  public CombinationMatchFilter() {
  }
  
  /**
   * Cria assinatura com base na lista.
   */
  public CombinationMatchFilter(final List<Filter> filters) {
    // A null list is rejected with NullPointerException, while a null element below gets
    // IllegalArgumentException instead.
    if (filters == null) {
      throw new NullPointerException("filters should not be null.");
    }
    // Every element is checked before anything is copied, so the internal list never holds null.
    for (Filter it : filters) {
      if (it == null) {
        throw new IllegalArgumentException("filters contains null element.");
      }
    }
    // This copies any Filter, not only MatchFilter. Such an element later makes getFilter,
    // removeFilter(int) and the subclasses' casts throw ClassCastException. List order is the
    // order the subclasses use.
    this.filters.addAll(filters);
  }
  
  /**
   * Adiciona o {@code filter} a certa {@code position} na lista interna de filtros.
   */
  public void addFilterAt(final int position, final MatchFilter filter) {
    validateMatchFilter(filter);
    // position must lie in 0..size(), or ArrayList throws IndexOutOfBoundsException.
    this.filters.add(position, filter);
  }
  
  /**
   * Adiciona o {@code filter} para o fim da lista interna de filtros.
   *
   */
  public void addFilter(final MatchFilter filter) {
    validateMatchFilter(filter);
    this.filters.add(filter);
  }
  
  /**
   * Remove todos os filtros da lista interna de filtros.
   *
   */
  public void clearFilters() {
    this.filters.clear();
  }
  
  /**
   * Returns the filter located at index {@code index} from the internal filter list.
   */
  public MatchFilter getFilter(final int index) {
    // The cast holds for elements added through addFilter or addFilterAt. Elements given to the
    // constructor need not be MatchFilters.
    return (MatchFilter)this.filters.get(index);
  }
  
  /**
   * Remove o {@code filtro} da lista interna de filtros.
   *
   */
  public boolean removeFilter(final MatchFilter filter) {
    validateMatchFilter(filter);
    // Removes only the first equal element, and returns false when none matches.
    return this.filters.remove(filter);
  }
  
  /**
   * Remove o filtro localizado no indice {@code index} da lista interna
   * de filtros.
   *
   */
  public MatchFilter removeFilter(final int index) {
    return (MatchFilter)this.filters.remove(index);
  }
  
  /**
   * Obtem um iterator para a lista interna de filtros. O iterador retornado não será {@code null},
   * e o método {@link Iterator#remove()} ira
   * retirar filtros da lista interna.
   *
   */
  public Iterator<Filter> iterator() {
    // Elements come back typed as Filter, and callers cast them to MatchFilter as the subclasses
    // do. Changing the list outside this iterator while iterating throws
    // ConcurrentModificationException.
    return this.filters.iterator();
  }
  
  /**
   * Obtem o número de filtros na lista interna de filtros.
   *
   * 
   */
  public int size() {
    return this.filters.size();
  }
  
  /**
   * Checa se o filtro {@code filter} está na lista interna de filtros.
   *
   *              
   * 
   */
  public boolean contains(final MatchFilter filter) {
    validateMatchFilter(filter);
    return this.filters.contains(filter);
  }
  
  /**
   * Obtem o primeiro indice de {@code filter} na lista interna de filtros
   *
   */
  public int indexOf(final MatchFilter filter) {
    validateMatchFilter(filter);
    // Returns -1 when filter is absent.
    return this.filters.indexOf(filter);
  }
  
  /**
   * Garante que  {@code MatchFilter} não é {@code null}.
   */
  private void validateMatchFilter(final MatchFilter filter) {
    if (filter == null) {
      throw new NullPointerException("filter should not be null.");
    }
  }
  
}
