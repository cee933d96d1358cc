// Stand-in for the ad SDK's string helper.
package ddd.eee.net;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
