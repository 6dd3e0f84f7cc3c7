/*
 * makeServiceCall returns an empty string, not an exception or null, when the host cannot be
 * reached, both for GET and for POST with null parameters.
 */
package com.calledex.buddyhands.syncprocess;

import static org.junit.Assert.assertEquals;

import com.calledex.buddyhands.AppCase;

import org.junit.Test;

public class ServiceHandlerTest extends AppCase {

    @Test
    public void unreachableServerGivesAnEmptyAnswer() {
        assertEquals("", new ServiceHandler().makeServiceCall("http://unknown.example/users/leaderboardlist", ServiceHandler.GET));
        assertEquals("", new ServiceHandler().makeServiceCall("http://unknown.example/users/loginwithfacebook", ServiceHandler.POST, null));
    }
}
