package br.gov.dalmezo;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

/**
 * O banco H2 em memória dos testes, atrás de um EntityManager (unidade "teste").
 */
public final class Banco {

	public static EntityManager abrir(Object... entidades) {
		EntityManager em = Persistence.createEntityManagerFactory("teste").createEntityManager();
		em.getTransaction().begin();
		for (Object entidade : entidades) {
			em.persist(entidade);
		}
		em.getTransaction().commit();
		return em;
	}
}
