/*
 * Stand-in for the platform's base of pay status query classes.
 */
package kd.ebg.aqap.business.payment.atomic;

public abstract class AbstractQueryPayImpl implements IQueryPay {
}
