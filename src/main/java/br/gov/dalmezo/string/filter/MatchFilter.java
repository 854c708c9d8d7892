package br.gov.dalmezo.string.filter;

import java.util.List;

/**
 * A {@code Match Filter}
 *
 */
public abstract class MatchFilter implements Filter {
  public String filter(final String input) {
					if (input == null) {
								throw new NullPointerException("a entrada não deve ser nula.");
					}
					
					// The text is rewritten once, with every replacement found on the original
					// input.
					return FilterUtility.applyReplacements(this, input, getAllReplacements(input));
  }
  
  /**
   * Obtem a lista de todas as substituições que este filtro faz na entrada.
   *
   */
  public abstract List<DefaultFilterReplacement> getAllReplacements(final String input);
  
  /**
   * The implementations shown return null when nothing matches. FullFilter and
   * SequentialMatchFilter rely on that to move on to the next child.
   */
  public abstract FilterReplacement getFirstReplacement(final String input);
  
}
