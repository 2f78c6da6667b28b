/*
 * Example start: plays the host platform for one plug-in class. It creates the class as the host
 * does, fills the request from a JSON file, prints what pack returns and, given a bank reply file,
 * what parse makes of it. It holds none of the plug-in's own logic.
 *
 * Usage: HostExample <plug-in class> [request.json] [bank reply file]
 */
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.ebg.aqap.business.currentandfixed.atomic.ICurAndFixed;
import kd.ebg.aqap.business.currentandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;

public class HostExample {

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: HostExample <plug-in class> [request.json] [bank reply file]");
            System.exit(2);
        }
        // The plug-in needs an accessible no-argument constructor; a missing class or constructor
        // ends main with that reflection exception, not with exit code 1.
        Object plugin = Class.forName(args[0]).getDeclaredConstructor().newInstance();
        // Without a request file the request is parsed from "{}", which leaves every field of the
        // request unset.
        String json = args.length > 1 ? read(args[1]) : "{}";
        String reply = args.length > 2 ? read(args[2]) : null;
        try {
            run(plugin, json, reply);
        } catch (EBServiceException e) {
            System.out.println("error: " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * The two sequence-id checks run on their own, so a class implementing both creator interfaces
     * prints both ids. The business checks form an else-if chain tested in the order IPay,
     * IQueryPay, IDetail, ICurAndFixed, so a class implementing several of them is only driven as
     * the first one matched.
     */
    private static void run(Object plugin, String json, String reply) {
        if (plugin instanceof IBankBatchSeqIDCreator) {
            System.out.println("batch id: " + ((IBankBatchSeqIDCreator) plugin).getBankBatchSeqID());
        }
        if (plugin instanceof IBankDetailSeqIDCreator) {
            System.out.println("detail id: " + ((IBankDetailSeqIDCreator) plugin).getBankDetailSeqID());
        }
        if (plugin instanceof IPay) {
            IPay pay = (IPay) plugin;
            BankPayRequest request = JSON.parseObject(json, BankPayRequest.class);
            // match is tried with the first payment of the request only, and pack then gets the
            // whole request whatever match answered.
            System.out.println("match: " + pay.match(request.getPaymentInfos().get(0)));
            System.out.println("pack: " + pay.pack(request));
            if (reply != null) {
                // parse gets the same request object that pack was given, and only the payment
                // list of its response is printed.
                print(pay.parse(request, reply).getPaymentInfos());
            }
        } else if (plugin instanceof IQueryPay) {
            IQueryPay query = (IQueryPay) plugin;
            BankPayRequest request = JSON.parseObject(json, BankPayRequest.class);
            System.out.println("pack: " + query.pack(request));
            if (reply != null) {
                print(query.parse(request, reply).getPaymentInfos());
            }
        } else if (plugin instanceof IDetail) {
            IDetail detail = (IDetail) plugin;
            BankDetailRequest request = JSON.parseObject(json, BankDetailRequest.class);
            System.out.println("match: " + detail.match(request));
            System.out.println("pack: " + detail.pack(request));
            if (reply != null) {
                // For detail and current/fixed plug-ins the printed part of the parse result is
                // the detail list, not payments.
                print(detail.parse(request, reply).getDetails());
            }
        } else if (plugin instanceof ICurAndFixed) {
            ICurAndFixed caf = (ICurAndFixed) plugin;
            BankCurAndFixedRequest request = JSON.parseObject(json, BankCurAndFixedRequest.class);
            System.out.println("pack: " + caf.pack(request));
            if (reply != null) {
                print(caf.parse(request, reply).getDetails());
            }
        }
    }

    /**
     * PrettyFormat indents the JSON, and WriteDateUseDateFormat writes dates as formatted text
     * instead of epoch milliseconds.
     */
    private static void print(Object result) {
        System.out.println("parse: " + JSON.toJSONString(result, SerializerFeature.PrettyFormat,
                SerializerFeature.WriteDateUseDateFormat));
    }

    private static String read(String file) throws Exception {
        // The whole file is read into memory and decoded as UTF-8, so request and reply files must
        // be saved in UTF-8.
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }
}
