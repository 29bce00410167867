/*
 * M4Data subtype with no methods; DB loads it from its own table.
 */
package edu.pelvono.cs.miningmart.m4;

public interface Docu extends M4Data {
}
