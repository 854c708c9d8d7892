import br.gov.dalmezo.MuiraquitaVersion;
import br.gov.dalmezo.bean.BeanWrapper;
import br.gov.dalmezo.string.filter.TextFilter;
import br.gov.dalmezo.tempo.FuncoesTempo;

import java.util.HashMap;
import java.util.Map;

/**
 * Exemplo curto de uso da biblioteca: um filtro de texto, o BeanWrapper sobre um mapa, textos de
 * tempo e a versão do jar.
 */
public class Exemplo {

	public static void main(String[] args) {
		System.out.println("Versão: " + MuiraquitaVersion.getVersion());

		System.out.println("Filtro: " + new TextFilter("ab", "x").filter("abcab"));
		System.out.println("Inclusão: " + TextFilter.createIncludeFilter("foo").filter("afoob-foo"));

		Map<String, Object> cidade = new HashMap<String, Object>();
		Map<String, Object> pessoa = new HashMap<String, Object>();
		pessoa.put("cidade", cidade);
		BeanWrapper wrapper = new BeanWrapper(pessoa);
		wrapper.setPropertyValue("cidade.nome", "Belém");
		System.out.println("Cidade: " + wrapper.getPropertyValue("cidade.nome"));

		System.out.println("Tempo: " + FuncoesTempo.getMilissecondHuman(3723004));
		System.out.println("Diferença: " + FuncoesTempo.getDifferenceHuman(0, 61000));
	}
}
