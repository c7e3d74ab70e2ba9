/*
 * Stand-in for the platform's base of pay classes.
 */
package kd.ebg.aqap.business.payment.atomic;

public abstract class AbstractPayImpl implements IPay {
}
