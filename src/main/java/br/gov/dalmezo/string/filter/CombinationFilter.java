package br.gov.dalmezo.string.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Esta classe abstrata ajuda a construir {@link Filter}s adicionando e removendo outros filtros.
 */
public abstract class CombinationFilter implements Filter {
  
  /**
   * A lista de filtros.
   */
  private final List<Filter> filters = new ArrayList<Filter>();
  
  /**
   * Cria assinatura.
   */
  public CombinationFilter() {
  }
  
  /**
   * Cria assinatura com base na lista.
   */
  public CombinationFilter(final List<Filter> filters) {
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
    // The elements are copied, so later changes to the caller's list are not seen here. List order
    // is the order in which subclasses apply the filters.
    this.filters.addAll(filters);
  }
  
  /**
   * Adiciona o {@code filter} a certa {@code position} na lista interna de filtros.
   */
  public void addFilterAt(final int position, Filter filter) {
    validateFilter(filter);
    // position must lie in 0..size(), or ArrayList throws IndexOutOfBoundsException. Filters at
    // and after position move one index up.
    this.filters.add(position, filter);
  }
  
  /**
   * Adiciona o {@code filter} para o fim da lista interna de filtros.
   */
  public void addFilter(Filter filter) {
    validateFilter(filter);
    this.filters.add(filter);
  }
  
  /**
   * Remove todos os filtros da lista interna de filtros.
   */
  public void clearFilters() {
    this.filters.clear();
  }
  
  /**
   * Returns the filter located at index {@code index} from the internal filter list.
   */
  public Filter getFilter(final int index) {
    return this.filters.get(index);
  }
  
  /**
   * Remove o {@code filtro} da lista interna de filtros.
   
   */
  public boolean removeFilter(final Filter filter) {
    validateFilter(filter);
    // Removes only the first element equal to filter, and returns false when none matches.
    return this.filters.remove(filter);
  }
  
  /**
   * Remove o filtro localizado no indice {@code index} da lista interna
   * de filtros.
   *
   */
  public Filter removeFilter(final int index) {
    // This index overload is distinct from removeFilter(Filter). It throws
    // IndexOutOfBoundsException outside 0..size()-1.
    return this.filters.remove(index);
  }
  
  /**
   * Obtem um iterator para a lista interna de filtros. O iterador retornado não será  {@code null},
   * e o método {@link Iterator#remove()} ira
   * retirar filtros da lista interna.
   *
   */
  public Iterator<Filter> iterator() {
    // Changing the list other than through this iterator's remove() while iterating makes the
    // iterator throw ConcurrentModificationException.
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
  public boolean contains(final Filter filter) {
    // Null is rejected here rather than answered with false.
    validateFilter(filter);
    return this.filters.contains(filter);
  }
  
  /**
   * Obtem o primeiro index de {@code filtro} em lista interna de filtros.
   *
   */
  public int indexOf(final Filter filter) {
    validateFilter(filter);
    // Returns -1 when filter is absent.
    return this.filters.indexOf(filter);
  }
  
  /**
   * Garante que {@code Filter} não é {@code null}.
   */
  private void validateFilter(final Filter filter) {
    if (filter == null) {
      throw new NullPointerException("filter should not be null.");
    }
  }
  
}
