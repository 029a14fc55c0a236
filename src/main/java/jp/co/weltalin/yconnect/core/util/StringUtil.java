package jp.co.weltalin.yconnect.core.util;

public class StringUtil {

    /**
     * 文字列を任意に区切り文字で結合する
     * @param glue 区切り文字
     * @param pieces 結合したい文字列(array)
     * @return 結合後の文字列
     */
    public static String implode(String glue, String[] pieces) {
        String string = "";
        String delim = "";
        for (String s : pieces) {
            string += delim + s;
            delim = glue;
        }
        return string;
    }

    /**
     * 文字列を半角スペース区切りで結合する
     * @param pieces 結合したい文字列(array)
     * @return 結合後の文字列
     */
    public static String implode(String[] pieces) {
        return implode(" ", pieces);
    }
}
