/*
 * The start: plays the host. Starts the bank stand-in on a free loopback port, points bank.url at
 * it, reads the request (header.custNo, acnt.currency, paymentInfos) from the JSON file named by
 * its argument, and runs each payment through the first pay class that matches it, then through
 * the query class that class names, printing the payment after each step.
 */
package kd.ebg.aqap.banks.cmb.wlbl.stub;

import com.alibaba.fastjson.JSON;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.ebg.aqap.banks.cmb.wlbl.services.pay.tk.Pay2010Impl;
import kd.ebg.aqap.banks.cmb.wlbl.services.pay.tk.Pay2020Impl;
import kd.ebg.aqap.business.payment.atomic.IBankService;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public class Example {

    private static final List<IPay> PAY_CLASSES = Arrays.asList(new Pay2010Impl(), new Pay2020Impl());

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        BankStub bank = new BankStub(0);
        System.setProperty("bank.url", bank.url());
        BankPayRequest all = JSON.parseObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8), BankPayRequest.class);
        for (PaymentInfo payment : all.paymentInfos) {
            out.println("payment to " + payment.incomeAccName + ", use " + payment.useCN);
            BankPayRequest request = new BankPayRequest();
            request.header = all.header;
            request.acnt = all.acnt;
            request.paymentInfos = Collections.singletonList(payment);
            IPay pay = PAY_CLASSES.stream().filter(p -> p.match(payment)).findFirst().orElse(null);
            if (pay == null) {
                out.println("  no pay class accepts it");
                continue;
            }
            step(out, pay, request);
            step(out, pay.defaultQueryClass().newInstance(), request);
        }
        bank.stop();
    }

    /**
     * Runs one step as the host does: configFactory, pack, send, parse.
     */
    public static void run(IBankService step, BankPayRequest request) {
        ConnectionFactory connectionFactory = new ConnectionFactory();
        step.configFactory(connectionFactory);
        step.parse(request, connectionFactory.send(step.pack(request)));
    }

    private static void step(PrintStream out, IBankService step, BankPayRequest request) {
        PaymentInfo payment = request.paymentInfos.get(0);
        try {
            run(step, request);
            out.printf("  %s %s: state=%s bankRefID=%s bankStatus=%s bankStatusMsg=%s message=%s%n", step.getBizCode(), step.getBizDesc(),
                    payment.paymentState, payment.bankRefID, payment.bankStatus, payment.bankStatusMsg, payment.message);
        } catch (RuntimeException e) {
            out.printf("  %s %s refused: %s%n", step.getBizCode(), step.getBizDesc(), e.getMessage());
        }
    }
}
