/*
 * Stand-in for the bank's API: an HTTP server on 127.0.0.1 keeping transfers in memory. It
 * answers {"head":{retCode, retMsg},"body":{...}}; a retCode other than 0000 refuses, and retMsg
 * says why. 2010 keeps a new transfer in state W, 2020 confirms it (S), 1011 answers its state.
 */
package kd.ebg.aqap.banks.cmb.wlbl.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Strings.isNullOrEmpty;

public class BankStub {

    /**
     * Kept transfers by orderFlowNo: the 2010 body, its state under ersStatus.
     */
    public final Map<String, JSONObject> transfers = Collections.synchronizedMap(new LinkedHashMap<>());

    private final HttpServer server;

    public BankStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject head = new JSONObject();
        JSONObject reply = new JSONObject();
        reply.put("head", head);
        try {
            reply.put("body", answer(request.getJSONObject("head"), request.getJSONObject("body")));
            head.put("retCode", "0000");
            head.put("retMsg", "OK");
        } catch (IllegalArgumentException e) {
            head.put("retCode", "9999");
            head.put("retMsg", e.getMessage());
        }
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(JSONObject head, JSONObject body) {
        checkArgument(head != null && !isNullOrEmpty(head.getString("custNo")), "no custNo");
        String bizCode = head.getString("bizCode");
        JSONObject answer = new JSONObject();
        if ("2010".equals(bizCode)) {
            for (String field : new String[] {"payAccount", "recAccount", "recAccountName", "toCountry", "transferCurrency"}) {
                checkArgument(!isNullOrEmpty(body.getString(field)), "no %s", field);
            }
            checkArgument(positive(body.getString("transferAmt")) != positive(body.getString("debitMoney")),
                    "exactly one of transferAmt and debitMoney must be a positive amount");
            String orderFlowNo = "OF" + (transfers.size() + 1);
            body.put("ersStatus", "W");
            transfers.put(orderFlowNo, body);
            answer.put("orderFlowNo", orderFlowNo);
        } else if ("2020".equals(bizCode)) {
            JSONObject transfer = transfers.get(body.getString("orderFlowNo"));
            checkArgument(transfer != null && "W".equals(transfer.getString("ersStatus")), "no transfer waiting for confirm");
            transfer.put("ersStatus", "S");
            answer.put("orderFlowNo", body.getString("orderFlowNo"));
        } else if ("1011".equals(bizCode)) {
            JSONObject transfer = transfers.get(body.getString("ebRefNo"));
            checkArgument(transfer != null && transfer.getString("payAccount").equals(body.getString("accountNo")), "no such transfer of this account");
            answer.put("ersStatus", transfer.getString("ersStatus"));
        } else {
            throw new IllegalArgumentException("unknown bizCode " + bizCode);
        }
        return answer;
    }

    private static boolean positive(String amount) {
        try {
            return new BigDecimal(amount).signum() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
