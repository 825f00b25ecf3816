package com.v1.v1golf2.library;

/**
 * Checks a credit card number against its type (the index in cc_card_type_array after the
 * "choose" entry): the prefix and length of the type, and the Luhn checksum.
 */
public class Validator {
    public static final int VISA = 0;
    public static final int MASTERCARD = 1;
    public static final int AMEX = 2;
    public static final int DISCOVER = 3;

    public static boolean validate(String cardNumber, int type) {
        String n = cardNumber == null ? "" : cardNumber.replaceAll("[ -]", "");
        if (!n.matches("\\d+")) return false;
        boolean typeOk;
        switch (type) {
            case VISA: typeOk = n.startsWith("4") && (n.length() == 13 || n.length() == 16); break;
            case MASTERCARD: typeOk = n.matches("5[1-5]\\d{14}"); break;
            case AMEX: typeOk = n.matches("3[47]\\d{13}"); break;
            case DISCOVER: typeOk = n.matches("6011\\d{12}"); break;
            default: typeOk = false;
        }
        if (!typeOk) return false;
        int sum = 0;
        for (int i = n.length() - 1, k = 0; i >= 0; i--, k++) {
            int d = n.charAt(i) - '0';
            if (k % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
