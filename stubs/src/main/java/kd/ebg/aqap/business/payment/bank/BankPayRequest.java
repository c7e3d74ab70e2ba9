/*
 * Stand-in for the platform's pay request: the payments, the header with the client number at
 * the bank, and the paying account.
 */
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class BankPayRequest {

    public Header header;
    public Acnt acnt;
    public List<PaymentInfo> paymentInfos;

    public List<PaymentInfo> getPaymentInfos() {
        return paymentInfos;
    }

    public Header getHeader() {
        return header;
    }

    public Acnt getAcnt() {
        return acnt;
    }

    public static class Header {

        public String custNo;

        public String getCustNo() {
            return custNo;
        }
    }

    public static class Acnt {

        public String currency;

        public String getCurrency() {
            return currency;
        }
    }
}
