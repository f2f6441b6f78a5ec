/*
 * Declares an empty public class with no fields and no methods.
 */
package com.nd.hilauncherdev.push.payload;

public class PushPayloadMarker {

}
