/*
 * Stand-in for the platform's pay class.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.common.model.PaymentInfo;

public interface IPay extends IBankService {

    Class<? extends IQueryPay> defaultQueryClass();

    boolean match(PaymentInfo paymentInfo);
}
