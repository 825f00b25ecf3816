/*
 * Gives read and write access to a row's numeric key, which LockerItem maps to its _id field.
 */
package com.v1.v1golf2.library.dao;

interface PKeyRow {
    void setId(long id);
    long getId();
}
