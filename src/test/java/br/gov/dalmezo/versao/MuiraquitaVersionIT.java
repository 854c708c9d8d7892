package br.gov.dalmezo.versao;

import static org.junit.Assert.assertEquals;

import br.gov.dalmezo.MuiraquitaVersion;

import org.junit.Test;

/**
 * Roda contra o jar empacotado, cujo manifesto traz a Implementation-Version. Fica fora do pacote
 * br.gov.dalmezo para que esse pacote seja definido pelo jar, e não pelas classes de teste.
 */
public class MuiraquitaVersionIT {

	@Test
	public void versaoVemDoManifestoDoJar() {
		assertEquals(System.getProperty("versao.projeto"), MuiraquitaVersion.getVersion());
	}
}
