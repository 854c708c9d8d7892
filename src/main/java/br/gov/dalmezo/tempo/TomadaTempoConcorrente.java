package br.gov.dalmezo.tempo;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

/**
 * Reliza tomada de tempo em microssegundos (1/1.000.000 segundo)
 * 
 * 
 * 
 */
public class TomadaTempoConcorrente {

	/**
	 * There is one slot per item index. A slot stays null until inicioMarco fills it.
	 */
	private Tomada[] tomadas; // threads de tomadas de tempo em mcs
	private long preamar; // maior tempo registrado
	private long baixamar; // menor tempo registrado
  private DescriptiveStatistics stats;
	
  /**
   * Threads de tomada de tempo em micro segundos.
   * 
   * Representa uma tomada de tempo, feito no início ou no termino de alguma operação
   */
	private class Tomada {
		private long inicio;
		/**
		 * inicio and termino hold wall-clock milliseconds for display. inicioMicro and
		 * terminoMicro come from System.nanoTime, so only their difference has meaning.
		 */
		private long inicioMicro;
		private long termino;
		private long terminoMicro;
				
		public long getInicioMicro() {
			return inicioMicro;
		}
		public void setInicioMicro(long inicioMicro) {
			this.inicioMicro = inicioMicro;
		}
		public long getTerminoMicro() {
			return terminoMicro;
		}
		public void setTerminoMicro(long terminoMicro) {
			this.terminoMicro = terminoMicro;
		}
		public long getInicio() {
			return inicio;
		}
		public String getInicioHuman() {
			return FuncoesTempo.miliToTime(this.inicio);
		}
		public String getTerminoHuman() {
			return FuncoesTempo.miliToTime(this.termino);
		}
		public void setInicio(long inicio) {
			this.inicio = inicio;
		}
		public long getTermino() {
			return termino;
		}
		public void setTermino(long termino) {
			this.termino = termino;
		}
		public long getTempoGasto(){
			// This is a wall-clock difference in milliseconds, and it moves if the system clock is
			// changed between the readings.
			return this.termino - this.inicio;			
		}
		public long getTempoGastoMicro(){
			// diferença em microssegundos, tomada do relógio monotônico
			return this.terminoMicro - this.inicioMicro;			
		}
	}
	
	/**
	 * Construtor o vetor de medidas deve possuir o tamanho correspondente ao numero de threads
	 * que concorram
	 * 
	 * @param numeroThreads quantidade de threads concorrentes na execução
	 */
	public TomadaTempoConcorrente(int numeroThreads) {
		this.resetar(numeroThreads);
	}
	
	/**
	 * Realiza uma leitura do relogio e retorna seu valor em milisegundos
	 * 
	 * @return retorna o tempoMarco atual em milisegundos
	 */
	private long getTempo() {
		return new GregorianCalendar().getTimeInMillis();
	}
	
	/**
	 * Realiza uma leitura do relogio e retorna seu valor em microsegundos
	 * 
	 * @return retorna o tempoMarco atual em microsegundos
	 */
	private long getTempoMicro() {
		// nanoTime has an arbitrary origin, so this value is useful only for differences. Dividing
		// by 1000 drops the sub-microsecond part.
		return System.nanoTime() / 1000;
	}
	
	/**
	 * Realiza o inicio de tomada de tempo, para um item em particular, preferencialmente
	 * uma thread. Cada item tem seu prório aferidor de tempo em microsegundos
	 */
	public void inicioMarco(int item) {
		// item must lie in 0..numeroThreads-1, or ArrayIndexOutOfBoundsException is thrown.
		// Calling this again for an item replaces its earlier slot.
		this.tomadas[item] = new Tomada();
		this.tomadas[item].setInicio(this.getTempo());
		this.tomadas[item].setInicioMicro(this.getTempoMicro());
	}
	
	/**
	 * Realiza o termino de uma tomada de tempo em micro segundos em um item em especial
	 * 
	 * @param item item cujo cronometro de tempo foi iniciado por um inicioMarco()
	 */
	public synchronized void terminaMarco(int item) {
		// Requires an earlier inicioMarco for the same item. Otherwise the slot is null and this
		// throws NullPointerException.
		this.tomadas[item].setTermino(this.getTempo());
		this.tomadas[item].setTerminoMicro(this.getTempoMicro());
		// Only the microsecond duration goes into stats. The millisecond readings serve
		// getTempoHorarioFlatInMicros.
		long tempoGasto = this.tomadas[item].getTempoGastoMicro();		
		this.stats.addValue(tempoGasto);
		
		// resgistra dados para preamar
		if(tempoGasto > this.preamar) { this.preamar = tempoGasto; }
		
		// resgistra dados para baixamar
		if(tempoGasto < this.baixamar) { this.baixamar = tempoGasto; }		
	}

	/**
	 * Calcula o numero de tomadas de tempo registradas. Mültiplos itens podem
	 * registrar um tempo em um mesmo contador (objeto), sem haver incongruencia
	 * entre o tempo medido e aquele gravado.
	 * @return retorna o numero de tomadas solicitadas
	 */
	public int getQtdeTomadas(){
      // Returns the number of slots given to resetar, not the number of finished measurements.
      return this.tomadas.length;
    }
	
	
    /**
     * retorna a media do tempo despendido entre os marcos
     *
     * @return media do tempo despendido entre os marcos
     */
    public Long getMedia() {
        // With no measurements the mean is NaN and the cast gives 0.
        return (long)this.stats.getMean();
    }

	/**
	 * reseta a Classe TomadaTemposimultaneo.
	 */
	public void resetar(int numeroThreads) {
		// Every slot starts as null, and the statistics start over.
		this.tomadas = new Tomada[numeroThreads];
		this.stats = DescriptiveStatistics.newInstance();
		this.preamar = 0; 
		// Starting at Long.MAX_VALUE makes the first measurement always become the minimum.
		this.baixamar = Long.MAX_VALUE; 
	}
		
	/**
	 * lê no conjunto de tomadas, o valor da Maior Tomada obtida
	 * @return o tempo da maior tomada no conjunto de medidas 
	 */
	public long getPreamarMicro(){
		// With no measurements the maximum is NaN and the cast gives 0.
		return (long)this.stats.getMax();
	}
	
	/**
	 * lê no conjunto de tomadas a menor tomada computada 
	 * 
	 * @return o tempo da menor tomada no conjunto de tomadas 
	 */	
	public long getBaixamarMicro(){
		return (long)this.stats.getMin();
	}

	/**
	 * Obtem a baixamar e formata em microssegundos de forma
	 * a representar a fração de segundo 1/1.000.000
	 * @return a baixamar formatada de forma humana (leitura natural)
	 */
	public String getBaixamarMicroHuman(){
		// Uses getMicrosecondHuman, so for example 1500 gives "1ms 500mcs".
		return FuncoesTempo.getMicrosecondHuman(this.getBaixamarMicro());
	}

	/**
	 * Obtem a preamar e formata em microssegundos, de forma humana
	 * @return String retorna a preamar sobre todas as tomadas de tempo
	 */
	public String getPreamarMicroHuman(){
		return FuncoesTempo.getMicrosecondHuman(this.getPreamarMicro());
	}	
	
	/**
	 * le todas todas as tomadas de tempo e retorna o dado em 
	 * uma string plana, simples
	 * @return tomadas de tempo no formato "tomada1 / tomada2 / tomada3..."
	 */
	public String getTempoFlatInMicros(){
		String retorno = "";
    int i=0;
		for (Double tomada : this.stats.getValues()) {
				retorno += (retorno=="") ? "" : " / ";
				// A line break goes before values 0, 15, 30 and so on, so the text starts with
				// "\n".
				retorno += (i++ % 15 == 0) ? "\n" : "";
				// The pattern "#" prints no decimal part. The values are whole microseconds
				// anyway.
				retorno += new DecimalFormat("#").format(tomada) + "mcs";
		}
		return retorno;
	}

	/**
	 * Lê todas as tomadas de tempo e retorna o dado em
	 * os tempos de inicio, termino e total de uma tomada em uma simples forma
	 *
	 * @return tomadas de tempo no formato "[inicio|termino|total] / [inicio|termino|total]..."
	 */
	public String getTempoHorarioFlatInMicros(){
		String retorno = "";
		int i=0;
		// Every slot must have been started, or a null slot throws NullPointerException. A started
		// but unfinished slot has termino 0 and a negative duration.
		for (Tomada tomada : this.tomadas) {
			retorno += (retorno=="") ? "" : " / ";
			retorno += (i++ % 15 == 0) ? "\n" : "";
			retorno += "[" + tomada.getInicioHuman() + "|" + tomada.getTerminoHuman() + "|" + FuncoesTempo.getMicrosecondHuman(tomada.getTempoGastoMicro()) + "]";
		}
		return retorno;
	}

	/**
	 * Retorna a variância calculada do conjunto de tomadas em microssegundos
	 * @return a variância do conjunto de tomadas
	 */
	public long varianciaMicro() {
		// The variance is truncated toward zero to a whole number.
		return (long)this.stats.getVariance();
	}

	/**
	 * Retorna a variância calculada do conjunto de tomadas em microssegundos
	 * em um formato humanamente legivel
	 * @return a variância do conjunto de tomadas em forma humana
	 */
	public String varianciaMicroHuman(){
		return FuncoesTempo.getMicrosecondHuman(this.varianciaMicro());
	}
	/**
	 * Retorna o desvio padrão calculadora do conjunto de tomadas em microssegundos
	 * @return retorna o desvio padrão calculadora do conjunto de tomadas em microssegundos
	 */
	public long desvioPadraoMicro() {
		// The standard deviation is truncated toward zero to whole microseconds.
		return (long)this.stats.getStandardDeviation();
	}
	/**
	 * Retorna o desvio padrão calculado do conjunto de tomadas em micro segundos
	 * em um format humanamente legivel
	 * @return retorna o desvio padrão calculadora do conjunto de tomadas em micro
	 */
	public String desvioPadraoMicroHuman(){
		return FuncoesTempo.getMicrosecondHuman(this.desvioPadraoMicro());
	}
}
