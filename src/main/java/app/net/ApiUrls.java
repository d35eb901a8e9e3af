/*
 * Holds fixed absolute endpoint URLs as shared string constants for request callers.
 */
package app.net;

public class ApiUrls {

    public static final String signPictureCheckUrl = "http://portal.example/tms/api/app/v1/query/isAllowDisplaySignPicture/";
    public static final String driverInUrl = "http://portal.example/dingyi/api/v1/driver/ok/in/";
}
