package com.zendeno.live.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Bookmaker names by the company id of the odds feed; an unknown id shows as it is.
 */
public class CompanyNameUtils {
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put("1", "澳门");
        NAMES.put("2", "BET365");
        NAMES.put("3", "皇冠");
        NAMES.put("4", "10BET");
        NAMES.put("5", "立博");
        NAMES.put("6", "明陞");
        NAMES.put("7", "澳彩");
        NAMES.put("8", "SNAI");
        NAMES.put("9", "威廉希尔");
        NAMES.put("10", "易胜博");
        NAMES.put("11", "韦德");
        NAMES.put("12", "EuroBet");
    }

    public static String getName(String company_id) {
        String name = NAMES.get(company_id);
        return name != null ? name : (company_id == null ? "" : company_id);
    }
}
