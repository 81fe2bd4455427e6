/*
 * Holds the server base address and the path segments joined into request URLs.
 */
package com.jalvidor.express;

public class AppConfig {

    public static final String URL_HOST = "http://express-api.example/";

    public static final String TYPE_PKG = "pkg/";
    public static final String TYPE_USER = "user/";

}
