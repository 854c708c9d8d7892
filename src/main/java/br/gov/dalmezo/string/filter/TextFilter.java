package br.gov.dalmezo.string.filter;

import java.util.ArrayList;
import java.util.List;

public class TextFilter extends MatchFilter {
  
  /**
   * O texto a ser encontrado na entrada durante o filtro.
   */
  private final String searchString;
  
  /**
   * A nova string substituta para cada sequência encontrada na entrada.
   */
  private final String replacementString;
  
  /**
   * Cria uma assinatura com base no "texto" a ser encontrado, e na "substituição" string que
   * vai substituir cada string de pesquisa encontrada durante o processo de filtro.
   *
   * @param searchString    o texto a ser pesquisado, não deve ser {@code null} ou uma
   *                        vazio
   * @param replacementString string de reposição; Não deve ser {@code null}
   * @throws NullPointerException     Se algum dos argumentos for {@code null}.
   * @throws IllegalArgumentException Se o texto estiver vazio.
   */
  public TextFilter(final String searchString, final String replacementString) {
    if (searchString == null) {
      throw new NullPointerException("searchString should not be null.");
    }
    if (replacementString == null) {
      throw new NullPointerException("replacementString should not be null.");
    }
    // An empty search string would make indexOf return searchStart without advancing, so
    // getAllReplacements would never stop.
    if (searchString.length() == 0) {
      throw new IllegalArgumentException("searchString should not be empty.");
    }
    
    this.searchString = searchString;
    this.replacementString = replacementString;
  }
  
  /**
   * Retorna a string de pesquisa usada por esse filtro durante o processo de filtragem. Nunca {@code null}.
   */
  public String getSearchString() {
    return this.searchString;
  }
  
  /**
   * Retorna a string substituta que substituirá cada sequência de pesquisa encontrada durante o processo de filtragem.
   * Nunca {@code null}.
   *
   */
  public String getReplacementString() {
    return this.replacementString;
  }
  
  /**
   * {@inheritDoc}
   * 
   */
  public List<DefaultFilterReplacement> getAllReplacements(final String input) {
    if (input == null) {
      throw new NullPointerException("input should not be null.");
    }
    
    List<DefaultFilterReplacement> replacements = new ArrayList<DefaultFilterReplacement>();
    
    int searchStart = 0;
    int searchPosition = 0;
    // deslocamento acumulado causado pelas substituições anteriores
    int offset = 0;
    
    while (true) {
      searchPosition = input.indexOf(this.searchString, searchStart);
      
      if (searchPosition == -1) {
        break;
      }
      // Indexes are shifted by offset to where the match lands after earlier replacements, and the
      // end is that start plus the search length. Example: search "ab", replacement "x", input
      // "abcab" gives [0,2) and [2,4).
      replacements.add(new DefaultFilterReplacement(this.replacementString, searchPosition + offset, searchPosition + offset + this.searchString.length()));
      
      // Searching resumes after the match, so matches never overlap. For example, "aa" in "aaa" is
      // found once, at 0.
      searchStart = searchPosition + this.searchString.length();
      // Each replacement shifts later text by the replacement length minus the search length,
      // which is -1 per match in the example above.
      offset = offset + this.replacementString.length() - this.searchString.length();
    }
    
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
    
    // This is the first occurrence in the input. No offset is needed because nothing precedes it.
    int replacementIndex = input.indexOf(this.searchString);
    
    if (replacementIndex == -1) {
      return null;
    }
    
    return new DefaultFilterReplacement(this.replacementString, replacementIndex, replacementIndex + this.searchString.length());
  }
  
  public static MatchFilter createIncludeFilter(final String text) {
    // A null or empty text throws from the TextFilter constructor.
    return new NegatingMatchFilter(new TextFilter(text, ""));
  }
  
  public static MatchFilter createExcludeFilter(final String text) {
    // Replacing each occurrence with "" drops that text from the output. A null or empty text
    // throws from the constructor.
    return new TextFilter(text, "");
  }
  
}
