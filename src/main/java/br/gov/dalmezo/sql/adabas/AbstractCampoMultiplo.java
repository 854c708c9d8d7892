/*
 * Declares no members; subclasses inherit only the ICampoMultiplo type.
 */
package br.gov.dalmezo.sql.adabas;

public abstract class AbstractCampoMultiplo<T> implements ICampoMultiplo<T> {
}
