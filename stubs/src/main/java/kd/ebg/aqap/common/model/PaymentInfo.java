/*
 * Stand-in for the platform's payment: the fields that the plug-in reads, and the state that
 * EBGBusinessUtils.setPaymentState writes.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

public class PaymentInfo {

    public String accNo;
    public String payCurrency;
    public BigDecimal amount;
    public String payerFeeType;
    public String payerFeeAccNo;
    public String payerFeeCurrency;
    public String incomeAccNo;
    public String incomeAccName;
    public String incomeCountry;
    public String incomeBankLocalClearingCode;
    public String explanation;
    public String bankBatchSeqID;
    public String useCN;
    public String bankRefID;
    public PaymentState paymentState;
    public String message;
    public String bankStatus;
    public String bankStatusMsg;

    public String getAccNo() {
        return accNo;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getPayerFeeType() {
        return payerFeeType;
    }

    public String getPayerFeeAccNo() {
        return payerFeeAccNo;
    }

    public String getPayerFeeCurrency() {
        return payerFeeCurrency;
    }

    public String getIncomeAccNo() {
        return incomeAccNo;
    }

    public String getIncomeAccName() {
        return incomeAccName;
    }

    public String getIncomeCountry() {
        return incomeCountry;
    }

    public String getIncomeBankLocalClearingCode() {
        return incomeBankLocalClearingCode;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getBankBatchSeqID() {
        return bankBatchSeqID;
    }

    public String getUseCN() {
        return useCN;
    }

    public String getBankRefID() {
        return bankRefID;
    }

    public void setBankRefID(String bankRefID) {
        this.bankRefID = bankRefID;
    }
}
