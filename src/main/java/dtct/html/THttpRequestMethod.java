/*
 * Names the two HTTP request methods, GET and POST, as enum constants.
 */
package dtct.html;

public enum THttpRequestMethod
{
  HRM_GET,
  HRM_POST
}
