/*
 * Translates the one-letter ersStatus codes returned by the bank's status query into platform
 * payment states, each with a localized description. Every constant owns a list of codes, and
 * getStatus picks the first constant whose list contains the given code. A code should therefore
 * appear in only one list, or the constant declared earlier silently wins.
 */
package kd.ebg.aqap.banks.cmb.wlbl.services.pay.query;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public enum Status {
    /**
     * 汇款已经取消，如有查询请与银行联络。
     */
    CANCEL(Lists.newArrayList("C", "E", "J"), new MultiLangEnumBridge("汇款已经取消，如有查询请与银行联络。", "Status_0", "ebg-aqap-banks-cmb-wlbl"), PaymentState.FAIL),
    /**
     * 汇款未能成功汇出，如有查询请与银行联络。
     */
    FAIL(Lists.newArrayList("D"), new MultiLangEnumBridge("汇款未能成功汇出，如有查询请与银行联络。", "Status_1", "ebg-aqap-banks-cmb-wlbl"), PaymentState.FAIL),
    /**
     * 已退汇。
     */
    REFUND(Lists.newArrayList("R"), new MultiLangEnumBridge("已退汇。", "Status_2", "ebg-aqap-banks-cmb-wlbl"), PaymentState.FAIL),
    /**
     * 汇款已发出。
     */
    SUCCESS(Lists.newArrayList("I", "K", "S"), new MultiLangEnumBridge("汇款已发出。", "Status_3", "ebg-aqap-banks-cmb-wlbl"), PaymentState.SUCCESS),
    /**
     * Code P leaves the payment in SUBMITED, and its description is the platform's own name for
     * that state.
     */
    PROCESS(Lists.newArrayList("P"), new MultiLangEnumBridge(PaymentState.SUBMITED.getCnName(), "", "ebg-aqap-banks-cmb-wlbl"), PaymentState.SUBMITED),
    /**
     * 待银行确认，如有查询请与银行联络。
     */
    CONFIRMING(Lists.newArrayList("W"), new MultiLangEnumBridge("待银行确认，如有查询请与银行联络。", "Status_4", "ebg-aqap-banks-cmb-wlbl"), PaymentState.SUBMITED),
    /*
      未知的交易状态。
     */
    ERROR(Lists.newArrayList("ERROR"), new MultiLangEnumBridge("未知的交易状态。", "Status_5", "ebg-aqap-banks-cmb-wlbl"), PaymentState.UNKNOWN),
    ;

    private List<String> statusCodes;
    private MultiLangEnumBridge desc;
    private PaymentState ebgStatus;

    private Status(List<String> statusCodes, MultiLangEnumBridge desc, PaymentState ebgStatus) {
        this.statusCodes = statusCodes;
        this.desc = desc;
        this.ebgStatus = ebgStatus;
    }

    /**
     * Scans the constants in declaration order and returns ERROR for null, an empty string or any
     * code not listed, as well as for the literal "ERROR". For example "K" returns SUCCESS and "X"
     * returns ERROR.
     */
    public static Status getStatus(String code) {
        for (Status status : Status.values()) {
            if (status.getStatusCodes().contains(code)) {
                return status;
            }
        }
        return ERROR;
    }

    public List<String> getStatusCodes() {
        return statusCodes;
    }

    /**
     * Resolves the text through loadKDString on every call instead of holding a resolved string.
     */
    public String getDesc() {
        return desc.loadKDString();
    }

    public PaymentState getEbgStatus() {
        return ebgStatus;
    }
}
