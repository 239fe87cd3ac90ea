package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in server's option lists (config.get_list): roles, recruiting roles and industries. */
public class Config {
    private static final String[] USER_ROLE = {"董事长", "总经理", "部门经理", "职员", "自由职业"};
    private static final String[] RECRUIT_ROLE = {"投资人", "创业者", "求职者", "服务机构"};
    private static final String[] INVESTMENT_AREA = {"互联网", "教育", "医疗健康", "文化娱乐", "农业", "制造业"};

    Config(ApiServer server) {
        server.register("config.get_list", c -> {
            Map<String, Object> lists = new LinkedHashMap<>();
            lists.put("user_role", constants(USER_ROLE));
            lists.put("recruit_role", constants(RECRUIT_ROLE));
            lists.put("investment_area", constants(INVESTMENT_AREA));
            return lists;
        });
    }

    /** Each value as a Constant {"value": ...}. */
    private static List<Map<String, String>> constants(String[] values) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String v : values) {
            Map<String, String> constant = new LinkedHashMap<>();
            constant.put("value", v);
            list.add(constant);
        }
        return list;
    }
}
