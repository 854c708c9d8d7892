/*
 * Loads classes and their declared methods as Javassist bytecode models, resolving them through
 * the current thread's context class loader. Lookup failures become InternalException through
 * ThrowMachine, each with its own error code.
 */
package br.gov.dalmezo.reflection;

import br.gov.dalmezo.exception.InternalException;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.LoaderClassPath;
import javassist.NotFoundException;

public final class JavassistReflection {

	/**
	 * Each call builds a new child pool, so CtClass objects from different calls are separate
	 * instances.
	 */
	public static CtClass getClass(final String clazz) throws InternalException {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		// o class path do loader vai num pool filho, e não se acumula no pool padrão
		ClassPool pool = new ClassPool(ClassPool.getDefault());
		pool.insertClassPath(new LoaderClassPath(cl));
		CtClass cc = null;
		try {
			cc = pool.get(clazz);
		} catch (NotFoundException e) {
			throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.CLASSE_INEXISTENTE, "A classe " + clazz + " não foi encontrada para ser introspeccionada", e);
		}

		return cc;
	}

	public static CtMethod getDeclaredMethod(final String clazz, final String metodo) throws InternalException {
		CtMethod cm = null;
		try {
			// The method is matched by name only, so with overloads one of the same-named methods
			// comes back; a missing class still surfaces as CLASSE_INEXISTENTE from getClass.
			cm = JavassistReflection.getClass(clazz).getDeclaredMethod(metodo);
		} catch (NotFoundException e) {
			throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.PROPRIEDADE_INEXISTENTE, "O método " + metodo + " não existe na classe " + clazz, e);
		}
		return cm;
	}

}
