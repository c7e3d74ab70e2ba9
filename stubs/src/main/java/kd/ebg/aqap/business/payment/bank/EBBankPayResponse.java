/*
 * Stand-in for the platform's pay response: the payments that a step has written its result on.
 */
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class EBBankPayResponse {

    private final List<PaymentInfo> paymentInfos;

    public EBBankPayResponse(List<PaymentInfo> paymentInfos) {
        this.paymentInfos = paymentInfos;
    }
}
