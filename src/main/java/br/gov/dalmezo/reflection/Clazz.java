package br.gov.dalmezo.reflection;

import br.gov.dalmezo.exception.InternalException;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.UtilError;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class Clazz {

	/**
	 * O tipo de índice {@code index} entre os argumentos da superclasse genérica, por exemplo
	 * Telefone para {@code class Telefones extends Multiplo<Telefone>} e 0.
	 */
	public static Class<?> typeForGenericSuperclass(final Class<?> clazz, final int index) {
		Type superclasse = clazz.getGenericSuperclass();
		if (!(superclasse instanceof ParameterizedType)) {
			throw ThrowMachine.levantarErrosInternoNaoChecado(UtilError.PROPRIEDADE_TIPO_NAO_RECONHECIDO,
					"A superclasse de " + clazz.getName() + " não possui tipo genérico", null);
		}
		return (Class<?>) ((ParameterizedType) superclasse).getActualTypeArguments()[index];
	}

	/**
	 * Cria uma instância pelo construtor sem argumentos.
	 */
	public static <T> T newInstance(final Class<T> clazz) throws InternalException {
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw ThrowMachine.levantarErrosInterno(UtilError.PROPRIEDADE_ERRO_INSTANCIACAO,
					"Não foi possível instanciar " + clazz.getName(), e);
		}
	}

}
