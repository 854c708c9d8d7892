/*
 * Immutable record of one text replacement: the text to insert and the start and end indexes of
 * the span it replaces.
 */
package br.gov.dalmezo.string.filter;

/**
 * Implementação simples de {@link FilterReplacement}.
 */
public class DefaultFilterReplacement implements FilterReplacement {
  
  private final String replacement;
  
  /**
   * Start is inclusive and end is exclusive, as StringBuilder.replace takes them in
   * FilterUtility.applyReplacements.
   */
  private final int startIndex;
  
  private final int endIndex;
  
  public DefaultFilterReplacement(final String replacement, final int startIndex, final int endIndex) {
    this.replacement = replacement;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }
  
  public int getStartIndex() {
    return this.startIndex;
  }
  
  public int getEndIndex() {
    return this.endIndex;
  }
  
  public String getReplacement() {
    return this.replacement;
  }
  
}
