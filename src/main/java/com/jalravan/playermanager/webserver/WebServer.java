/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalravan.playermanager.webserver;

public class WebServer {

}
