package com.galdenix.bee.mobilepos.network.dlul;

import com.galdenix.bee.mobilepos.internet.HttpHandler;

/**
 * Same calls as internet.HttpHandler, under the name JSONDownloader and JSONUploader use.
 */
public class HttpHandlerNew extends HttpHandler {
}
