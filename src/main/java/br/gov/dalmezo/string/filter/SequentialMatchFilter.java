package br.gov.dalmezo.string.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Um {@code SequentialMatchFilter} combina outros filtros em sequencia, para que o resultado de um seja transmitido para o 
 * próximo, e assim por diante. 
 * Primeiro, a lista interna deve ser preenchida com filtros para o {@code SequentialMatchFilter} realizado.
 * Uma vez que o resultado final dependa da ordem dos elementos, a ordem dos filtros pode ser definida usando seus índices 
 * na lista interna (0 para n-1).
 * 
 * Este filtro usa {@link Iterator}s para decidir a ordem em que os filtros serão usados. 
 * As substituições feitas pelo primeiro filtro serão reconhecidas pelo segundo filtro. 
 * Uma vez aplicado, as substituições feitas pelo segunda filtro serão reconhecidas pel o terceiro 
 * e o processo continua.
 * 
 *
 */
public class SequentialMatchFilter extends CombinationMatchFilter {
  
  /**
   * Cria assinatura.
   */
  public SequentialMatchFilter() {
    super();
  }
  
  /**
   * Cria assinatura com base no filtro {@code filters}.
   * The internal list is not updated after this constructor returns. 
   * The list might be modified and the changes will not be reflected in the internal list.
   *
   */
  public SequentialMatchFilter(final List<Filter> filters) {
    super(filters);
  }
  
  /**
   * {@inheritDoc}
   * 
   * 
   */
  public List<DefaultFilterReplacement> getAllReplacements(String input) {
    if (input == null) {
      throw new NullPointerException("input should not be null.");
    }
    
    // Unlike FullFilter, this makes a single pass over the children and never repeats.
    List<DefaultFilterReplacement> replacements = new ArrayList<DefaultFilterReplacement>();
    
    Iterator<Filter> it = super.iterator();
    while (it.hasNext()) {
      // input is reassigned below, so each child sees the string as rewritten by every child
      // before it.
      List<DefaultFilterReplacement> replArray = ((MatchFilter)it.next()).getAllReplacements(input);
      // Batches are concatenated in child order. The indexes in each batch refer to the
      // intermediate string that batch was found in.
      replacements.addAll(replArray);
      input = FilterUtility.applyReplacements(this, input, replArray);
    }
    
    return replacements;
  }
  
  /**
   * {@inheritDoc}
   * 
   * 
   */
  public FilterReplacement getFirstReplacement(String input) {
    if (input == null) {
      throw new NullPointerException("input should not be null.");
    }
    
    Iterator<Filter> it = super.iterator();
    while (it.hasNext()) {
      // Children are asked about the original input only. A match that would exist only after an
      // earlier child's replacements is not reported here.
      FilterReplacement tempReturn = ((MatchFilter)it.next()).getFirstReplacement(input);
      if (tempReturn != null) {
        return tempReturn;
      }
    }
    
    return null;
  }
  
}
