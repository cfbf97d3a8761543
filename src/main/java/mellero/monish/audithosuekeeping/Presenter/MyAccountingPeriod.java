/*
 * Empty class with no fields or methods, holding no behaviour.
 */
package mellero.monish.audithosuekeeping.Presenter;

public class MyAccountingPeriod {
}
