/*
 * Minimal JPA entity for tests, with an id and a name read through getNome.
 */
package br.gov.dalmezo;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Pessoa {

	@Id
	private int id;

	private String nome;

	/**
	 * JPA needs this no-argument constructor to instantiate the entity.
	 */
	public Pessoa() {
	}

	public Pessoa(int id, String nome) {
		this.id = id;
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}
}
