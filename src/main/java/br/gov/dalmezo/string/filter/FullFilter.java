package br.gov.dalmezo.string.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Um {@code FullFilter} é um filtro que internamente usa outros {@link MatchFilter}s para
 * encontrar todas as substituições que serão feitas para uma Entrada.
 * 
 * Usa {@link Iterator}s para decidir a ordem em que os filtros serão usados. 
 * As substituições feitas pelo primeiro filtro serão reconhecidas pelo segundo filtro. 
 * Uma vez aplicado, as substituições feitas pelo segundo filtro serão reconhecidas pelo terceiro e o processo continua.
 * 
 * 
 */
public class FullFilter extends CombinationMatchFilter {
  
  /**
   * Cria assinatura.
   */
  public FullFilter() {
    super();
  }
  
  /**
   * Cria assinatura com base no filtro {@code filters}.
   * The internal list is not updated after this constructor returns. 
   * The list might be modified and the changes will not be reflected in the internal list.
   *
   */
  public FullFilter(final List<Filter> filters) {
    super(filters);
  }
  
  /**
   * {@inheritDoc}
   * 
   */
  public List<DefaultFilterReplacement> getAllReplacements(String input) {
    if (input == null) {
      throw new NullPointerException("input should not be null.");
    }
    
    List<DefaultFilterReplacement> replacements = new ArrayList<DefaultFilterReplacement>();
    boolean newReplacementsFound;
    // Passes repeat until a whole pass finds nothing, so text produced by one replacement is
    // filtered again. A child whose output keeps matching never lets the loop end, for example a
    // TextFilter whose replacement contains its own search text.
    do {
      newReplacementsFound = false;
      Iterator<Filter> it = super.iterator();
      while (it.hasNext()) {
        // Each child sees the input as rewritten by the children before it, in this pass and in
        // earlier passes.
        List<DefaultFilterReplacement> replArray = ((MatchFilter)it.next()).getAllReplacements(input);
        if (!replArray.isEmpty()) {
          newReplacementsFound = true;
          // Each batch is relative to the string as it stood just before that batch was applied,
          // not to the original input.
          replacements.addAll(replArray);
          input = FilterUtility.applyReplacements(this, input, replArray);
        }
      }
    }
    while (newReplacementsFound);
    
    return replacements;
  }
  
  /**
   * {@inheritDoc}
   * 
   */
  public FilterReplacement getFirstReplacement(final String input) {
    if (input == null) {
      throw new NullPointerException("input should not be null.");
    }
    
    Iterator<Filter> it = super.iterator();
    while (it.hasNext()) {
      // Here every child sees the original input. The first child in list order that matches wins,
      // even if a later child matches earlier in the string.
      FilterReplacement tempReturn = ((MatchFilter)it.next()).getFirstReplacement(input);
      if (tempReturn != null) {
        return tempReturn;
      }
    }
    
    return null;
  }
  
}
