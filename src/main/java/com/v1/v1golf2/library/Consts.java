package com.v1.v1golf2.library;

import java.util.Arrays;
import java.util.List;

public class Consts {
    // apps that keep the theme of their own manifest instead of Theme.Holo
    public static final List<String> appsWithCutomTheme = Arrays.asList("com.v1.aline");

    // in-app billing v2: the state of a purchase and the answer to a request
    public enum PurchaseState {
        PURCHASED, CANCELED, REFUNDED
    }

    public enum ResponseCode {
        RESULT_OK, RESULT_DEVELOPER_ERROR
    }
}
