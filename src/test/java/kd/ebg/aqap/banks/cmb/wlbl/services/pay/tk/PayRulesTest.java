/*
 * The rules the express transfer rests on, without a bank: routing, the fee and amount mapping of
 * the edit request, both branches of each pay class's parse, and the refusal of a bank reply.
 */
package kd.ebg.aqap.banks.cmb.wlbl.services.pay.tk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.cmb.wlbl.utils.MessageUtils;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil.EBServiceException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Calls match, pack and parse directly, with no connection. Requests are built from JSON, and each
 * test splices in only the fields it varies. Pack results are read back as JSON to check the edit
 * body field by field. parse is fed hand-written replies to reach each branch.
 */
class PayRulesTest {

    /**
     * The fee account F1 and the payer account A1 differ, so serviceChargeAccount shows which one
     * pack picked.
     */
    private static BankPayRequest request(String acntCurrency, String payment) {
        return JSON.parseObject("{header:{custNo:'C1'},acnt:{currency:'" + acntCurrency + "'},paymentInfos:[{accNo:'A1',payerFeeAccNo:'F1',"
                + "amount:100.50,incomeCountry:'HK'," + payment + "}]}", BankPayRequest.class);
    }

    /**
     * match is given only useCN, so it is the only field these checks vary.
     */
    private static PaymentInfo payment(String useCN) {
        PaymentInfo payment = new PaymentInfo();
        payment.useCN = useCN;
        return payment;
    }

    /**
     * Packs with Pay2010Impl without sending anything. It checks the head's bizCode is 2010 and
     * returns just the body.
     */
    private static JSONObject editBody(String acntCurrency, String payment) {
        JSONObject message = JSON.parseObject(new Pay2010Impl().pack(request(acntCurrency, payment)));
        assertEquals("2010", message.getJSONObject("head").getString("bizCode"));
        return message.getJSONObject("body");
    }

    @Test
    void matchTakesExpressUsesAndTheTkzzSetting() {
        Pay2020Impl pay = new Pay2020Impl();
        // Uses 2010, 2020 and rtgs are taken; TK and 1001 are not, and Pay2010Impl does not take
        // 2020.
        assertTrue(pay.match(payment("2010")));
        assertTrue(pay.match(payment("2020")));
        assertTrue(pay.match(payment("rtgs")));
        assertFalse(pay.match(payment("TK")));
        assertFalse(pay.match(payment("1001")));
        assertFalse(new Pay2010Impl().match(payment("2020")));
        // With TKZZ set to "tk", a TK payment is taken too. The finally block clears the property,
        // so later tests see it unset.
        System.setProperty("TKZZ", "tk");
        try {
            assertTrue(pay.match(payment("TK")));
        } finally {
            System.clearProperty("TKZZ");
        }
    }

    @Test
    void feeTypeMapsToChargeTypeAndAccount() {
        // 01 maps to SHA and 03 to OUR, both charged to the fee account F1. 02 maps to BEN,
        // charged to the payer account A1.
        JSONObject sha = editBody("USD", "payerFeeType:'01'");
        assertEquals("SHA", sha.getString("chargeType"));
        assertEquals("F1", sha.getString("serviceChargeAccount"));
        JSONObject ben = editBody("USD", "payerFeeType:'02'");
        assertEquals("BEN", ben.getString("chargeType"));
        assertEquals("A1", ben.getString("serviceChargeAccount"));
        JSONObject our = editBody("USD", "payerFeeType:'03'");
        assertEquals("OUR", our.getString("chargeType"));
        assertEquals("F1", our.getString("serviceChargeAccount"));
    }

    @Test
    void onlyEurPayingGbpSendsDebitMoney() {
        // With an EUR account paying GBP, 100.50 goes in debitMoney and transferAmt is "". With
        // EUR paying USD it is the reverse. The amount keeps its two decimals as "100.50".
        JSONObject eurGbp = editBody("EUR", "payCurrency:'GBP'");
        assertEquals("100.50", eurGbp.getString("debitMoney"));
        assertEquals("", eurGbp.getString("transferAmt"));
        JSONObject eurUsd = editBody("EUR", "payCurrency:'USD'");
        assertEquals("", eurUsd.getString("debitMoney"));
        assertEquals("100.50", eurUsd.getString("transferAmt"));
    }

    @Test
    void parseKeepsTheBankReferenceOrMarksUnknown() {
        // Both pay classes must follow the same parse rules, so one loop checks each.
        for (IPay pay : Arrays.asList(new Pay2010Impl(), new Pay2020Impl())) {
            BankPayRequest request = request("USD", "bankRefID:'OF1'");
            PaymentInfo payment = request.getPaymentInfos().get(0);
            // With no body, receive gives an empty one, and no orderFlowNo is found. The state
            // becomes UNKNOWN, and the earlier reference OF1 is kept.
            pay.parse(request, "{head:{retCode:'0000'}}");
            assertEquals(PaymentState.UNKNOWN, payment.paymentState);
            assertEquals("银行未返回交易流水号。", payment.message);
            assertEquals("OF1", payment.getBankRefID());
            // The same payment then gets a reply carrying orderFlowNo. That reference replaces
            // OF1, and the state becomes SUBMITED.
            pay.parse(request, "{head:{retCode:'0000'},body:{orderFlowNo:'OF2'}}");
            assertEquals(PaymentState.SUBMITED, payment.paymentState);
            assertEquals("OF2", payment.getBankRefID());
        }
    }

    @Test
    void unknownCountryStopsTheEditStep() {
        BankPayRequest request = request("USD", "payCurrency:'USD'");
        // A name that the country lookup does not know makes pack throw, with the name in the
        // message.
        request.getPaymentInfos().get(0).incomeCountry = "Atlantis";
        EBServiceException e = assertThrows(EBServiceException.class, () -> new Pay2010Impl().pack(request));
        assertTrue(e.getMessage().contains("Atlantis"), e.getMessage());
    }

    @Test
    void receiveRefusesAnotherRetCode() {
        // Any retCode other than 0000 is refused, and the message carries both the code and
        // retMsg.
        EBServiceException e = assertThrows(EBServiceException.class, () -> MessageUtils.receive("{head:{retCode:'9999',retMsg:'no custNo'}}"));
        assertTrue(e.getMessage().contains("9999") && e.getMessage().contains("no custNo"), e.getMessage());
    }
}
