package edu.pelvono.cs.miningmart.m4.utils;

/**
 * Meant for communication between an M4 column and a foreign key.
 */
public class InterM4ColumnForeignKey {
// not used, so far
}
