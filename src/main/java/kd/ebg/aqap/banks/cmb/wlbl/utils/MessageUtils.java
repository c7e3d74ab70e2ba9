/*
 * Message helpers shared by the business classes: the HTTP header, the request
 * {"head":{bizCode, custNo, reqSeqNo},"body":{...}} and the reading of the bank's reply
 * {"head":{retCode, retMsg},"body":{...}}, where retCode 0000 means accepted.
 */
package kd.ebg.aqap.banks.cmb.wlbl.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

/**
 * Builds the JSON text for each request and reads each reply, with no state kept between calls.
 * setRequestProperty prepares the connection, getReqBody gives an ordered body for the caller to
 * fill, and sendToBank or sendToBankForPay wraps that body in a head. Despite their names, these
 * two only return the message text; the caller sends it. receive turns the reply text into its
 * body, or into an exception when the bank refuses.
 */
public class MessageUtils {

    public static void setRequestProperty(ConnectionFactory connectionFactory) {
        connectionFactory.setHttpHeader("Content-Type", "application/json;charset=UTF-8");
    }

    /**
     * Fields go out in the order they are put.
     */
    public static JSONObject getReqBody() {
        return new JSONObject(true);
    }

    public static String sendToBank(BankPayRequest.Header header, String bizCode, JSONObject body) {
        // Passing null here means the head carries no batchSeqNo.
        return sendToBankForPay(header, bizCode, body, null);
    }

    /**
     * A null batchSeqId is left out of the message.
     */
    public static String sendToBankForPay(BankPayRequest.Header header, String bizCode, JSONObject body, String batchSeqId) {
        JSONObject head = new JSONObject(true);
        head.put("bizCode", bizCode);
        head.put("custNo", header.getCustNo());
        // The UUID without hyphens is 32 hex characters and is new on each call, so packing the
        // same body twice gives two different request numbers.
        head.put("reqSeqNo", UUID.randomUUID().toString().replace("-", ""));
        head.put("batchSeqNo", batchSeqId);
        JSONObject message = new JSONObject(true);
        message.put("head", head);
        message.put("body", body);
        return message.toJSONString();
    }

    public static JSONObject receive(String resData) {
        JSONObject response = JSON.parseObject(resData);
        JSONObject head = response.getJSONObject("head");
        String retCode = head.getString("retCode");
        // Comparing from the literal also refuses a missing retCode; then "null" appears in the
        // message. For example, retCode 9999 with retMsg "no custNo" gives a message holding both,
        // as PayRulesTest checks.
        if (!"0000".equals(retCode)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回失败，返回码：%1$s，返回信息：%2$s", "MessageUtils_0", "ebg-aqap-banks-cmb-wlbl"),
                    retCode, head.getString("retMsg")));
        }
        JSONObject body = response.getJSONObject("body");
        // A reply without a body gives an empty object. Callers then read a null field rather than
        // handle a null body; PayRulesTest relies on this for the UNKNOWN branch.
        return body == null ? new JSONObject() : body;
    }

    public static String checkRem2(String rem, int maxLen) {
        if (rem == null) {
            return "";
        }
        // Cuts to the first maxLen chars: "abcdef" with maxLen 4 gives "abcd". Null gives "", and
        // text of maxLen or fewer chars comes back unchanged.
        return rem.length() > maxLen ? rem.substring(0, maxLen) : rem;
    }
}
