/*
 * A GraphicalM4Object that declares no methods of its own.
 */
package edu.pelvono.cs.miningmart.m4;

public interface Relation extends GraphicalM4Object {
}
