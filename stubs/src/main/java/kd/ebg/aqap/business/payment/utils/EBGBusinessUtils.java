/*
 * Stand-in for the platform's business helpers.
 */
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {

    public static void setPaymentState(List<PaymentInfo> payments, PaymentState state, String message, String bankStatus, String bankStatusMsg) {
        for (PaymentInfo payment : payments) {
            payment.paymentState = state;
            payment.message = message;
            payment.bankStatus = bankStatus;
            payment.bankStatusMsg = bankStatusMsg;
        }
    }
}
