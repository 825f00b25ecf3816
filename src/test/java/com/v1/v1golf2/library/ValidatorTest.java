package com.v1.v1golf2.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {
    @Test
    public void cardNumberMustFitItsTypeAndChecksum() {
        assertTrue(Validator.validate("4111 1111 1111 1111", Validator.VISA));
        assertFalse(Validator.validate("4111111111111112", Validator.VISA));
        assertFalse(Validator.validate("4111111111111111", Validator.MASTERCARD));
    }
}
