package com.v1.v1golf2.library.dao;

import com.v1.v1golf2.library.V1GolfLib;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The application in the tests (robolectric.properties): V1GolfLib, which after each test forgets the
 * database that AppDatabaseFactory keeps for the process, since each test has its own data folder.
 */
public class TestV1GolfLib extends V1GolfLib implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        AppDatabaseFactory.closeDatabase();
    }
}
