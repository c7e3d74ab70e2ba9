/*
 * Builds and sends the edit step of a single cross-border express transfer under business code
 * 2010, then records the order flow number the bank returns. pack maps the payment's fee type,
 * amount, beneficiary bank clearing code and beneficiary country into the request. parse stores
 * the returned orderFlowNo as the payment's bank reference ID and marks the payment SUBMITED.
 * Pay2020Impl hands an instance of this class to MultiPay.prePay before packing its confirm
 * request. That confirm step refuses to go on unless the bank reference ID set here is present.
 */
package kd.ebg.aqap.banks.cmb.wlbl.services.pay.tk;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.wlbl.utils.MessageUtils;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;

public class Pay2010Impl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        MessageUtils.setRequestProperty(connectionFactory);
    }

    /**
     * No query class is attached here; Pay2020Impl names QueryPay1011Impl for its status checks.
     */
    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return null;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> payments = bankPayRequest.getPaymentInfos();
        PaymentInfo paymentInfo = payments.get(0);
        JSONObject reqParams = MessageUtils.getReqBody();
        // Fee type 01 becomes SHA and 02 becomes BEN; any other value, including null, becomes
        // OUR. Only BEN takes the fee account from the paying account number rather than from the
        // payer fee account.
        String feeType = paymentInfo.getPayerFeeType();
        if ("01".equalsIgnoreCase(feeType)) {
            reqParams.put("chargeType", "SHA");
            reqParams.put("serviceChargeAccount", paymentInfo.getPayerFeeAccNo());
            reqParams.put("serviceChargeCcy", paymentInfo.getPayerFeeCurrency());
        } else if ("02".equalsIgnoreCase(feeType)) {
            reqParams.put("chargeType", "BEN");
            reqParams.put("serviceChargeAccount", paymentInfo.getAccNo());
            reqParams.put("serviceChargeCcy", paymentInfo.getPayerFeeCurrency());
        } else {
            reqParams.put("chargeType", "OUR");
            reqParams.put("serviceChargeAccount", paymentInfo.getPayerFeeAccNo());
            reqParams.put("serviceChargeCcy", paymentInfo.getPayerFeeCurrency());
        }
        reqParams.put("payAccount", paymentInfo.getAccNo());
        reqParams.put("payAccountCurrency", paymentInfo.getPayCurrency());
        reqParams.put("debitMoney", "");
        reqParams.put("transferAmt", "");
        // Exactly one of debitMoney and transferAmt is filled, and the other keeps the empty
        // string put above. An EUR account paying in GBP sends the amount as debitMoney, so 100.50
        // gives debitMoney "100.50" and transferAmt "". Every other currency pair sends the amount
        // as transferAmt. toPlainString keeps the amount out of exponent notation.
        if ("EUR".equalsIgnoreCase(bankPayRequest.getAcnt().getCurrency()) && "GBP".equalsIgnoreCase(paymentInfo.getPayCurrency())) {
            reqParams.put("debitMoney", paymentInfo.getAmount().toPlainString());
        } else {
            reqParams.put("transferAmt", paymentInfo.getAmount().toPlainString());
        }
        reqParams.put("transferCurrency", paymentInfo.getPayCurrency());
        reqParams.put("toBankCodeType", "HK");
        reqParams.put("toBankCodeField", paymentInfo.getIncomeBankLocalClearingCode());
        ISOCountryUtils util = ISOCountryUtils.getInstance();
        // The beneficiary country is looked up first by name and, if that finds nothing, again by
        // treating the same value as a code; a value neither knows stops the payment.
        CountryISOCode isoCode = util.getCountryInfoByName(paymentInfo.getIncomeCountry());
        if (isoCode == null) {
            isoCode = util.getCountryInfo(paymentInfo.getIncomeCountry());
        }
        if (isoCode == null) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("无法识别收款人国家：%s", "Pay2010Impl_2", "ebg-aqap-banks-cmb-wlbl"),
                    paymentInfo.getIncomeCountry()));
        }
        reqParams.put("toCountry", isoCode.geteChart2());
        reqParams.put("recAccount", paymentInfo.getIncomeAccNo());
        reqParams.put("recAccountName", paymentInfo.getIncomeAccName());
        reqParams.put("toAcctCountry", "HK");
        reqParams.put("paymentDetail", MessageUtils.checkRem2(paymentInfo.getExplanation(), 140));
        reqParams.put("payUse", "");
        reqParams.put("mobileNo", "");
        reqParams.put("regInd", "N");
        // Unlike the confirm request, the edit request also carries the payment's bank batch
        // sequence ID.
        return MessageUtils.sendToBankForPay(bankPayRequest.getHeader(), getBizCode(), reqParams, paymentInfo.getBankBatchSeqID());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String resData) {
        JSONObject resultMap = MessageUtils.receive(resData);
        String orderFlowNo = resultMap.getString("orderFlowNo");
        // A missing orderFlowNo marks the payment UNKNOWN with a message and sets no bank
        // reference ID, which then makes Pay2020Impl.pack throw.
        if (StringUtils.isEmpty(orderFlowNo)) {
            EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.UNKNOWN,
                    ResManager.loadKDString("银行未返回交易流水号。", "Pay2010Impl_0", "ebg-aqap-banks-cmb-wlbl"), "", "");
        } else {
            PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
            paymentInfo.setBankRefID(orderFlowNo);
            EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.SUBMITED, "", "", "");
        }
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "2010";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("特快转账EDIT MODE", "Pay2010Impl_1", "ebg-aqap-banks-cmb-wlbl");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }
}
