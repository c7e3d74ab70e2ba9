/*
 * Stand-in for the platform's business step: what the host calls on every pay and query class.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public interface IBankService {

    int getBatchSize();

    void configFactory(ConnectionFactory connectionFactory);

    String pack(BankPayRequest bankPayRequest);

    EBBankPayResponse parse(BankPayRequest bankPayRequest, String resData);

    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
