/*
 * Joins, in order, the w value of every cw item under each ws entry, so
 * {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives ab. On a parse error, the words joined so
 * far are returned, and engType only labels the log.
 */
package utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
    /**
     * 语法识别结果：依次拼接ws下各cw的词
     */
    public static String parseGrammarResult(String json, String engType) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                for (int j = 0; j < items.length(); j++) {
                    ret.append(items.getJSONObject(j).getString("w"));
                }
            }
        } catch (Exception e) {
            LogUtil.e(engType + " grammar result: " + e);
        }
        return ret.toString();
    }
}
