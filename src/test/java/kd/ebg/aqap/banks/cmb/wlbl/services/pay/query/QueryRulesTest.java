/*
 * The status query's rules: the bank's codes through Status, and both branches of the parse.
 */
package kd.ebg.aqap.banks.cmb.wlbl.services.pay.query;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Calls Status and QueryPay1011Impl.parse directly, with no bank and no connection, so only the
 * mapping code runs.
 */
class QueryRulesTest {

    @Test
    void statusTranslatesEachKindOfCode() {
        // Some checks compare whole constants and others only the mapped state. An unknown code
        // such as "X" and a null code both give ERROR.
        assertEquals(Status.CANCEL, Status.getStatus("J"));
        assertEquals(PaymentState.FAIL, Status.getStatus("D").getEbgStatus());
        assertEquals(Status.REFUND, Status.getStatus("R"));
        assertEquals(PaymentState.SUCCESS, Status.getStatus("K").getEbgStatus());
        assertEquals(PaymentState.SUBMITED, Status.getStatus("P").getEbgStatus());
        // For P, the description equals the Chinese name of the mapped state.
        assertEquals(PaymentState.SUBMITED.getCnName(), Status.getStatus("P").getDesc());
        assertEquals(Status.CONFIRMING, Status.getStatus("W"));
        assertEquals(Status.ERROR, Status.getStatus("X"));
        assertEquals(Status.ERROR, Status.getStatus(null));
    }

    @Test
    void parseWritesTheMappedState() {
        // One empty payment is enough, because parse only writes its result onto it.
        BankPayRequest request = JSON.parseObject("{paymentInfos:[{}]}", BankPayRequest.class);
        PaymentInfo payment = request.getPaymentInfos().get(0);
        // The state is read from the body's ersStatus: C maps to FAIL with its own message.
        new QueryPay1011Impl().parse(request, "{head:{retCode:'0000'},body:{ersStatus:'C'}}");
        assertEquals(PaymentState.FAIL, payment.paymentState);
        assertEquals("汇款已经取消，如有查询请与银行联络。", payment.bankStatusMsg);
        // The same payment is parsed again, so this result overwrites the first. The unknown Z
        // gives UNKNOWN and keeps the raw code in bankStatus.
        new QueryPay1011Impl().parse(request, "{head:{retCode:'0000'},body:{ersStatus:'Z'}}");
        assertEquals(PaymentState.UNKNOWN, payment.paymentState);
        assertEquals("Z", payment.bankStatus);
        assertEquals("未知的交易状态。", payment.bankStatusMsg);
    }
}
