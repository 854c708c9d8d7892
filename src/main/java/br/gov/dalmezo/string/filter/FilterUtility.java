package br.gov.dalmezo.string.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utilitários dos filtros. Os índices de cada substituição se referem ao texto como as
 * substituições anteriores da lista o deixaram (veja {@link TextFilter#getAllReplacements(String)}).
 */
public final class FilterUtility {
  
  /**
   * Aplica as substituições na ordem da lista.
   */
  public static String applyReplacements(final MatchFilter filter, final String input, final List<DefaultFilterReplacement> replacements) {
    StringBuilder output = new StringBuilder(input);
    for (DefaultFilterReplacement it : replacements) {
      output.replace(it.getStartIndex(), it.getEndIndex(), it.getReplacement());
    }
    return output.toString();
  }
  
  /**
   * Marca com true cada caractere da entrada coberto por alguma das substituições.
   */
  public static boolean[] markReplacements(final MatchFilter filter, final String input, final List<DefaultFilterReplacement> replacements) {
    boolean[] flags = new boolean[input.length()];
    // posição original de cada caractere do texto corrente; -1 para o texto inserido
    List<Integer> origin = new ArrayList<Integer>();
    for (int i = 0; i < input.length(); i++) {
      origin.add(i);
    }
    for (DefaultFilterReplacement it : replacements) {
      List<Integer> covered = origin.subList(it.getStartIndex(), it.getEndIndex());
      for (int i : covered) {
        if (i >= 0) {
          flags[i] = true;
        }
      }
      covered.clear();
      covered.addAll(Collections.nCopies(it.getReplacement().length(), -1));
    }
    return flags;
  }
  
  /**
   * Substituições vazias que removem cada sequência de posições não marcadas e mantêm as marcadas.
   */
  public static List<DefaultFilterReplacement> collectReplacements(final boolean[] flags) {
    List<DefaultFilterReplacement> replacements = new ArrayList<DefaultFilterReplacement>();
    int removed = 0;
    int i = 0;
    while (i < flags.length) {
      if (flags[i]) {
        i++;
        continue;
      }
      int end = i;
      while (end < flags.length && !flags[end]) {
        end++;
      }
      replacements.add(new DefaultFilterReplacement("", i - removed, end - removed));
      removed += end - i;
      i = end;
    }
    return replacements;
  }
  
}
