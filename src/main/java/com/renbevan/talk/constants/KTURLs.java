package com.renbevan.talk.constants;

/**
 * Addresses of the server; SERVER_URL is read from the system property "server.url".
 */
public class KTURLs {
    /**
     * Read once, when the class loads, so setting the property later changes none of these. The
     * paths are appended directly, so the value must not end in "/".
     */
    public static final String SERVER_URL = System.getProperty("server.url", "http://127.0.0.1:8480");
    public static final String COMM_PASS_GUIDE_URL = SERVER_URL + "/web/commPassGuide";
    public static final String AIRPORT_BUS_INFORMATION_URL = SERVER_URL + "/web/airportBusInformation";
    public static final String COMMISSION_URL = SERVER_URL + "/web/commission";
}
