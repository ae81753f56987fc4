package com.veldezo.shoumeng.sdk.game;

/**
 * The same log as ErrorLogger, under the name the float menu uses.
 */
public class SdkLogger extends ErrorLogger {
}
