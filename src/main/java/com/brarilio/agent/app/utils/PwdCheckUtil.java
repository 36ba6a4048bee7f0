package com.brarilio.agent.app.utils;

/**
 * The password rule: 8 to 16 characters with an upper-case letter, a lower-case letter and a digit.
 */
public class PwdCheckUtil {

    private PwdCheckUtil() {
    }

    public static boolean isContainAll(String pwd) {
        return pwd != null && pwd.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,16}$");
    }
}
