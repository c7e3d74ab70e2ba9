/*
 * Stand-in for the platform's pay status query class.
 */
package kd.ebg.aqap.business.payment.atomic;

public interface IQueryPay extends IBankService {
}
