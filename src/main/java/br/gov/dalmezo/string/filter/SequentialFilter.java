package br.gov.dalmezo.string.filter;

import java.util.Iterator;
import java.util.List;

/**
 * Um {@code SequentialFilter} combina outros filtros  em sequencia, para que o resultado de um seja transmitido para 
 * o próximo, e assim por diante. 
 * Primeiro, a lista interna deve ser preenchida com filtros para o {@code SequentialFilter} realizado.
 * Uma vez que o resultado final dependa da ordem dos elementos, a ordem dos filtros pode ser definida usando seus índices na lista interna (0 para n-1).
 *
 */
public class SequentialFilter extends CombinationFilter {
  public SequentialFilter() {
    super();
  }

  /**
   * Cria assinatura com base no filtro {@code filters}.
   * a lista não é atualizada depois que este {@code construtor} retorna. 
   * A lista pode ser modificada e as alterações não serão refletidas na lista interna.
   *
   */
  public SequentialFilter(final List<Filter> filters) {
    super(filters);
  }
  
  /**
   * {@inheritDoc}
   * 
   * 
   */
  public String filter(final String input) {
					if (input == null) {
								throw new NullPointerException("input should not be null.");
					}
					// An empty filter list returns the input unchanged.
					String outputSequence = input;
					Iterator<Filter> it = super.iterator();
					while (it.hasNext()) {
								// Each filter receives the previous filter's output, so the list
								// order changes the result. The filters may themselves be
								// combinations.
								outputSequence = it.next().filter(outputSequence);
					}
					
					return outputSequence;
  }
  
}
