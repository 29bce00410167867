/*
 * M4Data that also exposes a Print object used for case printing.
 */
package edu.pelvono.cs.miningmart.m4;

import edu.pelvono.cs.miningmart.m4.utils.Print;

public interface GraphicalM4Object extends M4Data {

  Print getCasePrintObject();
}
