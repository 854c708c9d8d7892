package br.gov.dalmezo.string.filter;

import java.util.List;

/**
 * Um {@code NegatingMatchFilter} mantém exatamente o texto que o filtro dado substitui e remove
 * o restante.
 */
public class NegatingMatchFilter extends MatchFilter {
  
  private final MatchFilter filter;
  
  public NegatingMatchFilter(final MatchFilter filter) {
    this.filter = filter;
  }
  
  public List<DefaultFilterReplacement> getAllReplacements(final String input) {
    return FilterUtility.collectReplacements(FilterUtility.markReplacements(this, input, this.filter.getAllReplacements(input)));
  }
  
  public FilterReplacement getFirstReplacement(final String input) {
    List<DefaultFilterReplacement> replacements = getAllReplacements(input);
    return replacements.isEmpty() ? null : replacements.get(0);
  }
  
}
