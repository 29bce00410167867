/*
 * Adds no methods to M4Object; supertype of most M4 interfaces here.
 */
package edu.pelvono.cs.miningmart.m4;

public interface M4Data extends M4Object {
}
