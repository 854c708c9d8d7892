package br.gov.dalmezo.reflection;

import br.gov.dalmezo.exception.InternalUncheckedException;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.UtilError;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Leitura e escrita de propriedades de beans e de chaves de mapas, com nomes em notação ponto
 * ("cidade.federacao.sigla"), sem conversão de tipos.
 */
public final class Property {

	/**
	 * Lê a propriedade; um elo nulo no caminho devolve null.
	 */
	public static Object getPropertyValue(final Object bean, final String property) {
		try {
			return PropertyUtils.getProperty(bean, property);
		} catch (NestedNullException e) {
			return null;
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | IllegalArgumentException e) {
			throw erro(property, e);
		}
	}

	/**
	 * Escreve o valor na propriedade; um valor de tipo diferente levanta PROPRIEDADE_ARGUMENTO_ERRONEO.
	 */
	public static void setPropertyValue(final Object bean, final String property, final Object value) {
		try {
			PropertyUtils.setProperty(bean, property, value);
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | IllegalArgumentException e) {
			throw erro(property, e);
		}
	}

	/**
	 * Os nomes dos campos de instância declarados na classe, na ordem de declaração.
	 */
	public static List<String> getProperties(final Class<?> clazz) {
		List<String> nomes = new ArrayList<String>();
		for (Field campo : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(campo.getModifiers()) && !campo.isSynthetic()) {
				nomes.add(campo.getName());
			}
		}
		return nomes;
	}

	private static InternalUncheckedException erro(final String property, final Exception e) {
		UtilError tipo = e instanceof IllegalAccessException ? UtilError.PROPRIEDADE_ACESSO_ILEGAL
				: e instanceof InvocationTargetException ? UtilError.PROPRIEDADE_ERRO_INVOCACAO_ALVO
				: e instanceof NoSuchMethodException ? UtilError.PROPRIEDADE_METODO_INEXISTENTE
				: UtilError.PROPRIEDADE_ARGUMENTO_ERRONEO;
		return ThrowMachine.levantarErrosInternoNaoChecado(tipo, "Propriedade " + property + ": " + e.getMessage(), e);
	}

}
