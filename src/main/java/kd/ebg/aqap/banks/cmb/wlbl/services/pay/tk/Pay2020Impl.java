/*
 * Sends the confirm step of a single cross-border express transfer under business code 2020, after
 * first running the 2010 edit step. pack calls MultiPay.prePay with a Pay2010Impl and then
 * requires the bank reference ID that step stores. It puts that ID in the request as orderFlowNo
 * and rebuilds the same fee, amount, beneficiary and country fields the edit step sends. parse
 * stores the orderFlowNo from the reply and marks the payment SUBMITED, and QueryPay1011Impl later
 * uses that reference to fetch the final state.
 */
package kd.ebg.aqap.banks.cmb.wlbl.services.pay.tk;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.wlbl.services.pay.MultiPay;
import kd.ebg.aqap.banks.cmb.wlbl.services.pay.query.QueryPay1011Impl;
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
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;

public class Pay2020Impl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        MessageUtils.setRequestProperty(connectionFactory);
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPay1011Impl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // The edit step has to run first, because the confirm request is keyed by the orderFlowNo
        // it returns. If these calls were reordered, there would be no reference to confirm.
        MultiPay.prePay(new Pay2010Impl(), bankPayRequest);
        List<PaymentInfo> payments = bankPayRequest.getPaymentInfos();
        PaymentInfo paymentInfo = payments.get(0);
        JSONObject reqParams = MessageUtils.getReqBody();
        // Thrown before anything is sent when the edit step yielded no reference, for example when
        // Pay2010Impl.parse found no orderFlowNo and left the payment UNKNOWN.
        if (StringUtils.isEmpty(paymentInfo.getBankRefID())) {
            throw EBExceiptionUtil.serviceException(
                    ResManager.loadKDString("银行未返回交易流水号。", "Pay2020Impl_0", "ebg-aqap-banks-cmb-wlbl"));
        }
        reqParams.put("orderFlowNo", paymentInfo.getBankRefID());
        // Fee mapping matches the edit step: 01 gives SHA, 02 gives BEN with the paying account as
        // the fee account, and anything else, including null, gives OUR.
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
        // Only an EUR account paying in GBP uses debitMoney; every other pair sends transferAmt,
        // and the unused field stays empty. For a USD account paying 2500 USD, transferAmt is
        // "2500" and debitMoney is "".
        if ("EUR".equalsIgnoreCase(bankPayRequest.getAcnt().getCurrency()) && "GBP".equalsIgnoreCase(paymentInfo.getPayCurrency())) {
            reqParams.put("debitMoney", paymentInfo.getAmount().toPlainString());
        } else {
            reqParams.put("transferAmt", paymentInfo.getAmount().toPlainString());
        }
        reqParams.put("transferCurrency", paymentInfo.getPayCurrency());
        reqParams.put("toBankCodeType", "HK");
        reqParams.put("toBankCodeField", paymentInfo.getIncomeBankLocalClearingCode());
        ISOCountryUtils util = ISOCountryUtils.getInstance();
        // The country lookup tries the value as a country name first and then as a code, the same
        // as in the edit step.
        CountryISOCode isoCode = util.getCountryInfoByName(paymentInfo.getIncomeCountry());
        if (isoCode == null) {
            isoCode = util.getCountryInfo(paymentInfo.getIncomeCountry());
        }
        reqParams.put("toCountry", isoCode.geteChart2());
        reqParams.put("recAccount", paymentInfo.getIncomeAccNo());
        reqParams.put("recAccountName", paymentInfo.getIncomeAccName());
        reqParams.put("toAcctCountry", "HK");
        reqParams.put("paymentDetail", MessageUtils.checkRem2(paymentInfo.getExplanation(), 140));
        reqParams.put("payUse", "");
        reqParams.put("mobileNo", "");
        reqParams.put("regInd", "N");
        // Sent without the batch sequence ID that the edit request carries.
        return MessageUtils.sendToBank(bankPayRequest.getHeader(), getBizCode(), reqParams);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String resData) {
        JSONObject resultMap = MessageUtils.receive(resData);
        String orderFlowNo = resultMap.getString("orderFlowNo");
        // If the reply has no orderFlowNo, the payment becomes UNKNOWN and keeps the bank
        // reference ID from the edit step. Otherwise the returned number overwrites that ID.
        if (StringUtils.isEmpty(orderFlowNo)) {
            EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.UNKNOWN,
                    ResManager.loadKDString("银行未返回交易流水号。", "Pay2020Impl_0", "ebg-aqap-banks-cmb-wlbl"), "", "");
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
        return "2020";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("特快转账CONFIRM MODE", "Pay2020Impl_1", "ebg-aqap-banks-cmb-wlbl");
    }

    /**
     * 用途为 2010、2020、配置项 TKZZ 的值或 RTGS 时匹配
     */
    @Override
    public boolean match(PaymentInfo paymentInfo) {
        String tkzz = PropertiesConstants.getValue("TKZZ");
        // The comparisons ignore case, so a use code of "rtgs" also matches.
        if ("2010".equalsIgnoreCase(paymentInfo.getUseCN())
                || "2020".equalsIgnoreCase(paymentInfo.getUseCN())
                || tkzz.equalsIgnoreCase(paymentInfo.getUseCN())
                || "RTGS".equalsIgnoreCase(paymentInfo.getUseCN())
        ) {
            return true;
        }
        return false;
    }
}
