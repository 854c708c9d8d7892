package br.gov.dalmezo.tempo;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

/**
 * Realiza tomada de tempo em millisegundos (1/1000 de um segundo)
 * 
 * 
 */
public class TomadaTempo {
	private ArrayList<Long> tomadas; // tomadas de tempo em milisegundos
	private long marcoTempo; // marco de tempo no sistema
	private long preamar; // maior tempo registrado
	private long baixamar; // menor tempo registrado
	private DescriptiveStatistics stats;

	/**
	 * Construtor da classe
	 */
	public TomadaTempo() {
		this.resetar();
	}

	/**
	 * Realiza a leitura do relogio do sistema retornando o tempo atual em
	 * milisegundos.
	 * 
	 * 
	 * @return retorna o marcoTempo atual em milisegundos
	 */
	private long getTempo() {
		return new GregorianCalendar().getTimeInMillis();
	}

	/**
	 * Realiza a tomada de tempo comparando com a ultima tomada de tempo
	 * salvando a resultado. A tomada de tempo medido e igual ao tempo entre a
	 * chamada do primeiro metodo Tomada.marco() contra a chamada subsequente.
     * Cada vez que marco é chamada, o tempo inicial passa a ser o ultima vez que 
     * foi chamado, e assim por diante.
     *
     * Não pode desprezar o tempo de execução da própria função que somadas, interferem na medição.
	 */
	public void marco() {
		// The first lap is measured from construction or from the last resetar.
		long tomada = this.getTempo() - this.marcoTempo;
		this.tomadas.add(tomada);
        this.stats.addValue(tomada);
		// The clock is read again rather than reusing the first reading, so the time spent storing
		// this lap is counted in no lap.
		this.marcoTempo = this.getTempo();

		// verificaçãao da PREAMAR
		if (tomada > this.preamar) {
			this.preamar = tomada;
		}

		// verificaçãao da BAIXAMAR
		if (tomada < this.baixamar) {
			this.baixamar = tomada;
		}
	}

	/**
	 * Retorna a quantidade de marcos já chamados
	 * @return retorna a quantidade de marcos já chamados
	 */
	public int getQtdeTomadas(){
      // Counts the laps held in stats, not the entries of tomadas.
      return this.stats.getValues().length;
    }

	/**
	 * lê do conjunto de tomadas a quantidade do tempo total gasto desde a ultimo reset
	 * @return a soma do tempo de todas os marcos já realizados
	 */
	public long getTempoTotal() {
    return (long)this.stats.getSum();
	}

	/**
	 * Retorna o tempo total, ou soma de todos os marcos em forma humana
	 * @return a soma do tempo de todos os marcos já realizados, no formato Hh Mm Ss MSms
	 */
	public String getTempoTotalHuman() {
		return FuncoesTempo.getMilissecondHuman(this.getTempoTotal());
	}

	/**
	 * retorna a media do tempo despendido entre os marcos
	 *
	 * @return media do tempo despendido entre os marcos
	 */
	public Long getMedia() {
    // With no laps the mean is NaN and the cast gives 0. Otherwise the mean is truncated to whole
    // milliseconds.
    return (long)this.stats.getMean();
	}

	/**
	 * reseta todos os valores calculados sobre o Conjunto de tomadas de tempo
	 */
	public void resetar() {
		this.tomadas = new ArrayList<Long>();
		this.stats = DescriptiveStatistics.newInstance();
		this.marcoTempo = this.getTempo();
		this.preamar = 0L;
		// Starting at Long.MAX_VALUE makes the first lap always become the minimum.
		this.baixamar = Long.MAX_VALUE;
	}

	/**
	 * Retira do conjunto a tomada de índice id (a partir de 0, na ordem em que foram tomadas)
	 */
	public void retirar(int id) {
		this.tomadas.remove(id);
		this.stats.clear();
		for (Long tomada : this.tomadas) {
			this.stats.addValue(tomada);
		}
	}

	/**
	 * lê o valor da Maior Tomada obtida
	 * @return o tempo da maior tomada no conjunto de medidas tempo
	 */
	public long getPreamar() {
		// With no laps the maximum is NaN and the cast gives 0.
		return (long)this.stats.getMax();
	}

	/**
	 * lê no conjunto de tomadas a menor tomada computada 
	 * 
	 * @return o tempo da menor tomada no conjunto de tomadas 
	 */
	public long getBaixamar() {
		// With no laps the minimum is NaN and the cast gives 0.
		return (long)this.stats.getMin();
	}

	/**
	 * le todas todas as tomadas de tempo e retorna o dado em
	 * uma string plana, simples
	 * @return tomadas de tempo no formato "tomada1 / tomada2 / tomada3..."
	 */
	public String getTempoFlat() {
		String retorno = "";
    int i=0;
		// Values come back as doubles, so each one prints like "12.0ms".
		for (Double tomada : this.stats.getValues()) {
			retorno += (retorno == "") ? "" : " / ";
			// A line break goes before values 0, 15, 30 and so on. The text therefore starts with
			// "\n", and each later break follows the " / " separator.
			retorno += (i++ % 15 == 0) ? "\n" : "";
			retorno += tomada + "ms";
		}
		return retorno;
	}

  public String variancia() {
    return FuncoesTempo.getMilissecondHuman((long)this.stats.getVariance());
  }

  public String  desvioPadrao() {
    // The standard deviation is truncated to whole milliseconds before formatting.
    return FuncoesTempo.getMilissecondHuman((long)this.stats.getStandardDeviation());
  }

}
