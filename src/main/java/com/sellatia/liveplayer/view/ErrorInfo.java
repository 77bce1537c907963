/*
 * Plain enum of four error categories, with no fields or behavior.
 */
package com.sellatia.liveplayer.view;

public enum ErrorInfo {

   Normal,

   UnConnectInternet,

   ServerResponseError,

   ServerRequestError

}
