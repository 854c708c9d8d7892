package br.gov.dalmezo.string.filter;

import java.util.Iterator;
import java.util.List;

/**
 * Um filtro {@code IncludeOrFilter} é um filtro que remove todos os textos de uma Entrada, exceto os textos reconhecidos por 
 * cada filtro que implementa a interface {@link Filter}. Em outras palavras, o {@code IncludeOrFilter}
 * é uma combinação de {@link TextFilter}s. A combinação é feita através de uma implementação ou lógica.
 *
 */
public class IncludeOrFilter extends CombinationMatchFilter {
  
  /**
   * Cria assinatura.
   */
  public IncludeOrFilter() {
    super();
  }
  
  /**
   * Cria assinatura com base no filtro {@code filters}.
   * The internal list is not updated after this constructor returns. 
   *
   */
  public IncludeOrFilter(final List<Filter> filters) {
    super(filters);
  }
  
  /**
   * {@inheritDoc} 
   * Como a lógica usada é {@code ou}, estes são todos vazios ou substitução {@code null} retornada 
   * pela função {@link DefaultFilterReplacement#getReplacement()}, para que a função constante possa ser passa qualquer String
   *
   */
  public List<DefaultFilterReplacement> getAllReplacements(final String input) {
    if (input == null) {
      throw new NullPointerException("input should not be null.");
    }
    
    // Holds one flag per input character. Empty input gives an empty array and an empty result.
    boolean[] replFlags = new boolean[input.length()];
    Iterator<Filter> it = super.iterator();
    while (it.hasNext()) {
      // Every child is run on the original input, not on another child's output.
      boolean[] tempReplFlags = FilterUtility.markReplacements(this, input, ((MatchFilter)it.next()).getAllReplacements(input));
      for (int i = 0; i < replFlags.length; i++) {
        // A position is flagged once any child's mark there is false, and flags never clear. Child
        // order therefore does not change the result, and with no children nothing is flagged.
        replFlags[i] |= !tempReplFlags[i];
      }
    }
    
    return FilterUtility.collectReplacements(replFlags);
  }
  
  /**
   * {@inheritDoc}
   * 
   */
  public FilterReplacement getFirstReplacement(final String input) {
    // Null input is rejected inside getAllReplacements. The full list is built only to take its
    // first entry.
    List<DefaultFilterReplacement> allReplacementsArray = getAllReplacements(input);
    if (allReplacementsArray.isEmpty()) {
      return null;
    }
    
    return allReplacementsArray.get(0);
  }
  
}
