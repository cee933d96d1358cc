package com.mirivan.mhwjs.utils;

public class RegexValidateUtil {

    /**
     * 3 to 20 letters, digits or underscores.
     */
    public static boolean checkAccount(String account) {
        return account != null && account.matches("^[A-Za-z0-9_]{3,20}$");
    }

    /**
     * 6 to 20 characters without white space.
     */
    public static boolean checkPassWord(String passWord) {
        return passWord != null && passWord.matches("^\\S{6,20}$");
    }
}
