/*
 * Generic marker interface with no methods; implementers gain only its type.
 */
package br.gov.dalmezo.sql.adabas;

public interface ICampoMultiplo<T> {
}
