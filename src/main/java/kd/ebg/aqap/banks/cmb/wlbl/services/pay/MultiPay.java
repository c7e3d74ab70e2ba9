/*
 * Runs an earlier step of a multi-step payment on the same request, as the host runs a step:
 * configFactory, pack, send to the bank, parse, so the payments carry that step's result.
 */
package kd.ebg.aqap.banks.cmb.wlbl.services.pay;

import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public class MultiPay {

    public static void prePay(IPay pay, BankPayRequest request) {
        ConnectionFactory connectionFactory = new ConnectionFactory();
        pay.configFactory(connectionFactory);
        pay.parse(request, connectionFactory.send(pay.pack(request)));
    }
}
