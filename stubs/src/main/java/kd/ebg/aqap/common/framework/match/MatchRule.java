// Stand-in for the host payment-gateway platform (not the real host code): receipt numbers of details.
package kd.ebg.aqap.common.framework.match;

import com.alibaba.fastjson.JSONObject;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getReceiptNo(String accNo, String date, String json) {
        return accNo + "-" + date + "-" + JSONObject.parseObject(json).getString("serialNo");
    }
}
