package br.gov.dalmezo.string.filter;

/**
 * Um filtro é uma operação que transforma uma Entrada. Diferentes implementações podem diferir
 * nos seus detalhes de implementação.
 *
 */
public interface Filter {
  
  /**
   * Aplica o filtro à {@code entrada} e retorna uma {@code String} resultante.
   *
   */
  String filter(final String input);
  
}
