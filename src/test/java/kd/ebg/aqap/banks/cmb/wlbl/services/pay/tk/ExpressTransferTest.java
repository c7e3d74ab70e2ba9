/*
 * The express transfer and its status query, run as the host runs them, against the bank
 * stand-in on a free loopback port.
 */
package kd.ebg.aqap.banks.cmb.wlbl.services.pay.tk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.cmb.wlbl.services.pay.query.QueryPay1011Impl;
import kd.ebg.aqap.banks.cmb.wlbl.stub.BankStub;
import kd.ebg.aqap.banks.cmb.wlbl.stub.Example;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil.EBServiceException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each test starts its own BankStub before it runs and stops it afterwards. bank.url points
 * ConnectionFactory at that BankStub, and Example.run drives one step at a time as the host would.
 * The assertions check both the payment's fields and the transfers the BankStub kept.
 */
class ExpressTransferTest {

    private BankStub bank;

    @BeforeEach
    void startBank() throws Exception {
        // Port 0 lets the system pick a free port, so tests running side by side do not clash.
        bank = new BankStub(0);
        // This must be set before any step runs, because ConnectionFactory reads bank.url on every
        // send.
        System.setProperty("bank.url", bank.url());
    }

    @AfterEach
    void stopBank() {
        bank.stop();
    }

    /**
     * The name becomes incomeAccName. An empty name lets the refusal test reach BankStub's
     * recAccountName check.
     */
    private static BankPayRequest request(String recAccountName) {
        return JSON.parseObject("{header:{custNo:'C1'},acnt:{currency:'USD'},paymentInfos:[{accNo:'600001',payCurrency:'USD',amount:2500,"
                + "incomeAccNo:'900456',incomeAccName:'" + recAccountName + "',incomeCountry:'USA',bankBatchSeqID:'B1'}]}", BankPayRequest.class);
    }

    @Test
    void transferIsEditedThenConfirmed() {
        BankPayRequest request = request("Acme");
        // BankStub sets S only when 2020 confirms a transfer that 2010 kept in W. S on the kept
        // transfer therefore shows that both steps ran, in that order.
        Example.run(new Pay2020Impl(), request);
        PaymentInfo payment = request.getPaymentInfos().get(0);
        assertEquals(PaymentState.SUBMITED, payment.paymentState);
        assertEquals(1, bank.transfers.size());
        JSONObject kept = bank.transfers.get(payment.getBankRefID());
        assertEquals("S", kept.getString("ersStatus"));
        // The incomeCountry "USA" went out as the two-letter "US".
        assertEquals("US", kept.getString("toCountry"));
    }

    @Test
    void queryGivesTheBankState() {
        // The transfer is placed directly under OF7. Its payAccount matches the payment's accNo
        // 600001, so BankStub's 1011 account check passes.
        bank.transfers.put("OF7", JSON.parseObject("{payAccount:'600001',ersStatus:'S'}"));
        BankPayRequest request = request("Acme");
        PaymentInfo payment = request.getPaymentInfos().get(0);
        payment.setBankRefID("OF7");
        Example.run(new QueryPay1011Impl(), request);
        assertEquals(PaymentState.SUCCESS, payment.paymentState);
        assertEquals("S", payment.bankStatus);
        assertEquals("汇款已发出。", payment.bankStatusMsg);
    }

    @Test
    void refusedEditStepStopsTheTransfer() {
        // With an empty name, BankStub answers 2010 with retCode 9999 and "no recAccountName".
        // receive turns that into this exception, and no transfer is kept.
        EBServiceException e = assertThrows(EBServiceException.class, () -> Example.run(new Pay2020Impl(), request("")));
        assertTrue(e.getMessage().contains("no recAccountName"), e.getMessage());
        assertTrue(bank.transfers.isEmpty());
    }
}
