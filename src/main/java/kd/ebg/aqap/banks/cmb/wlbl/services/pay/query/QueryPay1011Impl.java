/*
 * Queries the bank for the current state of one cross-border transfer and writes the result back
 * onto the payment. pack sends the bank reference ID that the transfer step stored, together with
 * the paying account, under business code 1011. parse reads the returned ersStatus code, maps it
 * through Status, and records the resulting platform state, the raw code and the description on
 * every payment in the request.
 */
package kd.ebg.aqap.banks.cmb.wlbl.services.pay.query;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.wlbl.utils.MessageUtils;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public class QueryPay1011Impl extends AbstractQueryPayImpl implements IQueryPay {

    /**
     * One payment per query, so pack only ever reads the first entry of the payment list.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        MessageUtils.setRequestProperty(connectionFactory);
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> payments = bankPayRequest.getPaymentInfos();
        PaymentInfo paymentInfo = payments.get(0);
        JSONObject reqParams = MessageUtils.getReqBody();
        // ebRefNo carries the orderFlowNo that the pay classes store as the bank reference ID in
        // their parse; ersRef is always sent as an empty string.
        reqParams.put("ebRefNo", paymentInfo.getBankRefID());
        reqParams.put("ersRef", "");
        reqParams.put("accountNo", paymentInfo.getAccNo());
        return MessageUtils.sendToBank(bankPayRequest.getHeader(), getBizCode(), reqParams);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String resData) {
        JSONObject resultMap = MessageUtils.receive(resData);
        String ersStatus = resultMap.getString("ersStatus");
        // A missing or unlisted code falls back to Status.ERROR, which gives the payment an
        // UNKNOWN state rather than a failure.
        Status bankStatus = Status.getStatus(ersStatus);
        EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), bankStatus.getEbgStatus(), "", ersStatus, bankStatus.getDesc());
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "1011";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("交易状态查询", "QueryPay1013Impl_1", "ebg-aqap-banks-cmb-wlbl");
    }
}
