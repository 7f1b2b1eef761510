package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.StandIns;

/**
 * Tests whose app talks to the stand-in servers, started once for the test class.
 */
public abstract class WithStandIns {

    /**
     * Static, so one set of servers serves every test in the class and is stopped once.
     */
    static StandIns standIns;

    @BeforeClass
    public static void startServers() throws Exception {
        standIns = new StandIns();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        standIns.stop();
    }
}
