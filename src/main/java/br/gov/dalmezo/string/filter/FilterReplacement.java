package br.gov.dalmezo.string.filter;

/**
 * Um {@code FilterReplacement} modela uma subtituição feita por um {@link MatchFilter}.
 *
 */
public interface FilterReplacement {
  
  /**
   * Obtem o índice inicial para a substituição, incluindo.
   *
   */
  int getStartIndex();
  
  /**
   * Obtem o índice final para a substituição, excluindo.
   *
   */
  int getEndIndex();
  
  /**
   * Returns the replacement string for the replaced text.
   */
  String getReplacement();
  
}
