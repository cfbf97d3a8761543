/*
 * Two-value marker telling list code whether an entry is a plain ROW or a HEADER.
 */
package mellero.monish.audithosuekeeping.Model;

public enum  RowType {
        ROW,
        HEADER;
        }
