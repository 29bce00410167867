package edu.pelvono.cs.miningmart.m4.utils;

/**
 * Implemented by M4 classes that describe their fields for XML import and export.
 */
public interface XmlInfo {

  M4Info getXmlInfo();
}
